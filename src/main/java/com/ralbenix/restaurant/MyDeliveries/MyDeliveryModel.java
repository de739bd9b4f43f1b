/*
 * A plain holder for a delivery row's four values. Each setter stores its string unchanged with no
 * checks, and an unset field reads as null. TakeAwayModel reuses it as it is.
 */
package com.ralbenix.restaurant.MyDeliveries;

/**
 * Holds one delivery row as strings taken straight from the reply.
 */
public class MyDeliveryModel {
    public String getDeliverNo() {
        return deliverNo;
    }

    public void setDeliverNo(String deliverNo) {
        this.deliverNo = deliverNo;
    }

    public String getCustomerNo() {
        return customerNo;
    }

    public void setCustomerNo(String customerNo) {
        this.customerNo = customerNo;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    /**
     * The fields are package-private, so code outside this package reaches them only through the
     * accessors.
     */
    String deliverNo, customerNo, customerName, orderNo;
}
