// Stand-in for the ZOLOZ / mPaaS face-verify SDK, which no registry serves: a plain request bean.
package com.alipay.bis.common.service.facade.gw.zim;

public class ZimValidateJsonGwRequest {
    public String zimId;
    public String zimData;
}
