/*
 * Plain holder of the role data a game reports: a numeric dataType plus string fields for server,
 * role, level, creation time, VIP level, balance, party and combat value. Nothing is checked or
 * converted; unset strings stay null and dataType stays 0 until set.
 */
package com.valrevo.shuiyusdk.modle;

/**
 * 游戏角色信息，由游戏在创建角色/进入游戏/升级时上报
 */
public class GameRoleInfo {
    /**
     * The only numeric field; every other value, levels and balance included, is passed as text.
     */
    private int dataType;//上报类型: 1创建角色 2进入游戏 3角色升级 5回到游戏
    public void setDataType(int dataType){this.dataType = dataType;}
    public int getDataType(){return dataType;}
    private String serverId;//区服id
    public void setServerId(String serverId){this.serverId = serverId;}
    public String getServerId(){return serverId;}
    private String serverName;//区服名
    public void setServerName(String serverName){this.serverName = serverName;}
    public String getServerName(){return serverName;}
    private String roleId;//角色id
    public void setRoleId(String roleId){this.roleId = roleId;}
    public String getRoleId(){return roleId;}
    private String roleName;//角色名
    public void setRoleName(String roleName){this.roleName = roleName;}
    public String getRoleName(){return roleName;}
    private String roleLevel;//角色等级
    public void setRoleLevel(String roleLevel){this.roleLevel = roleLevel;}
    public String getRoleLevel(){return roleLevel;}
    private String roleCreateTime;//角色创建时间
    public void setRoleCreateTime(String roleCreateTime){this.roleCreateTime = roleCreateTime;}
    public String getRoleCreateTime(){return roleCreateTime;}
    private String vipLevel;//vip等级
    public void setVipLevel(String vipLevel){this.vipLevel = vipLevel;}
    public String getVipLevel(){return vipLevel;}
    private String balance;//游戏币余额
    public void setBalance(String balance){this.balance = balance;}
    public String getBalance(){return balance;}
    private String partyName;//帮派
    public void setPartyName(String partyName){this.partyName = partyName;}
    public String getPartyName(){return partyName;}
    /**
     * The combat value is held as a string, so a value such as 100 must be given as "100".
     */
    private String combatEffectiveness;//战力
    public void setCombatEffectiveness(String combatEffectiveness){this.combatEffectiveness = combatEffectiveness;}
    public String getCombatEffectiveness(){return combatEffectiveness;}
}
