// Stand-in for the union SDK host's login result (code 0 with the uid and token on success).
package com.syunion.modle;

public class UserInfo {
    private int code;
    private String uid;
    private String token;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
