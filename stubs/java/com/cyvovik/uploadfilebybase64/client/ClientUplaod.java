// Stand-in for the maker's uploadfilebybase64 library's client (ClientUplaod): only the members this app calls.
package com.cyvovik.uploadfilebybase64.client;

import android.util.Base64;

import com.cyvovik.uploadfilebybase64.UploadResultBean;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Uploads files one by one: each is POSTed to url as a url-encoded form
 * "filename=&lt;file name&gt;&amp;data=&lt;base64 of its bytes&gt;"; the JSON answer
 * {"ret":200,"msg":"...","url":"http://..."} becomes one UploadResultBean, in the files' order.
 * An answer that is not such JSON gives a bean with ret = the HTTP status and msg = its message.
 * Blocking: call it off the main thread. A file or network error throws IOException.
 */
public class ClientUplaod {

    private static final Gson GSON = new Gson();

    public static List<UploadResultBean> upload(String url, List<File> files) throws IOException {
        List<UploadResultBean> results = new ArrayList<>();
        if (files == null) {
            return results;
        }
        for (File file : files) {
            results.add(uploadOne(url, file));
        }
        return results;
    }

    private static UploadResultBean uploadOne(String url, File file) throws IOException {
        String data = Base64.encodeToString(readAll(file), Base64.NO_WRAP);
        byte[] body = ("filename=" + URLEncoder.encode(file.getName(), "UTF-8")
                + "&data=" + URLEncoder.encode(data, "UTF-8")).getBytes(StandardCharsets.UTF_8);

        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(60000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            conn.setFixedLengthStreamingMode(body.length);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body);
            }
            int status = conn.getResponseCode();
            InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
            String answer = "";
            if (in != null) {
                try (InputStream is = in) {
                    answer = new String(readAll(is), StandardCharsets.UTF_8);
                }
            }
            UploadResultBean bean = null;
            try {
                bean = GSON.fromJson(answer, UploadResultBean.class);
            } catch (RuntimeException notJson) {
                // falls through to the status-based bean
            }
            if (bean == null) {
                bean = new UploadResultBean();
                bean.setRet(status);
                bean.setMsg(conn.getResponseMessage());
            }
            return bean;
        } finally {
            conn.disconnect();
        }
    }

    private static byte[] readAll(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            return readAll(in);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
