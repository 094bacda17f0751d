// Stand-in for the Tencent GDT ad SDK (com.qq.e), which no registry serves: asked before an ad starts an
// app download (this stand-in never downloads, so it is never called).
package com.qq.e.comm.compliance;

import android.app.Activity;

public interface DownloadConfirmListener {
    void onDownloadConfirm(Activity activity, String infoUrl);
}
