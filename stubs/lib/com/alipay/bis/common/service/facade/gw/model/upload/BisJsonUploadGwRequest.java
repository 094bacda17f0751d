// Stand-in for the ZOLOZ / mPaaS face-verify SDK, which no registry serves: a plain request bean.
package com.alipay.bis.common.service.facade.gw.model.upload;

public class BisJsonUploadGwRequest {
    public String bisToken;
    public String content;
}
