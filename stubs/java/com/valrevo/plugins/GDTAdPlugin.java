// Stand-in for the reward-ad plugin (named by meta-data SHUIYU_MODULE_GDTAD): plays a reward ad that is watched to the end.
package com.valrevo.plugins;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.valrevo.shuiyusdk.ShuiyuSDK;
import com.valrevo.shuiyusdk.module.GDTAd.SYGDTAdListener;
import com.valrevo.shuiyusdk.module.GDTAd.SYGDTAdManager;

import java.util.UUID;

public class GDTAdPlugin implements SYGDTAdListener {
    private static final String TAG = "GDTAdPlugin";

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean isInit = false;

    @Override
    public void doInit(Context context) {
        Log.d(TAG, "doInit " + context.getPackageName());
        isInit = true;
    }

    /**
     * 激励广告：播完发奖励再关闭；未初始化时回调错误。结果都在主线程经 SYGDTAdManager.mAdCallBack 回调
     */
    @Override
    public void showAd(Activity activity) {
        Log.d(TAG, "showAd " + activity.getClass().getSimpleName());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                ShuiyuSDK.SYAdCallBack callBack = SYGDTAdManager.mAdCallBack;
                if (callBack == null) {
                    return;
                }
                if (!isInit) {
                    callBack.onError("not init");
                    return;
                }
                callBack.onReward("{\"transId\":\"" + UUID.randomUUID().toString().replace("-", "") + "\"}");
                callBack.onADClose();
            }
        });
    }
}
