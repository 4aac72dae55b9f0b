/*
 * Fetches the start-page image description in the background and keeps one downloaded copy of that
 * image in the app's cache directory. An intent calls SystemApi.getStartPage with the service's
 * WeakHandler, and the reply comes back through handleMessage. There checkAndDownload compares the
 * server's image code with the one saved in PrefStore and, if they differ, hands the work to an
 * ImageDownloadTask thread that runs downloadImage. The saved code and file name in PrefStore are
 * the state shared between runs, and they change only after a new file has been fully written.
 */
package com.calrenia.xiabanyue.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.calrenia.xiabanyue.api.SystemApi;
import com.calrenia.xiabanyue.bus.setting.PrefStore;
import com.calrenia.xiabanyue.model.StartPageImage;
import com.calrenia.xiabanyue.ui.MessageHandlerCallback;
import com.calrenia.xiabanyue.ui.WeakHandler;
import com.calrenia.xiabanyue.volley.response.ResponseObject;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AdService extends IntentService implements MessageHandlerCallback {

    /**
     * Created in onCreate, so it is bound to the thread that runs onCreate and the API reply is
     * delivered there rather than on the intent worker thread; removed and cleared in onDestroy.
     */
    protected WeakHandler handler;

    public AdService() {
        super("AdService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        SystemApi systemApi = SystemApi.getInstance();
        systemApi.getStartPage(handler);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg == null) return;

        LogUtils.d("what:" + msg.what);
        switch (msg.what) {
            // Success reply: the response's data field carries the StartPageImage to compare and
            // possibly download.
            case 1001:
                StartPageImage spi = (StartPageImage) ((ResponseObject) msg.obj).data;
                checkAndDownload(spi);
                break;
            // Failure reply: the object is the VolleyError, which is only printed; nothing is
            // saved or retried.
            case 1002:
                VolleyError errorResult = (VolleyError) msg.obj;
                errorResult.printStackTrace();
                break;
        }
    }

    private void checkAndDownload(StartPageImage spi) {
        if (spi == null) return;

        String imageCode = PrefStore.getString2(this, "start_page_image_code", "");
        LogUtils.d("本地ImageCode：" + imageCode);

        // Downloads when no code is stored or the stored code differs from the server's, e.g.
        // stored A and served A skips, stored A and served B downloads; the download gets its own
        // thread because handleMessage runs on the handler's thread.
        if ((!TextUtils.isEmpty(imageCode) && !imageCode.equals(spi.getImageCode())) || TextUtils.isEmpty(imageCode)) {
            //开启线程下载图片
            new Thread(new ImageDownloadTask(this, spi)).start();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.d("onCreate()");
        handler = new WeakHandler(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.d("onDestroy()");
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    final void downloadImage(StartPageImage spi) {
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            LogUtils.d("下载图片，URL：" + spi.getImagePath());
            URL url = new URL(spi.getImagePath());
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(5000);
            if (connection.getResponseCode() == 200) {
                // A code of 12 gives launch12.jpg, so each code maps to its own file and the
                // previous file can be deleted separately.
                String fileName = "launch" + spi.getImageCode() + ".jpg";//文件名
                LogUtils.d("fileName:" + fileName);
                String filePath = getCacheDir().getAbsolutePath() + "/" + fileName;//文件路径
                File file = new File(filePath);
                // Rejects names whose canonical path leaves the cache directory, such as a code
                // containing separators or dot segments; nothing is written in that case.
                if (!isInCacheDir(file)) {
                    LogUtils.d("invalid fileName:" + fileName);
                    return;
                }
                fos = new FileOutputStream(file);
                byte[] buffer = new byte[1024];
                int len = 0;
                is = connection.getInputStream();
                while ((len = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                }
                fos.flush();

                //删除旧图片
                String oldFileName = PrefStore.getString2(this, "start_page_image_name", "");
                String oldFilePath = getCacheDir().getAbsolutePath() + "/" + oldFileName;//文件路径
                LogUtils.d("oldFilePath:" + oldFilePath);
                File oldFile = new File(oldFilePath);
                // The old file is removed only after the new one is written, and only if the
                // stored name resolves to an existing file inside the cache directory.
                if (oldFile.exists() && isInCacheDir(oldFile)) {
                    oldFile.delete();
                    LogUtils.d("删除" + oldFilePath + "成功");
                }

                LogUtils.d("下载成功，ImageCode替换为：" + spi.getImageCode());
                // Both keys are updated last, so a failed or non-200 download keeps the old code
                // and the next run tries again.
                PrefStore.saveString(this, "start_page_image_code", spi.getImageCode());
                PrefStore.saveString(this, "start_page_image_name", fileName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null) is.close();
                if (fos != null) fos.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    private boolean isInCacheDir(File file) throws IOException {
        String base = getCacheDir().getCanonicalPath();
        // Appending the separator makes the cache directory itself fail the check and keeps a
        // sibling such as cache2 from matching the prefix cache.
        return file.getCanonicalPath().startsWith(base + File.separator);
    }
}
