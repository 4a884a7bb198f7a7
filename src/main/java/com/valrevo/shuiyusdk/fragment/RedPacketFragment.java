/*
 * Shows a red packet picture as a promotion popup. The picture stays hidden until the optional
 * image from the user data URL has finished downloading, whether it loaded or failed. Tapping the
 * picture records an action, stores the red packet route and opens UserCenterActivity. The delete
 * button only records a close action. Both taps then close this fragment.
 */
package com.valrevo.shuiyusdk.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.valrevo.shuiyusdk.activity.UserCenterActivity;
import com.valrevo.shuiyusdk.base.Constants;
import com.valrevo.shuiyusdk.base.SYBaseInfo;
import com.valrevo.shuiyusdk.manager.DataManager;
import com.valrevo.shuiyusdk.network.RequestCallBack;
import com.valrevo.shuiyusdk.network.UrlHttpUtil;

public class RedPacketFragment extends BaseFragment {

    private Button sy_btn_red_packet_delete;
    /**
     * Starts invisible and is shown only after the download result arrives, or at once when no URL
     * is set.
     */
    private ImageView sy_iv_red_packet;

    @Override
    protected String getRootName() {
        return "R.layout.sy_fragment_red_packet";
    }

    @Override
    protected void onRootViewInflated(View view) {
        sy_iv_red_packet = findView("R.id.sy_iv_red_packet");
        sy_iv_red_packet.setOnClickListener(listener);
        sy_iv_red_packet.setVisibility(View.INVISIBLE);
        sy_btn_red_packet_delete = findView("R.id.sy_btn_red_packet_delete");
        sy_btn_red_packet_delete.setOnClickListener(listener);
        // Null and empty URLs both skip the download.
        if (!TextUtils.isEmpty(DataManager.getInstance().mUserData.getHongBaoGifAndroidUrl())) {
            UrlHttpUtil.getBitmap(DataManager.getInstance().mUserData.getHongBaoGifAndroidUrl(), new RequestCallBack.CallBackBitmap() {
                @Override
                public void onSuccess(Bitmap bitmap) {
                    Log.d(Constants.TAG, "RedPacketFragment bitmap = " + bitmap);
                    // The downloaded bitmap replaces the view's drawable before the view is made
                    // visible.
                    sy_iv_red_packet.setImageBitmap(bitmap);
                    sy_iv_red_packet.setVisibility(View.VISIBLE);
                }

                @Override
                public void onFailure(int code, String message) {
                    Log.d(Constants.TAG, "RedPacketFragment code = " + code);
                    // A failed download still shows the view with its existing drawable, so the
                    // popup is never left blank and untappable.
                    sy_iv_red_packet.setVisibility(View.VISIBLE);
                }
            });
        } else {
            sy_iv_red_packet.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public boolean isSupportBack() {
        // Returns false, so the two taps handled in onClicks are the ways out shown here.
        return false;
    }

    @Override
    public void onClicks(int id) {
        // Both views use the same listener, so the id tells which one was tapped.
        if (id == sy_iv_red_packet.getId()) {
            //点击抢红包图片
            SYBaseInfo.sendActionMark(Constants.ACTION_MARK_GETREDBAG);
            // Stored before startActivity, so the route is in place when UserCenterActivity is
            // launched.
            SYBaseInfo.getInstance().userCenterRouting = Constants.route_redPacket;
            Intent intent = new Intent();
            intent.setClass(mActivity, UserCenterActivity.class);
            mActivity.startActivity(intent);
            close();

        } else if (id == sy_btn_red_packet_delete.getId()) {
            //点击抢红包关闭
            SYBaseInfo.sendActionMark(Constants.ACTION_MARK_CLOSE_REDBAG);
            close();
        }
    }
}
