/*
 * Pairs a login success flag with a token; they read false and null until set.
 */
package com.valrevo.shuiyusdk.modle;

public class LoginResult {
    private boolean suc;
    private String token;

    public boolean isSuc() {
        return suc;
    }

    public void setSuc(boolean suc) {
        this.suc = suc;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

}
