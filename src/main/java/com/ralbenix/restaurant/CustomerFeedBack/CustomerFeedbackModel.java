package com.ralbenix.restaurant.CustomerFeedBack;

import com.ralbenix.restaurant.MyFeedBack.FeedBackModel;

/**
 * A customer feedback row has the fields of a feedback row and a customer name, which the list's
 * reply does not carry, so the row shows it empty.
 */
public class CustomerFeedbackModel extends FeedBackModel {
    public String getCustomerName() {
        return customerName;
    }

    String customerName;
}
