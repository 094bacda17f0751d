// Stand-in for the ZOLOZ / mPaaS face-verify SDK, which no registry serves: a plain result bean.
package com.alipay.bis.common.service.facade.gw.model.upload;

public class BisJsonUploadGwResult {
    public boolean success;
    public String retMessage;
}
