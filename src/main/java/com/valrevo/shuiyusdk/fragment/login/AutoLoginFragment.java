/*
 * Logs in again with a saved account after a three second countdown that the user can stop. The
 * saved username and password are read when the view is built. The countdown shows the seconds
 * left, and when it ends the saved password slot is sent to one of two endpoints. A value of up to
 * 20 characters is sent as a password and a longer one as a token. A successful login saves the
 * account and moves on to the real-name check. A failed login, or a tap on "switch account",
 * clears the auto-login flag and goes back.
 */
package com.valrevo.shuiyusdk.fragment.login;

import android.graphics.drawable.AnimationDrawable;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrevo.shuiyusdk.base.Constants;
import com.valrevo.shuiyusdk.base.SYBaseInfo;
import com.valrevo.shuiyusdk.fragment.BaseFragment;
import com.valrevo.shuiyusdk.manager.LoginManager;
import com.valrevo.shuiyusdk.modle.UserData;
import com.valrevo.shuiyusdk.network.RequestCallBack;
import com.valrevo.shuiyusdk.network.UrlHttpUtil;
import com.valrevo.shuiyusdk.utils.SYUtils;
import com.valrevo.shuiyusdk.utils.SpUtils;

import java.util.SortedMap;

public class AutoLoginFragment extends BaseFragment {

    private TextView sy_tv_username, sy_tv_auto_login_timer, sy_tv_switch_account;
    private ImageView sy_iv_auto_login_pic;

    private String sp_username, sp_password;

    /**
     * Taken from the picture's background in initView and started in onStart.
     */
    AnimationDrawable animationDrawable;

    /**
     * Runs for 3000 ms with ticks about every 1000 ms. The seconds shown are truncated, so 2400 ms
     * left shows as "2".
     */
    private CountDownTimer downTimer = new CountDownTimer(3000, 1000) {
        @Override
        public void onTick(long l) {
            // Ticks can still arrive after the fragment is detached, so the text is updated only
            // while it is attached.
            if (isAdded()) {
                sy_tv_auto_login_timer.setText(getString("R.string.sy_autologin_timer") + l / 1000 + getString("R.string.sy_autologin_seconds"));
            }
        }

        @Override
        public void onFinish() {
            //登录
            if (sp_password.length() <= 20) {
                login(sp_username, sp_password);
            } else {
                loginByToken(sp_password);
            }
        }
    };

    @Override
    protected String getRootName() {
        return "R.layout.sy_fragment_auto_login";
    }

    @Override
    protected void onRootViewInflated(View view) {
        initView();
        // Started after initView so that sp_username and sp_password are loaded before onFinish
        // reads them.
        downTimer.start();
    }

    private void initView() {
        sy_tv_username = findView("R.id.sy_tv_username");
        sy_iv_auto_login_pic = findView("R.id.sy_iv_auto_login_pic");
        sy_tv_auto_login_timer = findView("R.id.sy_tv_auto_login_timer");
        sy_tv_switch_account = findView("R.id.sy_tv_switch_account");
        sy_tv_switch_account.setOnClickListener(listener);
        animationDrawable = (AnimationDrawable) sy_iv_auto_login_pic.getBackground();

        sp_username = SpUtils.getString(mActivity, "sp_username", null);
        sp_password = SpUtils.getString(mActivity, "sp_password", null);
        sy_tv_username.setText(getString("R.string.sy_autologin_username") + "： " + sp_username);
        // Only these two styles recolor the timer text. Other styles keep the layout's color.
        if (Constants.sdkStyle.equals("style2001")) {
            sy_tv_auto_login_timer.setTextColor(getResources().getColor(getResId("R.color.sy_color_theme_a")));
        } else if (Constants.sdkStyle.equals("style3102")) {
            sy_tv_auto_login_timer.setTextColor(getResources().getColor(getResId("R.color.sy_color_theme_b")));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        animationDrawable.start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling here stops onFinish from starting a login after the view is gone.
        downTimer.cancel();
    }

    @Override
    public boolean isSupportBack() {
        return true;
    }

    @Override
    public void onClicks(int id) {
        if (id == sy_tv_switch_account.getId()) {
            // Cancelled first so the countdown can't log in while the user switches accounts.
            downTimer.cancel();
            toLoginUI();
        }
    }

    private void login(final String username, final String password) {
        // The common parameters come back in a sorted map. The sign is computed last so that it
        // covers username and password too.
        SortedMap map = SYBaseInfo.getPublicParams(mActivity);
        map.put("username", username);
        map.put("password", password);
        map.put("sign", SYUtils.createSign("UTF-8", map));
        UrlHttpUtil.post(Constants.BASE_HOST + "api/sdk/login", map, new RequestCallBack.CallBackUserData() {
            @Override
            public void onSuccess(UserData userData) {
                // The credentials are saved only after the server accepts them.
                SYBaseInfo.saveAccount(mActivity, username, password);
                LoginManager.getInstance().checkRealnameVerify(mActivity);
            }

            @Override
            public void onFailure(int code, String error) {
                showToast(error);
                toLoginUI();
            }
        });
    }

    private void loginByToken(final String token) {
        Log.d(Constants.TAG, "autoLoginByToken");
        SortedMap map = SYBaseInfo.getPublicParams(mActivity);
        // The sign is computed over the public parameters plus the token.
        map.put("token", token);
        map.put("sign", SYUtils.createSign("UTF-8", map));
        UrlHttpUtil.post(Constants.BASE_HOST + "api/sdk/login/token", map, new RequestCallBack.CallBackUserData() {
            @Override
            public void onSuccess(UserData userData) {
                // saveAccount gets the server's username and the new token in the password
                // position.
                SYBaseInfo.saveAccount(mActivity, userData.getUsername(), userData.getToken());
                LoginManager.getInstance().checkRealnameVerify(mActivity);
            }

            @Override
            public void onFailure(int code, String error) {
                showToast(error);
                toLoginUI();
            }
        });
    }

    /**
     * Called after a failed login or a switch tap. The flags are set before back() so the next
     * screen sees manual login with account switching.
     */
    public void toLoginUI() {
        LoginManager.getInstance().isAutoLogin = false;
        LoginManager.getInstance().isSwitchAccount = true;
        back();
    }
}
