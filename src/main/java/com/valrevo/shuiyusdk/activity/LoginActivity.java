/*
 * Login screen hosting a single fragment chosen at creation. An "SYfrom" extra equal to
 * "realname_verify_fragment" gives RNVerifyFragment; otherwise the login fragment variant matching
 * Constants.sdkStyle is used. Closing the screen makes LoginManager notify the login result.
 */
package com.valrevo.shuiyusdk.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.valrevo.shuiyusdk.base.Constants;
import com.valrevo.shuiyusdk.fragment.RNVerifyFragment;
import com.valrevo.shuiyusdk.fragment.login.LoginFragment;
import com.valrevo.shuiyusdk.fragment.login.LoginFragment_a;
import com.valrevo.shuiyusdk.fragment.login.LoginFragment_b;
import com.valrevo.shuiyusdk.manager.LoginManager;

public class LoginActivity extends BaseFragmentActivity {

    /**
     * Starts empty and stays empty when the intent has no extras, which leads to the login branch.
     */
    public String from="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getResId("R.layout.sy_activity_layout"));
    }

    @Override
    protected Fragment getDefaultFragment() {
        if(getIntent().getExtras()!=null){
            from = getIntent().getExtras().getString("SYfrom");
        }
        if (!TextUtils.isEmpty(from) && from.equals("realname_verify_fragment")) {
            return  new RNVerifyFragment();
        } else {
            // "style2001" selects LoginFragment_a, "style3102" selects LoginFragment_b, and any
            // other style falls back to LoginFragment.
            if(Constants.sdkStyle.equals("style2001"))
                return new LoginFragment_a();
            if(Constants.sdkStyle.equals("style3102"))
                return new LoginFragment_b();
            return new LoginFragment();
        }
    }

    @Override
    protected void onDestroy() {
        // Runs on every destroy, whether from finish or the system, before the framework teardown.
        LoginManager.getInstance().notifyLoginResult();
        super.onDestroy();
    }
}
