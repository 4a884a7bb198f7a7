/*
 * Builds the common request parameters and the authorization header for server calls, and saves
 * login credentials. getPublicParams returns a key-sorted map of product, device and identifier
 * fields; sendActionMark adds screen, locale and role fields, signs the map with
 * SYUtils.createSign and posts it to the action-log endpoint. saveAccount stores credentials in
 * preferences and in an AES-encrypted file, and short passwords also go into a recent-user list.
 * saveAccountInfo keeps a separate JSON list of accounts with encrypted passwords. Every method is
 * static; the singleton instance only carries userCenterRouting.
 */
package com.valrevo.shuiyusdk.base;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.valrevo.shuiyusdk.manager.DataManager;
import com.valrevo.shuiyusdk.manager.InitManager;
import com.valrevo.shuiyusdk.manager.SDKManager;
import com.valrevo.shuiyusdk.modle.CacheUser;
import com.valrevo.shuiyusdk.modle.GameRoleInfo;
import com.valrevo.shuiyusdk.network.RequestCallBack;
import com.valrevo.shuiyusdk.network.UrlHttpUtil;
import com.valrevo.shuiyusdk.utils.SYUtils;
import com.valrevo.shuiyusdk.utils.SpUtils;
import com.valrevo.shuiyusdk.utils.SystemUtils;
import com.valrevo.shuiyusdk.utils.TimeUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SYBaseInfo {

    private static SYBaseInfo mInstance;
    public String userCenterRouting = "";


    /**
     * The null check and the creation both run inside the class lock, so concurrent first calls
     * still create a single instance.
     */
    public static SYBaseInfo getInstance() {
        synchronized (SYBaseInfo.class) {
            if (mInstance == null) {
                mInstance = new SYBaseInfo();
            }
        }
        return mInstance;
    }

    public static void sendActionMark(final String type) {
        // The screen, locale and permission fields are all read from SDKManager's mainActivity.
        Activity mainActivity = SDKManager.getManager().mainActivity;
        SortedMap<String, String> map = SYBaseInfo.getPublicParams(mainActivity);
        map.put("type", type);
        // The result is read as width, height and dpi at indexes 0, 1 and 2.
        int[] screenCfg = SystemUtils.getScreenCfg(mainActivity);
        map.put("osName", "android");
        map.put("osVersion", SystemUtils.getVersionRelease());
        map.put("osLanguage", SystemUtils.getLanguate());
        map.put("countryCode", SystemUtils.getCountryCode(mainActivity));
        map.put("screenWidth", screenCfg[0] + "");
        map.put("screenHeight", screenCfg[1] + "");
        map.put("dpi", screenCfg[2] + "");
        // Sends "1" when this preference was never written.
        map.put("isPermission", SpUtils.getString(mainActivity, Constants.SP_PERMISSION_STORAGE, "1"));
        GameRoleInfo gameRoleInfo = DataManager.getInstance().getGameRoleInfo();
        // Role fields are added only after DataManager holds a role; before that the event carries
        // only device and SDK fields.
        if (gameRoleInfo != null) {
            map.put("serverId", gameRoleInfo.getServerId());
            map.put("serverName", gameRoleInfo.getServerName());
            map.put("roleId", gameRoleInfo.getRoleId());
            map.put("roleName", gameRoleInfo.getRoleName());
            map.put("roleLevel", gameRoleInfo.getRoleLevel());
        }
        // The signature covers the sorted map before sign itself is added, so sign is not part of
        // its own input and any field put after this line is left out of it.
        String sign = SYUtils.createSign("UTF-8", map);
        map.put("sign", sign);

        UrlHttpUtil.postActionMark(Constants.BASE_HOST + "api/sdk/log/action", map, new RequestCallBack.CallBackString() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only code 0 is logged as success; other codes, parse errors and network
                    // failures are only logged and are not passed back to any caller.
                    if (jsonObject.getInt("code") == 0) {
                        Log.d(Constants.TAG, "打点成功 action_mark : " + type);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.d(Constants.TAG, "打点失败");
                }
            }

            @Override
            public void onFailure(int statusCode, String error) {
                Log.d(Constants.TAG, "打点失败");
            }
        });
    }

    /**
     * Each call returns a new TreeMap, so callers can add fields without affecting others, and the
     * entries iterate in key order.
     */
    public static SortedMap<String, String> getPublicParams(Context context) {
        if (context == null) {
            // A null context falls back to SDKManager's mainActivity.
            context = SDKManager.getManager().mainActivity;
        }
        SortedMap<String, String> map = new TreeMap<String, String>();
        map.put("productId", InitManager.getInstance().mProductId);
        map.put("platform", "1");
        map.put("os", "1");
        map.put("sdkStyle", Constants.sdkStyle);
        map.put("isEmulator", SystemUtils.isEmulator(context) ? "1" : "0");
        map.put("version", Constants.SYSDK_VERSION);
        map.put("channelCode", SDKManager.getManager().getChannelID(context));
        // The local timestamp is shifted by DataManager.mTimeDifference; for example, a local
        // value of 1000 with a difference of 5 is sent as 995.
        map.put("timestamp", String.valueOf(SYUtils.getTimeStamp() - DataManager.getInstance().mTimeDifference));
        // A random UUID with its four hyphens removed gives a 32-character hex value that is new
        // for every parameter map.
        map.put("only", UUID.randomUUID().toString().replace("-", ""));
        map.put("deviceName", SystemUtils.getModel());
        map.put("deviceId", SystemUtils.deviceUniqueId(context));
        // IMEI, Android id and OAID are added only when non-empty, so a missing identifier is left
        // out instead of being sent as an empty value.
        if (!TextUtils.isEmpty(SystemUtils.getImei(context)))
            map.put("imei", SystemUtils.getImei(context));
        if (!TextUtils.isEmpty(SystemUtils.getAndroidId(context)))
            map.put("andoirdid", SystemUtils.getAndroidId(context));
        // MSAHelper.getOaid may write preferences and device-info storage as a side effect, and it
        // is called twice here.
        if (!TextUtils.isEmpty(MSAHelper.getOaid(context)))
            map.put("oaid", MSAHelper.getOaid(context));
        return map;
    }

    /**
     * Returns null rather than an empty map when there is no user or token; otherwise the map
     * holds one Authorization entry of the form "Bearer <token>".
     */
    public static SortedMap<String, String> getHeaderParams() {
        if (DataManager.getInstance().mUserData != null && DataManager.getInstance().mUserData.getToken() != null) {
            String token = "Bearer " + DataManager.getInstance().mUserData.getToken();
            SortedMap<String, String> map = new TreeMap<String, String>();
            map.put("Authorization", token);
            return map;
        } else {
            return null;
        }
    }

    /**
     * The sp_username and sp_password keys and the encrypted file are written on every call; only
     * passwords of at most 20 characters also reach the sp_acc_* keys and the recent-user cache.
     */
    public static void saveAccount(Context context, String username, String password) {
        SpUtils.putString(context, "sp_username", username);
        SpUtils.putString(context, "sp_password", password);
        SYBaseInfo.storageAccount(context, username, password);
        // For example, a 20-character password is cached while a 21-character one is not; a null
        // password throws here, after the earlier writes.
        if (password.length() <= 20) {
            SpUtils.putString(context, "sp_acc_username", username);
            SpUtils.putString(context, "sp_acc_password", password);
            updateUserCache(context, username, password);
        }
    }

    public static void savePhonenumber(Context context, String phonenumber) {
        SpUtils.putString(context, "sp_phonenumber", phonenumber);
    }

    // 最近登录的账号排在最前，最多缓存3个
    private static void updateUserCache(Context context, String username, String password) {
        try {
            List<CacheUser> cacheUserList = (List<CacheUser>) SpUtils.getObject(context, new TypeToken<List<CacheUser>>() {
            }.getType());
            // With no stored list, a one-element list is saved and the method returns.
            if (cacheUserList == null || cacheUserList.size() < 1) {
                CacheUser user = new CacheUser(username, password, TimeUtil.getTimeStr());
                List<CacheUser> users = new ArrayList<>();
                users.add(user);
                SpUtils.putObject(context, users, new TypeToken<List<CacheUser>>() {
                }.getType());
                return;
            }
            boolean isUser = false;
            int i = 0;
            // Linear search by username: i stops at the matching index, or ends equal to size when
            // no entry matches.
            for (int size = cacheUserList.size(); i < size; i++) {
                CacheUser cacheUser = cacheUserList.get(i);
                if (cacheUser.getUsername().equals(username)) {
                    cacheUser.setPassword(password);
                    cacheUser.setLastLoginDate(TimeUtil.getTimeStr());
                    isUser = true;
                    break;
                }
            }
            // num is the matched index, or size - 1 when nothing matched; for example, three
            // entries and no match give num 2.
            int num = i;
            if (!isUser) {
                num = i - 1;
            }
            // Read before the list changes, so it still refers to the matched entry when that
            // entry is moved to the front.
            CacheUser cacheUser = cacheUserList.get(num);
            // A match at index 0 to 2 is removed and re-added at the front, with the password set
            // above, its last role and a new timestamp; in any other case a new entry is put at
            // the front.
            if (num < 0 || num > 2 || !isUser) {
                cacheUserList.add(0, new CacheUser(username, password, TimeUtil.getTimeStr()));
            } else {
                cacheUserList.remove(num);
                cacheUserList.add(0, new CacheUser(cacheUser.getUsername(), cacheUser.getPassword(), TimeUtil.getTimeStr(), cacheUser.getLastLoginRole()));
            }
            // Only index 3 is removed, so a list of four is cut back to three.
            if (cacheUserList.size() > 3) {
                cacheUserList.remove(3);
            }
            SpUtils.putObject(context, cacheUserList, new TypeToken<List<CacheUser>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the whole stored list with the given one.
     */
    public static void updateUserCache(Context context, List<CacheUser> cacheUsers) {
        SpUtils.putObject(context, cacheUsers, new TypeToken<List<CacheUser>>() {
        }.getType());
    }


    public static List<CacheUser> getAllCacheUserList(Context context) {
        List<CacheUser> cacheUserList = (List<CacheUser>) SpUtils.getObject(context, new TypeToken<List<CacheUser>>() {
        }.getType());
        return cacheUserList;
    }

    /**
     * 保存登录过的账号信息
     */
    public static void saveAccountInfo(Context context, String account, String password) {
        JSONObject accountObj;
        try {
            // Rebuilds the list without this account, so saving it again moves it to the end as
            // the newest entry.
            JSONArray accountInfoArr = readAccountInfoFromFile(context);
            JSONArray accountInfoNewArr = new JSONArray();
            for (int i = 0; i < accountInfoArr.length(); i++) {
                accountObj = accountInfoArr.getJSONObject(i);
                if (!account.equals(accountObj.getString("account"))) {
                    accountInfoNewArr.put(accountObj);
                } else {
                    String decodePassword = accountObj.getString("password");
                    // An empty password means keep the stored one: the matching entry's password
                    // is decrypted here and encrypted again below.
                    if ("".equals(password)) {
                        password = SYUtils.decryptAES(decodePassword, Constants.signkey);
                    }
                }
            }
            // A null password removes the account: the list without it is saved and nothing is
            // added.
            if (null == password) {
                SYUtils.saveString(context, Constants.SP_ACCOUNT_INFO, accountInfoNewArr.toString());
                return;
            }
            accountObj = new JSONObject();
            accountObj.put("account", account);
            accountObj.put("password", SYUtils.encryptAES(password, Constants.signkey));
            // With five or more other accounts, slots 0 to 4 receive old entries 1 to 4 and the
            // new account; for example, [A,B,C,D,E] plus F becomes [B,C,D,E,F].
            if (accountInfoNewArr.length() >= 5) {
                accountInfoNewArr.put(0, accountInfoArr.get(1));
                accountInfoNewArr.put(1, accountInfoArr.get(2));
                accountInfoNewArr.put(2, accountInfoArr.get(3));
                accountInfoNewArr.put(3, accountInfoArr.get(4));
                accountInfoNewArr.put(4, accountObj);
            } else {
                accountInfoNewArr.put(accountObj);
            }
            SYUtils.saveString(context, Constants.SP_ACCOUNT_INFO, accountInfoNewArr.toString());
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    protected static JSONArray readAccountInfoFromFile(Context context) {
        // Text that is not a valid JSON array gives an empty array, so saveAccountInfo starts a
        // new list.
        String accountString = SYUtils.getString(context, Constants.SP_ACCOUNT_INFO);
        try {
            return new JSONArray(accountString);
        } catch (JSONException e1) {
            return new JSONArray();
        }
    }


    /**
     * 存储账号密码
     */
    public static void storageAccount(final Context context, String username, String password) {
        try {
            // The file sits at Shuiyu/SYConfig.ini under the app's files directory and is deleted
            // and rewritten on each call, so only the last saved account remains.
            String filePath = context.getFilesDir() + File.separator + "Shuiyu";
            filePath += File.separator + "SYConfig.ini";
            Log.i(Constants.TAG, "savePath = " + filePath);
            final File file = new File(filePath);
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            if (file.exists()) {
                file.delete();
            }
            FileOutputStream fos = new FileOutputStream(file);
            // The colon is the separator that getStorageAccount splits on; only the password part
            // is encrypted.
            String account = username + ":" + SYUtils.encryptAES(password, Constants.signkey);
            fos.write(account.getBytes());
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取已储存的账号密码
     */
    public static HashMap<String, String> getStorageAccount(Context context) {
        try {
            String filePath = context.getFilesDir() + File.separator + "Shuiyu";
            filePath += File.separator + "SYConfig.ini";
            Log.i(Constants.TAG, "getFilePath = " + filePath);
            InputStream fis = new FileInputStream(filePath);
            // available() is taken as the file size, and the whole file is read in one call.
            byte[] buf = new byte[fis.available()];
            fis.read(buf);
            String account = new String(buf);
            HashMap<String, String> result = new HashMap<String, String>();
            String[] temp = account.split(":");
            // Returns the username and the decrypted password only when splitting gives at least
            // two parts; otherwise, or on any exception such as a missing file, the result is
            // null.
            if (temp.length >= 2) {
                result.put("username", temp[0]);
                result.put("password", SYUtils.decryptAES(temp[1], Constants.signkey));
                fis.close();
                return result;
            }
            fis.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
