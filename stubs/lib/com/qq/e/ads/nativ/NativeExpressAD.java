// Stand-in for the Tencent GDT ad SDK (com.qq.e), which no registry serves: native express ad. Only the
// listener type is used by the app (no ad slot is ever filled).
package com.qq.e.ads.nativ;

public class NativeExpressAD {

    public interface NativeExpressADListener {
    }
}
