/*
 * Base for the SDK's screens: on creation it removes the title bar and makes the window
 * fullscreen.
 */
package com.valrevo.shuiyusdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

/**
 * SDK 网页类 Activity 的基类：无标题栏、全屏
 */
public class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, so subclasses call super.onCreate
        // before setting their layout, as PermissionActivity does.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
