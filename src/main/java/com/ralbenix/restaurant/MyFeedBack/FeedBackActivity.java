/*
 * Shows the signed-in user's feedback entries as a list. onCreate builds the header and an empty
 * list bound to FeedBackAdapater, wires the menu button, then, if a connection is available, posts
 * the stored user id to the feedback-list endpoint. The asynchronous handler parses the JSON array
 * reply into FeedBackModel objects, appends them to arrFeedBack (the list the adapter reads), and
 * asks the adapter to redraw. A progress dialog stays up from request start to finish. The popup
 * menu offers logout, back to the login screen, or opening the account screen.
 */
package com.ralbenix.restaurant.MyFeedBack;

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
 * Implements the popup listener so every menu created in clickEvent routes its clicks to
 * onMenuItemClick on this activity.
 */
public class FeedBackActivity extends AppCompatActivity implements PopupMenu.OnMenuItemClickListener {
    private RecyclerView recy_View;
    RecyclerView.Adapter adapter;
    LinearLayoutManager linearLayoutManager;
    /**
     * The adapter keeps a reference to this same list, so rows must be added to it in place;
     * assigning a new list to the field would leave the adapter showing the old one.
     */
    List<FeedBackModel> arrFeedBack;
    /**
     * Created in inItView and shown by the request handler's onStart, so it must exist before
     * myFeedbackList runs.
     */
    ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        getSupportActionBar().hide();

        // inItView must run before myFeedbackList, because the response handler uses pDialog,
        // arrFeedBack and adapter, which are still null until inItView assigns them.
        inItView();
        clickEvent();

        // With no connection the list stays empty and only a toast is shown; nothing retries the
        // request later.
        if (InternetConnection.checkConnection(FeedBackActivity.this)) {
            myFeedbackList();
        } else {
            Toast.makeText(FeedBackActivity.this, "Please check your internet connection.", Toast.LENGTH_SHORT).show();
        }
    }

    /*-------------------------Click Event Function Start-----------------------------*/
    public void clickEvent() {
        findViewById(R.id.imv_Shutdown).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popup = new PopupMenu(FeedBackActivity.this, v);
                popup.setOnMenuItemClickListener(FeedBackActivity.this);
                popup.inflate(R.menu.menu);
                popup.show();
            }
        });
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        Intent intent;
        // Logout returns true after finishing this screen; the profile item opens the account
        // screen without finishing, so pressing back returns here, and it falls through to return
        // false.
        switch (item.getItemId()) {
            case R.id.item_logout:
                // PreferenceConnector.delete runs before the login screen opens, and finish()
                // removes this screen so back does not come back to it.
                PreferenceConnector.delete(FeedBackActivity.this);
                intent = new Intent(FeedBackActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
                return true;
            case R.id.item_myProfile:
                intent = new Intent(FeedBackActivity.this, MyAccountActivity.class);
                startActivity(intent);
                break;
        }
        return false;
    }
    /*-------------------------Click Event Function End-----------------------------*/

    /*-------------------------Init View Function Start-----------------------------*/
    private void inItView() {

        pDialog = new ProgressDialog(FeedBackActivity.this);

        //Toolbar Header
        TextView textHeader = findViewById(R.id.textHeader);
        textHeader.setText("Feedback");
        ImageView imvHeader = findViewById(R.id.imvHeader);
        imvHeader.setImageResource(R.drawable.feedback_header);
        TextView textDate = findViewById(R.id.textDate);
        TextView textUserName = findViewById(R.id.textUserName);
        textUserName.setText("Welcome to Food-Hunt");
        final Calendar today = Calendar.getInstance();
        Date mytime = today.getTime();
        // The pattern gives the short weekday name, two-digit day, short month name and four-digit
        // year, formatted in the device's default locale.
        final SimpleDateFormat sdf_show_time = new SimpleDateFormat("E dd MMM yyyy");
        textDate.setText(sdf_show_time.format(mytime));

        //Recycler View
        recy_View = findViewById(R.id.recy_View);
        // Tells RecyclerView that changes to its items never change its own size, so it can skip
        // re-measuring itself when rows are added.
        recy_View.setHasFixedSize(true);
        linearLayoutManager = new LinearLayoutManager(this);
        recy_View.setLayoutManager(linearLayoutManager);
        arrFeedBack = new ArrayList<>();
        Drawable dividerDrawable = ContextCompat.getDrawable(this, R.drawable.line_divider);
        recy_View.addItemDecoration(new DividerItemDecoration(dividerDrawable));
        // The adapter starts with the empty list; rows appear only after the response handler
        // fills arrFeedBack and calls notifyDataSetChanged.
        adapter = new FeedBackAdapater(FeedBackActivity.this, arrFeedBack);
        recy_View.setAdapter(adapter);
    }
    /*-------------------------Init View Function End-----------------------------*/

    /*-------------------------My Feedback List Start-----------------------------*/
    protected void myFeedbackList() {
        final AsyncHttpClient client = new AsyncHttpClient();
        Context context = getApplicationContext();
        JSONObject jsonParams = new JSONObject();
        try {
            // If no user id is stored, the default value is sent as the UserID.
            jsonParams.put("UserID", PreferenceConnector.readString(FeedBackActivity.this, "KEY_USER_ID", ""));
        } catch (JSONException e) {
            // A failed put is only printed; the request still goes out with whatever jsonParams
            // holds.
            e.printStackTrace();
        }
        StringEntity entity = null;
        try {
            // String.valueOf calls toString on the JSON object, so a stored id of 42 becomes the
            // body {"UserID":"42"}.
            entity = new StringEntity(String.valueOf(jsonParams), "UTF-8");
        } catch (IllegalArgumentException e) {
            Log.d("HTTP", "StringEntity: IllegalArgumentException");
            // Returning here skips the request entirely, so no dialog is shown and the list stays
            // empty.
            return;
        }
        String myUrl = Common.BASE_URL + Common.MY_FEED_BACK_LIST;
        // The post is asynchronous: this method returns at once, and the callbacks below run later
        // on the thread that created the handler, here the UI thread, which lets them touch views.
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
                // Decodes the body with the platform's default charset.
                String responseStr = new String(response);
                try {

                    // The reply must be a top-level JSON array; an object or a malformed body
                    // throws, and the catch below only prints it, leaving the list unchanged with
                    // no message.
                    JSONArray jsonArr = new JSONArray(responseStr);
                    // An empty array means the user has no feedback, so a toast is shown instead
                    // of rows.
                    if (jsonArr.length() != 0) {
                        for (int i = 0; i < jsonArr.length(); i++) {
                            JSONObject jsonObject = jsonArr.getJSONObject(i);
                            FeedBackModel dataModel = new FeedBackModel();
                            // getString throws when a key is absent, which ends the loop and skips
                            // notifyDataSetChanged; non-string values are returned as their text.
                            dataModel.setDeliveryNo(jsonObject.getString("DeliverNo"));
                            dataModel.setDeliveryDate(jsonObject.getString("DeliveryDate"));
                            dataModel.setOrderNo(jsonObject.getString("OrderNumber"));
                            dataModel.setCustomerFeedBack(jsonObject.getString("CustomerFeedback"));
                            // Rows are appended without clearing, so each successful call adds
                            // after any rows already present.
                            arrFeedBack.add(dataModel);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(FeedBackActivity.this, "No data found.", Toast.LENGTH_SHORT).show();
                    }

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
                // onFinish runs after either onSuccess or onFailure, so the dialog closes whatever
                // the outcome.
                pDialog.dismiss();
            }
        });
    }
    /*-------------------------My Feedback List End-----------------------------*/
}
