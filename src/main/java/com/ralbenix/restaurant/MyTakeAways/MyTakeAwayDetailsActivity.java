/*
 * Shows one takeaway order. On creation it builds the header and an empty item list and wires the
 * menu and back buttons; if a connection is reported, it then posts the order number from
 * Common.orderNo to the order-detail endpoint. The JSON reply fills the restaurant, time, postcode
 * and amount fields and appends one row per menu item to arrItems, which ItemsAdapter shows after
 * notifyDataSetChanged. A ProgressDialog covers the screen from the start of the request until
 * onFinish. Offline, only a toast is shown and the fields keep their layout values.
 */
package com.ralbenix.restaurant.MyTakeAways;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.ralbenix.restaurant.Utils.InternetConnection;
import com.ralbenix.restaurant.Utils.PreferenceConnector;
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

public class MyTakeAwayDetailsActivity extends AppCompatActivity implements PopupMenu.OnMenuItemClickListener {

    /**
     * These are filled only from the detail reply, and both delivered-at views receive the same
     * DeliveredAt value.
     */
    TextView textOrederPlaceAt, textPostCode, textDelivereddAt, textDelivereddAt2,
            textCashCollection, textRestorantName, textOrderValue;

    ProgressDialog pDialog;
    /**
     * This list is shared by reference with ItemsAdapter, so rows added here appear only after the
     * adapter is notified.
     */
    List<ItemModel> arrItems;

    RecyclerView.Adapter adapter;
    LinearLayoutManager linearLayoutManager;
    private RecyclerView rev_items;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order_details);
        getSupportActionBar().hide();
        inItView();
        clickEvent();
        // The connection is checked once at creation, and this is the only place the request is
        // sent from.
        if (InternetConnection.checkConnection(this)) {
            myTakeawaysDetailsByOrderno();
        } else {
            Toast.makeText(this, "Please check your internet connection.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Logout calls PreferenceConnector.delete, opens the login screen and finishes this one so
        // Back does not return to it; only that case reports the click as handled by returning
        // true.
        switch (item.getItemId()) {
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
     * This must run after setContentView, since it looks up views in the inflated layout; the
     * power icon's popup routes its item clicks to onMenuItemClick.
     */
    public void clickEvent() {
        findViewById(R.id.imv_Shutdown).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popup = new PopupMenu(MyTakeAwayDetailsActivity.this, v);
                popup.setOnMenuItemClickListener(MyTakeAwayDetailsActivity.this);
                popup.inflate(R.menu.menu);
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
     * The adapter is created over the still-empty arrItems before any request, so the reply
     * handler only has to append and notify.
     */
    private void inItView() {
        pDialog = new ProgressDialog(this);

        TextView textViewTitle = findViewById(R.id.textHeader);
        textViewTitle.setText("My Takeaways Details");
        ImageView imageViewTitle = findViewById(R.id.imvHeader);
        imageViewTitle.setImageResource(R.drawable.takeaways_header);

        final TextView textViewDate = findViewById(R.id.textDate);
        TextView textViewUsername = findViewById(R.id.textUserName);
        textViewUsername.setText("Welcome to Food-Hunt");
        Date date = Calendar.getInstance().getTime();
        // The pattern is day name, two-digit day, short month name and four-digit year, formatted
        // in the device's default locale.
        DateFormat dateFormat = new SimpleDateFormat("E dd MMM yyyy");
        textViewDate.setText(dateFormat.format(date));

        textOrederPlaceAt = findViewById(R.id.textOrederPlaceAt);
        textPostCode = findViewById(R.id.textPostCode);
        textDelivereddAt = findViewById(R.id.textDelivereddAt);
        textDelivereddAt2 = findViewById(R.id.textDelivereddAt2);
        textCashCollection = findViewById(R.id.textCashCollection);
        textRestorantName = findViewById(R.id.textRestorantName);
        textOrderValue = findViewById(R.id.textOrderValue);

        rev_items = findViewById(R.id.rev_items);
        rev_items.setHasFixedSize(true);
        linearLayoutManager = new LinearLayoutManager(this);
        rev_items.setLayoutManager(linearLayoutManager);

        arrItems = new ArrayList<>();
        adapter = new ItemsAdapter(this, arrItems);
        rev_items.setAdapter(adapter);
    }

    /**
     * This posts a JSON body holding OrderNumber, taken from the shared Common.orderNo, as UTF-8
     * JSON; all screen updates happen in the handler callbacks, after the request returns.
     */
    protected void myTakeawaysDetailsByOrderno() {
        AsyncHttpClient client = new AsyncHttpClient();
        StringEntity params = null;

        JSONObject json = new JSONObject();
        try {
            json.put("OrderNumber", Common.orderNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // If the entity cannot be built, the early return means no dialog is shown and no
            // request is made.
            params = new StringEntity(String.valueOf(json), "UTF-8");
        } catch (IllegalArgumentException e) {
            Log.d("HTTP", "StringEntity: IllegalArgumentException");
            return;
        }

        client.post(getApplicationContext(), Common.BASE_URL + Common.MY_TAKE_WAY_DETAIL_BY_ORDER_NO,
                params, "application/json; charset=utf-8",
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        // called before request is started
                        super.onStart();
                        // The dialog is shown here and dismissed in onFinish, so it stays up for
                        // the whole request, and setCancelable(false) keeps Back from closing it
                        // midway.
                        pDialog.show();
                        pDialog.setMessage("Please wait...");
                        pDialog.setCancelable(false);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                        // called when the request succeeds
                        String jsonResponse = new String(response);
                        // A missing key among the first five fields throws a JSONException to the
                        // outer catch, which skips the amounts and the menu list, so the remaining
                        // fields and the list stay empty.
                        try {
                            JSONObject jsonObject = new JSONObject(jsonResponse);
                            textRestorantName.setText(jsonObject.getString("RestaurentName"));
                            textOrederPlaceAt.setText(jsonObject.getString("OrderPlacedAt"));
                            textPostCode.setText(jsonObject.getString("Postcode"));
                            textDelivereddAt.setText(jsonObject.getString("DeliveredAt"));
                            textDelivereddAt2.setText(jsonObject.getString("DeliveredAt"));

                            // This block has its own catch. A missing or bad amount leaves its
                            // field, and any after it, blank but still lets the menu list load.
                            try {
                                // Pads each amount by its own form. A whole amount gets ".00", so
                                // "5" becomes "£ 5.00" and "1000" becomes "£ 1000.00". One decimal
                                // digit gets "0", so "12.5" becomes "£ 12.50". Any other form is
                                // shown as sent.
                                TextView[] amountViews = {textCashCollection, textOrderValue};
                                String[] amountKeys = {"CashCollection", "OrderValue"};
                                for (int k = 0; k < amountKeys.length; k++) {
                                    // getString also returns the text of a JSON number, so an
                                    // amount sent as the number 12.5 is padded the same way as the
                                    // string "12.5".
                                    String number = jsonObject.getString(amountKeys[k]);
                                    if (number.indexOf(".") < 0) {
                                        amountViews[k].setText("£ " + number + ".00");
                                    } else if (number.indexOf(".") == number.length() - 2) {
                                        amountViews[k].setText("£ " + number + "0");
                                    } else {
                                        amountViews[k].setText("£ " + number);
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                            // Menulist is required: if it is missing, the outer catch skips the
                            // notify. Each row is labelled by its position counted from one, so
                            // the third entry reads "Menu Item  3".
                            JSONArray menuList = jsonObject.getJSONArray("Menulist");
                            for (int i = 0; i < menuList.length(); i++) {
                                JSONObject jsonobject = menuList.getJSONObject(i);
                                ItemModel itemModel = new ItemModel();
                                itemModel.setItmes("Menu Item  " + (i + 1));
                                itemModel.setMenuItems(jsonobject.getString("MenuItem"));
                                arrItems.add(itemModel);
                            }
                            // The adapter reads arrItems directly, so without this notify the
                            // appended rows would not be drawn.
                            adapter.notifyDataSetChanged();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                        // called when the request fails
                        Log.d("HTTP", "Post...");
                        // Failure shows nothing to the user beyond closing the dialog, and every
                        // field keeps its layout value.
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
                        // onFinish follows both success and failure, so this dismiss also covers
                        // the success path.
                        pDialog.dismiss();
                    }
                });
    }

}
