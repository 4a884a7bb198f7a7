/*
 * Plain holder of one game order: price in yuan as a double, quantity, goods id and name, the
 * game's own order number, a notify address and pass-through extras. Setters store values
 * unchanged; count and payNotifyUrl have setters only.
 */
package com.valrevo.shuiyusdk.modle;

/**
 * 游戏下单信息
 */
public class OrderInfo {
    private double price;//金额(元)
    public void setPrice(double price){this.price = price;}
    public double getPrice(){return price;}
    private String count;//数量
    public void setCount(String count){this.count = count;}
    private String goodsId;//商品id
    public void setGoodsId(String goodsId){this.goodsId = goodsId;}
    public String getGoodsId(){return goodsId;}
    private String goodsName;//商品名
    public void setGoodsName(String goodsName){this.goodsName = goodsName;}
    public String getGoodsName(){return goodsName;}
    private String cpOrderNo;//游戏订单号
    public void setCpOrderNo(String cpOrderNo){this.cpOrderNo = cpOrderNo;}
    public String getCpOrderNo(){return cpOrderNo;}
    private String payNotifyUrl;//支付回调地址
    public void setPayNotifyUrl(String payNotifyUrl){this.payNotifyUrl = payNotifyUrl;}
    private String extrasParams;//透传参数
    public void setExtrasParams(String extrasParams){this.extrasParams = extrasParams;}
    public String getExtrasParams(){return extrasParams;}
}
