// Stand-in for the ZOLOZ / mPaaS face-verify SDK, which no registry serves: the init / validate / OCR gateway interface.
package com.alipay.bis.common.service.facade.gw.zim;

public interface ZimDispatchJsonGwFacade {
    ZimInitGwResponse initStandard(ZimInitGwRequest request);

    ZimValidateGwResponse validateStandard(ZimValidateJsonGwRequest request);

    ZimOcrMobileResponse ocrIdentify(ZimOcrMobileRequest request);
}
