/*
 * Downloads an update package over HTTP in a background AsyncTask and shows the progress in a
 * status-bar notification. startUpdate passes the constructor's URL to DownloadAsyncTask, and
 * doInBackground streams the response body into a file on external storage while publishing
 * percentages. onProgressUpdate redraws notification 0 and adds an install action once the value
 * reaches 100. onPostExecute shows a toast when the task returned 1.
 */
package com.prirara.util;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v7.app.NotificationCompat;
import android.widget.Toast;

import com.elvito.PriraraAndroid.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 更新版本工具类
 */
public class UpdateVersionUtil {

    private NotificationManager nm;
    private String url;
    private Activity context;

    /**
     * The activity supplies the notification service and, later, the contexts for the toast and
     * the notifications, so it is kept for the life of the task.
     */
    public UpdateVersionUtil(Activity context, String url) {
        this.context = context;
        nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        this.url = url;
    }

    public void startUpdate() {
        DownloadAsyncTask task = new DownloadAsyncTask();
        DebugLogUtil.d("开始下载啦");
        task.execute(url);
    }

    public class DownloadAsyncTask extends AsyncTask<String, Integer, Integer> {
        @Override
        protected Integer doInBackground(String... params) {
            DebugLogUtil.e(params[0]);
            HttpClient mHttpClient = new DefaultHttpClient();
            HttpGet get = new HttpGet(params[0]);
            HttpResponse response = null;
            try {
                response = mHttpClient.execute(get);
                HttpEntity httpEntity = response.getEntity();
                long length = httpEntity.getContentLength();
                InputStream is = httpEntity.getContent();
                FileOutputStream fileOutputStream = null;
                if (is != null) {
                    File file = new File(Environment.getExternalStorageDirectory(), "PriraraAndroid_update.apk");
                    fileOutputStream = new FileOutputStream(file);
                    byte[] b = new byte[1024];
                    // Bytes per percent; length / 100 is integer division done before widening, so
                    // a 250000-byte body gives 2500.0.
                    double count_l = length / 100;
                    int count_c = 0;
                    int currentCount = 0;
                    int read = -1;
                    while ((read = is.read(b)) != -1) {
                        fileOutputStream.write(b, 0, read);
                        currentCount += read;
                        // At most one step is published per 1024-byte read, and only after count_c
                        // is incremented. The first read publishes 1, and for a 250000-byte body
                        // the next step comes once 2500 bytes have arrived. An unknown length of
                        // -1 publishes nothing.
                        if (length > 0 && currentCount >= count_c * count_l) {
                            count_c++;
                            publishProgress(count_c); // 每下载1%更新一次进度
                        }
                    }
                }
                if (fileOutputStream != null) {
                    fileOutputStream.flush();
                    fileOutputStream.close();
                }
            } catch (IOException e) {
                return 0;
            }
            return 1;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            if (integer == 1) {
                Toast.makeText(context, "下载完成", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            DebugLogUtil.d("进度 -- >" + values[0]);
            super.onProgressUpdate(values);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context.getBaseContext());

            Notification downLoadNotification = builder.setProgress(100, values[0], false).setSmallIcon(R.mipmap.ic_launcher)
                    .setContentInfo(values[0] + "/100").setContentTitle("正在下载").build();
            // Every update reuses id 0, so each one replaces the previous notification instead of
            // adding a new one.
            nm.notify(0, downLoadNotification);

            // The same builder is reused for the finished state, so the progress bar carries over
            // while the title, text and tap action change to install the downloaded package.
            if (values[0] >= 100) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(Uri.fromFile(new File("/sdcard/PriraraAndroid_update.apk")), "application/vnd.android.package-archive");
                PendingIntent pendingIntent = PendingIntent.getActivity(context.getBaseContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                builder.setContentTitle("下载完成").setContentText("点击安装").setContentIntent(pendingIntent);
                downLoadNotification = builder.build();
                nm.notify(0, downLoadNotification);
            }
        }
    }
}
