/*
 * Shows the feedback details for one delivery. onCreate finds the header, text views and rating
 * bar, wires the menu and the rating touch listener, then fetches only when online. The request
 * posts the stored user ID together with the delivery number from Common.strDeliveryNo, which the
 * list adapter sets before launching this screen. A JSON object response fills the delivery date,
 * time, comment and star rating, while a ProgressDialog covers the request.
 */
package com.ralbenix.restaurant.CustomerFeedBack;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;

import com.ralbenix.restaurant.Constant.Common;
import com.ralbenix.restaurant.LoginActivity;
import com.ralbenix.restaurant.MyAccount.MyAccountActivity;
import com.ralbenix.restaurant.R;
import com.ralbenix.restaurant.Utils.InternetConnection;
import com.ralbenix.restaurant.Utils.PreferenceConnector;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomerFeedbackDetailsActivity extends AppCompatActivity implements PopupMenu.OnMenuItemClickListener{

    ProgressDialog pDialog;
    /**
     * These views are assigned in inItView and written by onSuccess, so they must be found before
     * the request completes.
     */
    TextView textCustomerName,textDeliveryDate,textFeedBackTime,textComment;
    RatingBar myRating;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_feedback_details);
        getSupportActionBar().hide();
        // inItView must run before clickEvent, because clickEvent attaches a listener to myRating
        // and that field is only assigned in inItView.
        inItView();
        clickEvent();
        if (InternetConnection.checkConnection(CustomerFeedbackDetailsActivity.this)) {
            customerFeedbackListDetailsByDeliveryNo();
        } else {
            Toast.makeText(CustomerFeedbackDetailsActivity.this, "Please check your internet connection.", Toast.LENGTH_SHORT).show();
        }
    }

    public void clickEvent() {

        findViewById(R.id.imv_Shutdown).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PopupMenu popup = new PopupMenu(CustomerFeedbackDetailsActivity.this, v);
                popup.setOnMenuItemClickListener(CustomerFeedbackDetailsActivity.this);
                popup.inflate(R.menu.menu);
                popup.show();


            }
        });
        // Returning false leaves the touch unconsumed, so the RatingBar still handles touches in
        // its usual way.
        myRating.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.item_myProfile:
                startActivity(new Intent(CustomerFeedbackDetailsActivity.this, MyAccountActivity.class));

                // The profile item returns false and leaves this screen on the back stack.
                return false;

            case R.id.item_logout:
                // Logout clears preferences through PreferenceConnector.delete, opens login and
                // finishes this screen.
                PreferenceConnector.delete(CustomerFeedbackDetailsActivity.this);
                startActivity(new Intent(CustomerFeedbackDetailsActivity.this, LoginActivity.class));
                finish();
                return true;
            default:
                return false;
        }
    }

    private void inItView() {
        pDialog = new ProgressDialog(this);

        TextView textHeader = findViewById(R.id.textHeader);
        textHeader.setText("Customer Feedback details");

        ImageView imvHeader = findViewById(R.id.imvHeader);
        imvHeader.setImageResource(R.drawable.customer_fedback_header);


        TextView textDate = findViewById(R.id.textDate);
        TextView textUserName = findViewById(R.id.textUserName);
        textUserName.setText("Welcome to Food-Hunt");
        Date c =  Calendar.getInstance().getTime();

        // Same header date format as the list screen: short weekday, day, short month and year, in
        // the default locale.
        SimpleDateFormat df = new SimpleDateFormat("E dd MMM yyyy");

        String formattedDate = df.format(c);
        textDate.setText(formattedDate);
        textCustomerName = findViewById(R.id.textCustomerName);
        textDeliveryDate = findViewById(R.id.textDeliveryDate);
        textFeedBackTime = findViewById(R.id.textFeedBackTime);
        myRating = findViewById(R.id.myRating);
        // The rating bar shows five stars, and setRating fills them in from the response.
        myRating.setNumStars(5);
        textComment = findViewById(R.id.textComment);
    }
    protected void customerFeedbackListDetailsByDeliveryNo(){

        AsyncHttpClient httpClient = new AsyncHttpClient();
        Context context = getApplicationContext();
        // The URL is the base URL followed by the CustomerFeedbackListDetailsByDeliveryNo endpoint
        // name.
        final String url = Common.BASE_URL + Common.CUSTOMER_FEEDBACK_LIST_DETAILS_BY_DELEVERY_NO;
        StringEntity entity = null;
        JSONObject js = new JSONObject();


        try {
            js.put("UserID", PreferenceConnector.readString(CustomerFeedbackDetailsActivity.this, "KEY_USER_ID", ""));
            // If this screen opens before any Details tap, the default empty string is sent as
            // DeliverNo.
            js.put("DeliverNo", Common.strDeliveryNo);

        } catch (JSONException e) {

            e.printStackTrace();
        }

        try {
            // If the body cannot be built, the method logs and returns before a request is made or
            // the dialog is shown.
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
                // The dialog is non-cancelable for the duration of the request.
                pDialog.show();
                pDialog.setMessage("Please wait...");
                pDialog.setCancelable(false);

            }

            @Override
            public void onFinish() {

                super.onFinish();
                pDialog.dismiss();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The body is decoded with the platform's default charset.
                String response = new String(responseBody);
                try {

                    // This endpoint returns a single JSON object, unlike the list endpoint, which
                    // returns an array.
                    JSONObject details = new JSONObject(response);
                    // getString throws if DeliveryDate, DeliveryTime or Comment is absent. Control
                    // then jumps to the catch, so the following fields are skipped.
                    textDeliveryDate.setText(details.getString("DeliveryDate"));
                    textFeedBackTime.setText(details.getString("DeliveryTime"));
                    textComment.setText(details.getString("Comment"));
                    // optDouble gives 0 when Ratings is absent or not numeric, so the bar shows no
                    // filled stars. For example, a Ratings of 4 fills four of the five stars.
                    myRating.setRating((float) details.optDouble("Ratings", 0));

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {

                // On failure the code only logs and dismisses the dialog; the detail views keep
                // their layout defaults.
                Log.d("HTTP", "Post...");
                pDialog.dismiss();
            }
        });
    }
}
