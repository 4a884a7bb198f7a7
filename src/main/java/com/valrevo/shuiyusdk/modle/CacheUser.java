/*
 * Holds one locally cached login account: username, password and last login date, plus an optional
 * last login role that only the four-argument constructor sets. Username and role have no setters,
 * so they stay as constructed.
 */
package com.valrevo.shuiyusdk.modle;

/**
 * 本地缓存的登录账号(最近登录的在前)
 */
public class CacheUser {
    private String username;
    private String password;
    private String lastLoginDate;//最后登录时间
    private String lastLoginRole;//最后登录角色

    public CacheUser(String username, String password, String lastLoginDate) {
        this.username = username;
        this.password = password;
        this.lastLoginDate = lastLoginDate;
    }

    public CacheUser(String username, String password, String lastLoginDate, String lastLoginRole) {
        this(username, password, lastLoginDate);
        this.lastLoginRole = lastLoginRole;
    }

    public String getUsername(){return username;}
    public void setPassword(String password){this.password = password;}
    public String getPassword(){return password;}
    public void setLastLoginDate(String lastLoginDate){this.lastLoginDate = lastLoginDate;}
    public String getLastLoginDate(){return lastLoginDate;}
    public String getLastLoginRole(){return lastLoginRole;}
}
