// Stand-in for the mPaaS RPC client, which no registry serves. It sends nothing: getRpcProxy returns
// a proxy that answers every call with a new, empty instance of the method's return type.
package com.alipay.android.phone.mobilecommon.rpc;

import java.lang.reflect.Proxy;

public class AlipayRpcService {
    private String remoteUrl;

    public void setRemoteUrl(String url) {
        remoteUrl = url;
    }

    @SuppressWarnings("unchecked")
    public <T> T getRpcProxy(Class<T> facade) {
        return (T) Proxy.newProxyInstance(facade.getClassLoader(), new Class<?>[]{facade}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                switch (method.getName()) {
                    case "equals":
                        return proxy == args[0];
                    case "hashCode":
                        return System.identityHashCode(proxy);
                    default:
                        return facade.getName() + " proxy for " + remoteUrl;
                }
            }
            // Void, primitive or interface return types throw here, while the real client sends
            // the call.
            return method.getReturnType().getDeclaredConstructor().newInstance();
        });
    }
}
