/*
 * Downloads an app package and hands it to the system installer, showing progress in a dialog that
 * can't be cancelled. showDownloadDialog shows the progress view and starts a background thread
 * that streams the URL into app-user.apk on external storage. The thread reports progress,
 * completion or I/O failure to mHandler as message codes; the handler updates the bar, shows a
 * toast or calls installApk. setApp must come before showDownloadDialog, and installApk reads
 * mSavePath, which only the download thread sets.
 */
package com.app.xiaopiqiu.net;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.app.xiaopiqiu.R;
import com.app.xiaopiqiu.protocol.App;
import com.app.xiaopiqiu.utils.ToastUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class UpdateManager {
    private Context mContext;
    //判断是否取消更新
    private boolean cancelUpdate = false;
    private App app;
    /**
     * Message codes posted from the download thread to mHandler.
     */
    private static final int DOWNLOAD = 1;
    private static final int DOWNLOAD_FINISH = 2;
    private static final int DOWNLOAD_FAIL = 3;
    //下载保存路径
    private String mSavePath;
    //记录进度条数量
    private int progress;
    //更新进度条
    private ProgressBar mProgress;
    /**
     * Assigned from the dialog layout in showDownloadDialog; only progressnumber is updated
     * afterwards, as "N%".
     */
    private TextView progressnumber;
    private TextView updatexiazns;
    //保存现在的状态的对话框
    private Dialog mDownloadDialog;
    public UpdateManager(Context context){
        this.mContext = context;

    }

    public void setApp(App app) {
        this.app = app;
    }

    /**
     * app must already be set, or getVersion throws a NullPointerException before the dialog
     * appears.
     */
    public void showDownloadDialog(String downloadurl){
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View v = inflater.inflate(R.layout.softupdate_progress,null);
        mProgress = (ProgressBar)v.findViewById(R.id.update_progress);
        TextView versionCode = v.findViewById(R.id.tv_vesioncode);
        progressnumber  = (TextView)v.findViewById(R.id.update_number);
        updatexiazns = (TextView)v.findViewById(R.id.updatexiazns);
        versionCode.setText(""+ app.getVersion());
        builder.setView(v);
        mDownloadDialog = builder.create();
        // Not cancellable, so the dialog stays up until the download thread dismisses it at the
        // end of run.
        mDownloadDialog.setCancelable(false);
        mDownloadDialog.show();
        downloadApk(downloadurl);

    }

    /**
     * Returns the installed package's versionCode, or 0 if the lookup throws for any reason.
     */
    public int getVersionCode1() {

        PackageManager packageManager = mContext.getPackageManager();
        PackageInfo packInfo = null;
        try {
            packInfo = packageManager.getPackageInfo(mContext.getPackageName(), 0);
            return packInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }

    }



    private void downloadApk(String downloadurl){
        new downloadApkThread(downloadurl).start();

    }


    /**
     * From Android 7.0 on, the file is shared as a FileProvider content URI with read permission,
     * because file URIs can't be passed to other apps there; older versions use a plain file URI.
     * setFlags replaces earlier flags, so only the pre-7.0 intent has FLAG_ACTIVITY_NEW_TASK.
     */
    public void installApk() {
        File apkfile = new File(mSavePath, "app-user.apk");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N) {//判读版本是否在7.0以上
            if (Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.O){
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // The authority string must match the FileProvider declared for this app, or
                // getUriForFile throws.
                Uri apkUri = FileProvider.getUriForFile(mContext, "com.app.xiaopiqiu.fileprovider", apkfile);
                //设置intent的data和Type属性。
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            }else {
                Uri apkUri = FileProvider.getUriForFile(mContext, "com.app.xiaopiqiu.fileprovider", apkfile);
                //设置intent的data和Type属性。
                //FLAG_GRANT_READ_URI_PERMISSION这个Flag可以表示，授予第三方临时的权限
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); //对目标应用临时授权该Uri所代表的文件
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            }

        } else {
            intent.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        //存在可处理安装的应用时才启动
        List<ResolveInfo> resInfoList = mContext.getPackageManager().queryIntentActivities(intent, 0);
        // The installer starts only if some activity resolves the intent. Right after that, this
        // process is killed, so the installer runs with the app already gone.
        if (resInfoList.size() > 0) {
            mContext.startActivity(intent);
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /**
     * Bound to the looper of the thread that builds this object, so the dialog views are changed
     * there and not on the download thread.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
                //正在下载
                case DOWNLOAD:
                    //设置进度条
                    mProgress.setProgress(progress);
                    progressnumber.setText(progress+"%");
                    break;
                case DOWNLOAD_FINISH:
                    installApk();
                    //下载完成安装新的apk
                    break;
                case DOWNLOAD_FAIL:
                    ToastUtils.showLongToast(mContext, "网络异常，请稍后再试");
                    break;
            }
        }
    };

    /**
     * Runs only when external storage is mounted; otherwise it writes nothing and just dismisses
     * the dialog.
     */
    private class downloadApkThread extends Thread{
        private String downloadurl;
        public  downloadApkThread(String downloadurl){
            this.downloadurl = downloadurl;
        }
        @Override
        public void run() {
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    String sdpath = Environment.getExternalStorageDirectory() + "/";
                    // The save path is the storage root with a trailing slash, so paths built by
                    // string concatenation and by new File(dir, name) point to the same file.
                    mSavePath = sdpath;
                    URL url = new URL(downloadurl);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.connect();
                    int length = conn.getContentLength();
                    is = conn.getInputStream();
                    File file = new File(mSavePath);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    String apkFile = mSavePath + "app-user.apk";
                    File ApkFile = new File(apkFile);
                    // Any earlier file is removed first, so the new download never mixes with old
                    // bytes.
                    if (ApkFile.exists()) {
                        ApkFile.delete();
                    }
                    File apkfile = new File(mSavePath, "app-user.apk");
                    fos = new FileOutputStream(apkfile);
                    int count = 0;
                    byte buf[] = new byte[1024];
                    do {
                        // Reads up to 1024 bytes per pass. The -1 returned at end of stream adds
                        // nothing to count. For example, with a 2048-byte length, 512 bytes read
                        // gives progress (512/2048)*100 = 25. If the server sends no length,
                        // getContentLength gives -1 and progress goes negative.
                        int numread = is.read(buf);
                        count += Math.max(numread, 0);
                        //计算进度条位置
                        progress = (int) (((float) count / length) * 100);
                        //更新进度
                        mHandler.sendEmptyMessage(DOWNLOAD);
                        // A read of zero or fewer bytes ends the loop. One more progress message
                        // is still sent before DOWNLOAD_FINISH.
                        if (numread <= 0) {
                            //下载完成通知安装
                            mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
                            break;
                        }
                        fos.write(buf, 0, numread);
                    } while (!cancelUpdate);//取消下载按钮
                }
            } catch (MalformedURLException e) {
                // MalformedURLException is a subclass of IOException but is caught first here, so
                // a bad URL is only logged and no failure toast is shown.
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(DOWNLOAD_FAIL);
            } finally {
                // Each stream is closed in its own try, so a failed close of the file doesn't stop
                // the input from being closed.
                for (Closeable c : new Closeable[]{fos, is}) {
                    try {
                        if (c != null) c.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            //取消下载对话框显示
            mDownloadDialog.dismiss();
        }
    }
}
