/*
 * Groups one year-month's orders: a date string, a list of OrderModel entries and a total amount.
 * sumPrice is set on its own and nothing here sums the list, so the two agree only if the caller
 * keeps them in step.
 */
package com.calrenia.xiabanyue.model;

import java.util.List;

public class OrderPerMonthModel {
    /**
     * dateTime : 下单年月
     * paymentList : 订单列表
     * sumPrice : 订单总金额
     */

    private String dateTime;
    private List<OrderModel> paymentList;
    private double sumPrice;

    public String getDateTime() {
        return dateTime;
    }

    public List<OrderModel> getPaymentList() {
        return paymentList;
    }

    public double getSumPrice() {
        return sumPrice;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public void setPaymentList(List<OrderModel> paymentList) {
        this.paymentList = paymentList;
    }

    public void setSumPrice(double sumPrice) {
        this.sumPrice = sumPrice;
    }
}
