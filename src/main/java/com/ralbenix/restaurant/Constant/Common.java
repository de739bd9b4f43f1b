/*
 * Holds process-wide static strings: the service base URL, the endpoint names appended to it to
 * build request URLs, and mutable hand-off fields that one screen writes before starting another.
 * These fields are public and non-final, so any class can reassign them. Their values last only as
 * long as the app process.
 */
package com.ralbenix.restaurant.Constant;

public class Common {


    public static String BASE_URL = "https://service.example/Mobile/food-hunt-service/FoodHuntMobileService.svc/";

    /**
     * Each endpoint name is appended directly after BASE_URL, which already ends in a slash; for
     * example, BASE_URL + CUSTOMER_FEEDBACK_LIST gives the feedback list URL.
     */
    public static String USER_LOGIN = "UserLogin";
    public static String MY_ORDER_LIST_DETAILS = "MyOrderListDetails";
    public static String MENU_LIST = "CuisineMenuList";
    public static String MY_DELIVERY_LIST ="MyDeliveryList";
    public static String MY_TAKE_WAY_LIST = "MyTakeawaysList";
    public static String MY_PAYMENT_LIST ="MyPaymentsList";

    public static String MENU_LIST_DETAILS = "CuisineMenuListDetails";
    public static String MY_TAKE_WAY_DETAIL_BY_ORDER_NO = "MyTakeawaysDetailsByOrderno";
    public static String MY_DELIVERY_DETAIL_BY_ORDER_NO = "MyDeliveryDetailsByOrderNo";
    public static String MY_ORDER_DETAIL_BY_ORDER_NO = "MyOrderDetailsByOrderno";
    public static String MY_PAYMENT_DETAILS_BY_DELEVERY_NO = "MyPaymentsDetailsByDeliveryNo";


    public static String MY_ACCOUNT_DETAILS = "MyAccountsDetails";
    public static String CASH_COLLECTION_LIST_DETAILS = "CashCollectionsListDetails";
    public static String CUSTOMER_FEEDBACK_LIST = "CustomerFeedbackList";
    public static String CUSTOMER_FEEDBACK_LIST_DETAILS_BY_DELEVERY_NO = "CustomerFeedbackListDetailsByDeliveryNo";
    public static String MY_FEED_BACK_LIST = "MyFeedbackList";
    public static String MY_FEED_BACK_LIST_DETAILS_BY_DELIVERY_NO = "MyFeedbackListDetailsByDeliveryNo";


    /**
     * The hand-off fields start as empty strings. strDeliveryNo is set by CustomerFeedbackAdapter
     * when Details is tapped, and CustomerFeedbackDetailsActivity reads it as the DeliverNo
     * request value.
     */
    public static String orderNo = "";
    public static String strOrderNo = "";
    public static String strMenuItems = "";
    public static String strThisWeak = "";
    public static String strThisMonth = "";
    public static String strClickOnPaymentDetails = "";
    public static String strDeliveryNo = "";

}
