package com.app.xiaopiqiu;

import com.alipay.bis.common.service.facade.gw.zim.ZimInitGwRequest;
import com.alipay.bis.common.service.facade.gw.zim.ZimInitGwResponse;
import com.alipay.zoloz.android.mpaas.net.FaceVerifyAlipayRpcServiceImpl;

/**
 * What the face-verify SDK does with FaceVerifyAlipayRpcServiceImpl, its host here: creates the
 * service, gives it the gateway address, makes one call (init) through it and prints the answer,
 * which comes from the AlipayRpcService stand-in (it sends nothing). The first argument, if any,
 * is the gateway address.
 */
public final class FaceVerifyRpcExample {
    public static void main(String[] args) {
        // With no argument the example gateway address is used; any first argument replaces it.
        String url = args.length > 0 ? args[0] : "https://mobilegw.example/mgw.htm";
        FaceVerifyAlipayRpcServiceImpl service = new FaceVerifyAlipayRpcServiceImpl();
        // The gateway address is set before the first call, so faceVerifyInit goes to the chosen
        // address.
        service.setRemoteUrl(url);
        ZimInitGwRequest request = new ZimInitGwRequest();
        request.zimId = "example-zim-id";
        // metaInfo is JSON text, and "{}" is an empty object.
        request.metaInfo = "{}";
        ZimInitGwResponse response = service.faceVerifyInit(request);
        System.out.println("faceVerifyInit (gateway " + url + ") -> ZimInitGwResponse{retCode=" + response.retCode
                + ", message=" + response.message + "}");
    }
}
