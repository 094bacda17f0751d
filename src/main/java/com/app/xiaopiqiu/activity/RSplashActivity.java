package com.app.xiaopiqiu.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.app.xiaopiqiu.R;
import com.app.xiaopiqiu.base.BaseActivity;
import com.app.xiaopiqiu.utils.PreferenceUtil;
import com.app.xiaopiqiu.weight.AgreeDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Launcher: asks for agreement to the user agreement and privacy policy until it is given, then
 * for the permissions the app uses, then opens MainActivity.
 */
public class RSplashActivity extends BaseActivity {
    /**
     * Request code for the permission dialog; onRequestPermissionsResult only acts on this value,
     * so results for other codes never open MainActivity.
     */
    private static final int PERMISSION_REQUEST = 1;
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initView() {
        // Once "agree" is stored as true, the dialog is skipped. Until then the dialog is shown on
        // every launch and this screen does not move on by itself.
        if (PreferenceUtil.getPrefBoolean("agree", false)) {
            OpenPermission();
        } else {
            AgreeDialog agreeDialog = new AgreeDialog(this, 0);
            agreeDialog.init();
            agreeDialog.showDialog();
        }
    }

    @Override
    public void getData() {
    }

    /**
     * Asks for the permissions not granted yet; MainActivity opens once they are answered.
     */
    public void OpenPermission() {
        // Only permissions not yet granted are requested. If all are already granted, no system
        // dialog appears and MainActivity opens at once.
        List<String> missing = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            openMain();
        } else {
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), PERMISSION_REQUEST);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST) {
            // A refused permission is asked for again where it is needed.
            openMain();
        }
    }

    private void openMain() {
        startActivity(new Intent(this, MainActivity.class));
        // Finishing keeps the splash out of the back stack, so Back from MainActivity does not
        // return here.
        finish();
    }
}
