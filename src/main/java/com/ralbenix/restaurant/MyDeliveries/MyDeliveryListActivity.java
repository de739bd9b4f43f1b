/*
 * Shows a screen listing the signed-in user's deliveries and money totals, fetched through three
 * chained JSON POST requests. onCreate binds the total views, builds the header and list, then
 * starts the deliveries request only when a connection is available. A non-empty deliveries reply
 * fills the list and starts the payments request, whose non-empty reply sums AmountEarned into
 * amount and starts the cash collection request. That last reply sums CashCollected into
 * cashOnDelivery and writes the money totals. The three requests share the stored KEY_USER_ID and
 * one ProgressDialog, and a popup on the shutdown icon offers logout or the account screen.
 */
package com.ralbenix.restaurant.MyDeliveries;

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
import com.ralbenix.restaurant.MyPayment.PayMentModel;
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

/**
 * Acts as its own popup menu listener, so the items of the menu built in clickEvent arrive at
 * onMenuItemClick.
 */
public class MyDeliveryListActivity extends AppCompatActivity implements PopupMenu.OnMenuItemClickListener {

    RecyclerView.Adapter adapter;
    LinearLayoutManager linearLayoutManager;
    List<MyDeliveryModel> arrDelivery;
    /**
     * The six summary views are looked up in onCreate; the activity-since line is set in inItView
     * and the rest by the request replies.
     */
    TextView textActivitySince, textTotalAount, textTotalDelivery, textTotalCustomer, textTotalCashOnDeliver, textTotalOnlinePayment;
    /**
     * Totals shared between the payments and cash collection callbacks: amount is set to zero and
     * summed in each payments reply, cashOnDelivery is summed in the cash collection reply, and
     * both are read when the final totals are written.
     */
    double amount = 0.0, cashOnDelivery = 0.0;
    private RecyclerView recy_View;
    /**
     * One dialog reused by all three requests; each shows it when it starts and dismisses it when
     * it ends.
     */
    ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_deliveries);
        getSupportActionBar().hide(); // hide the title bar

        // Bound before inItView runs, because inItView sets text on textActivitySince and would
        // throw a NullPointerException if it were still null.
        textActivitySince = findViewById(R.id.textActivitySince);
        textTotalAount = findViewById(R.id.textTotalAount);
        textTotalDelivery = findViewById(R.id.textTotalDelivery);
        textTotalCustomer = findViewById(R.id.textTotalCustomer);
        textTotalCashOnDeliver = findViewById(R.id.textTotalCashOnDeliver);
        textTotalOnlinePayment = findViewById(R.id.textTotalOnlinePayment);

        inItView();
        clickEvent();
        // Without a connection only a toast appears; the list stays empty and no request is made,
        // so none of the chained ones run either.
        if (InternetConnection.checkConnection(MyDeliveryListActivity.this)) {
            myDeliveryList();
        } else {
            Toast.makeText(MyDeliveryListActivity.this, "Please check your internet connection.", Toast.LENGTH_SHORT).show();
        }
    }

    public void clickEvent() {
        findViewById(R.id.imv_Shutdown).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu popup = new PopupMenu(MyDeliveryListActivity.this, view);
                // Passing the activity as listener routes the clicked item to onMenuItemClick
                // below.
                popup.setOnMenuItemClickListener(MyDeliveryListActivity.this);
                popup.inflate(R.menu.menu);
                popup.show();
            }
        });
    }

    private void inItView() {

        pDialog = new ProgressDialog(this);
        TextView textHeader = findViewById(R.id.textHeader);
        textHeader.setText("My Delivery");
        ImageView imvHeader = findViewById(R.id.imvHeader);
        imvHeader.setImageResource(R.drawable.deliveries_header);

        recy_View = findViewById(R.id.recy_View);
        // Tells RecyclerView that adapter changes don't alter the view's own size, so it can skip
        // re-measuring itself when rows are added.
        recy_View.setHasFixedSize(true);
        linearLayoutManager = new LinearLayoutManager(this);
        recy_View.setLayoutManager(linearLayoutManager);
        // This ArrayList is the one passed to MyDeliveryAdapter below; the deliveries reply adds
        // rows to it and then calls notifyDataSetChanged.
        arrDelivery = new ArrayList<>();

        TextView textDate = findViewById(R.id.textDate);
        TextView textUserName = findViewById(R.id.textUserName);
        textUserName.setText("Welcome to Food-Hunt");
        Date currenTime = Calendar.getInstance().getTime();

        // "E dd MMM yyyy" gives short weekday, two-digit day, short month name and four-digit year
        // in the default locale; the same string feeds the activity-since line, so both show
        // today.
        SimpleDateFormat format1 = new SimpleDateFormat("E dd MMM yyyy");
        String formatted = format1.format(currenTime);
        textDate.setText(formatted);

        textActivitySince.setText("Activity Since : " + formatted);

        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.line_divider);
        recy_View.addItemDecoration(new DividerItemDecoration(drawable));
        adapter = new MyDeliveryAdapter(MyDeliveryListActivity.this, arrDelivery);
        recy_View.setAdapter(adapter);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.item_logout:
                // Logout clears stored preferences, opens the login screen and calls finish so
                // this screen leaves the back stack; returning true marks the click as handled.
                PreferenceConnector.delete(MyDeliveryListActivity.this);
                startActivity(new Intent(MyDeliveryListActivity.this, LoginActivity.class));
                finish();
                return true;
            case R.id.item_myProfile:
                // The account screen opens on top of this one, which stays alive; false is
                // returned here just as for any other item.
                startActivity(new Intent(MyDeliveryListActivity.this, MyAccountActivity.class));
                return false;
            default:
                return false;
        }
    }

    /*----------------------------------------------------Http Request--------------------------------------------------------------*/

    protected void myDeliveryList() {

        // First link of the request chain: posts {"UserID": id} to the delivery list endpoint,
        // with an empty string sent when no id is stored.
        AsyncHttpClient client = new AsyncHttpClient();
        Context context = MyDeliveryListActivity.this.getApplicationContext();
        String strURL = Common.BASE_URL + Common.MY_DELIVERY_LIST;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("UserID", PreferenceConnector.readString(MyDeliveryListActivity.this, "KEY_USER_ID", ""));
        } catch (JSONException e) {
            // A failed put is only printed; the request still goes out with whatever the object
            // holds.
            e.printStackTrace();
        }

        StringEntity entity = null;
        try {
            entity = new StringEntity(String.valueOf(jsonObject), "UTF-8");
        } catch (IllegalArgumentException e) {
            Log.d("HTTP", "StringEntity: IllegalArgumentException");
            // Returning here skips the post, so no dialog shows and none of the later requests in
            // the chain run.
            return;
        }

        // The response handler delivers its callbacks on the looper of the thread that created it,
        // which lets them update views directly.
        client.post(context, strURL, entity, "application/json; charset=utf-8", new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                pDialog.show();
                pDialog.setMessage("Please wait...");
                // setCancelable(false) keeps Back from closing the dialog, so it stays up until
                // onFailure or onFinish dismisses it.
                pDialog.setCancelable(false);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                // Decodes the body with the platform default charset.
                String strJson = new String(response);
                try {
                    // The reply must be a JSON array; an object or malformed text throws
                    // JSONException, which is only printed, leaving the list and totals as they
                    // were.
                    JSONArray jarray = new JSONArray(strJson);
                    int totalRowsCount = jarray.length();
                    if (jarray.length() != 0) {
                        for (int i = 0; i < jarray.length(); i++) {
                            JSONObject obj = jarray.getJSONObject(i);
                            MyDeliveryModel model = new MyDeliveryModel();
                            // getString throws if a key is missing, which ends the loop: rows
                            // added before it stay in arrDelivery, but the adapter is not notified
                            // and the totals are not set.
                            model.setDeliverNo(obj.getString("DeliverNo"));
                            model.setCustomerNo(obj.getString("CustomerID"));
                            model.setCustomerName(obj.getString("CustomerName"));
                            model.setOrderNo(obj.getString("OrderNumber"));
                            arrDelivery.add(model);
                        }
                        // Both totals get the row count, so 4 rows shows 4 deliveries and 4
                        // customers; a non-empty payments reply later overwrites both with its own
                        // row count.
                        textTotalDelivery.setText(String.valueOf(totalRowsCount));
                        textTotalCustomer.setText(String.valueOf(totalRowsCount));
                        adapter.notifyDataSetChanged();
                        // The payments request starts only after a non-empty delivery reply; an
                        // empty one shows the toast and ends the chain.
                        myPaymentsList();
                    } else {
                        Toast.makeText(MyDeliveryListActivity.this, "No data found", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                Log.d("HTTP", "Post...");
                pDialog.dismiss();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish runs after either onSuccess or onFailure, so the dialog is closed on
                // both paths.
                pDialog.dismiss();
            }

            @Override
            public void onRetry(int retryNo) {
                super.onRetry(retryNo);
            }
        });
    }

    /**
     * Second link: posts the user id with a month-to-date range and sums the earnings of the reply
     * into amount.
     */
    protected void myPaymentsList() {

        AsyncHttpClient client = new AsyncHttpClient();
        Context context = MyDeliveryListActivity.this.getApplicationContext();

        String strURL = Common.BASE_URL + Common.MY_PAYMENT_LIST;

        JSONObject jsonObject = new JSONObject();
        try {
            Calendar cal = Calendar.getInstance();
            // StartDate is day one of the current month and EndDate is today, both as yyyy-MM-dd;
            // on the 17th the range covers days 01 to 17, and on the 1st both dates are the same
            // day.
            cal.set(Calendar.DAY_OF_MONTH, 1);
            String firstDay = new SimpleDateFormat("yyyy-MM-dd").format(new Date(cal.getTimeInMillis()));
            Calendar calLast = Calendar.getInstance();
            String lastDay = new SimpleDateFormat("yyyy-MM-dd").format(new Date(calLast.getTimeInMillis()));

            jsonObject.put("UserID", PreferenceConnector.readString(MyDeliveryListActivity.this, "KEY_USER_ID", ""));
            jsonObject.put("StartDate", firstDay);
            jsonObject.put("EndDate", lastDay);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        StringEntity entity = null;
        try {
            entity = new StringEntity(String.valueOf(jsonObject), "UTF-8");
        } catch (IllegalArgumentException e) {
            Log.d("HTTP", "StringEntity: IllegalArgumentException");
            return;
        }
        client.post(context, strURL, entity, "application/json; charset=utf-8", new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                pDialog.show();
                pDialog.setMessage("Please wait...");
                pDialog.setCancelable(false);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                String strJson = new String(response);
                // Zeroing both totals first means amount holds only this reply's earnings.
                amount = 0.0;
                cashOnDelivery = 0.0;
                try {
                    JSONArray jarray = new JSONArray(strJson);
                    int totalRowsCount = jarray.length();
                    if (jarray.length() != 0) {
                        for (int i = 0; i < jarray.length(); i++) {
                            JSONObject obj = jarray.getJSONObject(i);
                            PayMentModel model = new PayMentModel();
                            // A missing key throws JSONException here, ending the loop with amount
                            // only partly summed and the cash request never started.
                            model.setDeliveryNo(obj.getString("DeliverNo"));
                            model.setDeliveryDate(obj.getString("DeliveryDate"));
                            model.setDistance(obj.getString("Distance"));
                            model.setAmountEarn(obj.getString("AmountEarned"));
                            model.setOrderNumber(obj.getString("OrderNumber"));
                            // AmountEarned is a numeric string; an empty, null or non-numeric one
                            // adds nothing.
                            amount += obj.optDouble("AmountEarned", 0);
                        }
                        // These overwrite the counts set from the delivery reply with this reply's
                        // row count.
                        textTotalDelivery.setText(String.valueOf(totalRowsCount));
                        textTotalCustomer.setText(String.valueOf(totalRowsCount));
                        // The cash request starts only after a non-empty payments reply; an empty
                        // one leaves the totals untouched and ends the chain.
                        cashCollectionsListDetails();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                Log.d("HTTP", "Post...");
                pDialog.dismiss();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                pDialog.dismiss();
            }

            @Override
            public void onRetry(int retryNo) {
                super.onRetry(retryNo);
            }
        });
    }

    /**
     * Last link: posts the same user id and date range, sums cash collected into cashOnDelivery,
     * then writes the three money totals.
     */
    protected void cashCollectionsListDetails() {

        AsyncHttpClient client = new AsyncHttpClient();
        Context context = MyDeliveryListActivity.this.getApplicationContext();

        String strURL = Common.BASE_URL + Common.CASH_COLLECTION_LIST_DETAILS;

        JSONObject jsonObject = new JSONObject();
        try {
            Calendar cal = Calendar.getInstance();
            // The same month-to-date range is worked out again here, at the moment this request is
            // built.
            cal.set(Calendar.DAY_OF_MONTH, 1);
            String firstDay = new SimpleDateFormat("yyyy-MM-dd").format(new Date(cal.getTimeInMillis()));
            Calendar calLast = Calendar.getInstance();
            String lastDay = new SimpleDateFormat("yyyy-MM-dd").format(new Date(calLast.getTimeInMillis()));

            jsonObject.put("UserID", PreferenceConnector.readString(MyDeliveryListActivity.this, "KEY_USER_ID", ""));
            jsonObject.put("StartDate", firstDay);
            jsonObject.put("EndDate", lastDay);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        StringEntity entity = null;
        try {
            entity = new StringEntity(String.valueOf(jsonObject), "UTF-8");
        } catch (IllegalArgumentException e) {
            Log.d("HTTP", "StringEntity: IllegalArgumentException");
            return;
        }
        client.post(context, strURL, entity, "application/json; charset=utf-8", new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                pDialog.show();
                pDialog.setMessage("Please wait...");
                pDialog.setCancelable(false);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                String strJson = new String(response);
                try {
                    JSONArray jarray = new JSONArray(strJson);
                    // There is no empty check here: an empty array skips the loop and still writes
                    // the totals, with cashOnDelivery unchanged.
                    for (int i = 0; i < jarray.length(); i++) {
                        JSONObject obj = jarray.getJSONObject(i);
                        MyCollectionModel model = new MyCollectionModel();
                        model.setDeliveryNo(obj.getString("DeliverNo"));
                        model.setDeliveryDate(obj.getString("DeliveryDate"));
                        model.setOrderNo(obj.getString("OrderNumber"));
                        model.setPostCode(obj.getString("Postcode"));
                        model.setCashCollected(obj.getString("CashCollected"));
                        // CashCollected is read the same way as AmountEarned.
                        cashOnDelivery += obj.optDouble("CashCollected", 0);
                    }

                    // "#0.##" rounds to at most two decimals and drops trailing zeros. For
                    // example, 12.0 shows as "£12", 12.5 as "£12.5", 3.456 as "£3.46" and
                    // 1234.5 as "£1234.5".
                    textTotalAount.setText("£" + new DecimalFormat("#0.##").format(amount));
                    double onlinePayment = 0.0;
                    // onlinePayment is the absolute difference of the two totals, so amount 50 and
                    // cash 20 give 30, and amount 10 and cash 15 give 5; both branches show
                    // cashOnDelivery the same way.
                    if (amount >= cashOnDelivery) {
                        onlinePayment = amount - cashOnDelivery;
                        textTotalCashOnDeliver.setText("£" + new DecimalFormat("#0.##").format(cashOnDelivery));
                    } else {
                        onlinePayment = cashOnDelivery - amount;
                        textTotalCashOnDeliver.setText("£" + new DecimalFormat("#0.##").format(cashOnDelivery));
                    }
                    textTotalOnlinePayment.setText("£" + new DecimalFormat("#0.##").format(onlinePayment));
                } catch (JSONException e) {
                    // A malformed reply or a missing key lands here, in which case no money total
                    // is written.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                Log.d("HTTP", "Post...");
                // Dismissing on failure closes the dialog, and since the chain only moves on from
                // onSuccess, no later request runs.
                pDialog.dismiss();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Closes the dialog this request showed, whether its reply succeeded or failed.
                pDialog.dismiss();
            }

            @Override
            public void onRetry(int retryNo) {
                super.onRetry(retryNo);
            }
        });
    }
}
