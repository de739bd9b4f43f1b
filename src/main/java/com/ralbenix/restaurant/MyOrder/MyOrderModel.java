package com.ralbenix.restaurant.MyOrder;

/**
 * Holds one order row as strings taken straight from the reply. cashEarning stays as text: the
 * adapter pads it for display.
 */
public class MyOrderModel {
    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getCustomerNo() {
        return customerNo;
    }

    public void setCustomerNo(String customerNo) {
        this.customerNo = customerNo;
    }

    public String getCashEarning() {
        return cashEarning;
    }

    public void setCashEarning(String cashEarning) {
        this.cashEarning = cashEarning;
    }

    String orderNo, customerNo, cashEarning;
}
