// Stand-in for the ZOLOZ / mPaaS face-verify SDK, which no registry serves: a plain response bean.
package com.alipay.bis.common.service.facade.gw.zim;

public class ZimInitGwResponse {
    public int retCode;
    public String message;
}
