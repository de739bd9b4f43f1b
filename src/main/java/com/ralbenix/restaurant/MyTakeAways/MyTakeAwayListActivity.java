/*
 * Lists takeaway orders for the user ID kept in preferences. On creation it sets up the header, a
 * RecyclerView with dividers backed by MyTakeAwayAdapter over arrMytakeAway, and the popup menu.
 * If a connection is reported, it then posts that user ID to the takeaway-list endpoint. Each
 * object in the JSON array reply becomes a TakeAwayModel appended to the shared list, followed by
 * a single notify, while an empty array shows a "No data found" toast instead. Tapping a row's
 * details button is handled in the adapter, which opens MyTakeAwayDetailsActivity.
 */
package com.ralbenix.restaurant.MyTakeAways;

import android.app.ProgressDialog;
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

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyTakeAwayListActivity extends AppCompatActivity implements PopupMenu.OnMenuItemClickListener {

    ProgressDialog pDialog;
    /**
     * This list is handed to MyTakeAwayAdapter by reference, and the reply handler appends to it,
     * so it must exist before the adapter is built.
     */
    List<TakeAwayModel> arrMytakeAway;

    RecyclerView.Adapter adapter;
    LinearLayoutManager linearLayoutManager;
    private RecyclerView recy_View;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_deliveries);
        getSupportActionBar().hide();
        inItView();
        clickEvent();
        // The connection is checked once; offline, no request is sent and the list stays empty.
        if (InternetConnection.checkConnection(this)) {
            myTakeawaysList();
        } else {
            Toast.makeText(this, "Please check your internet connection.", Toast.LENGTH_SHORT).show();
        }
    }

    public void clickEvent() {
        // Items in the popup are handled by this activity's onMenuItemClick.
        findViewById(R.id.imv_Shutdown).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popup = new PopupMenu(MyTakeAwayListActivity.this, v);
                popup.setOnMenuItemClickListener(MyTakeAwayListActivity.this);
                popup.inflate(R.menu.menu);
                popup.show();
            }
        });
    }

    private void inItView() {
        pDialog = new ProgressDialog(this);

        TextView textViewTitle = findViewById(R.id.textHeader);
        textViewTitle.setText("My Takeaways");
        ImageView imageViewTitle = findViewById(R.id.imvHeader);
        imageViewTitle.setImageResource(R.drawable.takeaways_header);

        recy_View = findViewById(R.id.recy_View);
        recy_View.setHasFixedSize(true);
        // use linear layout manager
        linearLayoutManager = new LinearLayoutManager(this);
        recy_View.setLayoutManager(linearLayoutManager);

        arrMytakeAway = new ArrayList<>();

        final TextView textViewDate = findViewById(R.id.textDate);
        TextView textViewUsername = findViewById(R.id.textUserName);
        textViewUsername.setText("Welcome to Food-Hunt");
        Date date = Calendar.getInstance().getTime();
        DateFormat dateFormat = new SimpleDateFormat("E dd MMM yyyy");
        textViewDate.setText(dateFormat.format(date));

        //add ItemDecoration
        Drawable dividerDrawable = ContextCompat.getDrawable(this, R.drawable.line_divider);
        // This draws the line_divider drawable between rows.
        recy_View.addItemDecoration(new DividerItemDecoration(dividerDrawable));

        // Passing the activity rather than the application context lets the adapter's
        // startActivity call work without a new-task flag.
        adapter = new MyTakeAwayAdapter(MyTakeAwayListActivity.this, arrMytakeAway);
        recy_View.setAdapter(adapter);

    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            // Logout clears preferences through PreferenceConnector and finishes the list so Back
            // cannot reach it; the profile case opens the account screen but still returns false.
            case R.id.item_logout:
                PreferenceConnector.delete(this);
                startActivity(new Intent(this, LoginActivity.class));
                finish();
                return true;

            case R.id.item_myProfile:
                startActivity(new Intent(this, MyAccountActivity.class));
                return false;

            default:
                return false;
        }
    }

    /**
     * This sends a JSON body with UserID, read from KEY_USER_ID through PreferenceConnector with
     * an empty string passed as the default, as UTF-8 JSON; the rows arrive in the handler
     * callbacks.
     */
    protected void myTakeawaysList() {
        AsyncHttpClient client = new AsyncHttpClient();
        StringEntity params = null;

        JSONObject json = new JSONObject();

        try {
            json.put("UserID", PreferenceConnector.readString(this, "KEY_USER_ID", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            params = new StringEntity(String.valueOf(json), "UTF-8");
        } catch (IllegalArgumentException e) {
            Log.d("HTTP", "StringEntity: IllegalArgumentException");
            return;
        }

        client.post(getApplicationContext(), Common.BASE_URL + Common.MY_TAKE_WAY_LIST,
                params, "application/json; charset=utf-8",
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        // called before request is started
                        super.onStart();
                        // The dialog stays up, and cannot be cancelled with Back, until onFinish
                        // dismisses it after success or failure.
                        pDialog.show();
                        pDialog.setMessage("Please wait...");
                        pDialog.setCancelable(false);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                        // called when the request succeeds
                        String jsonResponse = new String(response);
                        try {
                            // The reply must be a top-level JSON array: an object or malformed
                            // text throws a JSONException, which only prints a stack trace and
                            // leaves the list unchanged.
                            JSONArray jsonArray = new JSONArray(jsonResponse);
                            if (jsonArray.length() != 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonobject = jsonArray.getJSONObject(i);
                                    TakeAwayModel takeAwayModel = new TakeAwayModel();
                                    // Each key is required, and CustomerID is stored as the
                                    // customer number. A missing key throws out of the loop, so
                                    // rows already appended stay in the list without a notify.
                                    takeAwayModel.setDeliverNo(jsonobject.getString("DeliverNo"));
                                    takeAwayModel.setCustomerNo(jsonobject.getString("CustomerID"));
                                    takeAwayModel.setCustomerName(jsonobject.getString("CustomerName"));
                                    takeAwayModel.setOrderNo(jsonobject.getString("OrderNumber"));
                                    arrMytakeAway.add(takeAwayModel);
                                }
                                // A single notify after the loop redraws all new rows at once.
                                adapter.notifyDataSetChanged();
                            } else {
                                // An empty array is the only case that tells the user there are no
                                // results.
                                Toast.makeText(MyTakeAwayListActivity.this, "No data found", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                        // called when the request fails
                        Log.d("HTTP", "Post...");
                        // Failure is only logged and the dialog closed, so the list stays empty
                        // without any message to the user.
                        pDialog.dismiss();
                    }

                    @Override
                    public void onRetry(int retryNo) {
                        // called when request is retried
                        super.onRetry(retryNo);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        pDialog.dismiss();
                    }
                });
    }
}
