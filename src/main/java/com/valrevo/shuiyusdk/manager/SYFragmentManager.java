/*
 * Keeps one instance per FragmentActivity in a static map, and mirrors that activity's fragments
 * in its own stack. add hides the current top and adds the new fragment into fragment_container.
 * back removes fragments from the top, shows what remains, and finishes the activity once nothing
 * is left. Fragments report their destruction through onFragmentDestroy, and onActivityDestroy
 * drops the activity's map entry, so a later getInstance for it builds a fresh manager.
 */
package com.valrevo.shuiyusdk.manager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.valrevo.shuiyusdk.base.Constants;
import com.valrevo.shuiyusdk.fragment.BaseFragment;
import com.valrevo.shuiyusdk.utils.SYUtils;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * 每个 FragmentActivity 一个实例，管理 fragment_container 中的 Fragment 栈，
 * 栈空时关闭 Activity
 */
public class SYFragmentManager {
    /**
     * Keyed by the activity object itself, so an entry lives until onActivityDestroy removes it.
     */
    private static HashMap<FragmentActivity, SYFragmentManager> mInstances = new HashMap<>();

    private FragmentActivity mActivity;
    private LinkedList<Fragment> mStack = new LinkedList<>();

    private SYFragmentManager(FragmentActivity activity) {
        mActivity = activity;
    }

    public static SYFragmentManager getInstance(FragmentActivity activity) {
        SYFragmentManager manager = mInstances.get(activity);
        if (manager == null) {
            manager = new SYFragmentManager(activity);
            mInstances.put(activity, manager);
        }
        return manager;
    }

    /** 在当前 Fragment 之上显示新的 Fragment **/
    public void add(Fragment fragment) {
        Log.d(Constants.TAG, "SYFragmentManager add " + fragment.getClass().getSimpleName());
        FragmentTransaction ft = mActivity.getSupportFragmentManager().beginTransaction();
        if (!mStack.isEmpty()) {
            ft.hide(mStack.getLast());
        }
        ft.add(SYUtils.getResId(mActivity, "R.id.fragment_container"), fragment);
        // The stack is updated right after the commit call, so a following add or back already
        // sees the new top.
        ft.commitAllowingStateLoss();
        mStack.add(fragment);
    }

    /** 返回上个 Fragment，没有则关闭 Activity **/
    public void back() {
        back(null);
    }

    /**
     * 返回上个 Fragment；keep 不为空时一直退到栈顶为 keep 类型的 Fragment。
     * 栈顶 Fragment 不支持返回时不做处理，栈空时关闭 Activity
     */
    public void back(Class<?> keep) {
        if (mStack.isEmpty()) {
            mActivity.finish();
            return;
        }
        Fragment top = mStack.getLast();
        if (top instanceof BaseFragment && !((BaseFragment) top).isSupportBack()) {
            return;
        }
        FragmentTransaction ft = mActivity.getSupportFragmentManager().beginTransaction();
        // The loop always pops at least one fragment; with keep set, it stops once the top is an
        // instance of keep. For example, with stack A,B,C and keep A.class, C and B are removed
        // and A is shown; if nothing matches, the stack empties and the activity finishes.
        do {
            Fragment fragment = mStack.removeLast();
            if (fragment instanceof BaseFragment) {
                ((BaseFragment) fragment).onBackInvoke();
            }
            ft.remove(fragment);
        } while (keep != null && !mStack.isEmpty() && !keep.isInstance(mStack.getLast()));

        if (mStack.isEmpty()) {
            ft.commitAllowingStateLoss();
            mActivity.finish();
            return;
        }
        Fragment current = mStack.getLast();
        ft.show(current);
        ft.commitAllowingStateLoss();
        // onBackForeground is called after the commit call, so the shown fragment is notified
        // last.
        if (current instanceof BaseFragment) {
            ((BaseFragment) current).onBackForeground();
        }
    }

    public void onFragmentDestroy(Fragment fragment) {
        // Only the local stack changes here; no fragment transaction is made.
        mStack.remove(fragment);
    }

    public void onActivityDestroy() {
        mStack.clear();
        mInstances.remove(mActivity);
    }
}
