/*
 * Carries the outcome of a finished payment back to the game: status code, order id, payment type
 * and amount. The fields are set either all at once through the four-argument constructor or one
 * by one through setters on an empty instance.
 */
package com.norteza.mylibrary.entity;

/**
 *功能：支付完成后返回给游戏的结果对象
 */
public class QmPayResult {
    private int statucode;//状态码
    private String orderid;//订单号
    private String paymentTye;//支付方式
    private float amount;//金额
    public QmPayResult(){

    }

    public QmPayResult(int statucode,String orderid,String paymentTye,float amount){
        this.statucode = statucode;
        this.orderid = orderid;
        this.paymentTye = paymentTye;
        this.amount = amount;
    }

    public int getStatucode() {
        return statucode;
    }

    public void setStatucode(int statucode) {
        this.statucode = statucode;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getPaymentTye() {
        return paymentTye;
    }

    public void setPaymentTye(String paymentTye) {
        this.paymentTye = paymentTye;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    @Override
    public String toString() {
        // Wraps the order id and payment type in single quotes, so an empty value shows as '' and
        // stays visible in the printed result.
        return "QmPayResult{" +
                "statucode=" + statucode +
                ", orderid='" + orderid + '\'' +
                ", paymentTye='" + paymentTye + '\'' +
                ", amount=" + amount +
                '}';
    }
}
