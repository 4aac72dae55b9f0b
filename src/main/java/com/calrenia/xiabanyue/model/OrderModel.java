/*
 * Describes one order record as a plain bean: order code, creation time, goods name, external
 * trade number, payment type, price, trade status and user code, each read and written by an
 * unchecked getter and setter. It implements Serializable and every field is a String, double or
 * int, so whole instances can be written to a stream or put in an Android Bundle or Intent extra.
 * Times and payment type stay raw strings; nothing here parses or validates them.
 */
package com.calrenia.xiabanyue.model;

import java.io.Serializable;

public class OrderModel implements Serializable {

    /**
     * code : 订单编号
     * createTime : 下单时间
     * goodsName : 商品名称
     * outTradeNo : 外部流水号
     * paymentType : 支付方式
     * price : 价格
     * tradeStatus : 交易状态
     * userCode : 用户编号
     */

    private String code;
    private String createTime;
    private String goodsName;
    private String outTradeNo;
    private String paymentType;
    private double price;
    /**
     * Status is kept as an int code; this class defines no values and checks none.
     */
    private int tradeStatus;
    private String userCode;

    public String getCode() {
        return code;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public double getPrice() {
        return price;
    }

    public int getTradeStatus() {
        return tradeStatus;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setTradeStatus(int tradeStatus) {
        this.tradeStatus = tradeStatus;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }
}
