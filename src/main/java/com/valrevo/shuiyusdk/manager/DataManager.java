/*
 * Holds the SDK's in-memory session state in one shared instance: init data, the logged-in user,
 * the current role, a time difference and a free-form key/value map. clear drops the user, the
 * role and the map but keeps the init data. destroy nulls everything, including the singleton, so
 * the next getInstance builds a fresh instance. Order records are stored apart from this through
 * SpUtils, as one map keyed by order id that is read, changed and written back whole.
 */
package com.valrevo.shuiyusdk.manager;

import android.content.Context;
import android.util.Log;

import com.valrevo.shuiyusdk.base.Constants;
import com.valrevo.shuiyusdk.modle.GameRoleInfo;
import com.valrevo.shuiyusdk.modle.InitData;
import com.valrevo.shuiyusdk.modle.UserData;
import com.valrevo.shuiyusdk.utils.SpUtils;

import java.util.HashMap;

/**
 * 总的数据管理类
 */
public class DataManager {
    private static DataManager mDataManager;
    public InitData mInitData = null;
    public long mTimeDifference = 0l;
    public UserData mUserData = null;
    public GameRoleInfo mRoleInfo = null;

    /**
     * Valid only until destroy sets it to null; after that, getInstance hands out a new instance
     * with its own map.
     */
    private HashMap<String, Object> mDatas;

    private DataManager() {
        if (mDatas == null) {
            mDatas = new HashMap<String, Object>();
        }
    }

    public static DataManager getInstance() {
        if (mDataManager == null) {
            mDataManager = new DataManager();
        }
        return mDataManager;
    }

    public void destroy() {
        mTimeDifference = 0l;
        mInitData = null;
        mUserData = null;
        mRoleInfo = null;
        mDatas = null;
        mDataManager = null;
    }

    public void clear() {
        mDatas.clear();
        mUserData = null;
        mRoleInfo = null;
    }

    public Object getData(String key) {
        Object object;
        // A missing key and a key mapped to null both return null and log the same error.
        if (mDatas.get(key) != null) {
            object = mDatas.get(key);
        } else {
            object = null;
            Log.e(Constants.TAG, "mDatas not the key");
        }
        return object;
    }

    public void putData(String key, Object value) {
        mDatas.put(key, value);
    }

    /**
     * When nothing is set, returns a new empty object without storing it. Callers never get null,
     * but changes made to that object are not kept; getUserData and getGameRoleInfo work the same
     * way.
     */
    public InitData getInitData() {
        return mInitData == null ? new InitData() : mInitData;
    }

    public UserData getUserData() {
        return mUserData == null ? new UserData() : mUserData;
    }
    public GameRoleInfo getGameRoleInfo() {
        return mRoleInfo == null ? new GameRoleInfo() : mRoleInfo;
    }

    /**
     * 保存订单
     *
     * @param orderId   订单id
     * @param orderInfo
     */
    public void saveOrderInfo(Context context, String orderId, String orderInfo) {
        // Reads the whole stored order map and writes it back, so saving an existing orderId
        // overwrites its previous info.
        HashMap<String, String> orderMap = SpUtils.getHashMapData(context, Constants.SP_ARDER_INFO);
        orderMap.put(orderId, orderInfo);
        SpUtils.putHashMapData(context, Constants.SP_ARDER_INFO, orderMap);
    }

    /**
     * 删除订单
     * @param context
     * @param orderId
     */
    public void removeOrderInfo(Context context, String orderId) {
        HashMap<String, String> orderMap = SpUtils.getHashMapData(context, Constants.SP_ARDER_INFO);
        // Removing an id that is not present still rewrites the unchanged map.
        orderMap.remove(orderId);
        SpUtils.putHashMapData(context, Constants.SP_ARDER_INFO, orderMap);
    }
}
