/*
 * Hosts a single fragment chosen by the "from" string extra; BaseFragmentActivity obtains that
 * fragment through getDefaultFragment. Five known values each map to a screen, and any other value
 * closes the activity.
 */
package com.valrevo.shuiyusdk.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.valrevo.shuiyusdk.base.Constants;
import com.valrevo.shuiyusdk.fragment.BindPhoneFragment;
import com.valrevo.shuiyusdk.fragment.CouponFragment;
import com.valrevo.shuiyusdk.fragment.NoticeFragment;
import com.valrevo.shuiyusdk.fragment.RNVerifyFragment;
import com.valrevo.shuiyusdk.fragment.RedPacketFragment;

/**
 * @Description: 存放 Fragment 的 Activity
 **/
public class TempActivity extends BaseFragmentActivity {

    /**
     * Stays empty when the intent has no extras, which matches no case and leads to finish.
     */
    public String from = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getResId("R.layout.sy_activity_layout"));
    }

    @Override
    protected Fragment getDefaultFragment() {
        if (getIntent().getExtras() != null) {
            from = getIntent().getExtras().getString("from");
        }

        // Values are compared exactly and case-sensitively, so for example "Notice_fragment" falls
        // through to the final branch.
        if (from.equals("realname_verify_fragment")) {
            return new RNVerifyFragment();  //实名认证
        } else if (from.equals("bind_phone_fragment")) {
            return new BindPhoneFragment();    //绑定手机号
        } else if (from.equals("red_packet_fragment")) {
            return new RedPacketFragment(); //红包雨
        } else if (from.equals("coupon_fragment")) {
            return new CouponFragment();    //领券中心
        } else if (from.equals("notice_fragment")) {
            return new NoticeFragment();    //公告
        } else {
            // An unknown or empty value is logged, the activity finishes, and null is returned, so
            // no fragment is created.
            Log.e(Constants.TAG, "TempActivity的Fragment = null");
            finish();
            return null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
