/*
 * Holds the settings returned at SDK start-up as private fields, each with a plain setter and
 * getter and no checks. Ints that act as switches are read against the codes in their comments; an
 * unset object reads 0, false or null.
 */
package com.valrevo.shuiyusdk.modle;

public class InitData {
    private String userAgreement;//用户协议
    public void setUserAgreement(String userAgreement){this.userAgreement = userAgreement;}
    public String getuserAgreement(){return userAgreement;}
    private String personalAgreement;//隐私协议
    public void setPersonalAgreement(String personalAgreement){this.personalAgreement = personalAgreement;}
    public String getPersonalAgreement(){return personalAgreement;}
    private String gameName;//游戏包名
    public void setGameName(String gameName){this.gameName = gameName;}
    public String getGameName(){return gameName;}
    /**
     * Both status booleans start false until their setters run.
     */
    private boolean subscribe;//订阅状态(微信)
    public void setSubscribe(boolean subscribe){this.subscribe = subscribe;}
    public boolean getSubscribe(){return subscribe;}
    private boolean unsubscribe;//公众号关注状态
    public void setUnsubscribe(boolean unsubscribe){this.unsubscribe = unsubscribe;}
    public boolean getUnsubscribe(){return unsubscribe;}
    private String floatIcon;//浮标icon
    public void setFloatIcon(String floatIcon){this.floatIcon = floatIcon;}
    public String getFloatIcon(){return floatIcon;}
    private int usesms;//检测是否开启短信验证 (2开启)
    public void setUsesms(int usesms){this.usesms = usesms;}
    public int getUsesms(){return usesms;}
    /**
     * Because an int starts at 0, an object never given this value reports the 0 option listed.
     */
    private int mainLoginType;//登录首选方式: 0微信登录 1账号手机登陆
    public void setMainLoginType(int mainLoginType){this.mainLoginType = mainLoginType;}
    public int getMainLoginType(){return mainLoginType;}
    /**
     * An unset object reads 0 here, which the code list treats as registration on.
     */
    private int canReg;//注册功能开关(0开启) (1关闭)
    public void setCanReg(int canReg){this.canReg = canReg;}
    public int getCanReg(){return canReg;}
    /**
     * With 0 as the on code, an object whose setter never ran reads as one-click login on.
     */
    private int phoneOneClickLogin;//手机号一键登录 0:开启  2:关闭
    public void setPhoneOneClickLogin(int phoneOneClickLogin){this.phoneOneClickLogin = phoneOneClickLogin;}
    public int getPhoneOneClickLogin(){return phoneOneClickLogin;}

    private boolean noticeSwitch;//文字广播通知开关
    public void setNoticeSwitch(boolean noticeSwitch){this.noticeSwitch = noticeSwitch;}
    public boolean getNoticeSwitch(){return noticeSwitch;}
    /**
     * Same 0 on, 2 off coding as the one-click switch, so the default 0 reads as on.
     */
    private int websocket;//websocket开关  0:开启  2:关闭
    public void setWebsocket(int websocket){this.websocket = websocket;}
    public int getWebsocket(){return websocket;}

    /**
     * Also 0 on, 2 off; unset reads as on.
     */
    private int emulatorAllow;//模拟器防沉迷开关  0:开启  2:关闭
    public void setEmulatorAllow(int emulatorAllow){this.emulatorAllow = emulatorAllow;}
    public int getEmulatorAllow(){return emulatorAllow;}


    private String customerUrl;//客服链接
    public void setCustomerUrl(String customerUrl){this.customerUrl = customerUrl;}
    public String getCustomerUrl(){return customerUrl;}
}
