/*
 * Downloads an e-book file into a fixed epub folder on external storage. Progress, failure and
 * completion are reported through EpubDownLoadInterface. The file is named after the given book id
 * plus ".epub", and each progress report carries that full path and the id.
 */
package com.cynorix.cloudlibrary.mvp.helper;

import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.cynorix.cloudlibrary.api.okhttp.OkHttpUtils;
import com.cynorix.cloudlibrary.api.okhttp.callback.FileCallBack;
import com.cynorix.cloudlibrary.ui.utils.CustomToast;

import java.io.File;

import okhttp3.Call;

public class DownLoadEbookHelper {

    private EpubDownLoadInterface callback;
    /**
     * Ends with a slash so the folder and the file name can be joined by plain concatenation.
     */
    private String FILE_DOWNLOAD_URL = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ytsg/epub/";

    public DownLoadEbookHelper() {
    }

    /**
     * 下载电子书epub文件
     */
    public void updateUpdateDownApkFile(String url, final String fileNameBookId, EpubDownLoadInterface callback) {
        this.callback = callback;
        // A null or empty url does nothing: no request is sent and no callback fires.
        if (!TextUtils.isEmpty(url)) {
            File file = new File(FILE_DOWNLOAD_URL);
            // mkdirs creates any missing parent folders as well; its result is not checked.
            if (!file.exists()) {
                file.mkdirs();
            }
            OkHttpUtils.get()
                    .url(url)
                    .build().execute(new FileCallBack(FILE_DOWNLOAD_URL, fileNameBookId + ".epub") {
                @Override
                public void inProgress(float progress, long total) {
                    // Scales the fraction to a whole percent; 0.375 becomes 37 because the cast
                    // truncates rather than rounds.
                    int porgInt = (int) (progress * 100);
                    callback.showDownloadEpubProgress(porgInt, FILE_DOWNLOAD_URL + fileNameBookId + ".epub", fileNameBookId);
                }

                @Override
                public void onError(Call call, Exception e) {
                    CustomToast.show("电子书下载失败！", Toast.LENGTH_SHORT);
                    callback.showDownloadFailure();
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    // Completion is reported here in onAfter, not in onResponse, which is left
                    // empty.
                    callback.overDownload();
                }

                @Override
                public void onResponse(File response) {
                }

            });
        }
    }

    public interface EpubDownLoadInterface {
        void overDownload();

        void showDownloadFailure();

        void showDownloadEpubProgress(int progress, String path, String mFileNameBookId);
    }
}
