/*
 * Collects a person's name, ID number and two ID-card photos, uploads each photo as soon as it is
 * taken or picked, and checks the ID number with the server before moving on. Tapping either card
 * slot sets id to 1 or 2 and opens a camera/gallery chooser. Permission checks lead to takePhoto
 * or choosePhoto, and onActivityResult shows the image in the chosen slot and passes its path to
 * saveImageToServer, which stores the returned server path in idcard1 or idcard2. The next button
 * needs both paths and both text fields before getIdcard runs, while onResume refreshes the
 * logged-in user through getInfo.
 */
package com.app.xiaopiqiu.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.app.xiaopiqiu.protocol.QueryListBody;
import com.app.xiaopiqiu.utils.BitmapUtil;
import com.app.xiaopiqiu.utils.LoginUtil;
import com.app.xiaopiqiu.utils.PathUtil;
import com.app.xiaopiqiu.utils.PreferenceUtil;
import com.app.xiaopiqiu.utils.ToastUtils;
import com.app.xiaopiqiu.utils.loadDialogUtils;
import com.app.xiaopiqiu.weight.AgreeDialog;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AuthenticationActivity extends BaseActivity {

    private ImageView img_idcard1,img_idcard2;
    private LinearLayout layout_idcard1,layout_idcard2;
    private EditText edit_name,edit_idcard;
    /**
     * Card slot the current pick targets, 1 or 2. The click listeners set it before
     * ShowPickDialog, and onActivityResult and saveImageToServer read it when results arrive.
     */
    private int id=1;
    private boolean waitForResult=false;
    private Dialog loadingDialog;
    /**
     * Name of the file the camera writes into. takePhoto sets it, readpic joins it to the picture
     * folder, and the saved-instance bundle keeps it across recreation.
     */
    private String filename;
    private String certifyId;
    private String bizCode;
    /**
     * Server paths of the uploaded pictures. An empty string means that slot has not been uploaded
     * yet, which the next button checks.
     */
    private String idcard1="";
    private String idcard2="";
    /**
     * Filled lazily with the AccountLoader singleton by getIdcard and getInfo.
     */
    private AccountLoader loader;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_authentication;
    }

    @Override
    protected void initView() {
        // Created once here. getIdcard and getInfo show it before their requests and cancel it in
        // both of their callbacks.
        loadingDialog = loadDialogUtils.createLoadingDialog(AuthenticationActivity.this,"");
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        img_idcard1=(ImageView)findViewById(R.id.img_idcard1);
        img_idcard2=(ImageView)findViewById(R.id.img_idcard2);
        layout_idcard1=(LinearLayout)findViewById(R.id.layout_idcard1);
        layout_idcard2=(LinearLayout)findViewById(R.id.layout_idcard2);
        edit_name=(EditText)findViewById(R.id.edit_name);
        // The name field accepts only characters that isChinese allows.
        edit_name.setFilters(new InputFilter[]{inputFilter});
        edit_idcard=(EditText)findViewById(R.id.edit_idcard);
        // Each slot's placeholder layout and its image view open the same chooser.
        // onActivityResult hides the placeholder once a picture is shown, so the image view then
        // takes the click.
        layout_idcard1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                id=1;
                ShowPickDialog();
            }
        });
        img_idcard1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                id=1;
                ShowPickDialog();
            }
        });
        layout_idcard2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                id=2;
                ShowPickDialog();
            }
        });
        img_idcard2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                id=2;
                ShowPickDialog();
            }
        });
        findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All four values must be non-empty, and the text fields are trimmed first. For
                // example, both photos uploaded with an ID field of only spaces gives the toast.
                if(!idcard1.equals("")&&!idcard2.equals("")&&!edit_name.getText().toString().trim().equals("")&&!edit_idcard.getText().toString().trim().equals("")){
                    // Only the ID number goes into the lookup. The name and picture paths are
                    // added later in getIdcard, once the number proves unused.
                    LoginUser userEntity=new LoginUser();
                    userEntity.setIdcards(edit_idcard.getText().toString().trim());
                    getIdcard(userEntity);
                }else{
                    ToastUtils.showLongToast(AuthenticationActivity.this,"请把个人信息及照片上传完成");
                }

            }
        });



    }

    /**
     * If any character of the inserted range fails isChinese, the whole insertion is dropped by
     * returning "". Returning null keeps the input unchanged. For example, pasting "张a" inserts
     * nothing. Deletions have an empty source range, so they always pass.
     */
    InputFilter inputFilter = new InputFilter() {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            //自定义过滤方法
            for (int j = start; j < end; j++) {
                    if (!isChinese(source.charAt(j))) {
                    return "";
                }
            }
            return null;
        }
    };

    /**
     * 判断是否是中文
     *
     */
    private boolean isChinese(char c) {
        // Accepts by Unicode block, so general punctuation, CJK symbols and half-/full-width forms
        // pass as well as ideographs. Characters outside the Basic Multilingual Plane reach this
        // method as surrogate halves and are rejected.
        Character.UnicodeBlock block = Character.UnicodeBlock.of(c);
        return block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || block == Character.UnicodeBlock.GENERAL_PUNCTUATION
                || block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS;
    }

    @Override
    public void getData() {

    }





    //申请权限
    private static final int MY_ADD_CASE_CALL_PHONE = 6;

    //申请权限
    private static final int MY_ADD_CASE_CALL_PHONE2 = 7;

    /*
     * 从相册获取
     */
    public void openPhoto() {
        // The gallery path needs only storage permission. If that permission is missing it is
        // requested with code 7, and onRequestPermissionsResult calls choosePhoto once it is
        // granted.
        if (ContextCompat.checkSelfPermission(AuthenticationActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(AuthenticationActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    MY_ADD_CASE_CALL_PHONE2);
        } else {
            choosePhoto();
        }
    }

    /*
     * 从相机获取
     */
    public void openCamera() {
        // The camera path needs both camera and storage permission. If either is missing, both are
        // requested together with code 6, and takePhoto runs only after both are granted.
        if (ContextCompat.checkSelfPermission(AuthenticationActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(AuthenticationActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(AuthenticationActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    MY_ADD_CASE_CALL_PHONE);
        } else {
            takePhoto();
        }
    }

    /**
     * The negative button opens the gallery and the positive button opens the camera. Either
     * action runs only when the "agree" preference is true. Otherwise an AgreeDialog is shown,
     * built with 2 for gallery or 3 for camera, and nothing is picked on that tap.
     */
    private void ShowPickDialog() {
        new AlertDialog.Builder(this)
                .setTitle("请拍身份证...")
                .setNegativeButton("相册",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if(PreferenceUtil.getPrefBoolean("agree",false)){
                                    openPhoto();
                                }else{
                                    AgreeDialog dialog1=new AgreeDialog(AuthenticationActivity.this,2);
                                    dialog1.init();
                                    dialog1.showDialog();
                                }

                            }
                        })
                .setPositiveButton("拍照",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                if(PreferenceUtil.getPrefBoolean("agree",false)){
                                    openCamera();
                                }else{
                                    AgreeDialog dialog1=new AgreeDialog(AuthenticationActivity.this,3);
                                    dialog1.init();
                                    dialog1.showDialog();
                                }
                            }
                        }).show();
    }



    /**
     * Creates the nbinpic folder under the public Pictures directory, and an empty file with this
     * name inside it, if they are absent. readpic rebuilds the same path, so the two must stay in
     * step.
     */
    private File createFileIfNeed(String fileName) throws IOException {
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/nbinpic";
        File file = new File(path);
        if (!file.exists())
            //判断文件目录是否存在
            file.mkdirs();
        File file2 = new File(path, fileName);
        if (!file2.exists())
            file2.createNewFile();
        //向SD卡中生成一个文件，保存数据
        return file2;
    }

    //相机回调码
    private final int CAMERA_REQEST = 1;
    //相册回调码
    private final int PHOTO_REQUEST = 2;
    /*
     * 拍照的方法
     */
    public void takePhoto() {
        try {
            // A millisecond timestamp keeps successive shots apart. The name is kept in the field
            // because the camera result carries no path, and readpic needs the name later.
            filename=System.currentTimeMillis()+"Idcard.png";
            Intent intentFromCapture = new Intent();
            intentFromCapture.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            File file = createFileIfNeed(filename);
            // Up to API 23 a plain file URI is passed. Newer versions get a content URI from the
            // FileProvider with this authority, which must match the provider the app declares.
            intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Build.VERSION.SDK_INT<=Build.VERSION_CODES.M ? Uri.fromFile(file) : FileProvider.getUriForFile(this, "com.app.xiaopiqiu.fileprovider", file));
            intentFromCapture.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1); // 仅用于视频，参数0-1，质量
            startActivityForResult(intentFromCapture, CAMERA_REQEST);
        } catch (Exception e) {

        }
    }

    /*
     * 选取相片的方法
     */
    public void choosePhoto() {
        // The chosen image comes back under PHOTO_REQUEST, with its URI in the returned intent's
        // data.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, PHOTO_REQUEST);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == MY_ADD_CASE_CALL_PHONE) {
            // Both results must be granted: CAMERA and storage, in the order requested by
            // openCamera.
            if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                takePhoto();
            } else {
                Toast.makeText(this, "拒绝了你的请求", Toast.LENGTH_SHORT).show();
            }
        }
        if (requestCode == MY_ADD_CASE_CALL_PHONE2) {
            // A denied gallery request ends here without a message, unlike the camera branch.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                choosePhoto();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_CANCELED is treated as a capture, so cancelling skips this
        // branch.
        if (requestCode == CAMERA_REQEST && resultCode != RESULT_CANCELED) {// 调用相机拍照


            // If external storage is not mounted, the method returns before anything is shown or
            // uploaded.
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {// 判断SD卡是否插入
                return;
            }else{
                // The picture goes to the slot chosen before the dialog opened. Showing the image
                // view and hiding its placeholder marks that slot as filled on screen.
                if (id ==1) {
                    img_idcard1.setVisibility(View.VISIBLE);
                    layout_idcard1.setVisibility(View.GONE);
                    Glide.with(this).load(readpic()).into(img_idcard1);
                }else{
                    img_idcard2.setVisibility(View.VISIBLE);
                    layout_idcard2.setVisibility(View.GONE);
                    Glide.with(this).load(readpic()).into(img_idcard2);
                }
            }

            // Uploads from the same path used for display, rebuilt by readpic from the current
            // filename.
            saveImageToServer(readpic());

        } else if (requestCode == PHOTO_REQUEST && resultCode == RESULT_OK && null != data) {// 从相册选取照片

            try {
                // Glide loads the gallery URI directly, but the upload needs a file path, which
                // PathUtil.getRealPathFromUri derives from the same URI.
                Uri selectedImage = data.getData(); //获取系统返回的照片的Uri
                if (id ==1) {
                    img_idcard1.setVisibility(View.VISIBLE);
                    layout_idcard1.setVisibility(View.GONE);
                    Glide.with(this).load(selectedImage).into(img_idcard1);
                }else{
                    img_idcard2.setVisibility(View.VISIBLE);
                    layout_idcard2.setVisibility(View.GONE);
                    Glide.with(this).load(selectedImage).into(img_idcard2);
                }

                saveImageToServer(PathUtil.getRealPathFromUri(AuthenticationActivity.this,selectedImage));

            }catch (Exception e){

            }
        }
    }



    /**
     * Compresses the picture with BitmapUtil.compressImage and uploads the resulting file. On
     * status 1 with data, the file host is prefixed to the returned path and the result goes to
     * idcard1 or idcard2. Status 2 or 3 shows the server's message. Other statuses and network
     * failures leave both fields as they were.
     */
    private void saveImageToServer(String path) {
        final int side=id;
        File f = new File(BitmapUtil.compressImage(path));
        AccountLoader.getInstance().postfile(f, new retrofit2.Callback<ResultInfo>() {
            @Override
            public void onResponse(Call<ResultInfo> call, Response<ResultInfo> response) {
                // The numeric status is turned into a string so that it can be switched over the
                // cases "1", "2" and "3".
                switch (response.body().getStatus()+""){
                    case "1"://请求成功
                        if(response.body().getData()!=null){
                            // side is the one selected when the upload started.
                            if(side==1){
                                idcard1="http://file.example/"+response.body().getData();
                            }else if(side==2){
                                idcard2="http://file.example/"+response.body().getData();
                            }
                        }
                        break;
                    case "2":
                    case "3"://请求失败
                        ToastUtils.showLongToast(AuthenticationActivity.this,response.body().getMessage());
                        break;
                    default:
                        break;

                }

            }
            @Override
            public void onFailure(Call<ResultInfo> call, Throwable t) {

            }

        });


    }

    private String readpic(){

        // Must use the same folder as createFileIfNeed, so that the file the camera wrote is the
        // one found.
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/nbinpic/"+filename;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The screen may be recreated while the camera is open; readpic needs the name afterwards.
        outState.putString("filename",filename);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the camera file name that was saved in onSaveInstanceState.
        filename=savedInstanceState.getString("filename");
    }


    /**
     * Asks the server for a user with this ID number. Status 1 means the number is already bound,
     * and only a toast follows. Status 2 or 3 with the message "用户不存在" means the number is free,
     * so a LoginUser carrying both picture paths, the number and the name is passed on. Any other
     * 2/3 message goes to LoginUtil.clearlogin.
     */
    public void getIdcard(LoginUser userEntity){
        loadingDialog.show();
        if (loader==null){
            loader=AccountLoader.getInstance();
        }
        loader.getuserinfobyparams(userEntity, new Callback<ResultInfo<LoginUser>>() {
            @Override
            public void onResponse(Call<ResultInfo<LoginUser>> call, Response<ResultInfo<LoginUser>> response) {
                if(loadingDialog!=null){
                    loadingDialog.cancel();
                }
                switch (response.body().getStatus()+""){
                    case "1"://已绑定
                        ToastUtils.showLongToast(AuthenticationActivity.this,"该身份证已被绑定");
                        break;
                    case "2":
                    case "3"://请求失败
                        if(response.body().getMessage().equals("用户不存在")){
                           try {
                               LoginUser loginUser=new LoginUser();
                               loginUser.setIdcardsPicZ(idcard1);
                               loginUser.setIdcardsPicF(idcard2);
                               loginUser.setIdcards(edit_idcard.getText().toString().trim());
                               loginUser.setName(edit_name.getText().toString().trim());
                               // The current user comes from BaseApplication, which getInfo
                               // refreshes on each resume. A pay status of 1 leads to
                               // Authentication3Activity; any other value leads to
                               // Authentication2Activity. In both cases this screen finishes.
                               if(BaseApplication.getLoginUser().getAuthenticatePayStatus()==1) {
                                   Intent intent = new Intent(AuthenticationActivity.this, Authentication3Activity.class);
                                   intent.putExtra("loginUser",loginUser);
                                   startActivity(intent);
                                   finish();
                               }else{
                                   Intent intent = new Intent(AuthenticationActivity.this, Authentication2Activity.class);
                                   intent.putExtra("loginUser",loginUser);
                                   startActivity(intent);
                                   finish();
                               }
                           }catch (Exception e){

                           }
                        }else{
                            LoginUtil.clearlogin(AuthenticationActivity.this, response.body());
                        }

                        break;
                    default:
                        break;

                }

            }
            @Override
            public void onFailure(Call<ResultInfo<LoginUser>> call, Throwable t) {
                if(loadingDialog!=null){
                    loadingDialog.cancel();
                }
            }

        });
    }

    /**
     * Fetches the current user. On status 1 it saves the login token to preferences, marks the app
     * as logged in and replaces the stored user, which getIdcard then reads for the pay status.
     * Status 2 or 3 goes to LoginUtil.clearlogin.
     */
    public void getInfo(){
        loadingDialog.show();
        if (loader==null){
            loader=AccountLoader.getInstance();
        }
        loader.getuserinfo(new LoginUser(), new Callback<ResultInfo<LoginUser>>() {
            @Override
            public void onResponse(Call<ResultInfo<LoginUser>> call, Response<ResultInfo<LoginUser>> response) {
                if(loadingDialog!=null){
                    loadingDialog.cancel();
                }
                switch (response.body().getStatus()+""){
                    case "1"://请求成功
                        PreferenceUtil.setPrefString("loginToken",response.body().getData().getLoginToken());
                        BaseApplication.setIflogin(true);
                        BaseApplication.setLoginUser(response.body().getData());
                        break;
                    case "2":
                    case "3"://请求失败
                        LoginUtil.clearlogin(AuthenticationActivity.this,response.body());

                        break;
                    default:
                        break;

                }

            }
            @Override
            public void onFailure(Call<ResultInfo<LoginUser>> call, Throwable t) {
                if(loadingDialog!=null){
                    loadingDialog.cancel();
                }
            }
        });
    }

    /**
     * Parses a JSON string into QueryListBody with Gson. On a parse exception it returns a fresh
     * QueryListBody instead of throwing.
     */
    public static QueryListBody getStringJsonByEntity(String result) {
        QueryListBody baseEntity=null;
        try {
            Gson gson = new Gson();
            baseEntity = gson.fromJson(result, QueryListBody.class);
        } catch (Exception e) {
            baseEntity = new QueryListBody();
        }
        return baseEntity;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the camera, the gallery or the
        // permission prompt.
        getInfo();
    }
}
