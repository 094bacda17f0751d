/*
 * Bridges the face-verification service to the mobile RPC client. Each override gets a typed proxy
 * from a single AlipayRpcService and forwards the request unchanged, returning the gateway
 * response. Init, validate and OCR go through the dispatch facade, and upload goes through a
 * separate upload facade.
 */
package com.alipay.zoloz.android.mpaas.net;

import com.alipay.android.phone.mobilecommon.rpc.AlipayRpcService;
import com.alipay.bis.common.service.facade.gw.model.upload.BisJsonUploadGwRequest;
import com.alipay.bis.common.service.facade.gw.model.upload.BisJsonUploadGwResult;
import com.alipay.bis.common.service.facade.gw.upload.BisJsonUploadGwFacade;
import com.alipay.bis.common.service.facade.gw.zim.ZimDispatchJsonGwFacade;
import com.alipay.bis.common.service.facade.gw.zim.ZimInitGwRequest;
import com.alipay.bis.common.service.facade.gw.zim.ZimInitGwResponse;
import com.alipay.bis.common.service.facade.gw.zim.ZimOcrMobileRequest;
import com.alipay.bis.common.service.facade.gw.zim.ZimOcrMobileResponse;
import com.alipay.bis.common.service.facade.gw.zim.ZimValidateGwResponse;
import com.alipay.bis.common.service.facade.gw.zim.ZimValidateJsonGwRequest;
import com.alipay.zoloz.android.net.FaceVerifyRpcService;

public class FaceVerifyAlipayRpcServiceImpl extends FaceVerifyRpcService {
    /**
     * One client serves the whole object, so the remote URL set on it applies to every proxy
     * created below.
     */
    private AlipayRpcService rpcService = new AlipayRpcService();

    @Override
    public void setRemoteUrl(String url) {
        super.setRemoteUrl(url);
        // Passes the URL to the RPC client as well as to the base class; without this, proxies
        // would keep whatever address the client had before.
        rpcService.setRemoteUrl(url);
    }

    @Override
    public ZimInitGwResponse faceVerifyInit(ZimInitGwRequest request) {
        return rpcService.getRpcProxy(ZimDispatchJsonGwFacade.class).initStandard(request);
    }

    @Override
    public ZimValidateGwResponse faceVerifyValidate(ZimValidateJsonGwRequest request) {
        return rpcService.getRpcProxy(ZimDispatchJsonGwFacade.class).validateStandard(request);
    }

    @Override
    public ZimOcrMobileResponse ocrIdentify(ZimOcrMobileRequest request) {
        return rpcService.getRpcProxy(ZimDispatchJsonGwFacade.class).ocrIdentify(request);
    }

    @Override
    public BisJsonUploadGwResult faceVerifyUpload(BisJsonUploadGwRequest request) {
        // Uses a different facade interface from the other three calls, but the same client and
        // URL.
        return rpcService.getRpcProxy(BisJsonUploadGwFacade.class).upload(request);
    }
}
