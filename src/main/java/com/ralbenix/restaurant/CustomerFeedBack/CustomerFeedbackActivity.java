/*
 * Shows the logged-in user's customer feedback list. onCreate builds the header, the list and an
 * empty adapter, wires the popup menu, and starts a fetch only if the connection check passes. The
 * fetch posts the stored user ID as JSON to the feedback list endpoint. On success it parses a
 * JSON array into CustomerFeedbackModel rows, appends them to the list it shares with the adapter,
 * then notifies the adapter. One ProgressDialog is shown when the request starts and dismissed
 * when it ends, and the menu leads to the account screen or to logout.
 */
package com.ralbenix.restaurant.CustomerFeedBack;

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
import com.ralbenix.restaurant.R;
import com.ralbenix.restaurant.Utils.InternetConnection;
import com.ralbenix.restaurant.Utils.PreferenceConnector;
import com.dgreenhalgh.android.simpleitemdecoration.linear.DividerItemDecoration;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity itself receives item picks from the popup opened by the shutdown icon.
 */
public class CustomerFeedbackActivity extends AppCompatActivity implements PopupMenu.OnMenuItemClickListener{
    private RecyclerView recy_View;
    ProgressDialog pDialog;
    /**
     * This list instance is handed to the adapter in inItView. Rows added to it in onSuccess
     * appear once notifyDataSetChanged runs, so it must exist before the adapter is created.
     */
    List<CustomerFeedbackModel> arrCustomerFeedBack;
    RecyclerView.Adapter adapter;
    LinearLayoutManager linearLayoutManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_feedback);
        getSupportActionBar().hide();
        // inItView must run before the fetch, because the response callbacks use pDialog, the list
        // and the adapter created there.
        inItView();
        clickEvent();
        // Without a connection only a toast is shown and the list stays empty; no later retry is
        // made here.
        if (InternetConnection.checkConnection(CustomerFeedbackActivity.this)) {
            customerFeedbackList();
        } else {
            Toast.makeText(CustomerFeedbackActivity.this, "Please check your internet connection.", Toast.LENGTH_SHORT).show();
        }
    }

    public void clickEvent() {

        findViewById(R.id.imv_Shutdown).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A fresh popup is built on every tap, anchored to the tapped icon.
                PopupMenu popup = new PopupMenu(CustomerFeedbackActivity.this, v);
                popup.setOnMenuItemClickListener(CustomerFeedbackActivity.this);
                popup.inflate(R.menu.menu);
                popup.show();


            }
        });

    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.item_myProfile:
                startActivity(new Intent(CustomerFeedbackActivity.this, MyAccountActivity.class));

                // The profile item opens the account screen but leaves this activity in place,
                // unlike logout.
                return false;

            case R.id.item_logout:
                // Logout calls PreferenceConnector.delete, opens the login screen and finishes
                // this activity, so Back does not return to it.
                PreferenceConnector.delete(CustomerFeedbackActivity.this);
                startActivity(new Intent(CustomerFeedbackActivity.this, LoginActivity.class));
                finish();
                return true;
            default:
                return false;
        }
    }

    private void inItView() {
        pDialog = new ProgressDialog(this);

        TextView textHeader = findViewById(R.id.textHeader);
        textHeader.setText("Customer Feedback");

        ImageView imvHeader = findViewById(R.id.imvHeader);
        imvHeader.setImageResource(R.drawable.customer_fedback_header);


        TextView textDate = findViewById(R.id.textDate);
        TextView textUserName = findViewById(R.id.textUserName);
        textUserName.setText("Welcome to Food-Hunt");
        Date c =  Calendar.getInstance().getTime();
        // The pattern gives a short weekday, a two-digit day, a short month name and a four-digit
        // year, using the device's default locale.
        SimpleDateFormat df = new SimpleDateFormat("E dd MMM yyyy");
        String formattedDate = df.format(c);
        textDate.setText(formattedDate);
        recy_View = findViewById(R.id.recy_View);
        // The RecyclerView's own size does not depend on how many rows the adapter holds.
        recy_View.setHasFixedSize(true);
        linearLayoutManager = new LinearLayoutManager(this);
        recy_View.setLayoutManager(linearLayoutManager);

        arrCustomerFeedBack = new ArrayList<>();
        // Draws the line_divider drawable between rows.
        Drawable dividerDrawable = ContextCompat.getDrawable(CustomerFeedbackActivity.this, R.drawable.line_divider);
        recy_View.addItemDecoration(new DividerItemDecoration(dividerDrawable));
        adapter = new CustomerFeedbackAdapter(this,arrCustomerFeedBack);
        recy_View.setAdapter(adapter);

    }
    protected void customerFeedbackList(){

        AsyncHttpClient httpClient = new AsyncHttpClient();
        Context context = getApplicationContext();
        // The request URL is the base URL followed by the CustomerFeedbackList endpoint name.
        final String url = Common.BASE_URL + Common.CUSTOMER_FEEDBACK_LIST;
        StringEntity entity = null;
        JSONObject js = new JSONObject();


        try {
            // The user ID falls back to an empty string when none is stored. A JSONException here
            // is only printed, and the request still goes out.
            js.put("UserID", PreferenceConnector.readString(CustomerFeedbackActivity.this, "KEY_USER_ID", ""));


        } catch (JSONException e) {

            e.printStackTrace();
        }

        try {
            // The JSON text becomes a UTF-8 body. If this throws IllegalArgumentException, the
            // method returns before any request, so no dialog appears.
            entity = new StringEntity(String.valueOf(js), "UTF-8");
        } catch (IllegalArgumentException e) {

            Log.d("HTTP", "StringEntity: IllegalArgumentException");
            return;
        }

        httpClient.post(context, url, entity, "application/json; charset=utf-8", new AsyncHttpResponseHandler() {

            @Override
            public void onRetry(int retryNo) {
                super.onRetry(retryNo);

            }

            @Override
            public void onStart() {
                super.onStart();
                // The dialog is made non-cancelable so the user cannot dismiss it while the
                // request runs.
                pDialog.show();
                pDialog.setMessage("Please wait...");
                pDialog.setCancelable(false);

            }

            @Override
            public void onFinish() {

                super.onFinish();
                // onFinish dismisses the dialog after both success and failure.
                pDialog.dismiss();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The response bytes are decoded with the platform's default charset.
                String response = new String(responseBody);
                try {

                    JSONArray jsonArray = new JSONArray(response);
                    // An empty array produces the "No data found." toast and leaves the list
                    // unchanged.
                    if (jsonArray.length() != 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            CustomerFeedbackModel model = new CustomerFeedbackModel();

                            // The server key is "DeliverNo", not DeliveryNo. getString throws
                            // JSONException if any of these four keys is absent.
                            model.setDeliveryNo(jsonObject.getString("DeliverNo"));
                            model.setDeliveryDate(jsonObject.getString("DeliveryDate"));
                            model.setOrderNo(jsonObject.getString("OrderNumber"));
                            model.setCustomerFeedBack(jsonObject.getString("CustomerFeedback"));
                            arrCustomerFeedBack.add(model);
                        }

                        // The adapter is notified once, after all rows in the array have been
                        // appended.
                        adapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(CustomerFeedbackActivity.this, "No data found.", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {

                // On failure the code only logs and dismisses the dialog; the list keeps whatever
                // it held.
                Log.d("HTTP", "Post...");
                pDialog.dismiss();
            }
        });
    }
}
