/*
 * Downloads one APK over HTTP into a local file on a background thread, then opens the system
 * package installer on it through a FileProvider content URI. download() first calls init() on the
 * calling thread, which requests the URL only to read its length and pre-size the local file, and
 * then starts MyThread, which requests the URL again, writes from offset 0 and reports status
 * labels and progress to the single registered listener. The volatile state field is shared
 * between the caller and the worker: pause() and continuedown() change it, and the worker re-reads
 * it after every chunk. fileSize and compeleteSize are public and written by the worker while it
 * runs.
 */
package com.lorranex.cloudgame.common.upgrade;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.lorranex.cloudgame.R;
import com.lorranex.cloudgame.common.utils.ComBaseUtils;
import com.lorranex.cloudgame.common.utils.ComSystemUtils;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class ComDownLoadApkLoader {

    /**
     * Descriptor built by initDownloadInfos; download() reads only its URL back from it.
     */
    private ComDownLoadApkInfo info;

    private String urlstr;               //下载的地址

    private String localfile;               //保存路径

    private Context context;

    public final static int INIT = 1;

    public final static int DOWNLOADING = 2;

    public final static int PAUSE = 3;

    public final static int DOWNLOADED = 4;
    public final static int IDNL = 5;//空闲状态  等待下载
    /**
     * Volatile so that writes from pause() or continuedown() on another thread reach the worker,
     * which checks this after each chunk; it stays IDNL until download() is called.
     */
    public volatile int state = IDNL;

    /**
     * Holds -1 when the server sends no Content-Length, because getContentLength returns -1 in
     * that case.
     */
    public int fileSize = 0;                             //文件大小

    private ComDownLoadApkListener downloadListener = null;

    /**
     * Running byte total, increased after each chunk and used with fileSize to compute the
     * percent.
     */
    public int compeleteSize = 0;                         //完成度

    /**
     * Base of the FileProvider authority; installApplication appends ".fileProvider" to it.
     */
    private String strAuthority = "";

    /**
     * Does nothing for a null or empty path. Otherwise it changes the file's mode and then fires
     * ACTION_VIEW with the APK MIME type. NEW_TASK is set because the stored context may not be an
     * Activity, and GRANT_READ lets the installer open the content URI. Any exception, such as
     * getUriForFile rejecting a file outside the configured provider paths, is printed and
     * swallowed.
     */
    private void installApplication(String path) {
        if (path != null && !"".equals(path)) {
           String[] command = {"chmod", "604", null};
            //授予apk文件读权限
            File file = new File(path);
            try {
                command[2] = file.getPath();
                Runtime.getRuntime().exec(command);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                //定位到对应的将要安装的apk
                intent.setDataAndType(FileProvider.getUriForFile(context, strAuthority+".fileProvider", file), "application/vnd.android.package-archive");
                context.startActivity(intent);

            } catch (Exception e) {
                e.printStackTrace(); //会显示stderr输出
            }
        }
    }

    /**
     * Performs no I/O. The authority comes from the application id, with a lookup of the
     * registered FileProvider's authority as a fallback when the id is empty.
     */
    public ComDownLoadApkLoader(Context context,String urlstr, String localfile, int threadnum) {
        this.context = context;
        this.urlstr = urlstr;
        this.localfile = localfile;
        strAuthority = ComSystemUtils.getApplicationId(context);
        if(TextUtils.isEmpty(strAuthority)) {
            strAuthority = ComSystemUtils.getProviderAuthority(context,"androidx.core.content.FileProvider");
        }
    }

    /*
     * 获取文件大小并创建本地文件
     */
    private int init() {
        // The connection exists only to read the length. getContentLength sends the request, and
        // the connect timeout is 5000 ms.
        try {
            URL url = new URL(urlstr);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5000);
            conn.setRequestMethod("GET");
            fileSize = conn.getContentLength();//根据响应获取文件大小
            File file = new File(localfile);
            if (!file.exists()) {
                file.createNewFile();           // 如果到这个地方说明没有下载过
            }
            //本地访问文件
            RandomAccessFile accessFile = new RandomAccessFile(file,"rwd");
            // Only a positive length resizes the file. For example, 10,485,760 extends it to 10
            // MiB, while -1 leaves an existing file at its current length.
            if (fileSize > 0) {
                accessFile.setLength(fileSize);
            }
            accessFile.close();
            conn.disconnect();
        } catch (Throwable e) {
            // 出错时返回已获取的文件大小
        }
        // Any Throwable leaves fileSize as it was, so a failure before the length is read returns
        // 0.
        return fileSize;
    }

    /*
     * 开始下载
     */
    public void download() {
        // The listener gets the INIT label before init() blocks on the network.
        state = INIT;
        if (downloadListener != null) {
            downloadListener.onDownloadStatus(getDownStatus());
        }
        this.info = initDownloadInfos();
        // initDownloadInfos always constructs a new object, so this branch is always taken and the
        // worker starts even when init() returned 0.
        if (info != null) {
            state = DOWNLOADING;
            if (downloadListener != null) {
                downloadListener.onDownloadStatus(getDownStatus());
            }
            MyThread myThread = new MyThread(info.getUrl());
            // Priority 7 is above Thread.NORM_PRIORITY (5).
            myThread.setPriority(7);
            myThread.start();
        }
    }

    /**
     * Worker that streams the response body into localfile, sending status and percent after every
     * 4 KiB read and installing when the stream ends.
     */
    public class MyThread extends Thread {

        private String urlstr;

        public MyThread(String urlstr) {
            this.urlstr = urlstr;
        }

        @Override
        public void run() {
            InputStream is = null;
            RandomAccessFile threadfile = null;
            HttpURLConnection conn = null;
            try {
                URL url = new URL(urlstr);
                conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(5000);
                conn.setRequestMethod("GET");
                threadfile = new RandomAccessFile(localfile, "rwd");
                // Writing always starts at offset 0 and no Range header is sent, so each run
                // rewrites the file from the start.
                threadfile.seek(0L);
                is = conn.getInputStream();          //得到输入流
                // Replaces the length from init() with the one from this second response.
                fileSize = conn.getContentLength();
                byte[] by = new byte[4 * 1024];
                int hasread = 0;                       //已经读取的字节
                while ((hasread = is.read(by)) != -1) {
                    threadfile.write(by, 0, hasread);
                    compeleteSize = compeleteSize + hasread;
                    // Holds here while state is PAUSE. With a listener it reports the paused label
                    // and waits 500 ms per pass, then leaves once continuedown() has changed
                    // state.
                    while (true) {
                        if (state == ComDownLoadApkLoader.PAUSE) {
                            if (downloadListener != null) {
                                downloadListener.onDownloadStatus(getDownStatus());
                                synchronized(this) {
                                    wait(500);
                                }
                            }
                        } else {
                            break;
                        }
                    }

                    if (downloadListener != null) {
                        // Float math keeps compeleteSize * 100 from overflowing an int above about
                        // 21 MB. Example: 2,621,440 of 10,485,760 gives 25.0, which is cast to 25.
                        downloadListener.onDownLoadApkSize(compeleteSize,(int) ((compeleteSize * 100.0f) / fileSize));
                        downloadListener.onDownloadStatus(getDownStatus());
                    }
                }
                // Reached at end of stream whether or not the byte count matches fileSize.
                state = DOWNLOADED;
                if (downloadListener != null) {
                    downloadListener.onDownloadStatus(getDownStatus());
                }
                // Runs on this worker thread and uses the context that was passed to the
                // constructor.
                installApplication(localfile);
            } catch (Exception e) {
                // On failure the state stays DOWNLOADING and the listener is sent no further
                // status.
                e.printStackTrace();
            } finally {
                // Closes the stream, the file and the connection in that order. An exception from
                // one close skips the closes after it.
                try {
                    if (is != null) {
                        is.close();
                    }
                    if (threadfile != null) {
                        threadfile.close();
                    }
                    if (conn != null) {
                        conn.disconnect();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Runs init() synchronously, so this method also performs network I/O. The size it returns
     * feeds the descriptor, and a failed init gives size 0 and -1 as the third argument.
     */
    public ComDownLoadApkInfo initDownloadInfos() {
        int size = init();
        return new ComDownLoadApkInfo(0,0,size-1,0,size, urlstr);
    }

    /**
     * 暂停下载
     */
    public void pause() {
        // Only sets the flag. The worker notices it after its current read and write finish.
        state = PAUSE;
    }

    /**
     * 继续下载
     */
    public void continuedown() {
        // A paused worker sees this within one 500 ms wait when a listener is registered.
        state = DOWNLOADING;
    }

    /**
     * Holds a single listener, so each call replaces the previous one.
     */
    public void register(ComDownLoadApkListener l) {
        downloadListener = l;
    }

    /**
     * Clears the listener whatever argument is passed.
     */
    public void unregister(ComDownLoadApkListener l) {
        downloadListener = null;
    }

    /**
     * Maps state to a localized label. PAUSE uses the resume string, DOWNLOADED the install string
     * and IDNL the download string, and any other value gives "".
     */
    public String getDownStatus() {
        String strResult = "";
        switch (state) {
            case INIT:
                strResult = ComBaseUtils.getString(R.string.common_download_status_init);
                break;
            case DOWNLOADING:
                strResult = ComBaseUtils.getString(R.string.common_download_status_downloading);
                break;
            case PAUSE:
                strResult = ComBaseUtils.getString(R.string.common_download_status_resume);
                break;
            case DOWNLOADED:
                strResult = ComBaseUtils.getString(R.string.common_download_status_install);
                break;
            case IDNL:
                strResult = ComBaseUtils.getString(R.string.common_download_status_download);
                break;
            default:
                break;
        }
        return strResult;
    }
}
