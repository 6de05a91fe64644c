package com.prirara.service;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the splash image that the server announced into the app's folder on external storage,
 * as "&lt;id&gt;.png". SplashActivity shows that file on the next start (it builds the same path:
 * external storage + LOCAL_DIR + package name + "/" + id + ".png").
 */
public class DownLoadImg {

    private static final String TAG = "DownLoadImg";

    /**
     * Folder under the external storage root that holds one folder per package.
     */
    public static final String LOCAL_DIR = "/Android/data/";

    /**
     * The manifest package, whose folder under LOCAL_DIR holds the images.
     */
    private static final String PACKAGE_NAME = "com.elvito.PriraraAndroid";

    private static final int TIMEOUT = 15 * 1000;

    /**
     * versionName of the app, sent as the user agent of the download.
     */
    private String versionName;
    /**
     * Id of the splash image; names the file.
     */
    private String imageId;

    public DownLoadImg(String versionName, String imageId) {
        this.versionName = versionName;
        this.imageId = imageId;
    }

    /**
     * Starts the download of imageUrl on a thread of its own. Nothing is saved when external
     * storage is not mounted or the download fails; a partly written file never takes the final
     * name.
     */
    public void downThread(final String imageUrl) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    download(imageUrl);
                } catch (IOException e) {
                    Log.w(TAG, "splash image download failed: " + e.getMessage());
                }
            }
        }).start();
    }

    private void download(String imageUrl) throws IOException {
        if (imageUrl == null || imageUrl.length() == 0) {
            return;
        }
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return;
        }
        File sdcardDir = Environment.getExternalStorageDirectory();
        File dir = new File(sdcardDir.getParent() + "/" + sdcardDir.getName() + LOCAL_DIR + PACKAGE_NAME);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }

        HttpURLConnection conn = (HttpURLConnection) new URL(imageUrl).openConnection();
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        conn.setRequestProperty("User-Agent", "PriraraAndroid/" + versionName);
        try {
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode() + " for " + imageUrl);
            }
            File tmp = new File(dir, imageId + ".png.tmp");
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(tmp);
            try {
                byte[] buf = new byte[8192];
                int len;
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }
            } finally {
                out.close();
                in.close();
            }
            File file = new File(dir, imageId + ".png");
            if (!tmp.renameTo(file)) {
                tmp.delete();
                throw new IOException("cannot rename to " + file);
            }
        } finally {
            conn.disconnect();
        }
    }
}
