/*
 * Sends one file to a URL as a multipart/form-data POST and returns the server's reply as text.
 * The body is written by hand: a boundary line, the part headers naming the file, the raw file
 * bytes, then the closing boundary. After that the response stream, or the error stream, is read
 * to its end and decoded as UTF-8. Any IOException, or a missing file, gives an empty string.
 */
package com.prirara.util;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

/**
 * Uploads a file as multipart/form-data over HttpURLConnection, which goes through the JVM's
 * http.proxyHost/http.proxyPort when they are set.
 */
public class UploadUtil {

    /** Name of the form field that carries the file. */
    public static final String FILE_FIELD = "file";

    private static final int TIMEOUT = 30 * 1000;

    /**
     * Posts file under the field "file" and returns the response body, or "" when the file is
     * missing or the upload fails.
     */
    public static String uploadFile(File file, String requestUrl) {
        if (file == null || !file.exists()) {
            return "";
        }
        // A random UUID without dashes gives 32 hex characters, unlikely to appear inside the file
        // bytes, where it would end the part early.
        String boundary = UUID.randomUUID().toString().replace("-", "");
        String lineEnd = "\r\n";
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(requestUrl).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("Connection", "close");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

            DataOutputStream out = new DataOutputStream(conn.getOutputStream());
            StringBuilder head = new StringBuilder();
            head.append("--").append(boundary).append(lineEnd);
            head.append("Content-Disposition: form-data; name=\"").append(FILE_FIELD)
                    .append("\"; filename=\"").append(file.getName()).append("\"").append(lineEnd);
            head.append("Content-Type: application/octet-stream").append(lineEnd);
            // The empty line ends the part headers, and the file bytes follow directly after it.
            head.append(lineEnd);
            out.write(head.toString().getBytes("UTF-8"));
            InputStream is = new FileInputStream(file);
            try {
                byte[] buffer = new byte[4096];
                int len;
                while ((len = is.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            } finally {
                is.close();
            }
            // The CRLF closes the file content, and the boundary with a trailing "--" marks the
            // end of the whole body.
            out.write(lineEnd.getBytes("UTF-8"));
            out.write(("--" + boundary + "--" + lineEnd).getBytes("UTF-8"));
            out.flush();
            out.close();

            int code = conn.getResponseCode();
            // For 4xx and 5xx statuses getInputStream throws, so the body comes from the error
            // stream instead, which is null when the server sent none.
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            if (in == null) {
                return "";
            }
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            in.close();
            return bos.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            if (conn != null) {
                // Runs on success and on failure alike, so the connection is released on every
                // path.
                conn.disconnect();
            }
        }
    }
}
