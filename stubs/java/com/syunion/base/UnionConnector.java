// Stand-in for the union SDK host's connector (union-side init, login, role report and order check).
package com.syunion.base;

import android.app.Activity;
import android.util.Log;

import com.syunion.manager.DataManager;
import com.syunion.modle.SYRoleInfo;
import com.syunion.modle.UserInfo;

import java.util.SortedMap;

public class UnionConnector {
    private static final String TAG = "SYUnion";

    private final UnionCallBack mCallBack;
    /** 支付成功后检测补单的次数 */
    public int checkOrderCount = 0;

    public UnionConnector(UnionCallBack callBack) {
        mCallBack = callBack;
    }

    /**
     * 联运初始化，渠道初始化成功后调用
     */
    public void initUnionSDK(Activity activity) {
        Log.d(TAG, "initUnionSDK");
        mCallBack.onInitResult(0);
    }

    /**
     * 联运登录：用渠道给的 uid / token 登录，结果回调给游戏
     */
    public void loginUnionSDK(Activity activity, SortedMap<String, String> params) {
        Log.d(TAG, "loginUnionSDK params = " + params);
        UserInfo userInfo = new UserInfo();
        userInfo.setCode(0);
        userInfo.setUid(params.get("uid"));
        userInfo.setToken(params.get("token"));
        DataManager.getInstance().mUserInfo = userInfo;
        mCallBack.onLoginResult(userInfo);
    }

    /**
     * 联运角色上报
     */
    public void setRoleInfoUnionSDK(Activity activity, SYRoleInfo roleInfo) {
        Log.d(TAG, "setRoleInfoUnionSDK type = " + roleInfo.getDataType() + ", roleId = " + roleInfo.getRoleId());
        DataManager.getInstance().mRoleInfo = roleInfo;
    }

    /**
     * 检测是否补单
     */
    public void checkOrderUnionSDK(Activity activity) {
        checkOrderCount++;
        Log.d(TAG, "checkOrderUnionSDK count = " + checkOrderCount);
    }
}
