// Stand-in for the SimpleZXing QR scanner (com.acker.simplezxing), which no registry serves. There
// is no camera: the activity finishes at once. If its starting intent carries EXTRA_SCAN_RESULT, it
// returns RESULT_OK with that text under the same key; otherwise RESULT_CANCELED with no data.
package com.acker.simplezxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CaptureActivity extends Activity {
    public static final String EXTRA_SCAN_RESULT = "SCAN_RESULT";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String text = getIntent().getStringExtra(EXTRA_SCAN_RESULT);
        if (text != null) {
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_SCAN_RESULT, text));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
