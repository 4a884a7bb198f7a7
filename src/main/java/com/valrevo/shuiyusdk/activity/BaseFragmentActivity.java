/*
 * Base screen for pages built from fragments, all handled through
 * SYFragmentManager.getInstance(this). At creation it asks the subclass for a starting fragment
 * and adds it to the manager. The back key goes to the manager's back() instead of the default
 * handling, and the manager is told when the activity is destroyed. Resources always report a font
 * scale of 1.0, so the system font size setting does not resize this UI.
 */
package com.valrevo.shuiyusdk.activity;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import com.valrevo.shuiyusdk.manager.SYFragmentManager;
import com.valrevo.shuiyusdk.utils.UIUtils;

public abstract class BaseFragmentActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This runs inside super.onCreate of subclasses, so in LoginActivity the fragment reaches
		// the manager before that subclass calls setContentView; a null result adds nothing.
		Fragment defaultFragment = getDefaultFragment();
		if (defaultFragment != null) {
			SYFragmentManager.getInstance(this).add(defaultFragment);
		}
	}

	/**
	 * Subclasses return the first fragment to show, or null for none.
	 */
	protected abstract Fragment getDefaultFragment();

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The manager is notified only after the framework teardown has run.
		SYFragmentManager.getInstance(this).onActivityDestroy();
	}

	@Override
	public Resources getResources() {
		Resources res = super.getResources();
		if (res != null) {
			Configuration cfg = res.getConfiguration();
			// The configuration is rewritten only when the scale differs from 1.0. For example, a
			// system scale of 1.3 becomes 1.0, and the screen dp and density are reset from
			// UIUtils before updateConfiguration.
			if (cfg != null && cfg.fontScale != 1.0F) {
				cfg.fontScale = 1.0F;
				cfg.screenWidthDp = UIUtils.getScreenWidth(
						getApplicationContext(), false);
				cfg.screenHeightDp = UIUtils.getScreenHeight(
						getApplicationContext(), false);
				cfg.densityDpi = UIUtils.getDefaultDisplayDensity();
				res.updateConfiguration(cfg, res.getDisplayMetrics());
			}
		}
		return res;
	}



	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 触发back键
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			// Back is consumed here by returning true; every other key falls through to the
			// default handling.
			SYFragmentManager.getInstance(this).back();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}


	//根据相应的资源名获取对应的ID
	public int getResId(String resId) {
		int idName= 0;
		// Expects "R.type.name". For example, "R.layout.sy_activity_layout" gives type "layout"
		// and name "sy_activity_layout". getIdentifier returns 0 when nothing matches, and a
		// string with fewer than three dot-separated parts throws ArrayIndexOutOfBoundsException.
		String resType = resId.split("\\.")[1];
		String resName = resId.split("\\.")[2];
		idName = getResources().getIdentifier(resName, resType, getPackageName());
		return idName;
	}

}
