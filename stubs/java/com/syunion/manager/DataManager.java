// Stand-in for the union SDK host's data holder (the logged-in union user and the last reported role).
package com.syunion.manager;

import com.syunion.modle.SYRoleInfo;
import com.syunion.modle.UserInfo;

public class DataManager {
    private static DataManager mInstance;

    public UserInfo mUserInfo = null;
    public SYRoleInfo mRoleInfo = null;

    public static DataManager getInstance() {
        synchronized (DataManager.class) {
            if (mInstance == null) {
                mInstance = new DataManager();
            }
        }
        return mInstance;
    }

    /**
     * 注销：清掉用户和角色
     */
    public void clear() {
        mUserInfo = null;
        mRoleInfo = null;
    }

    /**
     * 退出：丢掉整个实例，下次 getInstance 重新创建
     */
    public void destroy() {
        clear();
        synchronized (DataManager.class) {
            mInstance = null;
        }
    }
}
