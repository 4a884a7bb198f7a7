/*
 * Declares the Activity lifecycle and host events that one component can receive, so that a host
 * Activity can forward each of its callbacks to it, from creation through result delivery, back
 * presses and configuration changes.
 */
package com.valrevo.shuiyusdk.api;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

public interface IActivityListener {
    //Activity生命周期回调
    void onCreate(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    /**
     * Only the Intent is passed here, so an implementation gets no Activity from this call.
     */
    void onNewIntent(Intent intent);

    void onRestart(Activity activity);

    void onStart(Activity activity);

    void onBackPressed(Activity activity);

    void handleIntent(Activity activity);

    void onSaveInstanceState(Activity activity, Bundle bundle);

    void onConfigurationChanged(Activity activity, Configuration newConfig);

}
