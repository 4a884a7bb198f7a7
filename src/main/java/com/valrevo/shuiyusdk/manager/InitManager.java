/*
 * Runs the SDK start-up sequence. It first initializes analytics and, if enabled, one-key login,
 * then posts the public parameters to the init endpoint. On success it stores the parsed init data
 * and the client-server clock offset, then notifies the SDK callback with 0. It then sends the
 * activation report on first run, sets up the float view, caches the float logo, fetches the
 * notice and re-posts stored orders. On failure it shows a dialog whose confirm button exits the
 * process. The singleton keeps results other code reads later, such as whether a configured float
 * logo is usable, its file path and the notice text, and these stay at their defaults until the
 * matching request returns.
 */
package com.valrevo.shuiyusdk.manager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.valrevo.shuiyusdk.base.Constants;
import com.valrevo.shuiyusdk.base.SYBaseInfo;
import com.valrevo.shuiyusdk.impl.SDKPresent;
import com.valrevo.shuiyusdk.modle.InitData;
import com.valrevo.shuiyusdk.module.AppLog.SYAppLogManager;
import com.valrevo.shuiyusdk.module.Shanyan.SYShanyanManager;
import com.valrevo.shuiyusdk.network.RequestCallBack;
import com.valrevo.shuiyusdk.network.UrlHttpUtil;
import com.valrevo.shuiyusdk.utils.LogUtils;
import com.valrevo.shuiyusdk.utils.SYUtils;
import com.valrevo.shuiyusdk.utils.SpUtils;
import com.valrevo.shuiyusdk.utils.SystemUtils;
import com.valrevo.shuiyusdk.view.SYAlertDialog;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class InitManager {
    /**
     * Shared instance. It is public and cleared by destroy, so the next getInstance call builds a
     * fresh object with every field back at its default.
     */
    public static InitManager mInstance;

    public String mProductId = "";
    public String mProductCode = "";
    /**
     * True only after the logo file is known to exist at mFloatLogPath, either found on disk or
     * written by the download. It is reset to false when no URL is configured or the download
     * fails.
     */
    public boolean useConfigFloatLogo = false;
    public String mFloatLogPath = "";
    public String mNoticeContent = "";

    /**
     * Only drops the static reference. Callbacks already in flight still write into the old
     * object, not into a later instance.
     */
    public void destroy() {
        mInstance = null;
    }

    public static InitManager getInstance() {
        // Locking on the class keeps two threads from each creating an instance on the first call.
        synchronized (InitManager.class) {
            if (mInstance == null) {
                mInstance = new InitManager();
            }
        }
        return mInstance;
    }

    /**
     * 初始化
     */
    public void init(final Activity activity, String aid) {
        // Analytics init runs before the network request and whatever its outcome.
        SYAppLogManager.doInit(SDKManager.getManager().getApplicationContext());
        // The one-key login SDK is initialized only when the SDK config enables it, and the
        // default is off.
        if (SDKManager.getManager().getSDKConfig().getBoolean(Constants.KEY_PHONE_ONEKEY_LOGING, false)) {
            // 初始化闪验
            SYShanyanManager.getInstance().initSDK(activity.getApplication());
        }

        SortedMap<String, String> params = SYBaseInfo.getPublicParams(activity);
        UrlHttpUtil.post(Constants.BASE_HOST + "api/sdk/init", params, new RequestCallBack.CallBackJSONObject() {
            @Override
            public void onSuccess(JSONObject json) {
                Gson gson = new Gson();
                // The whole response is mapped onto InitData before any field checks, so the later
                // steps in this callback read getInitData() from that object.
                DataManager.getInstance().mInitData = gson.fromJson(String.valueOf(json), InitData.class);

                try {
                    long serverTime = json.getLong("nowTime");
                    // The offset is local time minus server time. For example, local 1000 and
                    // nowTime 990 store 10, meaning the device clock is ahead.
                    DataManager.getInstance().mTimeDifference = SYUtils.getTimeStamp() - serverTime;

                    // 判断是否需要日志查看
                    if (json.has("debug")) {
                        String debugLog = json.getString("debug");
                        // Only the exact string "syLog" turns debug logging on. Any other value
                        // leaves the flag unchanged.
                        if (debugLog.equals("syLog")) {
                            LogUtils.IS_DEBUG = true;
                        }
                    }
                } catch (JSONException e) {
                    // A missing or non-numeric nowTime throws before the debug check, so that
                    // check is skipped, but the rest of the success path still runs after the
                    // catch.
                    LogUtils.postLog("api/sdk/init", json.toString() + "\n" + e.toString());
                    e.printStackTrace();
                    CrashReport.postCatchedException(e);
                }

                LogUtils.debug("api/sdk/init onSuccess = " + json.toString());

                SYBaseInfo.sendActionMark(Constants.ACTION_MARK_INIT);

                if (SDKPresent.getInstance().mSDKCallBack != null) {
                    // 0 is passed as the init result. The failure branch never calls this
                    // callback.
                    SDKPresent.getInstance().mSDKCallBack.onInitResult(0);
                }

                // The first-run flag is cleared when the activation succeeds, so a failed
                // activation is sent again on the next run.
                if (SpUtils.getBoolean(activity, Constants.SP_FIRST_RUN, true)) {
                    onActivation(activity);
                }

                // 创建浮标
                SYFloatViewManager.getInstance().init(activity);

                // 下载悬浮窗LOGO图标
                downloadFloatLogo(activity, DataManager.getInstance().getInitData().getFloatIcon());

                // 判断是否需要获取公告内容
                if (DataManager.getInstance().getInitData().getNoticeSwitch()) {
                    getNoticeContent(activity);
                }
                // 上报未检验（充值到账）的订单
                postOrderInfo(activity);
            }

            @Override
            public void onFailure(int code, String msg) {
                // The dialog offers a single button, and pressing it ends the process with
                // System.exit(0), so init is not retried from here.
                new SYAlertDialog().Builder(activity)
                        .setTitle(SYUtils.getLanguage("sy_common_tip"))
                        .setMessage(SYUtils.getLanguage("sy_toast_network_error"))
                        .setPositiveButton(SYUtils.getLanguage("sy_common_sure"), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                System.exit(0);
                            }
                        }).show();
            }
        });
    }

    /**
     * 激活 - 统计首次启动
     */
    private void onActivation(final Activity activity) {
        // The result is read as width, height and dpi at indexes 0, 1 and 2.
        int[] screen = SystemUtils.getScreenCfg(activity);
        SortedMap<String, String> params = SYBaseInfo.getPublicParams(activity);
        params.put("firstActive", "1");
        params.put("osName", "android");
        params.put("osVersion", SystemUtils.getVersionRelease());
        params.put("osLanguage", SystemUtils.getLanguate());
        params.put("countryCode", SystemUtils.getCountryCode(activity));
        params.put("screenWidth", screen[0] + "");
        params.put("screenHeight", screen[1] + "");
        params.put("dpi", screen[2] + "");
        // Defaults to "1" when no storage-permission value has been saved.
        params.put("isPermission", SpUtils.getString(activity, Constants.SP_PERMISSION_STORAGE, "1"));
        // The sign is computed after all fields are added and before sign itself is inserted, so
        // it covers every other parameter. A parameter added after this line would not be covered.
        String sign = SYUtils.createSign("UTF-8", params);
        params.put("sign", sign);

        UrlHttpUtil.post(Constants.BASE_HOST + "api/sdk/log/activation", params, new RequestCallBack.CallBackString() {

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    int code = json.getInt("code");
                    // A nonzero code leaves the first-run flag set, so activation is sent again on
                    // the next init.
                    if (code == 0) {
                        Log.d(Constants.TAG, "激活成功");
                        SpUtils.putBoolean(activity, Constants.SP_FIRST_RUN, false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.d(Constants.TAG, "激活失败");
                }
            }

            @Override
            public void onFailure(int code, String errorMessage) {
                Log.d(Constants.TAG, "激活失败");
            }
        });
    }

    /**
     * 下载悬浮窗玩家中心悬浮窗LOGO图标
     */
    public void downloadFloatLogo(final Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            Log.d(Constants.TAG, "没有配置悬浮窗logo图片，使用默认的");
            useConfigFloatLogo = false;
        } else {
            // The file name is the text after the last slash, so ".../img/logo.png" gives
            // "logo.png". A URL with no slash gives lastIndexOf -1, plus 1 is 0, and the whole
            // string is used.
            String name = url.substring(url.lastIndexOf("/") + 1);
            File dir = context.getFilesDir();   // /data/data/包名/files 目录
            File logo = new File(dir, name);
            mFloatLogPath = logo.getAbsolutePath();
            // Only the file's presence is checked, so an existing file with the same name is
            // reused without a download even if the image at the URL has changed.
            if (logo.exists()) {
                Log.d(Constants.TAG, "FloatLogo图片已存在");
                useConfigFloatLogo = true;
            } else {
                // The callback runs later. Until then useConfigFloatLogo keeps its previous value
                // while mFloatLogPath already points at the new file.
                UrlHttpUtil.getBitmap(url, new RequestCallBack.CallBackBitmap() {
                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        Log.d(Constants.TAG, "getBitmap bitmap = " + bitmap);
                        // The flag becomes true once the file is written. A failed write is printed,
                        // and the partial file is deleted so that the next init fetches it again.
                        File file = new File(mFloatLogPath);
                        if (!file.getParentFile().exists()) {
                            file.getParentFile().mkdirs();
                        }
                        try {
                            FileOutputStream fos = new FileOutputStream(file, true);
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                            fos.flush();
                            fos.close();
                            // Set only after close returns, so a write that throws leaves the flag
                            // as it was.
                            useConfigFloatLogo = true;
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                            file.delete();
                        }
                    }

                    @Override
                    public void onFailure(int code, String errorMessage) {
                        Log.d(Constants.TAG, "getBitmap code = " + code);
                        useConfigFloatLogo = false;
                    }
                });
            }
        }
    }

    /**
     * 从服务器获取公告内容
     */
    public void getNoticeContent(final Context context) {
        SortedMap<String, String> params = SYBaseInfo.getPublicParams(context);
        // The sign covers the public parameters only, since nothing else is added.
        params.put("sign", SYUtils.createSign("UTF-8", params));

        UrlHttpUtil.post(Constants.BASE_HOST + "api/sdk/noticeContent", params, new RequestCallBack.CallBackString() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    int code = json.getInt("code");
                    if (code == 0) {
                        JSONObject data = json.getJSONObject("data");
                        // The text is stored only on code 0. Otherwise the previous notice text,
                        // initially empty, is kept.
                        mNoticeContent = data.getString("noticeContent");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.d(Constants.TAG, "获取公告内容失败");
                }
            }

            @Override
            public void onFailure(int code, String errorMessage) {
                Log.d(Constants.TAG, "获取公告内容失败");
            }
        });
    }

    /**
     * 上报未检验（充值到账）的订单
     */
    public void postOrderInfo(final Context context) {
        // The stored map is keyed by order number, with the log message as value, and both are
        // passed on to postWithOrderNo.
        HashMap<String, String> orderMap = SpUtils.getHashMapData(context, Constants.SP_ARDER_INFO);
        if (orderMap.size() > 0) {
            Log.d(Constants.TAG, "上报未检验的订单 orderMap = " + orderMap.toString());
            for (Map.Entry<String, String> entry : orderMap.entrySet()) {
                // One request is sent per order, and each succeeds or fails on its own.
                postWithOrderNo(context, entry.getKey(), entry.getValue());
            }
        }
    }

    public void postWithOrderNo(final Context context, final String orderNo, String msg) {
        // Unlike the other requests here, no public parameters or sign are added. Only the log
        // name and message are posted.
        SortedMap<String, String> params = new TreeMap<>();
        params.put("logName", "loss_order");
        params.put("logData", msg);

        UrlHttpUtil.post(Constants.BASE_HOST + "androidDebugLog", params, new RequestCallBack.CallBackString() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    int code = json.getInt("code");
                    if (code == 0) {
                        // The order is removed from storage only on code 0, so failed or rejected
                        // reports are posted again at the next init through postOrderInfo.
                        DataManager.getInstance().removeOrderInfo(context, orderNo);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int code, String errorMessage) {
                Log.d(Constants.TAG, "androidDebugLog onFailure code = " + code + "; errorMessage = " + errorMessage);
            }
        });
    }
}
