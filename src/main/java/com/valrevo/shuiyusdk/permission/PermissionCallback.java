package com.valrevo.shuiyusdk.permission;

/**
 * 权限申请结果回调
 */
public interface PermissionCallback {
    //申请结束(有权限被拒绝时也会回调)
    void onPermissionGranted();

    //拒绝，但未勾选不再询问
    void shouldShowRational(String permission);

    //勾选不再询问并拒绝
    void onPermissionReject(String permission);
}
