/*
 * Contract for an ad plugin: one-time setup, then showing ads.
 */
package com.valrevo.shuiyusdk.module.GDTAd;

import android.app.Activity;
import android.content.Context;

public interface SYGDTAdListener {
    void doInit(Context context);
    void showAd(Activity activity);
}
