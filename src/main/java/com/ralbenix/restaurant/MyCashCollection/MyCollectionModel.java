/*
 * Holds one cash-collection row as five strings: delivery number, delivery date, order number,
 * postcode and collected amount. The activity fills one from each JSON object in the response, and
 * the adapter reads it to fill a row.
 */
package com.ralbenix.restaurant.MyCashCollection;

public class MyCollectionModel {
    public String getDeliveryNo() {
        return deliveryNo;
    }

    public void setDeliveryNo(String deliveryNo) {
        this.deliveryNo = deliveryNo;
    }

    public String getDeliveryDate() {
        return DeliveryDate;
    }

    public void setDeliveryDate(String deliveryDate) {
        DeliveryDate = deliveryDate;
    }

    public String getOrderNo() {
        return OrderNo;
    }

    public void setOrderNo(String orderNo) {
        OrderNo = orderNo;
    }

    public String getPostCode() {
        return postCode;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }

    public String getCashCollected() {
        return cashCollected;
    }

    public void setCashCollected(String cashCollected) {
        this.cashCollected = cashCollected;
    }

    /**
     * Package-private, and null until their setters run.
     */
    String deliveryNo,DeliveryDate,OrderNo,postCode ,cashCollected;
}
