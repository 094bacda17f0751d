// Stand-in for the ZOLOZ / mPaaS face-verify SDK, which no registry serves: a plain response bean.
package com.alipay.bis.common.service.facade.gw.zim;

public class ZimValidateGwResponse {
    public int validationRetCode;
    public String retMessageSub;
}
