// Stand-in for the union SDK host's game callback (the game implements it and hands it to BaseSDK.init).
package com.syunion.base;

import com.syunion.modle.UserInfo;

public interface UnionCallBack {
    // 0：成功，-1：失败
    void onInitResult(int code);

    // userInfo.getCode() 0：成功
    void onLoginResult(UserInfo userInfo);

    void onLogoutResult(int code);

    // 0：成功，10400：取消，-1：失败
    void onPayResult(int code);

    void onExit();
}
