/*
 * Shows the SDK's exit confirmation dialog. When the player confirms, it tears down the SDK
 * singletons and the socket connection, then notifies the game through SDKPresent's callback. The
 * layout is chosen from Constants.sdkStyle, and resources are looked up by name through
 * SYUtils.getResId.
 */
package com.valrevo.shuiyusdk.manager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.valrevo.shuiyusdk.base.Constants;
import com.valrevo.shuiyusdk.impl.SDKPresent;
import com.valrevo.shuiyusdk.network.socket.WebSocketManager;
import com.valrevo.shuiyusdk.utils.SYUtils;

public class ExitManager {

	/**
	 * Holds the most recent dialog; both button listeners dismiss whichever dialog this field
	 * holds at the time of the click.
	 */
	Dialog dialog;

	public static ExitManager mInstance;

	public static ExitManager getInstance() {
		synchronized (ExitManager.class) {
			if (mInstance == null) {
				mInstance = new ExitManager();
			}
		}
		return mInstance;
	}

	public void exit(final Activity activity) {
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentView = null;
		// "style2001" and "style3102" select alternate layouts, and any other style uses
		// sy_dialog_exit. Each layout must contain both button ids looked up below.
		if (Constants.sdkStyle.equals("style2001")) {
			contentView = inflater.inflate(SYUtils.getResId(activity, "R.layout.sy_dialog_exit_a"), null, false);
		} else if (Constants.sdkStyle.equals("style3102")) {
			contentView = inflater.inflate(SYUtils.getResId(activity, "R.layout.sy_dialog_exit_b"), null, false);
		} else {
			contentView = inflater.inflate(SYUtils.getResId(activity, "R.layout.sy_dialog_exit"), null, false);
		}

		dialog = new Dialog(activity, SYUtils
				.getResId(activity, "R.style.sy_dialog_style"));
		dialog.setContentView(contentView);
		// Outside touches and the back key are both ignored, so only the two buttons close the
		// dialog.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);

		Button btnCancel = contentView.findViewById(SYUtils.getResId(activity, "R.id.sy_btn_exit_cancel"));
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		Button btnSure = contentView.findViewById(SYUtils.getResId(activity, "R.id.sy_btn_exit_sure"));
		btnSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();

				// Resources are released before onExit fires. The callback is still reachable
				// because it lives on SDKPresent, which this teardown does not touch.
				releaseResource(activity);

				if (SDKPresent.getInstance().mSDKCallBack != null) {
					SDKPresent.getInstance().mSDKCallBack.onExit();
				}
			}
		});

		dialog.show();
	}

	/**
	 * 释放SDK资源
	 */
	private void releaseResource(Activity activity) {
		// Manager state is destroyed before the socket is closed. DataManager.destroy also drops
		// its singleton, so any later getInstance starts empty.
		InitManager.getInstance().destroy();
		LoginManager.getInstance().destroy();
		PayManager.getInstance().destroy();
		DataManager.getInstance().destroy();
		SYFloatViewManager.getInstance().destroy();

		WebSocketManager.getInstance().closeConnect();
	}
}
