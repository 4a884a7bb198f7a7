/*
 * Wraps one SYFloatView in a lazily made singleton and tracks whether it is shown and whether the
 * user closed it. show and hide do nothing until init has built the view. After onManualHide, show
 * is ignored until manualHide is reset from outside, and a shake listener is registered on
 * SDKManager's mainActivity, so SDKManager must have been created first.
 */
package com.valrevo.shuiyusdk.manager;

import android.content.Context;
import android.util.Log;

import com.valrevo.shuiyusdk.base.Constants;
import com.valrevo.shuiyusdk.base.ShakeHelper;
import com.valrevo.shuiyusdk.floatview.SYFloatView;

public class SYFloatViewManager {
    public boolean showState;
    public boolean manualHide = false;//标记用户是否手动关闭过浮窗

    private static SYFloatViewManager instance;
    private SYFloatView floatView;

    public static SYFloatViewManager getInstance() {
        if (null == instance) {
            instance = new SYFloatViewManager();
        }
        return instance;
    }

    /**
     * Drops only the static reference; the view is not hidden here, and the next getInstance
     * starts over with manualHide false.
     */
    public void destroy() {
        instance = null;
    }

    public void init(Context context) {
        Log.d(Constants.TAG, "floatview init");
        // Only the first init builds the view; later calls keep the original context.
        if (floatView == null) {
            floatView = new SYFloatView(context);
            floatView.setAnimDuration(0);
            floatView.setHideDelay(3500);
            showState = false;
        }
    }

    public void show(boolean isAutoHide) {
        Log.d(Constants.TAG, "floatview show");
        if (manualHide) return;
        if (showState) return;
        if (floatView != null) {
            floatView.showFloatView(isAutoHide);
            showState = true;
        }
    }

    public void hide() {
        Log.d(Constants.TAG, "floatview hide");
        if (floatView != null) {
            floatView.hideFloatView();
            showState = false;
        }
    }


    public void onManualHide() {
        Log.d(Constants.TAG, "floatview hide2");
        if (floatView != null) {
            floatView.hideFloatView();
            showState = false;
            manualHide = true;
            ShakeHelper.getInstance().registerListener(SDKManager.getManager().mainActivity);
        }
    }

    @Deprecated
    public void recycle() {
        floatView.recycle();
    }
}
