// Stand-in for the ZOLOZ / mPaaS face-verify SDK, which no registry serves: the upload gateway interface.
package com.alipay.bis.common.service.facade.gw.upload;

import com.alipay.bis.common.service.facade.gw.model.upload.BisJsonUploadGwRequest;
import com.alipay.bis.common.service.facade.gw.model.upload.BisJsonUploadGwResult;

public interface BisJsonUploadGwFacade {
    BisJsonUploadGwResult upload(BisJsonUploadGwRequest request);
}
