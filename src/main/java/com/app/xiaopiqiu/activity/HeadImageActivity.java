/*
 * Lets the user replace their profile picture with a camera shot or a gallery pick, and save the
 * picture now shown to the device. Each button first checks the "agree" preference, then an open
 * method checks runtime permissions and either acts or asks, and onRequestPermissionsResult
 * resumes the same action by request code. Camera and gallery results reach onActivityResult,
 * which shows the image with Glide and uploads its path through saveImageToServer. A status-1
 * upload becomes a LoginUser holding only the new head icon, which changeinfo sends; a successful
 * reply replaces the application's login user and token.
 */
package com.app.xiaopiqiu.activity;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.app.xiaopiqiu.R;
import com.app.xiaopiqiu.base.BaseActivity;
import com.app.xiaopiqiu.base.BaseApplication;
import com.app.xiaopiqiu.net.ResultInfo;
import com.app.xiaopiqiu.net.service_imp.AccountLoader;
import com.app.xiaopiqiu.protocol.LoginUser;
import com.app.xiaopiqiu.utils.BitmapUtil;
import com.app.xiaopiqiu.utils.LoginUtil;
import com.app.xiaopiqiu.utils.PathUtil;
import com.app.xiaopiqiu.utils.PreferenceUtil;
import com.app.xiaopiqiu.utils.ToastUtils;
import com.app.xiaopiqiu.weight.AgreeDialog;
import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public class HeadImageActivity extends BaseActivity {
    private ImageView img_head;
    private TextView tv_takephoto;
    private TextView tv_photo;
    private TextView tv_save;
    /**
     * Name of the file the camera intent was told to write; set in takePhoto and read back by
     * readpic when request code 1 returns, so both must see the same value.
     */
    private String filename;
    /**
     * Permission request codes that onRequestPermissionsResult dispatches on: 6 resumes the
     * camera, 7 the gallery and 8 the save.
     */
    private static final int MY_ADD_CASE_CALL_PHONE = 6;
    private static final int MY_ADD_CASE_CALL_PHONE2 = 7;
    private static final int MY_ADD_CASE_CALL_PHONE3 = 8;
    /**
     * Saving needs only write access; if it is missing, request code 8 is used and the save runs
     * after the grant. The file name is the current millis plus "qrcode.jpg", for example
     * 123qrcode.jpg.
     */
    public void openSave() {
        //先判断是否有permission
        if (ContextCompat.checkSelfPermission(HeadImageActivity.this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED) {
            //申请permission
            ActivityCompat.requestPermissions(HeadImageActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_ADD_CASE_CALL_PHONE3);

        } else {
            //直接保存图片
            saveBitmap(BitmapUtil.getScreenHot(img_head), System.currentTimeMillis()+"qrcode.jpg");
        }
    }
    /**
     * Asks for camera and storage together under code 7, although the gallery pick itself needs no
     * camera; the result handler checks only the first grant.
     */
    public void openPhoto() {
        //先判断是否有permission
        if (ContextCompat.checkSelfPermission(HeadImageActivity.this,
                Manifest.permission.CAMERA)!= PackageManager.PERMISSION_GRANTED||
                ContextCompat.checkSelfPermission(HeadImageActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED) {
            //申请permission
            ActivityCompat.requestPermissions(HeadImageActivity.this, new String[]{Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_ADD_CASE_CALL_PHONE2);

        } else {//直接进入相册
            choosePhoto();
        }
    }
    /**
     * Both permissions are needed because the camera writes into a public Pictures folder; code
     * 6's handler requires both to be granted.
     */
    public void openCamera() {
        //先判断是否有permission
        if (ContextCompat.checkSelfPermission(HeadImageActivity.this,
                Manifest.permission.CAMERA)!= PackageManager.PERMISSION_GRANTED||
                ContextCompat.checkSelfPermission(HeadImageActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED) {
            //申请permission
            ActivityCompat.requestPermissions(HeadImageActivity.this, new String[]{Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_ADD_CASE_CALL_PHONE);

        } else {//直接进入相机
            takePhoto();
        }
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_headimage;
    }

    @Override
    protected void initView() {
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        img_head=findViewById(R.id.img_head);
        tv_takephoto=findViewById(R.id.tv_takephoto);
        tv_save=findViewById(R.id.tv_save);
        tv_photo=findViewById(R.id.tv_photo);
        // The saved head icon URL is loaded only when it is non-null and non-empty; otherwise the
        // layout's own image stays.
        if (BaseApplication.getLoginUser().getHeadicon()!=null&&!BaseApplication.getLoginUser().getHeadicon().equals("")){
            Glide.with(HeadImageActivity.this).load(BaseApplication.getLoginUser().getHeadicon()).into(img_head);
        }
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "agree" preference, false by default, gates each action; when it is unset an
                // AgreeDialog is shown instead, with 5 for save, 6 for gallery and 7 for camera.
                if(PreferenceUtil.getPrefBoolean("agree",false)){
                    openSave();
                }else {
                    AgreeDialog agreeDialog=new AgreeDialog(HeadImageActivity.this,5);
                    agreeDialog.init();
                    agreeDialog.showDialog();
                }
            }
        });
        tv_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(PreferenceUtil.getPrefBoolean("agree",false)){
                    openPhoto();
                }else {
                    AgreeDialog agreeDialog=new AgreeDialog(HeadImageActivity.this,6);
                    agreeDialog.init();
                    agreeDialog.showDialog();
                }
            }
        });
        tv_takephoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(PreferenceUtil.getPrefBoolean("agree",false)){
                    openCamera();
                }else {
                    AgreeDialog agreeDialog=new AgreeDialog(HeadImageActivity.this,7);
                    agreeDialog.init();
                    agreeDialog.showDialog();
                }

            }
        });
    }

    /**
     * Builds Pictures/nbinpic on external storage, creating the folder and an empty file if
     * absent; results of mkdirs and createNewFile are not checked, and an IOException goes to the
     * caller.
     */
    private File createFileIfNeed(String fileName) throws IOException {
        String path = android.os.Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/nbinpic";
        File file = new File(path);
        if(!file.exists())
            file.mkdirs();
        File file1 = new File(path,fileName);

        if (!file1.exists()){
            file1.createNewFile();
        }

        return file1;
    }
    /**
     * Names the file with the current millis plus "headimage.jpg", creates it and hands the camera
     * a URI to write into under request code 1. Any exception is swallowed, so on failure nothing
     * opens and nothing is shown.
     */
    public void takePhoto(){

        try {
            Intent intent = new Intent();
            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            filename=System.currentTimeMillis()+"headimage.jpg";
            File mfile = createFileIfNeed(filename);
            Uri imageUri;
            // A plain file URI is used up to API 23; above that a FileProvider content URI is
            // needed, because passing file URIs to other apps throws on API 24 and later.
            if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {//安卓6.0及以下系统
                imageUri = Uri.fromFile(mfile);
            } else {//大于安卓6.0系统
                imageUri = FileProvider.getUriForFile(this, "com.app.xiaopiqiu.fileprovider", mfile);
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            startActivityForResult(intent,1);
        } catch (Exception e) {
        }
    }
    /**
     * Opens the image picker over external media images under request code 2; the chosen URI
     * returns in onActivityResult.
     */
    public void choosePhoto(){
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent,2);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        //处理权限申请的回调
        if (requestCode == MY_ADD_CASE_CALL_PHONE) {
            //如果允许了权限
            if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                takePhoto();
            }
            else {
                Toast.makeText(HeadImageActivity.this, "拒绝了你的请求", Toast.LENGTH_SHORT).show();
            }
        }
        if (requestCode == MY_ADD_CASE_CALL_PHONE2) {
            // Only the first result, the camera, is checked here, and a denial shows nothing.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                choosePhoto();
            }
        }
        if (requestCode == MY_ADD_CASE_CALL_PHONE3) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Repeats openSave's work once write access is granted.
                saveBitmap(BitmapUtil.getScreenHot(img_head),System.currentTimeMillis()+"qrcode.jpg");
            }else {
                ToastUtils.showLongToast(this,"拒绝了你的请求");
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any camera result except a cancel counts, and the image is then read from the path that
        // takePhoto chose, not from the returned intent.
        if (requestCode == 1&&resultCode != RESULT_CANCELED) {

            String state = Environment.getExternalStorageState();
            // Without mounted external storage the result is dropped silently.
            if (!state.equals(Environment.MEDIA_MOUNTED)) {
                return;
            } else {
                // The placeholder shows while Glide loads; the same path then goes to the upload.
                Glide.with(HeadImageActivity.this).load(readpic()).placeholder(R.mipmap.my_img).into(img_head);
                saveImageToServer(readpic());

            }
        }
        else if (requestCode == 2) {
            // A gallery pick needs both RESULT_OK and a returned intent carrying the URI.
            if (resultCode != RESULT_OK || null == data) {
                return;
            }
            try {
                Uri selectedImage = data.getData();
                // PathUtil turns the content URI into a file path for both display and upload; any
                // exception here is swallowed.
                Glide.with(HeadImageActivity.this).load(PathUtil.getRealPathFromUri(this,selectedImage)).placeholder(R.mipmap.my_img).into(img_head);
                saveImageToServer(PathUtil.getRealPathFromUri(this,selectedImage));
            } catch (Exception e) {
            }
        }
    }

    /**
     * Writes the bitmap as a JPEG into DCIM, under DCIM/Camera for two exact, case-sensitive brand
     * strings, then registers it with the media store and the media scanner.
     */
    public void saveBitmap(Bitmap bitmap,String bitName) {
        String fileName;
        if(Build.BRAND.equals("xiaomi")){ // 小米手机
            fileName = Environment.getExternalStorageDirectory().getPath()+"/DCIM/Camera/" + bitName ;
        }else if(Build.BRAND.equals("Huawei")){
            fileName = Environment.getExternalStorageDirectory().getPath()+"/DCIM/Camera/" + bitName ;
        }
        else{
            fileName = Environment.getExternalStorageDirectory().getPath()+"/DCIM/" + bitName ;
        }
        File file = new File(fileName);
        // Deleting first means a file with the same name is replaced rather than appended to.
        if(file.exists()){
            file.delete();
        }
        try(FileOutputStream out = new FileOutputStream(file)){
            // JPEG quality 90. The gallery entry is inserted only when compress succeeds; the try
            // closes the stream either way.
            if(bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out))
            {
                out.flush();
                out.close();

                //通知相册更新
                ContentValues values = new ContentValues();
                // The DATA column carries the absolute path, so the gallery lists the new file.
                values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        values);

                ToastUtils.showLongToast(this,"保存成功");
            }
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        //通知系统相册刷新
        this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.parse("file://" + fileName)));
    }
    /**
     * Uploads the file at the path BitmapUtil.compressImage returns for the given image, not the
     * original file.
     */
    private void saveImageToServer(String outfile){
        File file=new File(BitmapUtil.compressImage(outfile));
        AccountLoader.getInstance().postfile(file, new retrofit2.Callback<ResultInfo>() {
            @Override
            public void onResponse(Call<ResultInfo> call, Response<ResultInfo> response) {
                // Status is compared as text: 1 means success, while 2 and 3 show the server's
                // message. An HTTP error reaches onFailure, where a failed upload does nothing.
                switch (response.body().getStatus()+""){
                    case "1":
                        if (response.body().getData()!=null) {
                            LoginUser loginUser=new LoginUser();
                            // The returned data is appended to a fixed host prefix to form the new
                            // head icon URL; only that field is set on the LoginUser sent to
                            // changeinfo.
                            loginUser.setHeadicon("http://file.upload-host.example/"+response.body().getData());
                          changeinfo(loginUser);
                        }
                        break;
                    case "2":
                    case "3":
                        ToastUtils.showLongToast(HeadImageActivity.this,response.body().getMessage());
                        break;
                }
            }
            @Override
            public void onFailure(Call<ResultInfo> call, Throwable t) {

            }
        });
    }
    /**
     * Rebuilds the same Pictures/nbinpic path as createFileIfNeed from filename, so the two must
     * stay in step.
     */
    private String readpic(){
        String fileName=Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath()+"/nbinpic/"+filename;

       return  fileName;


    }
    /**
     * Sends the changed profile; on status 1 it stores the returned token under "loginToken",
     * marks the app logged in and replaces the application's login user, which initView reads next
     * time. Statuses 2 and 3 hand the body to LoginUtil.clearlogin, other statuses do nothing, and
     * network failures are only logged.
     */
    public void changeinfo(LoginUser loginUser){
        AccountLoader.getInstance().edituserinfo(loginUser, new retrofit2.Callback<ResultInfo<LoginUser>>() {
            @Override
            public void onResponse(Call<ResultInfo<LoginUser>> call, Response<ResultInfo<LoginUser>> response) {
                switch (response.body().getStatus()+""){
                    case "1":
                        PreferenceUtil.setPrefString("loginToken",response.body().getData().getLoginToken());
                        BaseApplication.setIflogin(true);
                        BaseApplication.setLoginUser(response.body().getData());
                        ToastUtils.showLongToast(HeadImageActivity.this,"修改成功");

                        break;
                    case "2":
                        LoginUtil.clearlogin(HeadImageActivity.this,response.body());
                        break;
                    case "3":
                        LoginUtil.clearlogin(HeadImageActivity.this,response.body());

                        break;

                }

            }
            @Override
            public void onFailure(Call<ResultInfo<LoginUser>> call, Throwable t) {
                Log.e("TAG",t.toString());
            }
        });
    }

    /**
     * Nothing is fetched here; the screen's data comes from the login user and the pickers.
     */
    @Override
    public void getData() {

    }
}
