/*
 * Shows one feedback record in detail. onCreate sets up the header and three five-star rating
 * bars, wires the menu, then, if a connection is available, posts Common.strOrderNo (set by the
 * list screen's Details button) to the details endpoint. The JSON object reply fills the delivery
 * date, feedback time, comment and the three ratings. A progress dialog covers the request, and
 * the popup menu offers logout or the account screen, as on the list screen.
 */
package com.ralbenix.restaurant.MyFeedBack;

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

public class FeedbackDetailsActivity extends AppCompatActivity implements PopupMenu.OnMenuItemClickListener {
    ProgressDialog pDialog;
    TextView textDeliveryDate, textFeedBackTime, textComment;
    /**
     * Overall, value-for-money and speed ratings, each filled from its own key in the reply.
     */
    RatingBar myRating, myRatingVofMoney, myRatingSpeed;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_details);
        getSupportActionBar().hide();

        inItView();
        clickEvent();

        if (InternetConnection.checkConnection(FeedbackDetailsActivity.this)) {
            // Sends whatever Common.strOrderNo holds at this moment, so opening this screen
            // without a Details click reuses the last value set.
            myFeedbackListDetailsByDeliveryNo();
        } else {
            Toast.makeText(FeedbackDetailsActivity.this, "Please check your internet connection.", Toast.LENGTH_SHORT).show();
        }
    }

    /*-------------------------Click Event Function Start-----------------------------*/
    public void clickEvent() {
        findViewById(R.id.imv_Shutdown).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popup = new PopupMenu(FeedbackDetailsActivity.this, v);
                popup.setOnMenuItemClickListener(FeedbackDetailsActivity.this);
                popup.inflate(R.menu.menu);
                popup.show();
            }
        });

        // Returning false leaves the event unconsumed, so the rating bar still handles touches as
        // usual; only myRating gets this listener.
        findViewById(R.id.myRating).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        Intent intent;
        switch (item.getItemId()) {
            case R.id.item_logout:
                PreferenceConnector.delete(FeedbackDetailsActivity.this);
                intent = new Intent(FeedbackDetailsActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
                return true;
            case R.id.item_myProfile:
                intent = new Intent(FeedbackDetailsActivity.this, MyAccountActivity.class);
                startActivity(intent);
                break;
        }
        return false;
    }
    /*-------------------------Click Event Function End-----------------------------*/

    /*-------------------------Init View Function Start-----------------------------*/
    private void inItView() {

        pDialog = new ProgressDialog(FeedbackDetailsActivity.this);

        //Toolbar Header
        TextView textHeader = findViewById(R.id.textHeader);
        textHeader.setText("Feedback Details");
        ImageView imvHeader = findViewById(R.id.imvHeader);
        imvHeader.setImageResource(R.drawable.feedback_header);
        TextView textDate = findViewById(R.id.textDate);
        TextView textUserName = findViewById(R.id.textUserName);
        textUserName.setText("Welcome to Food-Hunt");
        textDeliveryDate = findViewById(R.id.textDeliveryDate);
        textFeedBackTime = findViewById(R.id.textFeedBackTime);
        textComment = findViewById(R.id.textComment);

        myRating = findViewById(R.id.myRating);
        // Five stars are set here in code, whatever the layout says, for all three bars.
        myRating.setNumStars(5);

        myRatingSpeed = findViewById(R.id.myRatingSpeed);
        myRatingSpeed.setNumStars(5);

        myRatingVofMoney = findViewById(R.id.myRatingVofMoney);
        myRatingVofMoney.setNumStars(5);

        final Calendar today = Calendar.getInstance();
        Date mytime = today.getTime();
        final SimpleDateFormat sdf_show_time = new SimpleDateFormat("E dd MMM yyyy");
        textDate.setText(sdf_show_time.format(mytime));
    }
    /*-------------------------Init View Function End-----------------------------*/

    /*-------------------------My Feedback Details Start-----------------------------*/
    protected void myFeedbackListDetailsByDeliveryNo() {
        final AsyncHttpClient client = new AsyncHttpClient();
        Context context = getApplicationContext();
        JSONObject jsonParams = new JSONObject();
        try {
            // With org.json, putting a null value removes the key, so if strOrderNo is null the
            // body is just {}.
            jsonParams.put("OrderNumber", Common.strOrderNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StringEntity entity = null;
        try {
            entity = new StringEntity(String.valueOf(jsonParams), "UTF-8");
        } catch (IllegalArgumentException e) {
            Log.d("HTTP", "StringEntity: IllegalArgumentException");
            // Returning here sends no request, so the fields keep their layout defaults and no
            // dialog appears.
            return;
        }
        String myUrl = Common.BASE_URL + Common.MY_FEED_BACK_LIST_DETAILS_BY_DELIVERY_NO;
        client.post(context, myUrl, entity, "application/json; charset=utf-8", new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                // called before request is started
                super.onStart();
                pDialog.show();
                pDialog.setMessage("Please wait...");
                pDialog.setCancelable(false);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                String responseStr = new String(response);
                try {

                    // The reply must be a single JSON object; an array or malformed body throws,
                    // and the catch only prints it, leaving every field unset.
                    JSONObject jsonObject = new JSONObject(responseStr);
                    // getString throws when a key is absent, so a missing DeliveryDate,
                    // DeliveryTime or Comment stops here and every later field and all three
                    // ratings stay unset.
                    textDeliveryDate.setText(jsonObject.getString("DeliveryDate"));
                    textFeedBackTime.setText(jsonObject.getString("DeliveryTime"));
                    textComment.setText(jsonObject.getString("Comment"));
                    // The server may send the ratings as numbers or as numeric strings; one that is
                    // missing, null, empty or not a number shows no stars.
                    myRating.setRating((float) jsonObject.optDouble("Ratings", 0));
                    myRatingSpeed.setRating((float) jsonObject.optDouble("Speed", 0));
                    myRatingVofMoney.setRating((float) jsonObject.optDouble("ValueForMoney", 0));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                // called when response HTTP status is "4XX" (eg. 401, 403, 404)
                Log.d("HTTP", "Post...");
                // Failure also ends in onFinish, which dismisses the dialog again.
                pDialog.dismiss();
            }

            @Override
            public void onRetry(int retryNo) {
                // called when request is retried
                super.onRetry(retryNo);
            }

            @Override
            public void onFinish() {
                // called when request is finished
                super.onFinish();
                // onFinish runs after either outcome, so the dialog never stays up once the
                // request ends.
                pDialog.dismiss();
            }
        });
    }
    /*-------------------------My Feedback Details End-----------------------------*/
}
