package com.ralbenix.restaurant.MyTakeAways;

import com.ralbenix.restaurant.MyDeliveries.MyDeliveryModel;

/**
 * A takeaway row has the same fields as a delivery row.
 */
public class TakeAwayModel extends MyDeliveryModel {
}
