/*
 * Shows a list of coupon strings taken from DataManager, with one button to claim more coupons and
 * one to dismiss. Claiming marks the action, sets the user-center route to the voucher list, opens
 * UserCenterActivity and finishes the current activity. The back key is refused.
 */
package com.valrevo.shuiyusdk.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.valrevo.shuiyusdk.activity.UserCenterActivity;
import com.valrevo.shuiyusdk.base.Constants;
import com.valrevo.shuiyusdk.base.SYBaseInfo;
import com.valrevo.shuiyusdk.manager.DataManager;
import com.valrevo.shuiyusdk.utils.SYUtils;
import com.valrevo.shuiyusdk.view.CouponListAdapter;

import java.util.List;

public class CouponFragment extends BaseFragment {

    private ListView sy_lv_coupon_listview;
    private CouponListAdapter mCouponListAdapte;
    private Button sy_btn_coupon_receive;//领取更多优惠券
    private Button sy_btn_coupon_delete;//删除优惠券区

    @Override
    protected void onRootViewInflated(View v) {

        sy_lv_coupon_listview = findView("R.id.sy_lv_coupon_listview");
        // The list comes from DataManager under Constants.COUPONLIST_KEY. When it is null no adapter is
        // set and the list stays empty.
        List<String> couponDatas = SYUtils.castList(DataManager.getInstance().getData(Constants.COUPONLIST_KEY), String.class);
        if (couponDatas != null) {
            mCouponListAdapte = new CouponListAdapter(mActivity, couponDatas);
            sy_lv_coupon_listview.setAdapter(mCouponListAdapte);
        }
        // Tapping a list item only logs its position.
        sy_lv_coupon_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Log.d(Constants.TAG, "position = "+i);
            }
        });

        sy_btn_coupon_receive = findView("R.id.sy_btn_coupon_receive");
        sy_btn_coupon_receive.setOnClickListener(listener);

        sy_btn_coupon_delete = findView("R.id.sy_btn_coupon_delete");
        sy_btn_coupon_delete.setOnClickListener(listener);
    }

    @Override
    public void onClicks(int id) {
        if (id == sy_btn_coupon_receive.getId()) {
            // The route is stored on SYBaseInfo before UserCenterActivity starts, so that activity
            // can read which page to show.
            SYBaseInfo.sendActionMark(Constants.ACTION_MARK_GETVOUCHER);
            SYBaseInfo.getInstance().userCenterRouting = Constants.route_voucherList;
            Intent intent = new Intent();
            intent.setClass(mActivity, UserCenterActivity.class);
            mActivity.startActivity(intent);
            // The new activity is started before the current one finishes, so the user lands in
            // the user center.
            close();
        } else if (id == sy_btn_coupon_delete.getId()) {
            close();
        }
    }

    @Override
    protected String getRootName() {
        return "R.layout.sy_fragment_coupon";
    }

    @Override
    public boolean isSupportBack() {
        // Always false, so the back key cannot leave this screen; only the two buttons can.
        return false;
    }
    
}
