/*
 * Shows an update prompt and, on confirmation, downloads the new APK to external storage on a
 * background thread. The download's signature is checked against the installed app, and a match
 * goes to the system installer. Control runs show, getUpdateDialogView, the sure button,
 * updateApp, download, hasAppSignature, then installationApk or install. updateApp creates the
 * progress dialog that the worker later cancels through runOnUiThread. isForcedToUp equal to "1"
 * hides the cancel button and makes the progress dialog non-cancelable.
 */
package com.prirara.ui.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.prirara.bridge.ButtonOnClickListener;
import com.prirara.util.httputils.SSLSocketFactoryEx;
import com.elvito.PriraraAndroid.R;
import com.studio.jframework.utils.SizeUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.ProxySelector;
import java.security.KeyStore;
import java.util.Arrays;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;

/**
 * 版本更新对话框
 *
 */
public class UpdateDialog {

    private static final String TAG = "UpdateDialog";

    /**
     * isForcedToUp is compared with equals("1"), so a null value makes both getUpdateDialogView
     * and updateApp throw NullPointerException.
     */
    private String title, message, url, isForcedToUp;

    private Activity activity;

    private ProgressDialog progressDialog;

    private AlertDialog dialog;

    private ButtonOnClickListener onCancelListener;

    public void setOnCancelListener(ButtonOnClickListener onCancelListener) {
        this.onCancelListener = onCancelListener;
    }

    public UpdateDialog(Activity activity, String title, String message,
                        String url, String isForcedToUp) {
        this.activity = activity;
        this.title = title;
        this.message = message;
        this.url = url;
        this.isForcedToUp = isForcedToUp;
        this.initDialog();
    }

    private void initDialog() {
        dialog = new AlertDialog.Builder(activity).create();
        // Not cancelable, so the back key does not close the prompt; only its buttons do.
        dialog.setCancelable(false);
    }

    private View getUpdateDialogView() {
        View view = LayoutInflater.from(activity).inflate(
                R.layout.dialog_update, null);
        TextView versionTv = (TextView) view.findViewById(R.id.tv_version);
        TextView messageTv = (TextView) view.findViewById(R.id.tv_message);
        Button cancelBtn = (Button) view.findViewById(R.id.btn_cancel);
        Button sureBtn = (Button) view.findViewById(R.id.btn_sure);

        versionTv
                .setText(title);

        messageTv.setText(message);

        if (isForcedToUp.equals("1")) {
            cancelBtn.setVisibility(View.GONE);
        } else {
            cancelBtn.setVisibility(View.VISIBLE);
        }

        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (onCancelListener != null) {
                    onCancelListener.onButtonOnClick();
                }
                // The cancel listener runs before the prompt is cancelled.
                dialog.cancel();
            }
        });

        sureBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The prompt closes before downloading starts; if storage is not mounted, the user
                // is left with only the toast from updateApp.
                dialog.cancel();
                updateApp();
            }
        });

        return view;
    }

    private void updateApp() {
        // Mounted external storage is required because the APK is written under
        // getExternalStorageDirectory.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            progressDialog = new ProgressDialog(
                    activity);
            progressDialog.setTitle("正在下载");
            progressDialog.setMessage("请稍候…");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog
                    .setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setIndeterminate(false);
            if (isForcedToUp.equals("1")) {
                progressDialog.setCancelable(false);
            } else {
                progressDialog.setCancelable(true);
            }
            // Moves the bar to 1 before any bytes arrive.
            progressDialog.incrementProgressBy(1);
            download(url);
        } else {
            Toast.makeText(activity,
                    "你未插入SD卡，请插入SD卡之后再更新", Toast.LENGTH_SHORT).show();
        }
    }

    private void download(final String url) {
        // Shown on the calling thread before the worker starts, so it is visible for the whole
        // download.
        progressDialog.show();
        new Thread() {
            @SuppressWarnings("deprecation")
            @Override
            public void run() {
                try {
                    KeyStore trustStore;
                    trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
                    trustStore.load(null, null);

                    SSLSocketFactory sf = new SSLSocketFactoryEx(
                            trustStore);
                    sf.setHostnameVerifier(SSLSocketFactory.ALLOW_ALL_HOSTNAME_VERIFIER);

                    HttpClient client = new DefaultHttpClient();
                    // through the JVM's proxy settings (http.proxyHost), as the app's other requests go
                    ((DefaultHttpClient) client).setRoutePlanner(new ProxySelectorRoutePlanner(
                            client.getConnectionManager().getSchemeRegistry(), ProxySelector.getDefault()));
                    HttpGet get = new HttpGet(url);
                    HttpResponse response = client.execute(get);
                    HttpEntity entity = response.getEntity();
                    // getContentLength returns -1 when the server sends no length; the bar then
                    // stays put while the file is still written.
                    long length = entity.getContentLength();
                    InputStream is = entity.getContent();
                    FileOutputStream fileOutputStream = null;
                    try {
                        // length / 100 is long division before widening, so both 250,000 and
                        // 250,099 bytes give 2500.0.
                        double onePiece = length / 100;
                        int percent = 1;
                        if (is != null) {
                            File file = new File(
                                    Environment.getExternalStorageDirectory(),
                                    "PriraraAndroid_update.apk");
                            fileOutputStream = new FileOutputStream(file);

                            byte[] buf = new byte[1024];
                            int ch = -1;
                            int count = 0;
                            while ((ch = is.read(buf)) != -1) {
                                fileOutputStream.write(buf, 0, ch);
                                count += ch;
                                // Each read of up to 1024 bytes advances the bar by at most one
                                // step, even across several thresholds. With onePiece 2500,
                                // reaching count 2500 moves percent from 1 to 2 and adds one step.
                                if (length > 0 && count >= percent * onePiece) {
                                    percent++;
                                    progressDialog.incrementProgressBy(1);
                                }
                            }
                        }
                        if (fileOutputStream != null) {
                            fileOutputStream.flush();
                            fileOutputStream.close();
                        }
                    } finally {
                        if (is != null) {
                            is.close();
                        }
                        if (fileOutputStream != null) {
                            fileOutputStream.close();
                        }
                    }
                    // Opens the same path written above so the finished file can be checked.
                    File apkFile = new File(
                            Environment.getExternalStorageDirectory(),
                            "PriraraAndroid_update.apk");
                    // A file that fails the check is deleted and the progress dialog closes with
                    // no message to the user.
                    if (!hasAppSignature(apkFile)) {
                        apkFile.delete();
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.cancel();
                            }
                        });
                        return;
                    }
                    // From Android N, file URIs may not be handed to other apps, so a FileProvider
                    // content URI is used there; older versions use Uri.fromFile in install().
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        installationApk();
                    } else {
                        install();
                    }
                } catch (Exception e) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.cancel();
                            Toast.makeText(activity,
                                    "下载失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }.start();
    }

    private boolean hasAppSignature(File file) {
        try {
            PackageManager manager = activity.getPackageManager();
            PackageInfo archive = manager.getPackageArchiveInfo(file.getPath(),
                    PackageManager.GET_SIGNATURES);
            PackageInfo installed = manager.getPackageInfo(activity.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            // True only when the archive parses, names this app's package, carries at least one
            // signature, and its signature array equals the installed one element by element in
            // order. Any exception, such as an unreadable file, yields false.
            return archive != null
                    && activity.getPackageName().equals(archive.packageName)
                    && archive.signatures != null && archive.signatures.length > 0
                    && installed.signatures != null
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (Exception e) {
            return false;
        }
    }

    private void installationApk() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog.cancel();
                // Finishes the current activity before launching the installer.
                activity.finish();
                File file = new File(Environment.getExternalStorageDirectory().getPath() + "/PriraraAndroid_update.apk");
                // The authority must match a FileProvider declared for the app, or getUriForFile
                // throws IllegalArgumentException.
                Uri apkUri = FileProvider.getUriForFile(activity, "com.elvito.PriraraAndroid", file);
                Intent installIntent = new Intent(Intent.ACTION_VIEW);
                installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Lets the installer read the content URI, which it would otherwise have no
                // permission to open.
                installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                installIntent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                activity.startActivity(installIntent);
            }
        });
    }

    public void show() {
        // Skipped when the activity is finishing, so no dialog is attached to an activity that is
        // going away.
        if (dialog != null && !activity.isFinishing()) {
            dialog.show();
            WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
            // Width is 80% of the screen width; a 1080 px screen gives 864.
            p.width = (int) (SizeUtils.getScreenWidth(activity) * 0.8); // 定义宽度
            dialog.getWindow().setAttributes(p);
            // The content is set on the window after show(), so each call to show builds a fresh
            // view with new button listeners.
            dialog.getWindow().setContentView(getUpdateDialogView());
        }
    }

    private void install() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog.cancel();
                activity.finish();
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setDataAndType(
                        Uri.fromFile(new File(Environment.getExternalStorageDirectory().getPath() + "/PriraraAndroid_update.apk")),
                        "application/vnd.android.package-archive");
                activity.startActivity(i);
            }
        });
    }

    /**
     * 获取版本号名称
     *
     */
    public String getVersion() {
        // A single space is returned when the package lookup throws.
        String version = " ";
        try {
            PackageManager manager = activity.getPackageManager();
            PackageInfo info = manager.getPackageInfo(activity.getPackageName(),
                    0);
            version = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

}
