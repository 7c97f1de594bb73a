/*
 * Collects four kinds of trace event (product analysis, crash, launch phase and player monitor)
 * and either posts each one at once or batches it for a periodic file upload. Every setUmengEvent
 * method builds a complete record with a fresh id and common header. In real-time mode that record
 * is turned into a JSON request body and posted through ComApiLogLoader; in delayed mode it is
 * merged into one cached record per kind. A timer calls doNext, which appends each cached record
 * as JSON to its own cache log and then moves, zips and uploads the logs. In onSuccess, the
 * UPLOAD_FILE_TIME_PORT case clears the cached records, resets the flags and deletes the zip, so
 * the next delayed event starts a new batch.
 */
package com.lorranex.cloudgame.common.traceumeng;

import android.content.Context;

import com.lorranex.cloudgame.common.network.Utils.RetrofitRequestByPostJson;
import com.lorranex.cloudgame.common.traceumeng.base.ComAnalysisInfo;
import com.lorranex.cloudgame.common.traceumeng.base.ComAopInfoAnalysis;
import com.lorranex.cloudgame.common.traceumeng.base.ComAopInfoCrash;
import com.lorranex.cloudgame.common.traceumeng.base.ComAopInfoLaunch;
import com.lorranex.cloudgame.common.traceumeng.base.ComAopInfoMonitor;
import com.lorranex.cloudgame.common.traceumeng.base.ComErrorInfo;
import com.lorranex.cloudgame.common.traceumeng.base.ComLaunchInfo;
import com.lorranex.cloudgame.common.traceumeng.base.ComPerformanceInfo;
import com.lorranex.cloudgame.common.traceumeng.file.ComFileUtils;
import com.lorranex.cloudgame.common.traceumeng.file.ComFileWrite;
import com.lorranex.cloudgame.common.uploadlog.ComApiCallback;
import com.lorranex.cloudgame.common.uploadlog.ComApiLogLoader;
import com.lorranex.cloudgame.common.uploadlog.ComApiStringResponse;
import com.lorranex.cloudgame.common.uploadlog.UploadLogLoader;
import com.lorranex.cloudgame.common.utils.ComGsonUtils;
import com.lorranex.cloudgame.common.utils.ComLoggerUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import okhttp3.RequestBody;

public class ComTraceMain implements ComRxTimerUtils.IRxNext, ComApiCallback {
    /**
     * Request types matched in onSuccess; only UPLOAD_FILE_TIME_PORT changes any state there.
     */
    public static final String UPLOAD_REAL_TIME_PORT = "UPLOAD_REAL_TIME_PORT";
    public static final String UPLOAD_FILE_TIME_PORT = "UPLOAD_FILE_TIME_PORT";
    /**
     * Values for the uploadType argument; 0 also serves as the flag value meaning that no cached
     * record exists yet.
     */
    public static final int UPLOAD_REAL_TIME_AOC = 0;
    public static final int UPLOAD_FILE_TIME_AOC = 1;


    /**
     * Cached delayed-mode records, one per kind. Each is null until the first delayed event of its
     * kind and again after a successful file upload; doNext skips null ones.
     */
    private ComAopInfoLaunch comAopInfoLaunch;
    private ComAopInfoCrash comAopInfoCrash;
    private ComAopInfoMonitor comAopInfoMonitor;
    private ComAopInfoAnalysis comAopInfoAnalysis;

    private ComRxTimerUtils rxTimerUtils;
    /**
     * Working references for the per-gameId lists in setUmengEventMonitor; every delayed monitor
     * call reassigns both before using them.
     */
    private List<ComPerformanceInfo> comPerformanceInfoList;
    private List<ComErrorInfo> comErrorInfoList;

    //0：下次延时上传时新建缓存对象  -1：缓存对象已创建
    private int typeAnalysis = UPLOAD_REAL_TIME_AOC;
    private int typeLaunch = UPLOAD_REAL_TIME_AOC;
    private int typeCrash = UPLOAD_REAL_TIME_AOC;
    private int typeMonitor = UPLOAD_REAL_TIME_AOC;

    /**
     * Static, so every constructor call replaces the Context used by all instances, including the
     * one newSigletrace returns.
     */
    private static Context mContext;
    private static ComTraceMain comTraceMain;

    /**
     * Creates the shared instance on the first call; later calls return it and ignore their
     * context argument.
     */
    public static ComTraceMain newSigletrace(Context context) {
        if (comTraceMain == null) {
            comTraceMain = new ComTraceMain(context);
        }
        return comTraceMain;
    }

    /**
     * Construction has side effects: it first tries to upload an upload.zip left from an earlier
     * run, then starts the timer. Calling this constructor directly instead of newSigletrace
     * creates another instance with its own timer.
     */
    public ComTraceMain(Context context) {
        this.mContext = context;
        uploadLog(context,"nomove");
        // Any schedule on this timer object is cancelled before doNext is scheduled with an
        // interval argument of 1.
        onRxTimerUtils().cancle();
        onRxTimerUtils().interval(1, this);
    }

    /**
     * Lazily creates the timer so both calls in the constructor act on one object.
     */
    private ComRxTimerUtils onRxTimerUtils() {
        if (rxTimerUtils == null) {
            rxTimerUtils = new ComRxTimerUtils();
        }
        return rxTimerUtils;
    }

    /**
     * mode: nomove 只上传已存在的压缩包  move 移动缓存日志、压缩后上传
     */
    private void uploadLog( Context context,String mode) {
        try {
            String cacheDirPath;
            String uploadDirPath;
            // Both modes use the same zip path under ComFileWrite's directory, so a zip left
            // behind by an earlier failed upload is what the constructor's nomove call sends.
            String logPathZip = ComFileWrite.getFilePath(context) + File.separator + "upload.zip";
            // A mode other than nomove or move does nothing.
            if (mode.equals("nomove")) {
                ComLoggerUtils.getInstance().EShort("tag_upload_log", "----nomove----logUpdate-----toPath:" + logPathZip);

                File file = new File(logPathZip);
                // nomove only uploads a zip that already exists; it never builds one.
                if (file.exists()) {
                    UploadLogLoader uploadLogLoader = new UploadLogLoader();
                    uploadLogLoader.uploadLog_2(logPathZip, this);
                }

            } else if (mode.equals("move")) {
                //移动文件到upload
                cacheDirPath = ComFileWrite.getFilePath(context) + File.separator + "lorranex_cache";
                File cacheFile = new File(cacheDirPath);
                // With no cache directory there is nothing to move, so nothing is zipped or
                // uploaded.
                if (cacheFile.exists()) {
                    uploadDirPath = ComFileWrite.getFilePath(context) + File.separator + "lorranex_upload";
                    File uploadFile = new File(uploadDirPath);
                    if (!uploadFile.exists()) {
                        uploadFile.mkdirs();
                    }
                    // Logs are moved into lorranex_upload and zipped into upload.zip; the upload
                    // directory is emptied only if zipping succeeded. The zip itself is deleted
                    // only in onSuccess for UPLOAD_FILE_TIME_PORT.
                    ComFileUtils.moveFile(cacheDirPath, uploadDirPath);
                    if (ComFileUtils.zipFiles(uploadDirPath, logPathZip)) {
                        ComFileUtils.deleteAllFiles(new File(uploadDirPath));
                        UploadLogLoader uploadLogLoader = new UploadLogLoader();
                        uploadLogLoader.uploadLog_2(logPathZip, this);
                    }
                }
            }

        } catch (Exception e) {
            // Any exception from the file work or the upload call is logged under tag_upload_log
            // and swallowed, so neither the constructor nor doNext sees it.
            ComLoggerUtils.getInstance().EShort("tag_upload_log", "----move----logUpdate-----Exception:" + e.getMessage());
        }
    }


    /****************************************************上报事件逻辑**************************************************************/

    /**
     * @param uploadType 上传类型：UPLOAD_REAL_TIME_AOC 实时上传  UPLOAD_FILE_TIME_AOC 延时写入文件上传
     */
    public void setUmengEventAnalysis(int uploadType, String event_name, Map<String, String> event_params) {
        // A standalone record for this one event; in delayed mode only its id, type and header are
        // reused, and only if it starts a new batch.
        ComAopInfoAnalysis bean = new ComAopInfoAnalysis();
        bean.type = "product_analysis";
        bean.common = new ComAopBasicMessage(mContext).ComAopBasicInto();
        bean.id = UUID.randomUUID().toString();
        bean.analysis = new LinkedList<>();

        long event_date = System.currentTimeMillis();
        String dateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(event_date);

        ComAnalysisInfo comAnalysisInfo = new ComAnalysisInfo();
        comAnalysisInfo.event_name = event_name;
        comAnalysisInfo.event_date = dateTime;

        // Parameters are joined as key:value pairs in the map's iteration order, e.g. a map
        // holding a→1 and b→2 gives "a:1,b:2," before the trailing comma is cut below; an empty
        // map gives "". event_params must not be null, since keySet is called on it.
        StringBuffer eventParams = new StringBuffer();
        Set<String> keys = event_params.keySet();
        for (String key : keys) {
            eventParams.append(key + ":" + event_params.get(key) + ",");
        }
        // 去掉末尾的逗号
        comAnalysisInfo.event_params = eventParams.length() > 0
                ? eventParams.toString().substring(0, eventParams.length() - 1) : "";
        // event_cost covers only the time spent building this record since event_date was taken.
        comAnalysisInfo.event_cost = System.currentTimeMillis() - event_date;
        bean.analysis.add(comAnalysisInfo);

        // An uploadType other than the two constants builds the record and discards it.
        if (uploadType == UPLOAD_REAL_TIME_AOC) {
            ComLoggerUtils.getInstance().EShort("comtracemain", "comAnalysisInfo=" + ComGsonUtils.GsonString(bean.analysis));
            RequestBody requestBody = RetrofitRequestByPostJson.getRequestByEntry(bean);
            // 实时上传
            ComApiLogLoader iApiTraceLoader = new ComApiLogLoader();
            // This object is the callback, so the result arrives in onSuccess or onFail.
            iApiTraceLoader.uploadlog("product_analysis", requestBody, this);
        } else if (uploadType == UPLOAD_FILE_TIME_AOC) {
            // The first delayed event since the last successful file upload creates the cached
            // bean with its own analysis list; later events append to it until onSuccess
            // resets typeAnalysis.
            if (typeAnalysis == UPLOAD_REAL_TIME_AOC) {
                comAopInfoAnalysis = new ComAopInfoAnalysis();
                comAopInfoAnalysis.id = bean.id;
                comAopInfoAnalysis.type = bean.type;
                comAopInfoAnalysis.common = bean.common;
                comAopInfoAnalysis.analysis = new LinkedList<>();
                typeAnalysis = -1;
            }
            // Delayed events only change memory; they reach a log file on the next doNext.
            comAopInfoAnalysis.analysis.add(comAnalysisInfo);
        }
    }

    /**
     * @param uploadType 上传类型：UPLOAD_REAL_TIME_AOC 实时上传  UPLOAD_FILE_TIME_AOC 延时写入文件上传
     */
    public void setUmengEventCrash(int uploadType, Throwable e) {
        ComAopInfoCrash bean = new ComAopInfoCrash();
        bean.type = "crash_record";
        bean.common = new ComAopBasicMessage(mContext).ComAopBasicInto();
        bean.id = UUID.randomUUID().toString();
        // e must not be null; Throwable.toString gives the class name and message, without a stack
        // trace.
        bean.crash = e.toString();
        if (uploadType == UPLOAD_REAL_TIME_AOC) {
            ComLoggerUtils.getInstance().EShort("comtracemain", "comAopInfoCrash=" + ComGsonUtils.GsonString(bean.crash));
            RequestBody requestBody = RetrofitRequestByPostJson.getRequestByEntry(bean);
            // 实时上传
            ComApiLogLoader iApiTraceLoader = new ComApiLogLoader();
            iApiTraceLoader.uploadlog("crash_record", requestBody, this);
        } else if (uploadType == UPLOAD_FILE_TIME_AOC) {
            // Only the first delayed crash since the last reset is cached; while typeCrash is -1,
            // later delayed crashes leave comAopInfoCrash unchanged.
            if (typeCrash == UPLOAD_REAL_TIME_AOC) {
                comAopInfoCrash = new ComAopInfoCrash();
                comAopInfoCrash.id = bean.id;
                comAopInfoCrash.type = bean.type;
                comAopInfoCrash.common = bean.common;
                comAopInfoCrash.crash = bean.crash;
                typeCrash = -1;
            }
        }


    }

    /**
     * @param uploadType 上传类型：UPLOAD_REAL_TIME_AOC 实时上传  UPLOAD_FILE_TIME_AOC 延时写入文件上传
     * @param event_date 起始时间
     * @param phases     阶段名称（name）
     * @param time       阶段序号（order）
     */
    public void setUmengEventLaunch(int uploadType, long event_date, String phases, int time) {
        ComAopInfoLaunch bean = new ComAopInfoLaunch();
        bean.type = "app_launch";
        bean.common = new ComAopBasicMessage(mContext).ComAopBasicInto();
        bean.id = UUID.randomUUID().toString();
        bean.launch = new LinkedList<>();

        // The phase value is the milliseconds from event_date to this call, e.g. an event_date
        // 1200 ms before now gives value 1200.
        long cost = System.currentTimeMillis() - event_date;
        ComLaunchInfo comLaunchInfo = new ComLaunchInfo();
        comLaunchInfo.name = phases;
        comLaunchInfo.order = time;
        comLaunchInfo.value = cost;
        bean.launch.add(comLaunchInfo);

        if (uploadType == UPLOAD_REAL_TIME_AOC) {
            ComLoggerUtils.getInstance().EShort("comtracemain", "comAopInfoLaunch=" + ComGsonUtils.GsonString(bean.launch));
            RequestBody requestBody = RetrofitRequestByPostJson.getRequestByEntry(bean);
            // 实时上传
            ComApiLogLoader iApiTraceLoader = new ComApiLogLoader();
            iApiTraceLoader.uploadlog("app_launch", requestBody, this);
        } else if (uploadType == UPLOAD_FILE_TIME_AOC) {
            // The first delayed launch phase creates the cached bean with its own launch
            // list; later phases append to it until onSuccess resets typeLaunch.
            if (typeLaunch == UPLOAD_REAL_TIME_AOC) {
                comAopInfoLaunch = new ComAopInfoLaunch();
                comAopInfoLaunch.id = bean.id;
                comAopInfoLaunch.type = bean.type;
                comAopInfoLaunch.common = bean.common;
                comAopInfoLaunch.launch = new LinkedList<>();
                typeLaunch = -1;
            }
            comAopInfoLaunch.launch.add(comLaunchInfo);
        }

    }

    /**
     * @param uploadType 上传类型：UPLOAD_REAL_TIME_AOC 实时上传  UPLOAD_FILE_TIME_AOC 延时写入文件上传
     * @param gameid     未使用，游戏 id 取自 msg 中的 gameId
     */
    public void setUmengEventMonitor(int uploadType, String gameid, Map<String, String> msg) {
        ComAopInfoMonitor bean = new ComAopInfoMonitor();
        bean.type = "player_monitor";
        bean.id = UUID.randomUUID().toString();
        bean.common = new ComAopBasicMessage(mContext).ComAopBasicInto();
        bean.error = new HashMap<>();
        bean.performance = new HashMap<>();

        // Every value is read from msg by a fixed key, and a missing key gives null. A null gameId
        // still works as a map key, because HashMap and LinkedHashMap accept a null key.
        String gameId = msg.get("gameId");

        String decodeFragmesTimeOut = msg.get("decodeFragmesTimeOut");
        String decodeAverageTime = msg.get("decodeAverageTime");
        String time = msg.get("time");
        String decodeFragmesCache = msg.get("decodeFragmesCache");
        String message = msg.get("msg");

        ComPerformanceInfo comPerformanceInfo = new ComPerformanceInfo();

        comPerformanceInfo.decode_num = 3000;
        if (decodeAverageTime != null) {
            // Double.valueOf throws NumberFormatException for non-numeric text, and nothing here
            // catches it, so the caller receives it.
            comPerformanceInfo.decode_avg = Double.valueOf(decodeAverageTime);
        }
        if (decodeFragmesTimeOut != null) {
            comPerformanceInfo.decode_time_consuming = Double.valueOf(decodeFragmesTimeOut);
        }

        // The same average and timeout values go into both the flat performance fields and the
        // nested video.key.decode section.
        ComPerformanceInfo.VideoBean videoBean = new ComPerformanceInfo.VideoBean();
        ComPerformanceInfo.VideoBean.DecodeRender decodeRender = new ComPerformanceInfo.VideoBean.DecodeRender();
        if (decodeAverageTime != null) {
            decodeRender.average = Double.valueOf(decodeAverageTime);
        }
        if (decodeFragmesTimeOut != null) {
            decodeRender.max = Double.valueOf(decodeFragmesTimeOut);
        }
        ComPerformanceInfo.VideoBean.KeyNoneKey key = new ComPerformanceInfo.VideoBean.KeyNoneKey();
        key.decode = decodeRender;
        videoBean.key = key;
        comPerformanceInfo.video = videoBean;


        // The error entry is added even when decodeFragmesCache is absent, with its fields left at
        // their defaults.
        ComErrorInfo comErrorInfo = new ComErrorInfo();
        if (decodeFragmesCache != null) {
            comErrorInfo.type = "decodeFragmesCache";
            comErrorInfo.subtype = "video";
            comErrorInfo.code = "4001";
            comErrorInfo.desc = decodeFragmesCache;
        }

        List<ComPerformanceInfo> performance = new LinkedList<>();
        performance.add(comPerformanceInfo);
        List<ComErrorInfo> error = new LinkedList<>();
        error.add(comErrorInfo);
        // The real-time record carries one performance entry and one error entry under this
        // gameId.
        bean.performance.put(gameId, performance);
        bean.error.put(gameId, error);
        if (uploadType == UPLOAD_REAL_TIME_AOC) {
            ComLoggerUtils.getInstance().EShort("comtracemain", "comAopInfoMonitor=" + ComGsonUtils.GsonString(bean.performance) + ComGsonUtils.GsonString(bean.error));
            RequestBody requestBody = RetrofitRequestByPostJson.getRequestByEntry(bean);
            // 实时上传
            ComApiLogLoader iApiTraceLoader = new ComApiLogLoader();
            iApiTraceLoader.uploadlog("player_monitor", requestBody, this);
        } else if (uploadType == UPLOAD_FILE_TIME_AOC) {
            // The cached maps are LinkedHashMaps, so games appear in the JSON in the order they
            // were first seen in this batch.
            if (typeMonitor == UPLOAD_REAL_TIME_AOC) {
                comAopInfoMonitor = new ComAopInfoMonitor();
                comAopInfoMonitor.id = bean.id;
                comAopInfoMonitor.type = bean.type;
                comAopInfoMonitor.common = bean.common;
                comAopInfoMonitor.performance = new LinkedHashMap<>();
                comAopInfoMonitor.error = new LinkedHashMap<>();
                typeMonitor = -1;
            }
            // A fresh list starts only when this gameId has not been seen since the cached bean
            // was created; otherwise the list already stored for this gameId is appended to.
            if (!comAopInfoMonitor.performance.containsKey(gameId)) {
                comPerformanceInfoList = null;
                comPerformanceInfoList = new LinkedList<>();
            } else {
                comPerformanceInfoList = comAopInfoMonitor.performance.get(gameId);
            }
            if (!comAopInfoMonitor.error.containsKey(gameId)) {
                comErrorInfoList = null;
                comErrorInfoList = new LinkedList<>();
            } else {
                comErrorInfoList = comAopInfoMonitor.error.get(gameId);
            }
            comPerformanceInfoList.add(comPerformanceInfo);
            comErrorInfoList.add(comErrorInfo);
            // For a known gameId this stores back the same list; for a new one it is what adds the
            // new list to the map.
            comAopInfoMonitor.performance.put(gameId, comPerformanceInfoList);
            comAopInfoMonitor.error.put(gameId, comErrorInfoList);
        }
    }


    /****************************************************延时上传逻辑**************************************************************/
    @Override
    public void doNext() {
        //1：写入缓存 2：移动并上传日志
        try {
            // Each tick appends the current state of every non-null cached record to its log.
            // Records are not cleared here, so one that onSuccess has not reset is written again
            // on the next tick, with all entries it has gathered so far.
            if (comAopInfoLaunch != null) {
                String logStr = ComGsonUtils.GsonString(comAopInfoLaunch);
                ComFileWrite.appendCacheLog(mContext, logStr, "app_launch.log");
            }
            if (comAopInfoCrash != null) {
                String logStr = ComGsonUtils.GsonString(comAopInfoCrash);
                ComFileWrite.appendCacheLog(mContext, logStr, "crash_record.log");
            }
            if (comAopInfoMonitor != null) {
                String logStr = ComGsonUtils.GsonString(comAopInfoMonitor);
                ComFileWrite.appendCacheLog(mContext, logStr, "player_monitor.log");
            }
            if (comAopInfoAnalysis != null) {
                String logStr = ComGsonUtils.GsonString(comAopInfoAnalysis);
                ComFileWrite.appendCacheLog(mContext, logStr, "product_analysis.log");
            }
            // The move runs after the writes in the same tick, so the lines just appended are part
            // of this zip.
            uploadLog(mContext,"move");

        } catch (Exception e) {

        }
    }

    @Override
    public void onFail(String requestType, String errorMsg) {
        // Failures are only logged; the cached records and type flags stay as they are, so delayed
        // events keep going into the same records.
        ComLoggerUtils.getInstance().EShort("comaoptracemain", "requestType=" + requestType + "  err=" + errorMsg);
    }

    @Override
    public void onSuccess(String requestType, ComApiStringResponse stringResponse) {
        // Request types other than the two constants match no case and change nothing.
        switch (requestType) {
            case UPLOAD_FILE_TIME_PORT:
                ComLoggerUtils.getInstance().EShort("comaoptracemain,UPLOAD_FILE_TIME_PORT", "msg=" + stringResponse.msg + "  detail=" + stringResponse.detail + "  code=" + stringResponse.code);
                // Resetting the flags to 0 and nulling the records makes the next delayed event of
                // each kind start a new record with a new id; until then doNext writes nothing for
                // that kind.
                typeAnalysis = UPLOAD_REAL_TIME_AOC;
                typeLaunch = UPLOAD_REAL_TIME_AOC;
                typeCrash = UPLOAD_REAL_TIME_AOC;
                typeMonitor = UPLOAD_REAL_TIME_AOC;
                comAopInfoLaunch = null;
                comAopInfoCrash = null;
                comAopInfoMonitor = null;
                comAopInfoAnalysis = null;
                // Deleting the zip keeps the next instance's nomove upload from sending the same
                // batch again.
                ComFileUtils.deleteFile(ComFileWrite.getFilePath(mContext) + File.separator + "upload.zip");
                break;
            case UPLOAD_REAL_TIME_PORT:
                ComLoggerUtils.getInstance().EShort("comaoptracemain,UPLOAD_REAL_TIME_PORT", "msg=" + stringResponse.msg + "  detail=" + stringResponse.detail + "  code=" + stringResponse.code);
                break;
        }
    }


}
