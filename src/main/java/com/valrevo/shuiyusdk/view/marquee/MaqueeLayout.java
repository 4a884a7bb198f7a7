/*
 * Inflates a one-line marquee into the given container and scrolls each text item from right to
 * left with a main-thread Handler loop. When an item has fully left, it moves to the next one and
 * wraps around to the first. Scrolling starts only when there is data. The close button, detaching
 * from the window and a missing parent all stop the loop. The listener receives close events and
 * item clicks with the current index.
 */
package com.valrevo.shuiyusdk.view.marquee;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valrevo.shuiyusdk.utils.SYUtils;

import java.util.List;

/**
 * 游戏轮播：在给定的 FrameLayout 中显示 sy_layout_maquee，文字逐条从右向左滚动，循环播放
 */
public class MaqueeLayout {

    public interface MarqueeClickListener {
        void onClose();

        void onItemClick(int position, TextView textView);
    }

    /**
     * Together with STEP_MS this sets the pixels per frame: at density 3, 60 * 3 * 20 / 1000 =
     * 3.6, truncated to 3 px every 20 ms.
     */
    private static final int SPEED_DP = 60; //每秒滚动的dp数
    private static final int STEP_MS = 20;

    private List<String> mDatas;
    private View mRoot;
    private TextView sy_marqueeView;
    private MarqueeClickListener mListener;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private int mScrollX;
    private int mTextWidth;
    private int mPosition = 0;
    private float mDensity;

    public MaqueeLayout(Activity activity, List<String> datas, FrameLayout parent) {
        mDatas = datas;
        mDensity = activity.getResources().getDisplayMetrics().density;
        mRoot = LayoutInflater.from(activity).inflate(SYUtils.getResId(activity, "R.layout.sy_layout_maquee"), parent, false);
        sy_marqueeView = mRoot.findViewById(SYUtils.getResId(activity, "R.id.sy_marqueeView"));
        sy_marqueeView.setSingleLine(true);
        // A single line without ellipsis keeps the whole text laid out, so scrollTo can move
        // across all of it.
        sy_marqueeView.setEllipsize(null);
        sy_marqueeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(mPosition, sy_marqueeView);
                }
            }
        });
        mRoot.findViewById(SYUtils.getResId(activity, "R.id.sy_iv_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stop();
                if (mRoot.getParent() != null) {
                    ((ViewGroup) mRoot.getParent()).removeView(mRoot);
                }
                if (mListener != null) {
                    mListener.onClose();
                }
            }
        });
        // 移出界面（被移除或 Activity 销毁）后停止滚动
        mRoot.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                stop();
            }
        });
        // 同一容器只显示一条轮播
        parent.removeAllViews();
        parent.addView(mRoot);
        if (mDatas != null && mDatas.size() > 0) {
            scrollItem();
        }
    }

    public void setListener(MarqueeClickListener listener) {
        mListener = listener;
    }

    /** 显示第 mPosition 条，从右侧滚入 **/
    private void scrollItem() {
        sy_marqueeView.setText(mDatas.get(mPosition));
        mTextWidth = (int) sy_marqueeView.getPaint().measureText(mDatas.get(mPosition));
        // A start of minus the view's width puts the text just off the right edge. getWidth is 0
        // before the first layout, so an item started then begins at the left edge.
        mScrollX = -sy_marqueeView.getWidth();
        // Removing before posting keeps at most one runnable pending.
        mHandler.removeCallbacks(mScrollRunnable);
        mHandler.post(mScrollRunnable);
    }

    /** 每帧左移一步，整条滚出后换下一条 **/
    private Runnable mScrollRunnable = new Runnable() {
        @Override
        public void run() {
            // Once the view has been removed, the loop ends without rescheduling.
            if (mRoot.getParent() == null) {
                return;
            }
            // Past mTextWidth the text has left the left edge completely; the modulo wraps the
            // index, for example from item 2 of 3 back to 0.
            if (mScrollX > mTextWidth) {
                mPosition = (mPosition + 1) % mDatas.size();
                scrollItem();
                return;
            }
            sy_marqueeView.scrollTo(mScrollX, 0);
            // Math.max keeps each step at 1 px or more; at density 0.75, 60 * 0.75 * 20 / 1000 =
            // 0.9 would truncate to 0.
            mScrollX += Math.max(1, (int) (SPEED_DP * mDensity * STEP_MS / 1000));
            mHandler.postDelayed(this, STEP_MS);
        }
    };

    private void stop() {
        mHandler.removeCallbacks(mScrollRunnable);
    }
}
