// Stand-in for the Tencent GDT ad SDK (com.qq.e), which no registry serves: an ad error (the
// app only names the type).
package com.qq.e.comm.util;

/**
 * Has no getErrorCode() or getErrorMsg(), which the SDK's AdError offers.
 */
public class AdError {
}
