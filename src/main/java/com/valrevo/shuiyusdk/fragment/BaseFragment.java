/*
 * Base for the SDK's screens. It inflates a layout that a subclass names as an "R.type.name"
 * string, and resolves that name and any view or string names to resource ids at runtime. Clicks
 * on views wired to the shared listener arrive in onClicks(id). The attached activity is held in a
 * static field, so every instance uses the one attached last. back() navigates through
 * SYFragmentManager, and close() finishes that activity.
 */
package com.valrevo.shuiyusdk.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.valrevo.shuiyusdk.manager.SYFragmentManager;
import com.valrevo.shuiyusdk.view.ToastUtils;

public abstract class BaseFragment extends Fragment {

	/** View填充器 **/
	protected LayoutInflater mInflater;
	/** 根视图 **/
	protected View mRoot;
	/** 是否支持返回键 **/
	protected boolean mIsSupportBack = true;
	/**
	 * 所关联的Activity
	 **/
	protected static FragmentActivity mActivity;
    /**activity、fragment公共监听事件**/
    protected android.view.View.OnClickListener listener = new android.view.View.OnClickListener() {
        @Override
        public void onClick(View view) {
        	int id = view.getId();
			onClicks(id);
        }
    };

	@Override
	public void onAttach(Context context) {
		// The cast assumes the host is a FragmentActivity; any other Context throws
		// ClassCastException. Both onAttach overloads store the activity, so getResId and
		// navigation work whichever callback runs.
		mActivity = (FragmentActivity) context;
		super.onAttach(context);
	}

	@Deprecated
	@Override
	public void onAttach(Activity activity) {
		mActivity = (FragmentActivity) activity;
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mInflater = inflater;

		// When the fragment is not added, mRoot keeps its previous value (null on first creation).
		// That value is still passed to onRootViewInflated and returned.
		if (isAdded()) {
			mRoot = mInflater.inflate(getResId(getRootName()), container, false);
		}
		onRootViewInflated(mRoot);
		return mRoot;
	}

	protected abstract void onRootViewInflated(View v);

	/** 子类需实现该方法用于返回根视图名字 **/
	protected abstract String getRootName();
	
	/** 是否支持返回键 **/
	public boolean isSupportBack() {
		return mIsSupportBack;
	}
	
	/** 强制返回上个Fragment 或 退出Fragment **/
	public void forceBack(){
		forceBack(null);
	}
	
	/** 强制返回上个Fragment 或 退出Fragment保留指定Fragment **/
	public void forceBack(Class<?> outremain){
		// The flag is set first so a screen can still leave after disabling back; back() itself
		// never reads the flag.
		mIsSupportBack = true;
		back(outremain);
	}
	
	/** 返回上个Fragment 或 退出Fragment **/
	public void back(){
		back(null);
	}
	
	/** 返回上个Fragment 或 退出Fragment保留指定Fragment **/
	public void back(Class<?> outremain){
		SYFragmentManager.getInstance(mActivity).back(outremain);
	}
	
	/** 退出全部fragment **/
	public void close(){
		mActivity.finish();
	}
	
	public void onBackInvoke(){}
	
	public void onBackForeground(){}
	
	/** 按键事件 **/
	public void onClicks(int id){}
	
	@Override
    public void onStart() {
        super.onStart();
    }
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Runs after the framework teardown and uses whatever activity the shared static field
		// holds at that moment.
		SYFragmentManager.getInstance(mActivity).onFragmentDestroy(this);
	}
	

	/**
	 * 通过参数“R.类型.名字”获取资源id
	 ***/
	public static int getResId(String name) {
		// For example, "R.layout.sy_fragment_notice" gives type layout and name
		// sy_fragment_notice. Fewer than three dot-separated parts throws
		// ArrayIndexOutOfBoundsException, and an unknown name makes getIdentifier return 0.
		String[] ids = name.split("\\.");
		String res = ids[1];
		String resName = ids[2];
		return mActivity.getResources().getIdentifier(resName, res, mActivity.getPackageName());
	}
	/**
	 * 通过参数“R.id.xxx”
	 * 
	 * @param name
	 * @return
	 */
	public <T extends View> T findView(String name) {
		return mRoot.findViewById(getResId(name));
	}
	/**
	 * toast提示文字
	 */
	private static Toast toast;
	public void showToast(String text) {
		if(TextUtils.isEmpty(text))return;
		// Only text that starts with R.string is looked up as a resource; any other text is shown
		// as it is.
		if (text.startsWith("R.string")) {
			text = getString(text);
		}
		ToastUtils.showToast(mActivity, text);
	}

	/**
	 * 获取字符串
	 ***/
	protected String getString(String resId) {
		if (resId != null && resId.startsWith("R.string")) {
			return getString(getResId(resId));
		}
		return resId;
	}

}
