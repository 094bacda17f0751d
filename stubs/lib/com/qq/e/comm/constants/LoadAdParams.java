// Stand-in for the Tencent GDT ad SDK (com.qq.e), which no registry serves: extra parameters sent with an ad
// request.
package com.qq.e.comm.constants;

import java.util.Map;

public class LoadAdParams {
    private Map<String, String> devExtra;

    public void setDevExtra(Map<String, String> devExtra) {
        this.devExtra = devExtra;
    }
}
