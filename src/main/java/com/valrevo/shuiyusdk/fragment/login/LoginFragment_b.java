/*
 * Builds the SDK's login screen, which offers account-and-password login, phone-and-SMS-code
 * login, and links to registration, one-key login, password recovery and the agreement pages.
 * onRootViewInflated first checks whether auto-login should start, then binds views and listeners
 * and calls update(). update() picks the visible tab from the SDK config and server init data and
 * prefills fields from shared preferences. Taps reach onClicks, which either switches tabs or
 * dispatches to a request method; each request adds the public params and a signature, posts to
 * the server, and on success saves the account and hands off to LoginManager's real-name check. A
 * popup list of cached users, toggled by the arrow through the isPopShow flag, can fill the
 * account fields or delete entries.
 */
package com.valrevo.shuiyusdk.fragment.login;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valrevo.shuiyusdk.base.Constants;
import com.valrevo.shuiyusdk.base.SYBaseInfo;
import com.valrevo.shuiyusdk.base.SendCodeTimer;
import com.valrevo.shuiyusdk.fragment.BaseFragment;
import com.valrevo.shuiyusdk.fragment.ProtocolFragment;
import com.valrevo.shuiyusdk.manager.DataManager;
import com.valrevo.shuiyusdk.manager.LoginManager;
import com.valrevo.shuiyusdk.manager.SDKManager;
import com.valrevo.shuiyusdk.manager.SYFragmentManager;
import com.valrevo.shuiyusdk.modle.CacheUser;
import com.valrevo.shuiyusdk.modle.UserData;
import com.valrevo.shuiyusdk.module.Shanyan.SYShanyanManager;
import com.valrevo.shuiyusdk.network.RequestCallBack;
import com.valrevo.shuiyusdk.network.UrlHttpUtil;
import com.valrevo.shuiyusdk.utils.SYUtils;
import com.valrevo.shuiyusdk.utils.SpUtils;
import com.valrevo.shuiyusdk.utils.SystemUtils;
import com.valrevo.shuiyusdk.view.SYEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.SortedMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录页面
 */
public class LoginFragment_b extends BaseFragment{
	
	/**
	 * Tab rows and buttons; the selected tab is marked with setSelected(true) and 18sp text, the
	 * other gets 14sp.
	 */
	private LinearLayout sy_layout_tab_phone,sy_layout_tab_account;
	private Button sy_btn_tab_phone,sy_btn_tab_account;
	/**
	 * Exactly one of these two frames is expected to be VISIBLE, and the login button and
	 * updateRSS decide what to do by checking which one it is.
	 */
	private LinearLayout sy_account_login_fram,sy_phone_login_fram;
	private SYEditText sy_ed_account,sy_ed_password,sy_ed_phone,sy_ed_identifying_code;
	private Button sy_btn_account_line, sy_btn_get_identifying_code,sy_btn_login;
	
	/**
	 * Replaced by a fresh read from SYBaseInfo each time the popup is toggled; MyAdapter reads
	 * this field on every call, so it always sees the latest list.
	 */
	private List<CacheUser> mCacheUserList = new ArrayList<>();
	/**
	 * Created lazily on the first arrow tap and reused afterwards, so its width is fixed by the
	 * account line's width at that moment.
	 */
	private PopupWindow pop;
	private TextView sy_tv_protocol,sy_tv_privacy, sy_tv_register, sy_tv_oneKeylogin, sy_tv_forget_password;

	private LinearLayout sy_layout_list_btn;

	private CheckBox sy_cb_protocol_privacy;
	private ImageView sy_more_account_spinner;
	private LinearLayout sy_layout_rss;
	private CheckBox sy_cb_rss;
	//下次点击下拉按钮时是否显示pop
	public boolean isPopShow = false;

	@Override
	protected void onRootViewInflated(View rootView) {
		// Runs before any view is looked up, because it only reads stored credentials and may push
		// AutoLoginFragment on top of this screen.
		autoLogin();

		sy_layout_tab_phone = findView("R.id.sy_layout_tab_phone");
		sy_layout_tab_account = findView("R.id.sy_layout_tab_account");
		sy_btn_tab_phone = findView("R.id.sy_btn_tab_phone");
		sy_btn_tab_account = findView("R.id.sy_btn_tab_account");
		sy_btn_tab_phone.setOnClickListener(listener);
		sy_btn_tab_account.setOnClickListener(listener);


        sy_account_login_fram = findView("R.id.sy_account_login_fram");
		sy_phone_login_fram = findView("R.id.sy_phone_login_fram");

		sy_ed_account = findView("R.id.sy_ed_account");
		sy_ed_password = findView("R.id.sy_ed_password");


		sy_ed_phone = findView("R.id.sy_ed_phone");
		sy_ed_identifying_code = findView("R.id.sy_ed_identifying_code");
		//设置最大位数
		sy_ed_phone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
		sy_ed_identifying_code.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});

		sy_btn_account_line = findView("R.id.sy_btn_account_line");
		//下拉按钮
		sy_more_account_spinner = findView("R.id.sy_more_account_spinner");
        sy_more_account_spinner.setOnClickListener(listener);

		sy_btn_get_identifying_code = findView("R.id.sy_btn_get_identifying_code");
		sy_btn_get_identifying_code.setOnClickListener(listener);
		sy_cb_protocol_privacy = findView("R.id.sy_cb_protocol_privacy");
		// The agreement box starts checked; every request method refuses to proceed if the user
		// unchecks it.
		sy_cb_protocol_privacy.setChecked(true);
		sy_tv_protocol = findView("R.id.sy_tv_protocol");
		sy_tv_privacy = findView("R.id.sy_tv_privacy");
		sy_tv_protocol.setOnClickListener(listener);
		sy_tv_privacy.setOnClickListener(listener);
		sy_btn_login = findView("R.id.sy_btn_login");
		sy_btn_login.setOnClickListener(listener);
		//底部功能按钮布局
		sy_layout_list_btn = findView("R.id.sy_layout_list_btn");
		//注册、一键登录（本机号码登录）、忘记密码
		sy_tv_register = findView("R.id.sy_tv_register");
		sy_tv_oneKeylogin = findView("R.id.sy_tv_oneKeylogin");
		sy_tv_forget_password = findView("R.id.sy_tv_forget_password");
		sy_tv_register.setOnClickListener(listener);
		sy_tv_oneKeylogin.setOnClickListener(listener);
		sy_tv_forget_password.setOnClickListener(listener);
		//订阅
		sy_layout_rss = findView("R.id.sy_layout_rss");
		sy_cb_rss = findView("R.id.sy_cb_rss");

		// Must run after every findView above, since update() touches the tab, frame, RSS and
		// prefill views.
		update();
	}

	public void update()
	{

		// Three layouts follow: phone-only when the SDK config flag is set; both tabs when usesms
		// is 1, where mainLoginType 2 opens on the phone tab and any other value opens on the
		// account tab; otherwise account-only with the phone tab row hidden.
		if (SDKManager.getManager().getSDKConfig().getBoolean(Constants.KEY_ONLY_PHONE_LOGING,false)) {
			sy_layout_tab_phone.setVisibility(View.VISIBLE);
			sy_layout_tab_account.setVisibility(View.GONE);
			sy_account_login_fram.setVisibility(View.GONE);
			sy_phone_login_fram.setVisibility(View.VISIBLE);
			sy_layout_list_btn.setVisibility(View.GONE);
		} else {
			if (DataManager.getInstance().getInitData().getUsesms() == 1) {
				if (DataManager.getInstance().getInitData().getMainLoginType() == 2) {
					sy_btn_tab_phone.setSelected(true);
					sy_btn_tab_account.setSelected(false);
					sy_btn_tab_phone.setTextSize(18);
                    sy_btn_tab_account.setTextSize(14);
					sy_account_login_fram.setVisibility(View.GONE);
					sy_phone_login_fram.setVisibility(View.VISIBLE);
					sy_layout_list_btn.setVisibility(View.GONE);

				} else {
					sy_btn_tab_phone.setSelected(false);
					sy_btn_tab_account.setSelected(true);
                    sy_btn_tab_phone.setTextSize(14);
                    sy_btn_tab_account.setTextSize(18);
					sy_account_login_fram.setVisibility(View.VISIBLE);
					sy_phone_login_fram.setVisibility(View.GONE);
				}
			} else {
				//仅使用账号登录
				sy_layout_tab_phone.setVisibility(View.GONE);
				sy_layout_tab_account.setVisibility(View.VISIBLE);
				sy_btn_tab_account.setSelected(true);
			}
		}
		// The register and one-key links are shown only when the init data reports exactly 1; any
		// other value hides them.
		if(DataManager.getInstance().getInitData().getCanReg()==1)
			sy_tv_register.setVisibility(View.VISIBLE);
		else
			sy_tv_register.setVisibility(View.GONE);
		if(DataManager.getInstance().getInitData().getPhoneOneClickLogin()==1)
			sy_tv_oneKeylogin.setVisibility(View.VISIBLE);
		else
			sy_tv_oneKeylogin.setVisibility(View.GONE);

		// Called after the frames are set, because the subscription row depends on the phone
		// frame's visibility.
		updateRSS();

		if (SpUtils.getString(mActivity, "sp_acc_username", null) != null)
			sy_ed_account.setText(SpUtils.getString(mActivity, "sp_acc_username", null));
		if (SpUtils.getString(mActivity, "sp_acc_password", null) != null)
		{
			// Example: a stored 32-character value shows as "*SYsecret*", while an 8-character
			// password is shown as typed; onClicks looks for that placeholder to choose token
			// login.
			String password = SpUtils.getString(mActivity, "sp_acc_password", null);
			//较长的密码视为token，以占位符显示
			sy_ed_password.setText(password.length() > 20 ? "*SYsecret*" : password);
		}
		if (SpUtils.getString(mActivity, "sp_phonenumber", null) != null)
			sy_ed_phone.setText(SpUtils.getString(mActivity, "sp_phonenumber", null));
	}

	public void updateRSS(){
		// The subscription row is shown only when the init data enables subscribe and the phone
		// frame is currently visible, so it follows each tab switch.
		if(DataManager.getInstance().getInitData().getSubscribe()&&sy_phone_login_fram.getVisibility()==View.VISIBLE)
			sy_layout_rss.setVisibility(View.VISIBLE);
		else
			sy_layout_rss.setVisibility(View.GONE);
	}

	@Override
	public void onClicks(int id) {
		// Tab taps send an action mark, swap selection and text size, swap the frames, toggle the
		// bottom link row (hidden for phone, shown for account), and then refresh the subscription
		// row.
		if (id == sy_btn_tab_phone.getId()) {
			//sdk动作埋点
			SYBaseInfo.sendActionMark(Constants.ACTION_MARK_PHONELOGIN);
			sy_btn_tab_phone.setSelected(true);
			sy_btn_tab_account.setSelected(false);
            sy_btn_tab_phone.setTextSize(18);
            sy_btn_tab_account.setTextSize(14);
			sy_account_login_fram.setVisibility(View.GONE);
			sy_phone_login_fram.setVisibility(View.VISIBLE);

			//登录的时候把一堆按钮隐藏
			sy_layout_list_btn.setVisibility(View.GONE);
			updateRSS();
		}
		else if (id == sy_btn_tab_account.getId()) {
			//sdk动作埋点
			SYBaseInfo.sendActionMark(Constants.ACTION_MARK_LOGIN);
			sy_btn_tab_phone.setSelected(false);
			sy_btn_tab_account.setSelected(true);
            sy_btn_tab_phone.setTextSize(14);
            sy_btn_tab_account.setTextSize(18);
			sy_account_login_fram.setVisibility(View.VISIBLE);
			sy_phone_login_fram.setVisibility(View.GONE);

			//登录的时候把一堆按钮显示
			sy_layout_list_btn.setVisibility(View.VISIBLE);
			updateRSS();
		}
		//获取下拉账号列表数据
		else if (id == sy_more_account_spinner.getId())
		{
			ShowCacheUserPopupWindow();
		}
		//获取验证码
		else if (id == sy_btn_get_identifying_code.getId()) {
			requestIdentfyingCode();
		}
		else if (id == sy_tv_protocol.getId()) {
			// Both agreement links open the same ProtocolFragment; the protocol_privacy value set
			// just before, 1 for the protocol and 2 for privacy, is the only difference between
			// them.
			LoginManager.getInstance().protocol_privacy = 1;
			SYFragmentManager.getInstance(mActivity).add(new ProtocolFragment());
		}
		else if (id == sy_tv_privacy.getId()) {
			LoginManager.getInstance().protocol_privacy = 2;
			SYFragmentManager.getInstance(mActivity).add(new ProtocolFragment());
		}
		else if (id == sy_btn_login.getId()) {
			// The action depends on which frame is visible. An account password equal to the
			// placeholder (compared ignoring case) triggers token login with the value stored
			// under "sp_password"; anything else is sent as a real password.
			if (sy_account_login_fram.getVisibility() == View.VISIBLE) {
				if(sy_ed_password.getText().toString().equalsIgnoreCase("*SYsecret*")){
					loginByToken(SpUtils.getString(mActivity, "sp_password", null));
				}
				else
					accountLogin();
			} else if (sy_phone_login_fram.getVisibility() == View.VISIBLE) {
				phoneLogin();
			}
		}
		else if (id == sy_tv_register.getId()) {
			//sdk动作埋点
			SYBaseInfo.sendActionMark(Constants.ACTION_MARK_REG);

            // On a detected emulator, registration is blocked with a toast unless the init data's
            // emulatorAllow is exactly 1.
            if(SystemUtils.isEmulator(mActivity) && DataManager.getInstance().getInitData().getEmulatorAllow()!=1) {
			    showToast("R.string.sy_toast_register_not_support");
				return;
            }
			SYFragmentManager.getInstance(mActivity).add(new RegisterFragment());
		}
		else if (id == sy_tv_oneKeylogin.getId()) {
			//sdk动作埋点
			SYBaseInfo.sendActionMark(Constants.ACTION_MARK_ONEKEYLOGIN);
			LoginManager.getInstance().isOneKeyLogin = true;

			// finish() only schedules the activity to close, so mActivity can still be passed as
			// the context for the authority page on the next line.
			mActivity.finish();
			SYShanyanManager.getInstance().startAuthorityPage(mActivity,false);
		}
		else if (id == sy_tv_forget_password.getId()) {
			//sdk动作埋点
			SYBaseInfo.sendActionMark(Constants.ACTION_MARK_FORGETPWD);
			LoginManager.getInstance().findPWD(mActivity);
		}
	}

	/**
	 * Validates the phone field and the agreement box, then posts a send-code request of the login
	 * SMS type.
	 */
	public void requestIdentfyingCode() {
		String phoneStr = sy_ed_phone.getText().toString();
		if (TextUtils.isEmpty(phoneStr)) {
			showToast("R.string.sy_toast_text_input_phonenumb");
			return;
		}
		if(!sy_cb_protocol_privacy.isChecked()){
			showToast("R.string.sy_toast_notice_protocol_privacy");
			return;
		}
		SortedMap<String, String> params = SYBaseInfo.getPublicParams(mActivity);
		params.put("phone", phoneStr);
		params.put("type", String.valueOf(Constants.SMS_TYPE_LOGIN));

		// The button is disabled before the request is sent, so repeated taps cannot send more
		// codes; every failure path below turns it back on.
		sy_btn_get_identifying_code.setEnabled(false);
		// createSign receives the map before "sign" is put into it, so the signature input holds
		// every other parameter but not itself; the same order is used in all request methods.
		String signStr = SYUtils.createSign("UTF-8", params);
		params.put("sign", signStr);
		UrlHttpUtil.post(Constants.BASE_HOST + "api/sdk/send/code", params, new RequestCallBack.CallBackString() {

			@Override
			public void onSuccess(String dataStr) {
				try {
					JSONObject jsonObject = new JSONObject(dataStr);
					int code = jsonObject.getInt("code");
					if (code == 0) {
						// Throws if "data" is missing or is not an object, which jumps to the
						// catch block: the button is re-enabled and the parse-failure toast is
						// shown instead of starting the countdown.
						jsonObject.getJSONObject("data");
						// A 60*1000 = 60000 ms countdown with 1000 ms ticks, given the code button
						// to drive.
						SendCodeTimer sendCodeTimer = new SendCodeTimer(60*1000, 1000,
								sy_btn_get_identifying_code);
						sendCodeTimer.start();
						sy_ed_identifying_code.requestFocus();
						showToast(SYUtils.getLanguage(mActivity,"sy_toast_send_code_success"));
					}
					else
					{
						sy_btn_get_identifying_code.setEnabled(true);
					}
					// Reached for both success and error codes, so the server's message is always
					// toasted, after the success toast when code is 0.
					showToast(jsonObject.getString("message"));
				} catch (JSONException e) {
					e.printStackTrace();
					showToast(SYUtils.getLanguage(mActivity,"sy_toast_parsing_failed"));
					sy_btn_get_identifying_code.setEnabled(true);
				}
			}

			@Override
			public void onFailure(int code, String errorMsg) {
				Log.d(Constants.TAG, "/api/sdk/send/code onFailure code = " + code + "; errorMessage = " + errorMsg);
				showToast(errorMsg);
				sy_btn_get_identifying_code.setEnabled(true);
			}
		});
	}

	/**
	 * Prefers the account from SYBaseInfo's storage when it has at least two entries, copying it
	 * into the saved account and forcing isAutoLogin; with fewer entries or null it falls back to
	 * the "sp_username" and "sp_password" preferences.
	 */
	public void autoLogin() {
		String username;
		String password;
		HashMap<String, String> storageAccount = SYBaseInfo.getStorageAccount(mActivity);
		if (storageAccount == null || storageAccount.size() < 2) {
			username = SpUtils.getString(mActivity, "sp_username", null);
			password = SpUtils.getString(mActivity, "sp_password", null);
		} else {
			username = storageAccount.get("username");
			password = storageAccount.get("password");
			SYBaseInfo.saveAccount(mActivity, username, password);
			LoginManager.getInstance().isAutoLogin = true;

		}
		// AutoLoginFragment is added only when auto-login is on, no account switch is in progress,
		// and both username and password are non-null.
		if ((LoginManager.getInstance().isAutoLogin && !LoginManager.getInstance().isSwitchAccount) && (username != null && password != null)) {
			SYFragmentManager.getInstance(mActivity).add(new AutoLoginFragment());
		}
	}

	public void accountLogin() {
		// The soft keyboard is closed first so that toasts and the next screen are not covered by
		// it.
		SYUtils.closeSoftInput(mActivity);
		if(!sy_cb_protocol_privacy.isChecked()){
			showToast("R.string.sy_toast_notice_protocol_privacy");
			return;
		}
		final String accountStr = sy_ed_account.getText().toString();
		final String passwordStr = sy_ed_password.getText().toString();
		if (TextUtils.isEmpty(accountStr)) {
			showToast("R.string.sy_toast_text_input_username");
			return;
		}
		if (TextUtils.isEmpty(passwordStr)) {
			showToast("R.string.sy_toast_text_input_psw");
			return;
		}
		SortedMap<String, String> params = SYBaseInfo.getPublicParams(mActivity);
		params.put("username", accountStr);
		params.put("password", passwordStr);
		// "rss" is sent only while the subscription row is visible: "1" when checked, "2" when
		// unchecked.
		if(sy_layout_rss.getVisibility()==View.VISIBLE){
			params.put("rss", sy_cb_rss.isChecked()?"1":"2");
		}
		String signStr = SYUtils.createSign("UTF-8", params);
		params.put("sign", signStr);
		UrlHttpUtil.post(Constants.BASE_HOST + "api/sdk/login", params, new RequestCallBack.CallBackUserData() {

			@Override
			public void onSuccess(final UserData userData) {
				// Saves the credentials exactly as typed, while phone and token login save the
				// server's username and token instead.
				SYBaseInfo.saveAccount(mActivity, accountStr, passwordStr);
				LoginManager.getInstance().checkRealnameVerify(mActivity);
			}

			@Override
			public void onFailure(int code, String errorMsg) {
				showToast(errorMsg);
			}
		});
	}

	/**
	 * Checks the agreement box first, then requires both the phone and the code fields to be
	 * non-empty before posting.
	 */
	public void phoneLogin() {
		if(!sy_cb_protocol_privacy.isChecked()){
			showToast("R.string.sy_toast_notice_protocol_privacy");
			return;
		}
		final String phoneStr = sy_ed_phone.getText().toString();
		String identifyingCode = sy_ed_identifying_code.getText().toString();
		if (TextUtils.isEmpty(phoneStr)) {
			showToast("R.string.sy_toast_text_input_phonenumb");
			return;
		}
		if (TextUtils.isEmpty(identifyingCode)) {
			showToast("R.string.sy_toast_text_input_verificationcode");
			return;
		}
		SortedMap<String, String> params = SYBaseInfo.getPublicParams(mActivity);
		params.put("phone", phoneStr);
		params.put("code", identifyingCode);
		if(sy_layout_rss.getVisibility()==View.VISIBLE){
			params.put("rss", sy_cb_rss.isChecked()?"1":"2");
		}
		String signStr = SYUtils.createSign("UTF-8", params);
		params.put("sign", signStr);
		UrlHttpUtil.post(Constants.BASE_HOST + "api/sdk/login/phone", params, new RequestCallBack.CallBackUserData() {

			@Override
			public void onSuccess(final UserData userData) {
				// The token returned by the server is saved as the password, which is how later
				// displays of this account get the placeholder rule.
				SYBaseInfo.saveAccount(mActivity, userData.getUsername(), userData.getToken());
                SYBaseInfo.savePhonenumber(mActivity, phoneStr);
				LoginManager.getInstance().checkRealnameVerify(mActivity);
			}

			@Override
			public void onFailure(int code, String errorMsg) {
				showToast(errorMsg);
			}
		});
	}

	/**
	 * Sends only the public params, the given token and the signature; on success it saves the
	 * refreshed username and token, the same way phone login does.
	 */
	private void loginByToken(String token) {
		Log.d(Constants.TAG, "autoLoginByToken");
		SortedMap<String, String> params = SYBaseInfo.getPublicParams(mActivity);
		params.put("token", token);
		String signStr = SYUtils.createSign("UTF-8", params);
		params.put("sign", signStr);
		UrlHttpUtil.post(Constants.BASE_HOST + "api/sdk/login/token", params, new RequestCallBack.CallBackUserData() {

			@Override
			public void onSuccess(final UserData userData) {
				SYBaseInfo.saveAccount(mActivity, userData.getUsername(), userData.getToken());
				LoginManager.getInstance().checkRealnameVerify(mActivity);

			}

			@Override
			public void onFailure(int code, String errorMsg) {
				showToast(errorMsg);
			}
		});
	}


	/**
	 * Reloads the cached users and returns silently when there are none. Otherwise it builds the
	 * popup once and then toggles it: when isPopShow is true it shows the popup below the account
	 * line with the up arrow, and when false it dismisses it with the down arrow, flipping the
	 * flag each time.
	 */
	public void ShowCacheUserPopupWindow() {
		mCacheUserList = SYBaseInfo.getAllCacheUserList(mActivity);
		Log.d(Constants.TAG, "下拉点击");
		if(mCacheUserList==null)
			return;
		if (mCacheUserList.size() <= 0)
			return;

		if (pop ==null) {
			MyAdapter myAdapter = new MyAdapter();
			ListView lv = new ListView(mActivity);
			lv.setCacheColorHint(Color.TRANSPARENT);
			lv.setAdapter(myAdapter);
			lv.setDivider(new ColorDrawable(Color.GRAY));
			lv.setDividerHeight(1);
			pop = new PopupWindow(lv, sy_btn_account_line.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
			pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			// On any ACTION_DOWN in the popup the flag is set so that the next arrow tap opens the
			// list, and the arrow is reset to down; returning false lets the popup handle the
			// touch as usual.
			pop.setTouchInterceptor(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent motionEvent) {
					if(motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
						isPopShow = true;
						if(isPopShow){
							sy_more_account_spinner.setBackgroundResource(getResId("R.drawable.sy_account_arrow_down"));
						}else{
							sy_more_account_spinner.setBackgroundResource(getResId("R.drawable.sy_account_arrow_up"));
						}
					}
					return false;
				}
			});
			isPopShow = true;
		}
		if (isPopShow){
			pop.showAsDropDown(sy_btn_account_line,0,0);
			sy_more_account_spinner.setBackgroundResource(getResId("R.drawable.sy_account_arrow_up"));
			isPopShow = false;
		}
		else{
			pop.dismiss();
			sy_more_account_spinner.setBackgroundResource(getResId("R.drawable.sy_account_arrow_down"));
			isPopShow = true;
		}

	}

	/**
	 * Adapter over mCacheUserList; each row shows username, last login date and role, and has
	 * click and delete handlers that capture the row position.
	 */
	private class MyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mCacheUserList.size();
		}

		@Override
		public Object getItem(int position) {
			return mCacheUserList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new row view is inflated on every call instead of reusing convertView, so each
			// call sets up its own listeners.
			final View view = mInflater.inflate(getResId("R.layout.sy_cache_user_item"), null);

			TextView sy_tv_username = view.findViewById(getResId("R.id.sy_tv_username"));
			TextView sy_tv_logind_time = view.findViewById(getResId("R.id.sy_tv_logind_time"));
			TextView sy_tv_role = view.findViewById(getResId("R.id.sy_tv_role"));
			ImageView sy_iv_delete = view.findViewById(getResId("R.id.sy_iv_delete"));


			sy_tv_username.setText(mCacheUserList.get(position).getUsername());
			sy_tv_logind_time.setText(mCacheUserList.get(position).getLastLoginDate());
			sy_tv_role.setText(mCacheUserList.get(position).getLastLoginRole());

			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					String username = mCacheUserList.get(position).getUsername();
					String password = mCacheUserList.get(position).getPassword();
					// Picking a row makes that account the saved current one, and then fills the
					// fields using the same placeholder rule as update().
					SYBaseInfo.saveAccount(mActivity, username, password);

					sy_ed_account.setText(username);
					sy_ed_password.setText(password.length() > 20 ? "*SYsecret*" : password);

					// isPopShow is set back to true before dismissing, so the next arrow tap
					// reopens the list.
					isPopShow = true;
					pop.dismiss();

				}
			});

			sy_iv_delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Log.d(Constants.TAG, "sy_iv_delete");
					// Removes the row from the in-memory list, writes the whole shortened list
					// back through updateUserCache, and closes the popup; the next opening reloads
					// the list from storage.
					mCacheUserList.remove(position);
					SYBaseInfo.updateUserCache(mActivity, mCacheUserList);

					isPopShow = true;
					pop.dismiss();
				}
			});
			return view;
		}
	}

	@Override
	public String getRootName() {
		// The layout is named by its resource string rather than an R constant.
		return "R.layout.sy_fragment_login_b";
	}

	@Override
	public boolean isSupportBack() {
		return false;
	}
}
