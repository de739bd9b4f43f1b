/*
 * A plain holder for a feedback row's four values. Each setter stores its string unchanged, and an
 * unset field reads as null. CustomerFeedbackModel extends it with a customer name.
 */
package com.ralbenix.restaurant.MyFeedBack;

/**
 * Holds one feedback row as strings taken straight from the reply.
 */
public class FeedBackModel {
    public String getDeliveryNo() {
        return deliveryNo;
    }

    public void setDeliveryNo(String deliveryNo) {
        this.deliveryNo = deliveryNo;
    }

    public String getDeliveryDate() {
        return deliveryDate;
    }

    public void setDeliveryDate(String deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getCustomerFeedBack() {
        return customerFeedBack;
    }

    public void setCustomerFeedBack(String customerFeedBack) {
        this.customerFeedBack = customerFeedBack;
    }

    /**
     * The fields are package-private, so CustomerFeedbackModel, which lives in another package,
     * reaches them only through the accessors.
     */
    String deliveryNo, deliveryDate, orderNo, customerFeedBack;
}
