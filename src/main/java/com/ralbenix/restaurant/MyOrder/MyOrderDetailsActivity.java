/*
 * Shows the details of one order. On creation it posts the order number held in Common.orderNo to
 * the order-detail endpoint as JSON. It fills the restaurant name, placement time, postcode,
 * delivery time, two pound amounts and a numbered list of menu items from the reply. inItView
 * builds the RecyclerView and its adapter around arrItems before the request goes out, and the
 * reply handler later appends to that same list and notifies the adapter. One ProgressDialog is
 * shown when the request starts and dismissed when it ends, and a popup menu offers logout and the
 * account screen.
 */
package com.ralbenix.restaurant.MyOrder;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralbenix.restaurant.Constant.Common;
import com.ralbenix.restaurant.LoginActivity;
import com.ralbenix.restaurant.MyAccount.MyAccountActivity;
import com.ralbenix.restaurant.MyOrder.Details.ItemModel;
import com.ralbenix.restaurant.MyOrder.Details.ItemsAdapter;
import com.ralbenix.restaurant.R;
import com.ralbenix.restaurant.Utils.PreferenceConnector;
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

public class MyOrderDetailsActivity extends AppCompatActivity implements PopupMenu.OnMenuItemClickListener {

    TextView textRestorantName, textOrederPlaceAt, textPostCode, textDelivereddAt,textDelivereddAt2, textCashCollection, textOrderValue;
    ProgressDialog pDialog;
    List<ItemModel> arrItems;
    LinearLayoutManager linearLayoutManager;
    RecyclerView.Adapter adapter;
    private RecyclerView rev_items;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order_details);
        this.getSupportActionBar().hide();
        inItView();
        clickEvent();
        // Runs last because its reply handler writes into the views, the list and the adapter that
        // inItView creates.
        myOrderDetailsByOrderno();
    }

    /**
     * Returns true only for logout; the profile case breaks out and returns false, and any other
     * item is left unhandled.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {


            case R.id.item_logout:
                // Logout calls PreferenceConnector.delete, opens login and finishes this screen so
                // that back does not return to it.
                PreferenceConnector.delete(MyOrderDetailsActivity.this);
                startActivity(new Intent(MyOrderDetailsActivity.this, LoginActivity.class));
                finish();
                return true;

            case R.id.item_myProfile:
                startActivity(new Intent(MyOrderDetailsActivity.this, MyAccountActivity.class));

                break;
        }
        return false;
    }

    /**
     * Relies on setContentView having run in onCreate, since both views are looked up here.
     */
    public void clickEvent() {



        findViewById(R.id.imv_Shutdown).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new popup is built on every tap and anchored to the tapped icon, and this
                // activity handles its item clicks.
                PopupMenu popup = new PopupMenu(MyOrderDetailsActivity.this, view);

                popup.setOnMenuItemClickListener(MyOrderDetailsActivity.this);
                //inflating menu from xml resource
                popup.inflate(R.menu.menu);
                //displaying the popup
                popup.show();
            }
        });

        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });



    }


    /**
     * Creates the dialog and the list objects that the request callbacks later use, so it must run
     * before myOrderDetailsByOrderno.
     */
    private void inItView() {
        pDialog = new ProgressDialog(MyOrderDetailsActivity.this);
        TextView textHeader = findViewById(R.id.textHeader);
        textHeader.setText("My Orders Details");
        ImageView imvHeader = findViewById(R.id.imvHeader);
        imvHeader.setImageResource(R.drawable.orders_header);

        TextView textDate = findViewById(R.id.textDate);
        TextView textUserName = findViewById(R.id.textUserName);
        textUserName.setText("Welcome to Food-Hunt");
        Date date = Calendar.getInstance().getTime();
        // The pattern "E dd MMM yyyy" gives the short day name, two-digit day, short month name
        // and four-digit year in the device's default locale.
        SimpleDateFormat sdf = new SimpleDateFormat("E dd MMM yyyy");
        String strDate = sdf.format(date);
        textDate.setText(strDate);


        textRestorantName = findViewById(R.id.textRestorantName);
        textOrederPlaceAt = findViewById(R.id.textOrederPlaceAt);
        textPostCode = findViewById(R.id.textPostCode);
        textDelivereddAt = findViewById(R.id.textDelivereddAt);
        textDelivereddAt2 = findViewById(R.id.textDelivereddAt2);
        textCashCollection = findViewById(R.id.textCashCollection);
        textOrderValue = findViewById(R.id.textOrderValue);

        rev_items = findViewById(R.id.rev_items);
        // Tells the RecyclerView that adapter changes do not change its own size, so a change in
        // the item list does not relayout the view itself.
        rev_items.setHasFixedSize(true);
        //layout managet in recyclerview
        linearLayoutManager = new LinearLayoutManager(MyOrderDetailsActivity.this);
        rev_items.setLayoutManager(linearLayoutManager);
        arrItems = new ArrayList<>();
        // arrItems is handed to the adapter here; onSuccess fills it later and then calls
        // notifyDataSetChanged.
        adapter = new ItemsAdapter(MyOrderDetailsActivity.this, arrItems);
        rev_items.setAdapter(adapter);

    }


    /*  Order details by orderNo data  from API*/
    protected void myOrderDetailsByOrderno() {
        // Builds a JSON body holding OrderNumber set to Common.orderNo and posts it; the callbacks
        // below handle the reply.
        AsyncHttpClient client = new AsyncHttpClient();
        final Context context = getApplicationContext();
        StringEntity entity = null;
        JSONObject obj = new JSONObject();
        try {
            obj.put("OrderNumber", Common.orderNo);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            entity = new StringEntity(String.valueOf(obj), "UTF-8");
        } catch (IllegalArgumentException e) {
            Log.d("HTTP", "StringEntity: IllegalArgumentException");
            // Returns before posting, so no dialog appears and the detail views keep whatever
            // inItView left in them.
            return;
        }
        client.post(context, Common.BASE_URL + Common.MY_ORDER_DETAIL_BY_ORDER_NO, entity, "application/json; charset=utf-8", new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                // Makes the dialog non-cancelable so the user cannot dismiss it while the request
                // runs; onFinish closes it.
                pDialog.show();
                pDialog.setMessage("Please wait...");
                pDialog.setCancelable(false);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Decodes the body with the platform's default charset.
                String response = new String(responseBody);
                try {
                    // getString throws JSONException for a missing key, which ends this block at
                    // that field and leaves the later fields and the menu list unset.
                    JSONObject obj = new JSONObject(response);
                    textRestorantName.setText(obj.getString("RestaurentName"));
                    textOrederPlaceAt.setText(obj.getString("OrderPlacedAt"));
                    textPostCode.setText(obj.getString("Postcode"));
                    textDelivereddAt.setText(obj.getString("DeliveredAt"));
                    // Both delivery views show the same DeliveredAt value.
                    textDelivereddAt2.setText(obj.getString("DeliveredAt"));

                    // Its own catch means a missing or malformed amount only stops the amount
                    // formatting, and the menu list below is still filled.
                    try {
                        // CashCollection and OrderValue are each padded by their own form. "7"
                        // gives ".00", "12.5" gives "0", and two decimals are shown as they are.
                        TextView[] amountViews = {textCashCollection, textOrderValue};
                        String[] amountKeys = {"CashCollection", "OrderValue"};
                        for (int k = 0; k < amountKeys.length; k++) {
                            String amount = obj.getString(amountKeys[k]);
                            if (amount.indexOf(".") < 0) {
                                amountViews[k].setText("\u00A3 " + amount + ".00");
                            } else if (amount.indexOf(".") == amount.length() - 2) {
                                amountViews[k].setText("\u00A3 " + amount + "0");
                            } else {
                                amountViews[k].setText("\u00A3 " + amount);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    // Each Menulist entry becomes one row labelled by its 1-based position, so the
                    // first entry gets "Menu Item  1" (two spaces) along with its MenuItem text.
                    JSONArray arr = obj.getJSONArray("Menulist");
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject jsonObj = arr.getJSONObject(i);
                        ItemModel mModel = new ItemModel();
                        mModel.setItmes("Menu Item  " + (i + 1));
                        mModel.setMenuItems(jsonObj.getString("MenuItem"));
                        arrItems.add(mModel);
                    }
                    // Refreshes the list once, after all entries have been added.
                    adapter.notifyDataSetChanged();

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.d("HTTP", "Post...");
                // On failure only the log line is written and the detail views stay as inItView
                // left them.
                pDialog.dismiss();

            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after both success and failure, so the dialog is dismissed in either case.
                pDialog.dismiss();
            }

            @Override
            public void onRetry(int retryNo) {
                super.onRetry(retryNo);
            }
        });
    }

}
