/*
 * Streams the response body into a file on OkHttp's thread and posts progress to the main thread
 * after each chunk; the finished File becomes the result given to onResponse.
 */
package com.cynorix.cloudlibrary.api.okhttp.callback;

import com.cynorix.cloudlibrary.api.okhttp.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Response;

/**
 * 把应答写进文件 destFileDir/destFileName，进度（0..1 和总长度）在主线程报告
 */
public abstract class FileCallBack extends Callback<File> {
    private final String destFileDir;
    private final String destFileName;

    public FileCallBack(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    public abstract void inProgress(float progress, long total);

    @Override
    public File parseNetworkResponse(Response response) throws IOException {
        final long total = response.body().contentLength();
        File dir = new File(destFileDir);
        // The result of mkdirs is not checked; if the directory can't be made, the
        // FileOutputStream constructor throws and the call ends in onError.
        dir.mkdirs();
        File file = new File(dir, destFileName);
        byte[] buf = new byte[8192];
        long sum = 0;
        // Both streams close when the loop ends or throws; an existing file of the same name is
        // overwritten.
        try (InputStream is = response.body().byteStream(); FileOutputStream fos = new FileOutputStream(file)) {
            int len;
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
                sum += len;
                // This is the fraction of contentLength read so far: 8192 of 32768 bytes gives
                // 0.25. Each pass makes a new final local, so each posted lambda reports its own
                // value.
                final float progress = sum * 1.0f / total;
                OkHttpUtils.getInstance().getDelivery().post(() -> inProgress(progress, total));
            }
        }
        return file;
    }
}
