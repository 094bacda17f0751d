/*
 * Shows the logged-in user's profile card with a QR code and saves a screenshot of that card to
 * external storage as a JPEG. initView fills the name, address, sex icon and avatar from the
 * application's login user. It then starts a worker thread that loads a logo bitmap and posts
 * message 1 to the handler, which builds the QR code with that logo on the thread that created the
 * handler. Saving passes a consent check and then a storage-permission check, and both the
 * already-granted path and the permission callback capture layout_qrcode and pass it to
 * saveBitmap.
 */
package com.app.xiaopiqiu.activity;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.app.xiaopiqiu.R;
import com.app.xiaopiqiu.base.BaseActivity;
import com.app.xiaopiqiu.base.BaseApplication;
import com.app.xiaopiqiu.protocol.LoginUser;
import com.app.xiaopiqiu.utils.BitmapUtil;
import com.app.xiaopiqiu.utils.PreferenceUtil;
import com.app.xiaopiqiu.utils.ToastUtils;
import com.app.xiaopiqiu.weight.AgreeDialog;
import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class MyQrCodeActivity extends BaseActivity {
    private LoginUser loginUser;
    private ImageView img_qrcode;
    private Bitmap logoBitmap;
    private LinearLayout layout_qrcode;
    /**
     * Created on the activity's thread, so the QR image view is set there even though the logo is
     * loaded on a worker thread. The worker must assign logoBitmap before it sends message 1,
     * because the handler reads that field when building the code.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // The encoded text is a registration link whose recommend parameter is the user's
                // display id. It is drawn at 800 by 800 with the logo handed to BitmapUtil.
                img_qrcode.setImageBitmap(BitmapUtil.createQRCode("http://m.sample-app.example/regist.html?recommend=" + loginUser.getDisplayId(), 800, 800, logoBitmap));
            }
        }
    };
    /**
     * Request code that links the permission prompt in openSave to the result handled in
     * onRequestPermissionsResult.
     */
    private static final int MY_ADD_CASE_CALL_PHONE2 = 7;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only answers to the storage request are handled here, and any other request code goes
        // straight to the superclass.
        if (requestCode == MY_ADD_CASE_CALL_PHONE2) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Uses the same capture and file naming as openSave; for example, a clock reading
                // of 12345 ms gives the name 12345qrcode.jpg.
                saveBitmap(BitmapUtil.getScreenHot(layout_qrcode), System.currentTimeMillis() + "qrcode.jpg");
            } else {
                ToastUtils.showLongToast(MyQrCodeActivity.this, "拒绝了你的请求");
                // permission denied
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Saves at once when write access is already held. Otherwise it only asks for access and
     * leaves the save to onRequestPermissionsResult, so nothing is written until the user answers.
     */
    public void openSave() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    MY_ADD_CASE_CALL_PHONE2);
        } else {
            saveBitmap(BitmapUtil.getScreenHot(layout_qrcode), System.currentTimeMillis() + "qrcode.jpg");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_myqrcode;
    }

    @Override
    public void getData() {

    }

    @Override
    protected void initView() {
        layout_qrcode = (LinearLayout) findViewById(R.id.layout_qrcode);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.img_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "agree" preference gates saving. Without it, an AgreeDialog built with the
                // argument 8 is shown instead, and this click does nothing more.
                if (PreferenceUtil.getPrefBoolean("agree", false)) {
                    openSave();
                } else {
                    AgreeDialog dialog = new AgreeDialog(MyQrCodeActivity.this, 8);
                    dialog.init();
                    dialog.showDialog();
                }
            }
        });
        // Handled exactly like the img_save button, so both controls lead to the same save path.
        findViewById(R.id.tv_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PreferenceUtil.getPrefBoolean("agree", false)) {
                    openSave();
                } else {
                    AgreeDialog dialog = new AgreeDialog(MyQrCodeActivity.this, 8);
                    dialog.init();
                    dialog.showDialog();
                }
            }
        });

        TextView tv_name = (TextView) findViewById(R.id.tv_name);
        TextView tv_address = (TextView) findViewById(R.id.tv_address);
        ImageView img_head = (ImageView) findViewById(R.id.img_head);
        ImageView img_sex = (ImageView) findViewById(R.id.img_sex);
        img_qrcode = (ImageView) findViewById(R.id.img_qrcode);
        // The login user is read once and kept in a field, so the handler's later QR build uses
        // this same object.
        loginUser = BaseApplication.getLoginUser();
        // The name falls back from the nickname to the display id and then to a placeholder,
        // treating null and empty text alike.
        if (loginUser.getNickname() != null && !loginUser.getNickname().equals("")) {
            tv_name.setText(loginUser.getNickname() + "");
        } else {
            if (loginUser.getDisplayId() != null && !loginUser.getDisplayId().equals("")) {
                tv_name.setText(loginUser.getDisplayId() + "");
            } else {
                tv_name.setText("未填写");
            }
        }
        // The address is shown only when both province and city are non-null; if either is null,
        // the placeholder is shown.
        if (loginUser.getProvince() != null && loginUser.getCity() != null) {
            tv_address.setText(loginUser.getProvince() + "-" + loginUser.getCity());
        } else {
            tv_address.setText("未填写");
        }
        // The avatar is fetched off the UI thread by passing its address to
        // BitmapUtil.returnBitmap; with no avatar, a bundled image is decoded instead. Message 1
        // is sent after either branch, so the QR code is drawn once the logo step returns.
        new Thread() {
            public void run() {
                super.run();
                if (loginUser.getHeadicon() != null) {
                    logoBitmap = BitmapUtil.returnBitmap(loginUser.getHeadicon());
                } else {
                    Resources res = getResources();
                    logoBitmap = BitmapFactory.decodeResource(res,
                            R.mipmap.my_img);
                }
                android.os.Message message = new android.os.Message();
                message.what = 1;
                handler.sendMessage(message);
            }

            ;
        }.start();
        // Sex is compared against two fixed strings, and any other value, including null, hides
        // the icon.
        if (loginUser.getSex() != null && loginUser.getSex().equals("男")) {
            img_sex.setImageResource(R.mipmap.sexman1);
        } else if (loginUser.getSex() != null && loginUser.getSex().equals("女")) {
            img_sex.setImageResource(R.mipmap.sexwoman1);
        } else {
            img_sex.setVisibility(View.GONE);
        }
        if (loginUser.getHeadicon() != null) {
            // Glide loads the avatar for the header at 100 by 100, separately from the logo bitmap
            // drawn inside the QR code.
            Glide.with(MyQrCodeActivity.this).load(loginUser.getHeadicon()).override(100, 100).into(img_head);
        }
    }

    /**
     * 保存图片
     */
    public void saveBitmap(Bitmap bm, String picName) {
        // For two specific device brands, the file goes into the camera subfolder of DCIM, and
        // every other brand writes straight into DCIM. The brand match is exact and
        // case-sensitive.
        String path;
        if (Build.BRAND.equals("xiaomi")) { // 小米手机
            path = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + picName;
        } else if (Build.BRAND.equals("Huawei")) {
            path = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + picName;
        } else {
            path = Environment.getExternalStorageDirectory().getPath() + "/DCIM/" + picName;
        }

        File f = new File(path);
        // A file with the same name is deleted first, so the new stream starts from an empty file.
        if (f.exists()) {
            f.delete();
        }
        try (FileOutputStream out = new FileOutputStream(f)) {
            // The image is only flushed and registered with MediaStore when JPEG compression at
            // quality 90 succeeds; the try closes the stream either way.
            if (bm.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                out.flush();
                out.close();
                ContentValues values = new ContentValues();
                // Recording the absolute path as DATA adds the file to the media store, where
                // gallery apps can list it.
                values.put(MediaStore.Images.Media.DATA, f.getAbsolutePath());
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                ToastUtils.showLongToast(MyQrCodeActivity.this, "保存成功");

            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The scan broadcast is sent after the try block, whether or not compression and writing
        // succeeded.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path));
        sendBroadcast(intent);
    }


}
