package com.ralbenix.restaurant.MyPayment;

/**
 * Holds one payment row as strings taken straight from the reply. amountEarn stays as text: the
 * adapter pads it for display and the activity parses it for the total.
 */
public class PayMentModel {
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

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getAmountEarn() {
        return amountEarn;
    }

    public void setAmountEarn(String amountEarn) {
        this.amountEarn = amountEarn;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    String deliveryNo, deliveryDate, distance, amountEarn, orderNumber;
}
