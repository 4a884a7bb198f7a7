/*
 * Requests runtime permissions from a fragment and reports back through one PermissionCallback.
 * requestMyPermissions stores the callback and asks the system. onRequestPermissionsResult logs
 * each answer, saves a storage flag to shared preferences, then calls onPermissionGranted whether
 * or not anything was denied.
 */
package com.valrevo.shuiyusdk.permission;

import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.valrevo.shuiyusdk.base.Constants;
import com.valrevo.shuiyusdk.manager.SDKManager;
import com.valrevo.shuiyusdk.utils.SpUtils;

import java.util.Arrays;
import java.util.Random;

public class PermissionFragment extends Fragment {
    /**
     * Set by requestMyPermissions and kept across configuration changes because the instance is
     * retained; a result that arrives while it is null is only logged.
     */
    private  PermissionCallback permissionCallBack;
    public static PermissionFragment newInstance() {
        PermissionFragment fragment = new PermissionFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置不销毁,fragment会随着所在的activity销毁而销毁，通过该方法设置不销毁
        setRetainInstance(true);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.d(Constants.TAG, "requestCode = " + requestCode + ", permissions = " + Arrays.toString(permissions) + ", grantResults = " + Arrays.toString(grantResults));
        if (permissionCallBack == null)
            return;
        //shouldShowRequestPermissionRationale:返回true表示之前拒绝了授权，但是没有勾选不再询问
        // 返回false表示用户勾选了不再询问或权限被系统禁止
        int length = grantResults.length;
        // With an empty grantResults both length and granted are 0, so the all-granted branch is
        // taken.
        int granted = 0;
        // Below API 23 the first condition is false, so every entry counts as granted; the count
        // is only logged and compared below.
        for (int i = 0; i < length; i++)
        {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (shouldShowRequestPermissionRationale(permissions[i])) {
                    Log.d(Constants.TAG, "权限拒绝：" + permissions[i]);
                } else {
                    Log.d(Constants.TAG, "不再询问打勾+拒绝：" + permissions[i]);
                }
            } else {
                Log.d(Constants.TAG, "granted = " + granted);
                granted++;
            }
        }

        // The second result alone decides the stored flag: "1" if it was granted, and "0" if it
        // was denied or if fewer than two results came back, as with an empty array.
        if (grantResults.length>1&& grantResults[1]==PackageManager.PERMISSION_GRANTED)
        {
            SpUtils.putString(SDKManager.getManager().mainActivity, Constants.SP_PERMISSION_STORAGE, "1");
        }
        else
        {
            SpUtils.putString(SDKManager.getManager().mainActivity, Constants.SP_PERMISSION_STORAGE, "0");
        }
        //回调完成
        if (granted == length) {
            //所有权限允许
            permissionCallBack.onPermissionGranted();
        } else {
            //有权限被拒绝时同样继续
            permissionCallBack.onPermissionGranted();
        }
    }
    public void requestMyPermissions(String[] permissions, PermissionCallback permissionCallback) {
        this.permissionCallBack = permissionCallback;
        Random random = new Random();
        // The request code is random in 0..254 and is never checked in the result. Below API 23
        // (M) permissions are granted at install, so nothing is requested and the callback is
        // called at once.
        int requestCode = random.nextInt(255);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Log.d(Constants.TAG, "Build.VERSION.SDK_INT = " + Build.VERSION.SDK_INT);
            requestPermissions(permissions, requestCode);
        } else {
            permissionCallback.onPermissionGranted();
        }
    }

}
