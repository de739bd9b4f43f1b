/*
 * Shows the details of one delivery: accepted and delivered times, cash collected and earned,
 * address fields and a comment. onCreate builds the views, then reads the static
 * Common.strClickOnPaymentDetails to pick one of two POST lookups, by order number or by delivery
 * number. Each lookup sends a one-field JSON body and fills the text views from the JSON reply.
 * Both share the progress dialog created in inItView, which is shown when a request starts and
 * dismissed when it ends. The call button opens the dialler, and the delivered button only closes
 * the screen.
 */
package com.ralbenix.restaurant.MyDeliveries;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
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

public class DeliveryDetailsActivity extends AppCompatActivity implements PopupMenu.OnMenuItemClickListener {

    /**
     * Created in inItView before any request can start; both lookups show and dismiss this one
     * instance.
     */
    ProgressDialog pDialog;
    /**
     * Filled only from a successful reply; until then they keep the text from the layout.
     */
    TextView textAcceptedAt, textDelivereddAt, textCashEarning, textCashCollection;
    TextView textHouseNo, textAddress1, textAddress2, textPostCode, textComment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_details);
        // Requires a theme with an action bar, since getSupportActionBar returns null otherwise.
        getSupportActionBar().hide();

        // Must run before either lookup, because the response handlers write into the text fields
        // and the dialog that inItView assigns.
        inItView();
        clickEvent();
        // Common.strClickOnPaymentDetails must be non-null. "DELIVERY" in any case looks up
        // Common.orderNo, and every other value looks up Common.strDeliveryNo. With no connection the
        // fields stay empty and no retry is made.
        if (Common.strClickOnPaymentDetails.equalsIgnoreCase("DELIVERY")) {
            if (InternetConnection.checkConnection(this)) {
                myDeliveryDetailsByOrderNo();
            } else {
                Toast.makeText(this, "Please check your internet connection.", Toast.LENGTH_SHORT).show();
            }
        } else {
            if (InternetConnection.checkConnection(this)) {
                myPaymentsDetailsByDeliveryNo();
            } else {
                Toast.makeText(this, "Please check your internet connection.", Toast.LENGTH_SHORT).show();
            }
        }

    }

    public void clickEvent() {
        findViewById(R.id.imv_Shutdown).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popup = new PopupMenu(DeliveryDetailsActivity.this, v);
                popup.setOnMenuItemClickListener(DeliveryDetailsActivity.this);
                popup.inflate(R.menu.menu);
                popup.show();
            }
        });
        findViewById(R.id.btnCall).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialler needs no call permission, so it opens whatever was granted.
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:012 3456 7890"));
                startActivity(callIntent);
            }
        });
        // Only closes this screen; no request is sent from here.
        findViewById(R.id.btnDelivered).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void inItView() {
        // Built here but not shown until a request's onStart.
        pDialog = new ProgressDialog(this);

        TextView textHeader = findViewById(R.id.textHeader);
        textHeader.setText("Delivery Details");

        ImageView imvHeader = findViewById(R.id.imvHeader);
        imvHeader.setImageResource(R.drawable.deliveries_header);

        textAcceptedAt = findViewById(R.id.textAcceptedAt);
        textDelivereddAt = findViewById(R.id.textDelivereddAt);
        textCashEarning = findViewById(R.id.textCashEarning);
        textCashCollection = findViewById(R.id.textCashCollection);
        textHouseNo = findViewById(R.id.textHouseNo);
        textAddress1 = findViewById(R.id.textAddress1);
        textAddress2 = findViewById(R.id.textAddress2);
        textPostCode = findViewById(R.id.textPostCode);
        textComment = findViewById(R.id.textComment);

        TextView textDate = findViewById(R.id.textDate);
        TextView textUserName = findViewById(R.id.textUserName);
        textUserName.setText("Welcome to Food-Hunt");

        Date today = Calendar.getInstance().getTime();//getting date
        // Same pattern as the other screens: abbreviated weekday, two-digit day, abbreviated month
        // and four-digit year, in the default locale.
        SimpleDateFormat formatter = new SimpleDateFormat("E dd MMM yyyy");
        String date = formatter.format(today);
        textDate.setText(date);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case (R.id.item_logout): {
                // PreferenceConnector.delete runs before the login screen opens; finish drops this
                // screen so Back does not return to it.
                PreferenceConnector.delete(this);
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                finish();
                return true;
            }

            // Opens the account screen and then leaves the switch, so this case returns false like
            // any unmatched item.
            case (R.id.item_myProfile): {
                startActivity(new Intent(this, MyAccountActivity.class));
            }
        }
        return false;
    }

    //----------------- API integration----------------
    protected void myDeliveryDetailsByOrderNo() {

        // A new client is created for each call, so requests share no client state.
        AsyncHttpClient client = new AsyncHttpClient();
        // The application context is passed to post, so the request is not tied to this screen's
        // context.
        Context context = getApplicationContext();

        JSONObject json = new JSONObject();

        try {
            // If put throws, the exception is only printed and the body is sent without the key.
            json.put("OrderNumber", Common.orderNo);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        StringEntity entity = null;
        try {
            // The JSON text is encoded as UTF-8; if the entity cannot be built, the method returns
            // before posting, so the dialog is never shown.
            entity = new StringEntity(String.valueOf(json), "UTF-8");
        } catch (IllegalArgumentException e) {
            Log.d("HTTP", "StringEntity: IllegalArgumentException");
            return;


        }
        // Runs asynchronously: this method returns at once, and the views change later in the
        // handler callbacks.
        client.post(context, Common.BASE_URL + Common.MY_DELIVERY_DETAIL_BY_ORDER_NO, entity, "application/json; charset=utf-8", new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                pDialog.show();
                pDialog.setMessage("Please wait...");
                // With cancel turned off, Back cannot close the dialog while the request runs;
                // only onFailure or onFinish dismisses it.
                pDialog.setCancelable(false);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                // String(byte[]) decodes with the platform default charset, which is UTF-8 on
                // Android.
                String response = new String(responseBody);
                JSONObject jObj = null;
                try {
                    jObj = new JSONObject(response);

                    // Fields are filled in this order; getString throws JSONException at the first
                    // missing key, so later fields keep their old text and the cash earning is
                    // skipped. This reply is read with the key AcceptedAT, spelled differently
                    // from the delivery-number reply.
                    textAcceptedAt.setText(jObj.getString("AcceptedAT"));
                    textDelivereddAt.setText(jObj.getString("DeliveredAt"));
                    textCashCollection.setText(jObj.getString("CashCollection"));
                    textHouseNo.setText(jObj.getString("HouseNo"));
                    textAddress1.setText(jObj.getString("Address1"));
                    textAddress2.setText(jObj.getString("Address2"));
                    textPostCode.setText(jObj.getString("Postcode"));
                    textComment.setText(jObj.getString("Comments"));


                    try {
                        // The inner catch means a missing or unreadable cash earning leaves only
                        // this field unset, after all the others were filled.
                        String strCashEarning = jObj.getString("CashEarning");

                        // Keeps the text from the decimal point on, or nothing when there is no
                        // point.
                        String str_remaining = strCashEarning.indexOf(".") < 0 ? "" : strCashEarning.substring(strCashEarning.indexOf("."));

                        // Counts the characters from the point onward that are not spaces, the
                        // point included: ".5" gives 2 and ".50" gives 3. Any count other than 0
                        // or 2 shows the value unchanged, so "12." (count 1) appears as "£ 12."
                        // and "12.505" (count 4) as "£ 12.505".
                        int count = 0;
                        for (int i = 0; i < str_remaining.length(); i++) {
                            if (str_remaining.charAt(i) != ' ')
                                count++;
                        }


                        // A count of 0 means a whole amount, so ".00" is added, and a count of 2
                        // means one decimal digit, so a zero is added. "12" is shown as "£ 12.00",
                        // "12.5" as "£ 12.50", and "12.50" (a count of 3) unchanged.
                        if (count == 0) {
                            textCashEarning.setText("\u00A3 " + jObj.getString("CashEarning") + ".00");
                        } else if (count == 2) {
                            textCashEarning.setText("\u00A3 " + jObj.getString("CashEarning") + "0");
                        } else {
                            textCashEarning.setText("\u00A3 " + jObj.getString("CashEarning"));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {


                Log.d("HTTP", "Post...");
                // Dismisses on failure; the library then also calls onFinish, which dismisses
                // again.
                pDialog.dismiss();


            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Called after either success or failure, so the dialog closes on both paths.
                pDialog.dismiss();


            }

            @Override
            public void onRetry(int retryNo) {
                // called when request is retried
                super.onRetry(retryNo);
            }
        });
    }

    //------------------------- API integration -----------------
    protected void myPaymentsDetailsByDeliveryNo() {

        // Same flow as the order-number lookup, against the payment-details endpoint; the request
        // key, the endpoint and the AcceptedAt reply key differ.
        AsyncHttpClient client = new AsyncHttpClient();
        Context context = getApplicationContext();

        JSONObject json = new JSONObject();

        try {
            // Sends the key "DeliverNo" with Common.strDeliveryNo, unlike the order-number lookup
            // above.
            json.put("DeliverNo", Common.strDeliveryNo);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        StringEntity entity = null;
        try {
            // If the entity cannot be built, the method returns before posting and the dialog
            // never appears.
            entity = new StringEntity(String.valueOf(json), "UTF-8");
        } catch (IllegalArgumentException e) {
            Log.d("HTTP", "StringEntity: IllegalArgumentException");
            return;


        }
        // Asynchronous like the other lookup: the views change only when the handler callbacks
        // run.
        client.post(context, Common.BASE_URL + Common.MY_PAYMENT_DETAILS_BY_DELEVERY_NO, entity, "application/json; charset=utf-8", new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                pDialog.show();
                pDialog.setMessage("Please wait...");
                // Back cannot close the dialog while this request runs; onFailure or onFinish
                // dismisses it.
                pDialog.setCancelable(false);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                String response = new String(responseBody);
                JSONObject jObj = null;
                try {
                    jObj = new JSONObject(response);

                    // Same fill order as the other lookup, so a missing key leaves the fields
                    // after it untouched; this reply is read with the key AcceptedAt.
                    textAcceptedAt.setText(jObj.getString("AcceptedAt"));
                    textDelivereddAt.setText(jObj.getString("DeliveredAt"));
                    textCashCollection.setText(jObj.getString("CashCollection"));
                    textHouseNo.setText(jObj.getString("HouseNo"));
                    textAddress1.setText(jObj.getString("Address1"));
                    textAddress2.setText(jObj.getString("Address2"));
                    textPostCode.setText(jObj.getString("Postcode"));
                    textComment.setText(jObj.getString("Comments"));


                    try {
                        // Caught by the inner handler, so a bad cash earning affects only this
                        // field.
                        String strCashEarning = jObj.getString("CashEarning");

                        // Same padding rule: "7.5" is shown as "£ 7.50", and "7" as "£ 7.00".
                        String str_remaining = strCashEarning.indexOf(".") < 0 ? "" : strCashEarning.substring(strCashEarning.indexOf("."));

                        int count = 0;
                        for (int i = 0; i < str_remaining.length(); i++) {
                            if (str_remaining.charAt(i) != ' ')
                                count++;
                        }


                        if (count == 0) {
                            textCashEarning.setText("\u00A3 " + jObj.getString("CashEarning") + ".00");
                        } else if (count == 2) {
                            textCashEarning.setText("\u00A3 " + jObj.getString("CashEarning") + "0");
                        } else {
                            textCashEarning.setText("\u00A3 " + jObj.getString("CashEarning"));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {


                Log.d("HTTP", "Post...");
                // Dismissed here, and again in onFinish, which follows.
                pDialog.dismiss();


            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after success or failure, so the dialog closes either way.
                pDialog.dismiss();


            }

            @Override
            public void onRetry(int retryNo) {
                // called when request is retried
                super.onRetry(retryNo);
            }
        });
    }


}
