/*
 * Puts a 48 dp logo over the host activity's content view. The user can drag it, it snaps to the
 * nearer side on release, and after a delay it switches to a half image; a tap without dragging
 * opens UserCenterActivity. One touch listener drives the gesture: down cancels the pending half
 * swap, moves past the touch slop start a drag, and up or cancel snap and reschedule.
 * showFloatView attaches the ImageView and hideFloatView detaches it, while recycle also drops the
 * view and its bitmap, so the next show builds a new one.
 */
package com.valrevo.shuiyusdk.floatview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.valrevo.shuiyusdk.activity.UserCenterActivity;
import com.valrevo.shuiyusdk.base.Constants;
import com.valrevo.shuiyusdk.base.SYBaseInfo;
import com.valrevo.shuiyusdk.manager.InitManager;
import com.valrevo.shuiyusdk.utils.SYUtils;
import com.valrevo.shuiyusdk.utils.UIUtils;

/**
 * 游戏界面上的悬浮球：可拖动，松手贴靠较近的一边，延时后显示半隐藏图标，点击打开用户中心
 */
public class SYFloatView {
    /**
     * The constructor casts its context to Activity, so callers must pass an Activity; it is used
     * to find the content view and to start the user center.
     */
    private Activity mActivity;
    private ImageView mLogoView;
    private Bitmap mLogoBitmap;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Snap animation length in ms; zero or less makes stickToSide jump straight to the edge.
     */
    private int mAnimDuration = 300;
    /**
     * Delay in ms before the half image replaces the full logo, counted from the latest
     * scheduleHalf call.
     */
    private int mHideDelay = 3000;
    private boolean isAutoHide = true;
    /**
     * The edge the logo sits on; stickToSide sets it, and placement and the half image both read
     * it.
     */
    private boolean isLeft = true;
    private int mSize;
    private int mTouchSlop;

    /**
     * The down point is used for the slop check, and the last point gives each move's delta.
     */
    private float mDownX, mDownY, mLastX, mLastY;
    private boolean isDrag = false;

    /**
     * Swaps in the left or right half image aligned to the current edge; it returns early if
     * recycle has already dropped the view.
     */
    private Runnable mHalfRunnable = new Runnable() {
        @Override
        public void run() {
            if (mLogoView == null) {
                return;
            }
            mLogoView.setScaleType(isLeft ? ImageView.ScaleType.FIT_START : ImageView.ScaleType.FIT_END);
            mLogoView.setImageResource(SYUtils.getResId(mActivity,
                    isLeft ? "R.drawable.sy_float_view_logo_half_left" : "R.drawable.sy_float_view_logo_half_right"));
        }
    };

    public SYFloatView(Context context) {
        mActivity = (Activity) context;
        mSize = UIUtils.dp2px(context, 48.0F);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAnimDuration(int duration) {
        mAnimDuration = duration;
    }

    public void setHideDelay(int delay) {
        mHideDelay = delay;
    }

    public void showFloatView(boolean isAutoHide) {
        Log.d(Constants.TAG, "showFloatView isAutoHide = " + isAutoHide);
        this.isAutoHide = isAutoHide;
        if (mLogoView == null) {
            createView();
        }
        // Attaching only when detached lets showFloatView be called repeatedly without adding the
        // view twice.
        if (mLogoView.getParent() == null) {
            ViewGroup content = mActivity.findViewById(android.R.id.content);
            // TOP|LEFT gravity puts the layout origin at the corner, so setX and setY act as
            // absolute positions inside the content view.
            content.addView(mLogoView, new FrameLayout.LayoutParams(mSize, mSize, Gravity.TOP | Gravity.LEFT));
        }
        showFullLogo();
        // Before the first layout the content width can still be 0, so getParentWidth falls back
        // to the screen width here.
        mLogoView.setX(isLeft ? 0 : getParentWidth() - mSize);
        scheduleHalf();
    }

    public void hideFloatView() {
        mHandler.removeCallbacks(mHalfRunnable);
        if (mLogoView != null && mLogoView.getParent() != null) {
            ((ViewGroup) mLogoView.getParent()).removeView(mLogoView);
        }
    }

    /**
     * After recycle, showFloatView still works, because mLogoView is null again and createView
     * runs.
     */
    public void recycle() {
        hideFloatView();
        mLogoView = null;
        if (mLogoBitmap != null) {
            mLogoBitmap.recycle();
            mLogoBitmap = null;
        }
    }

    private void createView() {
        mLogoView = new ImageView(mActivity);
        // A new view starts a third of the way down the screen; its x is set afterwards by
        // showFloatView.
        mLogoView.setY(mActivity.getResources().getDisplayMetrics().heightPixels / 3);
        mLogoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mHandler.removeCallbacks(mHalfRunnable);
                        v.animate().cancel();
                        showFullLogo();
                        mDownX = mLastX = event.getRawX();
                        mDownY = mLastY = event.getRawY();
                        isDrag = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // A touch becomes a drag only once either axis has moved more than the
                        // touch slop from the down point, so small jitter during a tap still ends
                        // as a click.
                        if (!isDrag && (Math.abs(event.getRawX() - mDownX) > mTouchSlop
                                || Math.abs(event.getRawY() - mDownY) > mTouchSlop)) {
                            isDrag = true;
                        }
                        if (isDrag) {
                            // Moves by the raw delta since the previous event and clamps inside
                            // the parent; for example, with parent width 1080 and mSize 144, x
                            // stays within 0..936.
                            float x = v.getX() + event.getRawX() - mLastX;
                            float y = v.getY() + event.getRawY() - mLastY;
                            v.setX(Math.max(0, Math.min(x, getParentWidth() - mSize)));
                            v.setY(Math.max(0, Math.min(y, getParentHeight() - mSize)));
                        }
                        // The last point is updated even before a drag starts, so the first drag
                        // step moves only by the change since the previous event.
                        mLastX = event.getRawX();
                        mLastY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:
                        if (isDrag) {
                            stickToSide();
                        } else {
                            // An up with no drag counts as a tap; the half swap is still
                            // rescheduled below.
                            onClickLogo();
                        }
                        scheduleHalf();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        // A cancelled gesture only snaps and never counts as a tap.
                        stickToSide();
                        scheduleHalf();
                        break;
                }
                // Returning true consumes the whole gesture, so the view keeps receiving move and
                // up events.
                return true;
            }
        });
    }

    /** 贴靠到较近的一边 **/
    private void stickToSide() {
        int parentWidth = getParentWidth();
        // Compares the logo's center with the parent's center using integer halves; for example,
        // with width 1080, mSize 144 and x 500, the center 572 is not below 540, so the logo snaps
        // right to 936.
        isLeft = mLogoView.getX() + mSize / 2 < parentWidth / 2;
        float targetX = isLeft ? 0 : parentWidth - mSize;
        if (mAnimDuration > 0) {
            mLogoView.animate().x(targetX).setDuration(mAnimDuration).start();
        } else {
            mLogoView.setX(targetX);
        }
    }

    private void onClickLogo() {
        // Records the float icon action mark before the user center opens.
        SYBaseInfo.sendActionMark(Constants.ACTION_MARK_FLOATICON);
        Intent intent = new Intent();
        intent.setClass(mActivity, UserCenterActivity.class);
        mActivity.startActivity(intent);
    }

    /** 完整图标：配置了浮标图片时使用下载的图片，否则用默认图标 **/
    private void showFullLogo() {
        mLogoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        InitManager initManager = InitManager.getInstance();
        // The configured image is decoded once from mFloatLogPath and kept; if decoding gives
        // null, the default logo is shown and decoding is tried again on the next call.
        if (initManager.useConfigFloatLogo && mLogoBitmap == null) {
            mLogoBitmap = BitmapFactory.decodeFile(initManager.mFloatLogPath);
        }
        if (initManager.useConfigFloatLogo && mLogoBitmap != null) {
            mLogoView.setImageBitmap(mLogoBitmap);
        } else {
            mLogoView.setImageResource(SYUtils.getResId(mActivity, "R.drawable.sy_float_view_logo"));
        }
    }

    private void scheduleHalf() {
        // Removing first keeps at most one pending swap, so the delay always counts from the
        // latest call.
        mHandler.removeCallbacks(mHalfRunnable);
        if (isAutoHide) {
            mHandler.postDelayed(mHalfRunnable, mHideDelay);
        }
    }

    /**
     * Uses the parent's width once it is attached and laid out, otherwise the screen width;
     * getParentHeight follows the same rule for height.
     */
    private int getParentWidth() {
        View parent = (View) mLogoView.getParent();
        if (parent != null && parent.getWidth() > 0) {
            return parent.getWidth();
        }
        return mActivity.getResources().getDisplayMetrics().widthPixels;
    }

    private int getParentHeight() {
        View parent = (View) mLogoView.getParent();
        if (parent != null && parent.getHeight() > 0) {
            return parent.getHeight();
        }
        return mActivity.getResources().getDisplayMetrics().heightPixels;
    }
}
