/*
 * Lists the signed-in user's orders and shows totals for them. On creation, if the connection
 * check passes, it posts the stored user ID to the order-list endpoint, fills arrMyOrder for
 * MyOderAdapter and sums each order's CashEarning into the amount field. Only when that reply
 * holds at least one order does it post a second request for this month's cash collections. The
 * handler of that second request sums CashCollected into cashOnDelivery and then writes the total,
 * cash and online-payment figures. The two requests therefore run one after the other, share
 * amount and cashOnDelivery, and both show and dismiss the same ProgressDialog.
 */
package com.ralbenix.restaurant.MyOrder;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralbenix.restaurant.Constant.Common;
import com.ralbenix.restaurant.LoginActivity;
import com.ralbenix.restaurant.MyAccount.MyAccountActivity;
import com.ralbenix.restaurant.MyCashCollection.MyCollectionModel;
import com.ralbenix.restaurant.R;
import com.ralbenix.restaurant.Utils.InternetConnection;
import com.ralbenix.restaurant.Utils.PreferenceConnector;
import com.dgreenhalgh.android.simpleitemdecoration.linear.DividerItemDecoration;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyOrderListActivity extends AppCompatActivity implements PopupMenu.OnMenuItemClickListener{

    LinearLayoutManager linearLayoutManager;
    RecyclerView.Adapter adapter;
    List<MyOrderModel> arrMyOrder;
    ProgressDialog pDialog;
    private RecyclerView recy_View;
    /**
     * Summary views: the two request handlers fill the counts and totals, and inItView sets
     * textActivitySince.
     */
    TextView textActivitySince, textTotalOrder, textTotalAount, textTotalCustomer, textTotalCashOnDeliver, textTotalOnlinePayment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order_list);
        this.getSupportActionBar().hide();

        // These are looked up before inItView runs, because inItView writes textActivitySince.
        textActivitySince = findViewById(R.id.textActivitySince);
        textTotalOrder = findViewById(R.id.textTotalOrder);
        textTotalAount = findViewById(R.id.textTotalAount);
        textTotalCustomer = findViewById(R.id.textTotalCustomer);
        textTotalCashOnDeliver = findViewById(R.id.textTotalCashOnDeliver);
        textTotalOnlinePayment = findViewById(R.id.textTotalOnlinePayment);

        inItView();
        clickEvent();
        // Without a connection no request is sent, so after the toast the list, the counts and the
        // totals all stay unset.
        if (InternetConnection.checkConnection(this)) {
            myOrderListDetails();
        } else {
            Toast.makeText(MyOrderListActivity.this, "Please check your internet connection.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The popup inflates R.menu.menu, so its item clicks go to onMenuItemClick below.
     */
    public void clickEvent() {



        findViewById(R.id.imv_Shutdown).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new popup is built on each tap and anchored to the tapped icon.
                PopupMenu popup = new PopupMenu(MyOrderListActivity.this, view);

                popup.setOnMenuItemClickListener(MyOrderListActivity.this);
                //inflating menu from xml resource
                popup.inflate(R.menu.menu);
                //displaying the popup
                popup.show();
            }
        });

    }

    private void inItView() {
        pDialog = new ProgressDialog(MyOrderListActivity.this);
        TextView textHeader = findViewById(R.id.textHeader);
        textHeader.setText("My Orders");
        ImageView imvHeader = findViewById(R.id.imvHeader);
        imvHeader.setImageResource(R.drawable.orders_header);
        recy_View = findViewById(R.id.recy_View);
        recy_View.setHasFixedSize(true);
        //layout managet in recyclerview
        linearLayoutManager = new LinearLayoutManager(MyOrderListActivity.this);
        recy_View.setLayoutManager(linearLayoutManager);
        // Created empty and handed to MyOderAdapter, which keeps this same list, so the order
        // reply only has to append to it and notify the adapter.
        arrMyOrder = new ArrayList<>();
        TextView textDate = findViewById(R.id.textDate);
        TextView textUserName = findViewById(R.id.textUserName);
        textUserName.setText("Welcome to Food-Hunt");
        Date date = Calendar.getInstance().getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("E dd MMM yyyy");
        String strDate = sdf.format(date);
        textDate.setText(strDate);
        // Shows today's date in the same "E dd MMM yyyy" form, not a date taken from the server.
        textActivitySince.setText("Activity Since : "+strDate);

        Drawable lineDivider = ContextCompat.getDrawable(this, R.drawable.line_divider);
        // Draws the line_divider drawable between rows.
        recy_View.addItemDecoration(new DividerItemDecoration(lineDivider));
        adapter = new MyOderAdapter(MyOrderListActivity.this, arrMyOrder);
        recy_View.setAdapter(adapter);
    }



    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Returns true only for logout; the profile case breaks out and returns false.
        switch (item.getItemId()) {

            case R.id.item_logout:
                // Clears stored preferences, opens login and finishes this screen.
                PreferenceConnector.delete(MyOrderListActivity.this);
                startActivity(new Intent(MyOrderListActivity.this, LoginActivity.class));
                finish();
                return true;

            case R.id.item_myProfile:
                startActivity(new Intent(MyOrderListActivity.this, MyAccountActivity.class));
                break;
        }

        return false;
    }


    /**
     * Totals shared by both request handlers. amount is summed from the order list and
     * cashOnDelivery from the month's collections, and both are read once the second reply
     * arrives.
     */
    double amount = 0,cashOnDelivery = 0;
    protected void myOrderListDetails() {
        AsyncHttpClient client = new AsyncHttpClient();
        final Context context = getApplicationContext();
        StringEntity entity = null;
        JSONObject obj = new JSONObject();
        try {
            // Sends the ID stored under KEY_USER_ID, or the given default when none is stored.
            obj.put("UserID", PreferenceConnector.readString(this, "KEY_USER_ID",""));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            entity = new StringEntity(String.valueOf(obj), "UTF-8");
        } catch (IllegalArgumentException e) {
            Log.d("HTTP", "StringEntity: IllegalArgumentException");
            // Returns before posting, so the list and all the totals stay unset.
            return;
        }

        // Posts the UserID body as JSON; the reply is parsed below as a JSON array of orders.
        client.post(context, Common.BASE_URL + Common.MY_ORDER_LIST_DETAILS, entity, "application/json; charset=utf-8", new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                pDialog.show();
                pDialog.setMessage("Please wait...");
                pDialog.setCancelable(false);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String response = new String(responseBody);
                // Resets both totals so each reply starts from zero. cashOnDelivery must be
                // cleared here, before the collection request that adds to it is started below.
                amount = 0;cashOnDelivery= 0;

                try {
                    // A reply that is not a JSON array, or an order missing one of the read keys,
                    // throws; the exception is only logged and the second request is never
                    // started.
                    JSONArray arr  = new JSONArray(response);
                    int orderCount = arr.length();
                    // An empty array shows a toast and skips the collection request, so none of
                    // the money totals is written.
                    if (orderCount!= 0) {
                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject obj = arr.getJSONObject(i);
                            MyOrderModel mModel = new MyOrderModel();
                            mModel.setOrderNo(obj.getString("OrderNumber"));
                            mModel.setCustomerNo(obj.getString("CustomerID"));
                            mModel.setCashEarning(obj.getString("CashEarning"));
                            // CashEarning is numeric text; "12.5" adds 12.5, and an empty or
                            // non-numeric one adds nothing.
                            amount = amount + obj.optDouble("CashEarning", 0);
                            arrMyOrder.add(mModel);
                        }
                        // Both counts show how many orders the reply held, so three orders show
                        // "3" in each.
                        textTotalOrder.setText(String.valueOf(orderCount));
                        textTotalCustomer.setText(String.valueOf(orderCount));
                        // Started only once amount is complete, because its handler computes the
                        // online payment from amount and the summed cash.
                        cashCollectionsListDetails();
                        adapter.notifyDataSetChanged();
                    }else {
                        Toast.makeText(MyOrderListActivity.this, "No data found", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.d("HTTP", "Post...");
                // On failure the dialog closes; no list is shown and the collection request is not
                // started.
                pDialog.dismiss();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Dismisses the shared dialog after both success and failure.
                pDialog.dismiss();
            }

            @Override
            public void onRetry(int retryNo) {
                super.onRetry(retryNo);
            }
        });
    }

    /*  cash Collection list data  from API*/
    protected void cashCollectionsListDetails() {
        // Builds a body with the user ID and a date range from the first of the current month to
        // today, both in yyyy-MM-dd form, and posts it.
        AsyncHttpClient client = new AsyncHttpClient();
        final Context context = getApplicationContext();
        StringEntity entity = null;
        JSONObject obj = new JSONObject();
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            // start date: first day of the current month
            Calendar calendar = Calendar.getInstance();
            // On day 17 of a month, StartDate is day 01 of that month and EndDate is day 17; on
            // day 1 both dates are the same day.
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            Date date1 = new Date(calendar.getTimeInMillis());

            String startDate = sdf.format(date1);

            Calendar calendar2 = Calendar.getInstance();

            Date date2 = new Date(calendar2.getTimeInMillis());

            String endDate = sdf.format(date2);

            // Uses the same stored user ID and default as the order-list request.
            obj.put("UserID", PreferenceConnector.readString(this, "KEY_USER_ID",""));
            obj.put("StartDate", startDate);
            obj.put("EndDate", endDate);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            entity = new StringEntity(String.valueOf(obj), "UTF-8");
        } catch (IllegalArgumentException e) {
            Log.d("HTTP", "StringEntity: IllegalArgumentException");
            // Returns before posting, so the total, cash and online-payment views are never set.
            return;
        }
        client.post(context, Common.BASE_URL + Common.CASH_COLLECTION_LIST_DETAILS, entity, "application/json; charset=utf-8", new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                pDialog.show();
                pDialog.setMessage("Please wait...");
                pDialog.setCancelable(false);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Decodes the body with the platform's default charset.
                String response = new String(responseBody);
                try {
                    // A missing key in any entry throws before the loop ends; because the three
                    // totals are written only after the loop, none of them is set then.
                    JSONArray arr  = new JSONArray(response);
                    // An empty array still shows the totals, with no cash collected.
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject obj = arr.getJSONObject(i);
                        MyCollectionModel mModel = new MyCollectionModel();
                        mModel.setDeliveryNo(obj.getString("DeliverNo"));
                        mModel.setDeliveryDate(obj.getString("DeliveryDate"));
                        mModel.setOrderNo(obj.getString("OrderNumber"));
                        mModel.setPostCode(obj.getString("Postcode"));
                        mModel.setCashCollected(obj.getString("CashCollected"));
                        // CashCollected is numeric text; an empty or non-numeric one adds nothing.
                        cashOnDelivery = cashOnDelivery+ obj.optDouble("CashCollected", 0);
                    }
                    // "#0.##" rounds to at most two decimals and drops trailing zeros: 12.5
                    // gives "£12.5", 40.0 gives "£40", 3.456 gives "£3.46".
                    textTotalAount.setText("\u00A3" + new DecimalFormat("#0.##").format(amount));
                    double onlinePayment = 0 ;
                    // onlinePayment is the absolute difference: amount 50 with cash 30 gives 20,
                    // and amount 30 with cash 50 also gives 20.
                    if (amount >= cashOnDelivery ){
                        onlinePayment = amount - cashOnDelivery;
                        // Both branches show cashOnDelivery in the cash view; only the online
                        // figure depends on which total is larger.
                        textTotalCashOnDeliver.setText("\u00A3" + new DecimalFormat("#0.##").format(cashOnDelivery));
                    }else {
                        onlinePayment = cashOnDelivery - amount;
                        textTotalCashOnDeliver.setText("\u00A3" + new DecimalFormat("#0.##").format(cashOnDelivery));
                    }
                    // Uses the same "#0.##" format as the other totals, so amount 50 with cash
                    // 30.25 shows "£19.75".
                    textTotalOnlinePayment.setText("\u00A3" + new DecimalFormat("#0.##").format(onlinePayment));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.d("HTTP", "Post...");
                // On failure the three totals stay unset, while the order list from the first
                // request stays on screen.
                pDialog.dismiss();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Dismisses the shared dialog after both success and failure of the collection
                // request.
                pDialog.dismiss();
            }

            @Override
            public void onRetry(int retryNo) {
                super.onRetry(retryNo);
            }
        });
    }


}
