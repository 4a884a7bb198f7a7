/*
 * Carries one user's account, balance, red-envelope, voucher, lottery, broadcast, customer-service
 * and menu settings. Every value has a setter and getter that only assign or return it; lists are
 * held by reference, so changes to a list passed in show through the getter. A few fields are
 * public as well, so they can change without their setters. Unset ints and floats read 0, strings
 * and lists null.
 */
package com.valrevo.shuiyusdk.modle;

import java.util.List;

public class UserData {
    //用户信息
    private String uid;//用户uid
    public void setUid(String uid){this.uid = uid;}
    public String getUid(){return uid;}

    private String aliasUid;//用户别名uid
    public void setAliasUid(String aliasUid){this.aliasUid = aliasUid;}
    public String getAliasUid(){return aliasUid;}

    private String username;//用户名
    public void setUsername(String username){this.username = username;}
    public String getUsername(){return username;}

    private String token;//用户token
    public void setToken(String token){this.token = token;}
    public String getToken(){return token;}

    private String gameUrl;//游戏网页链接
    public void setGameUrl(String gameUrl){this.gameUrl = gameUrl;}
    public String getGameUrl(){return gameUrl;}

    //金额和红包
    private String bindPhone;//绑定手机号
    public void setBindPhone(String bindPhone){this.bindPhone = bindPhone;}
    public String getBindPhone(){return bindPhone;}

    /**
     * A new object holds 0 here, outside the 1 and 2 codes listed, until the setter runs.
     */
    private int isOpenBindPhone;//是否开启绑定手机号；1=开启；2=关闭；默认开启
    public int getIsOpenBindPhone() {
        return isOpenBindPhone;
    }
    public void setIsOpenBindPhone(int isOpenBindPhone) {
        this.isOpenBindPhone = isOpenBindPhone;
    }

    /**
     * Java's default 0 matches the default stage listed, so an unset object reports that stage.
     */
    private int realNameNode;//实名验证环节；0 登录游戏 1登录SDK 2加入游戏；默认登录游戏；
    public int getRealNameNode() {
        return realNameNode;
    }
    public void setRealNameNode(int realNameNode) {
        this.realNameNode = realNameNode;
    }

    /**
     * Like the bind-phone switch, this starts at 0, not at the listed on value 1.
     */
    private int isOpenRealNameVerify;//是否开启实名验证 1=开启 2=关闭；默认开启
    public int getIsOpenRealNameVerify() {
        return isOpenRealNameVerify;
    }
    public void setIsOpenRealNameVerify(int isOpenRealNameVerify) {
        this.isOpenRealNameVerify = isOpenRealNameVerify;
    }

    private double coin;//金额
    public double getCoin() {
        return coin;
    }

    public void setCoin(double coin) {
        this.coin = coin;
    }

    private double giveCoin;//抵扣金额
    public double getGiveCoin() {
        return giveCoin;
    }

    public void setGiveCoin(double giveCoin) {
        this.giveCoin = giveCoin;
    }

    /**
     * Starts at 0, which is not one of the listed codes 1 and 2, until set.
     */
    private int isRedBox;//1=显示红包；2=关闭；默认开启

    public int getIsRedBox() {
        return isRedBox;
    }

    public void setIsRedBox(int isRedBox) {
        this.isRedBox = isRedBox;
    }

    private float hongBaoGifTime;//红包停留时间

    public float getHongBaoGifTime() {
        return hongBaoGifTime;
    }

    public void setHongBaoGifTime(float hongBaoGifTime) {
        this.hongBaoGifTime = hongBaoGifTime;
    }

    //红包
    public String hongBaoGifAndroidUrl;//红包图标

    /**
     * The field is public, so it can also be written directly without this setter.
     */
    public void setHongBaoGifAndroidUrl(String hongBaoGifAndroidUrl) {
        this.hongBaoGifAndroidUrl = hongBaoGifAndroidUrl;
    }

    public String getHongBaoGifAndroidUrl() {
        return hongBaoGifAndroidUrl;
    }

    /**
     * Default 0 falls on the open code, so an unset object reads as vouchers on.
     */
    private int voucherTSwitch;//抵扣券：0=开启；1=关闭
    public int getVoucherTSwitch() {
        return voucherTSwitch;
    }
    public void setVoucherTSwitch(int voucherTSwitch) {
        this.voucherTSwitch = voucherTSwitch;
    }

    /**
     * Unset, this is 0, the value that means no auto-hide.
     */
    private float voucherTShowTime;//抵扣券自动隐藏时间 0：不自动隐藏
    public float getVoucherTShowTime() {
        return voucherTShowTime;
    }
    public void setVoucherTShowTime(float voucherTShowTime) {
        this.voucherTShowTime = voucherTShowTime;
    }

    /**
     * Here 0 means on, unlike isRedBox where 1 means shown.
     */
    private int isLottery;//0：开启；1=关闭
    public int getIsLottery() {
        return isLottery;
    }
    public void setIsLottery(int isLottery) {
        this.isLottery = isLottery;
    }

    /**
     * Default 0 reads as never auto-hiding.
     */
    private float lotteryTime;//抽奖自动隐藏时间 0：不自动隐藏
    public float getLotteryTime() {
        return lotteryTime;
    }
    public void setLotteryTime(float lotteryTime) {
        this.lotteryTime = lotteryTime;
    }

    /**
     * Public field with accessors; direct writes skip the setter.
     */
    public String wxTxt;//微信文案
    public void setWxTxt(String wxTxt){this.wxTxt = wxTxt;}
    public String getWxTxt(){return wxTxt;}

    private List<MuenData> muenList;//菜单栏icon

    /**
     * Returns the stored list itself, not a copy; null until setMuenList runs.
     */
    public List<MuenData> getMuenList() {
        return muenList;
    }

    public void setMuenList(List<MuenData> muenList) {
        this.muenList = muenList;
    }

    /**
     * 0 on, 2 off, so an unset object reads as broadcast on.
     */
    private int radioBroadcastSwitch;//广播开关  0:开启  2:关闭
    public int getRadioBroadcastSwitch() {
        return radioBroadcastSwitch;
    }

    public void setRadioBroadcastSwitch(int radioBroadcastSwitch) {
        this.radioBroadcastSwitch = radioBroadcastSwitch;
    }

    private float radioBroadcastTime;//广播间隔时间

    public float getRadioBroadcastTime() {
        return radioBroadcastTime;
    }

    public void setRadioBroadcastTime(float radioBroadcastTime) {
        this.radioBroadcastTime = radioBroadcastTime;
    }

    private int radioBroadcastIsOne;//每次平均一个

    public int getRadioBroadcastIsOne() {
        return radioBroadcastIsOne;
    }

    public void setRadioBroadcastIsOne(int radioBroadcastIsOne) {
        this.radioBroadcastIsOne = radioBroadcastIsOne;
    }

    private float radioBroadcastShowTime;//白天显示时间

    public float getRadioBroadcastShowTime() {
        return radioBroadcastShowTime;
    }

    public void setRadioBroadcastShowTime(float radioBroadcastShowTime) {
        this.radioBroadcastShowTime = radioBroadcastShowTime;
    }

    private int radioBroadcastIsAutoClose;//是否自动关闭

    public int getRadioBroadcastIsAutoClose() {
        return radioBroadcastIsAutoClose;
    }

    public void setRadioBroadcastIsAutoClose(int radioBroadcastIsAutoClose) {
        this.radioBroadcastIsAutoClose = radioBroadcastIsAutoClose;
    }

    /**
     * Held by reference and null until set, so readers must allow for null.
     */
    private List<String> radioBroadcastTextarea;//文字内容；多个文字

    public List<String> getRadioBroadcastTextarea() {
        return radioBroadcastTextarea;
    }

    public void setRadioBroadcastTextarea(List<String> radioBroadcastTextarea) {
        this.radioBroadcastTextarea = radioBroadcastTextarea;
    }

    /**
     * Coded 0 on, 1 off, unlike the 0/2 coding of the broadcast switch; unset reads as on.
     */
    private int kfGifSwitch;//客服开关  0:开启  1:关闭

    public int getKfGifSwitch() {
        return kfGifSwitch;
    }

    public void setKfGifSwitch(int kfGifSwitch) {
        this.kfGifSwitch = kfGifSwitch;
    }

    private float kfGifTime;//客服停留时间：

    public float getKfGifTime() {
        return kfGifTime;
    }

    public void setKfGifTime(float kfGifTime) {
        this.kfGifTime = kfGifTime;
    }

    //客服图标
    public String kfGifAndroidUrl;

    /**
     * Public field, so this setter is not the only way to change it.
     */
    public void setKfGifAndroidUrl(String kfGifAndroidUrl) {
        this.kfGifAndroidUrl = kfGifAndroidUrl;
    }

    public String getKfGifAndroidUrl() {
        return kfGifAndroidUrl;
    }

    /**
     * Also public alongside its accessors.
     */
    public String kfUrl;

    public void setKfUrl(String kfUrl) {
        this.kfUrl = kfUrl;
    }

    public String getKfUrl() {
        return kfUrl;
    }

    /**
     * Static nested type, so menu entries are built without a UserData instance; id starts at 0
     * and the public name at null.
     */
    public static class MuenData {
        private int id;

        public void setId(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public String name;

    }

}
