/*
 * Downloads MP3 files by numeric ID into a "DownLoadMp3" folder under the app's internal files
 * directory, with one thread per start request. onStartCommand builds "W_<id>.mp3", recreates the
 * file and starts a DownLoadThread registered in the static downLoads map. The thread streams the
 * body with downloadUpdateFile, which broadcasts start and progress, and then posts DOWN_OK or
 * DOWN_ERROR to MyHandler. The handler broadcasts end or delFiles, records the ID's status in
 * shared preferences under HADDOWNLOADMP3IDS, and removes the task. The service stops once the map
 * is empty.
 */
package com.bririrel.jsx.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import cn.com.zalrifen.utils.ELog;
import cn.com.zalrifen.utils.EMessage;
import cn.com.zalrifen.utils.UtilsSPWriteRead;

import com.bririrel.jsx.receiver.DownLoadMp3ProgressReceiver;
import com.bririrel.jsx.tools.Tools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class DownLoadMp3Service extends Service {

    /**
     * Handler message codes, separate from the STATU_ values stored for each ID.
     */
    private static final int DOWN_ERROR = 0;
    private static final int DOWN_OK = 1;
    /**
     * MP3的下载地址
     */
    public static final String DOWN_URL = "Down_Url";

    /**
     * 对于下载下来的mp3的ID，便于管理,这里传过来的ID都是不包含"W_"和".mp3" 的ID
     */
    public static final String DOWN_ID = "ID";
    public static final String NAME = "Name";
    public static final String DOWN_TYPE = "Down_Type";
    public static final String HADDOWNLOADMP3IDS = "hadDownLoadMp3IDs";

    /**
     * States stored for each ID under HADDOWNLOADMP3IDS: downloading while streaming, then success
     * or error.
     */
    public static final int STATU_NONA = 0;
    public static final int STATU_SUCESS = 1;
    public static final int STATU_ERROR = -1;
    public static final int STATU_DOWNING = 2;

    public static final String downLoadMpPath = "DownLoadMp3";
    private static final int DOWN_STEP_CUSTOM = 4;

    private static final int TIMEOUT = 10 * 1000;// 超时

    private MyHandler mHandler;

    public static final int MAX_DOWNLOAD_NUM = 3;
    /**
     * Active downloads keyed by ID; removeDownLoad stops the service when this becomes empty.
     */
    public static Map<Integer, DownLoadThread> downLoads = new HashMap<Integer, DownLoadThread>();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ELog.i("onBind", "intent=" + intent);
        // Replaced on every start, so each thread posts to the handler created by the latest
        // start.
        mHandler = new MyHandler(this);
        if (intent != null) {
            String down_url = intent.getStringExtra(DOWN_URL);
            int id = intent.getIntExtra(DOWN_ID, 0);
            int downType = intent.getIntExtra(DOWN_TYPE,
                    1);

            String fileName = null;
            // Types 1 and 2 both give "W_<id>"; for example, id 42 becomes "W_42.mp3".
            if (downType == 1) {
                fileName = "W_" + id;
            } else if (downType == 2) {
                fileName = "W_" + id;
            }

            fileName += ".mp3";

            // An ID of 0, which is also the default when the extra is missing, aborts the start
            // with an exception.
            if (id == 0) {
                throw new RuntimeException("DownLoadService id = -1");
            }

            String createFile = createFile(fileName);
            if (!TextUtils.isEmpty(createFile)) {
                DownLoadThread downLoadThread = new DownLoadThread(down_url,
                        createFile, id);

                // Registered by ID after starting, so removeDownLoad can tell when no download
                // remains.
                downLoadThread.start();
                downLoads.put(id, downLoadThread);
            } else {
                Toast.makeText(DownLoadMp3Service.this, "创建文件失败",
                        Toast.LENGTH_SHORT).show();
                stopSelf();
            }

        } else {
            stopSelf();
        }

        return super.onStartCommand(intent, flags, startId);
    }

    public String createFile(String name) {
        // Returns null when the folder cannot be made or the file cannot be created; an existing
        // file is deleted first so each download starts empty.
        File path = new File(getFilesDir(), downLoadMpPath);
        if (!(path.exists() || path.mkdirs())) {
            return null;
        }

        File mp3File = new File(path, name);
        if (mp3File.exists()) {
            mp3File.delete();
        }
        try {
            if (mp3File.createNewFile()) {
                return mp3File.getAbsolutePath();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    private class DownLoadThread extends Thread {
        private String down_url;
        private String filePath;
        private int id;

        DownLoadThread(String downUrl, String filePath, int id) {
            ELog.i("onBind", "DownLoadThread...id=" + id);
            this.down_url = downUrl;
            this.filePath = filePath;
            this.id = id;
        }


        @Override
        public void run() {
            try {
                // A positive byte count counts as success. 0 bytes posts nothing, and -1 (a 404)
                // has already posted DOWN_ERROR inside downloadUpdateFile.
                if (downloadUpdateFile(down_url, filePath, id) > 0) {
                    // The handler reads the ID from arg1 and the file path from obj.
                    EMessage.obtain(mHandler, DOWN_OK, id, filePath);
                }
            } catch (Exception e) {
                e.printStackTrace();
                EMessage.obtain(mHandler, DOWN_ERROR, id);
            }


        }
    }

    ;

    private static class MyHandler extends Handler {
        private WeakReference<DownLoadMp3Service> weakReference;

        MyHandler(DownLoadMp3Service service) {
            weakReference = new WeakReference<>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            DownLoadMp3Service service = weakReference.get();
            if (service == null)
                return;
            switch (msg.what) {
                case DOWN_OK:

                    service.sendBroadCast("end", msg.arg1, -1,
                            (String) msg.obj);
                    // The preference key is the ID as text, so each ID keeps its own status.
                    UtilsSPWriteRead.wirteInfoToSP(service,
                            HADDOWNLOADMP3IDS, msg.arg1 + "", STATU_SUCESS,
                            UtilsSPWriteRead.TYPE_SP_WRITE.INT);
                    /** 删除任务，停止服务 */
                    service.removeDownLoad(msg.arg1);
                    break;
                case DOWN_ERROR:
                    // No path is sent for errors; receivers get only the ID and the tag.
                    service.sendBroadCast("delFiles", msg.arg1, -1);
                    UtilsSPWriteRead.wirteInfoToSP(service,
                            HADDOWNLOADMP3IDS, msg.arg1 + "", STATU_ERROR,
                            UtilsSPWriteRead.TYPE_SP_WRITE.INT);
                    /** 删除任务，停止服务 */
                    service.removeDownLoad(msg.arg1);
                    break;

            }
        }
    }

    /**
     * 删除任务，停止服务
     */
    private void removeDownLoad(int id) {
        downLoads.remove(id);
        // Stopping only when no download remains keeps one finished task from ending the others.
        if (downLoads.size() == 0) {
            stopSelf();
        }
    }

    /**
     * 发送广播接受者
     *
     * @param tag
     * @param percent
     */
    private void sendBroadCast(String tag, int id, int percent) {
        ELog.i("onBind", "DownLoadThread...id..4=" + id);
        sendBroadCast(tag, id, percent, null);
    }

    /**
     * 发送广播接受者
     *
     * @param tag
     * @param percent
     */
    private void sendBroadCast(String tag, int id, int percent, String path) {
        Intent intent = new Intent(
                DownLoadMp3ProgressReceiver.class.getCanonicalName());
        intent.putExtra("id", id);
        intent.putExtra("tag", tag);
        // -1 means no percent, so the start, end and delFiles broadcasts carry no percent extra.
        if (percent != -1) {
            intent.putExtra("percent", percent);
        }
        if (path != null) {
            intent.putExtra("path", path);
        }
        Tools.sendMyBroadCastReceiver(this, intent);
    }

    /**
     * 下载文件到本地，并通过广播通知下载进度
     *
     * @param downloadUrl
     * @param fileName
     * @param id
     * @return
     * @throws Exception
     */
    public long downloadUpdateFile(String downloadUrl, String fileName, int id)
            throws Exception {
        int down_step = 0;
        int totalSize;
        int downloadCount = 0;
        /**
         * 获取连接
         */
        URL url = new URL(downloadUrl);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        /**
         * 获取连接文件的长度
         */
        totalSize = conn.getContentLength();
        ELog.i("onBind", "DownLoadThread...id..2=" + id);
        // Only 404 is handled here; other error codes make getInputStream throw, and that
        // exception reaches the thread's catch.
        if (conn.getResponseCode() == 404) {
            EMessage.obtain(mHandler, DOWN_ERROR, id);

            return -1;
        }
        /** 开始下载 */
        sendBroadCast("start", id, -1);

        InputStream is = conn.getInputStream();
        OutputStream os = new FileOutputStream(fileName, false);
        byte[] buffer = new byte[1024];
        int readsize = 0;

        /**
         * 存入ID
         */
        UtilsSPWriteRead.wirteInfoToSP(this, HADDOWNLOADMP3IDS, id + "",
                STATU_DOWNING, UtilsSPWriteRead.TYPE_SP_WRITE.INT);
        while ((readsize = is.read(buffer)) != -1) {
            os.write(buffer, 0, readsize);
            downloadCount += readsize;

            /** 封装进度 */
            if (down_step == 0
                    || ((downloadCount * 100L) / totalSize) - DOWN_STEP_CUSTOM >= down_step) {
                down_step = down_step + DOWN_STEP_CUSTOM;
                sendBroadCast("progress", id, down_step);

            }

        }
        /**
         * 关闭创建的连接
         */
        conn.disconnect();

        /**
         * 关闭在连接的时候创建的输入流
         */

        is.close();

        /**
         * 关闭流
         */

        os.close();

        // The byte count is what run compares with zero to decide success.
        return downloadCount;
    }

}
