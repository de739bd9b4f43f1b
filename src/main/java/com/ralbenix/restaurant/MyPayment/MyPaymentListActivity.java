/*
 * Shows a user's payments for a chosen date range together with summary totals. Each of four tabs
 * (today, yesterday, this week, this month) sets startAndEndDate and dateFilter, then
 * myPaymentsList posts the user ID and a start and end date to the payment endpoint. That request
 * refills arrMyPayment for the RecyclerView and sums the earned amounts into amount. Its success
 * handler then calls cashCollectionsListDetails, which posts the same range to the cash collection
 * endpoint, sums cashOnDelivery and writes the money totals. The two requests share amount,
 * cashOnDelivery and one progress dialog, and the cash request is started only from a payment
 * response that parses.
 */
package com.ralbenix.restaurant.MyPayment;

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
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements PopupMenu.OnMenuItemClickListener so the popup opened from the header icon reports
 * each choice to onMenuItemClick.
 */
public class MyPaymentListActivity extends AppCompatActivity implements PopupMenu.OnMenuItemClickListener {
   private RecyclerView recy_View;
   RecyclerView.Adapter adapter;
   LinearLayoutManager linearLayoutManager;
   /**
    * Backing list handed to the adapter in inItView; myPaymentsList clears and refills this same
    * instance and then notifies the adapter, rather than building a new list.
    */
   List<PayMentModel> arrMyPayment;
   ProgressDialog pDialog;
   /**
    * textToday, textyesterday, textThisweak and textThisMonth are assigned in inItView; the
    * remaining six are assigned in onCreate before inItView runs.
    */
   TextView textActivitySince,textToday,textyesterday,textThisweak,textThisMonth,textTotalAount,textTotalDelivery,textTotalCustomer,
           textTotalCashOnDeliver,textTotalOnlinePayment;
   /**
    * amount is the sum of AmountEarned from the payment response and cashOnDelivery the sum of
    * CashCollected from the cash response. Both are zeroed when a payment response parses, and the
    * cash handler reads both to fill the summary.
    */
   double amount=0, cashOnDelivery=0;
   /**
    * startAndEndDate holds the range start as yyyy-MM-dd, and is the only date sent for TODAY and
    * YESTARDAY; dateFilter chooses how the end date is picked. Every tab sets both before calling
    * myPaymentsList.
    */
   String startAndEndDate,dateFilter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_payment_list);
        getSupportActionBar().hide();

        // These views are looked up first because inItView writes into textActivitySince.
        textActivitySince=findViewById(R.id.textActivitySince);
        textTotalAount=findViewById(R.id.textTotalAount);
        textTotalDelivery=findViewById(R.id.textTotalDelivery);
        textTotalCustomer=findViewById(R.id.textTotalCustomer);
        textTotalCashOnDeliver=findViewById(R.id.textTotalCashOnDeliver);
        textTotalOnlinePayment=findViewById(R.id.textTotalOnlinePayment);

        // inItView has to run before clickEvent, because it assigns the four tab views that
        // clickEvent attaches listeners to; reversing the order would call setOnClickListener on
        // null.
        inItView();
        clickEvent();

        // First load: inItView already set startAndEndDate to today, so TODAY sends today as both
        // start and end. With no connection nothing is requested and the list stays empty.
        if(InternetConnection.checkConnection(MyPaymentListActivity.this)){
            dateFilter="TODAY";
            myPaymentsList();
        }else {
            Toast.makeText(this, "Please check your internet connection.", Toast.LENGTH_SHORT).show();
        }
    }

    public void clickEvent(){
        // The imv_Shutdown view opens a popup built from R.menu.menu, and the activity itself
        // receives the chosen item.
        findViewById(R.id.imv_Shutdown).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu popup = new PopupMenu(MyPaymentListActivity.this, view);
                popup.setOnMenuItemClickListener(MyPaymentListActivity.this);
                popup.inflate(R.menu.menu);
                popup.show();
            }
        });


       // Each tab listener gives its own tab the filled drawable and white text, resets the other
       // three to the white drawables and black text, sets the date and filter, then reloads.
       textToday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                textToday.setBackground(getResources().getDrawable(R.drawable.today));
                textyesterday.setBackground(getResources().getDrawable(R.drawable.yesterday_white));
                textThisweak.setBackground(getResources().getDrawable(R.drawable.yesterday_white));
                textThisMonth.setBackground(getResources().getDrawable(R.drawable.this_moth_white));

                textToday.setTextColor(getResources().getColor(R.color.colorWhite));
                textyesterday.setTextColor(getResources().getColor(R.color.colorBlack));
                textThisweak.setTextColor(getResources().getColor(R.color.colorBlack));
                textThisMonth.setTextColor(getResources().getColor(R.color.colorBlack));

                Calendar now = Calendar.getInstance();
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                Date currentDate = new Date(now.getTimeInMillis());
                // Today only; myPaymentsList sends this one value as both StartDate and EndDate.
                startAndEndDate = simpleDateFormat.format(currentDate);

                if(InternetConnection.checkConnection(MyPaymentListActivity.this)){
                    dateFilter="TODAY";
                    myPaymentsList();
                }else {
                    Toast.makeText(MyPaymentListActivity.this, "Please check your internet connection.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        textyesterday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                textToday.setBackground(getResources().getDrawable(R.drawable.today_white));
                textyesterday.setBackground(getResources().getDrawable(R.drawable.yesterday));
                textThisweak.setBackground(getResources().getDrawable(R.drawable.yesterday_white));
                textThisMonth.setBackground(getResources().getDrawable(R.drawable.this_moth_white));

                textToday.setTextColor(getResources().getColor(R.color.colorBlack));
                textyesterday.setTextColor(getResources().getColor(R.color.colorWhite));
                textThisweak.setTextColor(getResources().getColor(R.color.colorBlack));
                textThisMonth.setTextColor(getResources().getColor(R.color.colorBlack));

                Calendar cal = Calendar.getInstance();

                // Subtracting one DATE rolls back across month and year boundaries, so on the
                // first of a month this gives the last day of the previous month.
                cal.add(Calendar.DATE, -1);
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                Date currentDate = new Date(cal.getTimeInMillis());
                startAndEndDate = simpleDateFormat.format(currentDate);

                if(InternetConnection.checkConnection(MyPaymentListActivity.this)){
                    // The spelling YESTARDAY has to match the comparisons in myPaymentsList and
                    // cashCollectionsListDetails, or the request would fall to the range branch.
                    dateFilter="YESTARDAY";
                    myPaymentsList();
                }else {
                    Toast.makeText(MyPaymentListActivity.this, "Please check your internet connection.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        textThisweak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                textToday.setBackground(getResources().getDrawable(R.drawable.today_white));
                textyesterday.setBackground(getResources().getDrawable(R.drawable.yesterday_white));
                textThisweak.setBackground(getResources().getDrawable(R.drawable.yesterday));
                textThisMonth.setBackground(getResources().getDrawable(R.drawable.this_moth_white));
                textToday.setTextColor(getResources().getColor(R.color.colorBlack));
                textyesterday.setTextColor(getResources().getColor(R.color.colorBlack));
                textThisweak.setTextColor(getResources().getColor(R.color.colorWhite));
                textThisMonth.setTextColor(getResources().getColor(R.color.colorBlack));

                // Move back to this week's Monday
                Calendar now = Calendar.getInstance();
                // The offset below reads DAY_OF_WEEK, whose numbering does not change with this
                // setting.
                now.setFirstDayOfWeek(Calendar.MONDAY);
                // DAY_OF_WEEK counts Sunday as 1 through Saturday as 7, so MONDAY (2) minus it is
                // the offset to Monday. On a Wednesday (4) the offset is -2, so the start date becomes
                // that Monday; on a Sunday (1) it would be +1, so a week is taken off to give -6.
                int diff = (-now.get(Calendar.DAY_OF_WEEK) + Calendar.MONDAY - 7) % 7;
                // add on DAY_OF_WEEK moves by whole days and can cross into the previous month. On
                // a Monday the offset is (-2 + 2 - 7) % 7, which is 0, so the start stays on that
                // Monday.
                now.add(Calendar.DAY_OF_WEEK, diff);

                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                Date currentDate = new Date(now.getTimeInMillis());
                startAndEndDate = simpleDateFormat.format(currentDate);

                // Records the selection in the static Common.strThisWeak; nothing in this class
                // reads it back.
                Common.strThisWeak  = "THIS_WEAK";

                if(InternetConnection.checkConnection(MyPaymentListActivity.this)){
                    // The range runs from this Monday to today's date, which myPaymentsList
                    // computes afresh when it builds the request.
                    dateFilter="THIS_WEAK";
                    myPaymentsList();
                }else {
                    Toast.makeText(MyPaymentListActivity.this, "Please check your internet connection.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        textThisMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                textToday.setBackground(getResources().getDrawable(R.drawable.today_white));
                textyesterday.setBackground(getResources().getDrawable(R.drawable.yesterday_white));
                textThisweak.setBackground(getResources().getDrawable(R.drawable.yesterday_white));
                textThisMonth.setBackground(getResources().getDrawable(R.drawable.this_month));

                textToday.setTextColor(getResources().getColor(R.color.colorBlack));
                textyesterday.setTextColor(getResources().getColor(R.color.colorBlack));
                textThisweak.setTextColor(getResources().getColor(R.color.colorBlack));
                textThisMonth.setTextColor(getResources().getColor(R.color.colorWhite));


                Calendar calendar;
                calendar = Calendar.getInstance();

                // Day 1 of the current month, so on day 17 the request covers days 1 to 17. The
                // time of day is kept, but only the date part is formatted.
                calendar.set(Calendar.DAY_OF_MONTH, 1);

                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                Date currentDate = new Date(calendar.getTimeInMillis());
                startAndEndDate = simpleDateFormat.format(currentDate);

                Common.strThisMonth = "THIS MONTH";

                if(InternetConnection.checkConnection(MyPaymentListActivity.this)){
                    // THIS MONTH, with a space, matches none of the named checks, so both request
                    // builders take their default branch, which ends the range at today.
                    dateFilter="THIS MONTH";
                    myPaymentsList();
                }else {
                    Toast.makeText(MyPaymentListActivity.this, "Please check your internet connection.", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    private void inItView() {
        // One dialog serves both requests; each handler shows it in onStart and dismisses it in
        // onFailure and onFinish.
        pDialog = new ProgressDialog(this);

        TextView head = findViewById(R.id.textHeader);
        head.setText("My Payment");
        ImageView imageView = findViewById(R.id.imvHeader);
        imageView.setImageResource(R.drawable.payment_header);

        recy_View = findViewById(R.id.recy_View);
        recy_View.setHasFixedSize(true);
        linearLayoutManager = new LinearLayoutManager(this);
        recy_View.setLayoutManager(linearLayoutManager);
        arrMyPayment = new ArrayList<>();
        TextView textDate = findViewById(R.id.textDate);
        TextView textUserName = findViewById(R.id.textUserName);
        textUserName.setText("Welcome to Food-Hunt");
        Date now = Calendar.getInstance().getTime();
        // The pattern gives an abbreviated weekday, a two-digit day, a short month name and the
        // year, in the default locale.
        SimpleDateFormat formatter = new SimpleDateFormat("E dd MMM yyyy");
        String currentDate = formatter.format(now);
        textDate.setText(currentDate);
        // Activity Since shows the same current date as the header, not the start of any range.
        textActivitySince.setText("Activity Since : "+currentDate);

      textToday=findViewById(R.id.textToday);
      textyesterday=findViewById(R.id.textyesterday);
      textThisweak=findViewById(R.id.textThisweak);
      textThisMonth=findViewById(R.id.textThisMonth);

      // Default start date, so the first load from onCreate has a value before any tab is tapped.
      SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd",
              Locale.getDefault());
      Date currentTime = new Date();
      startAndEndDate = simpleDateFormat.format(currentTime);

        arrMyPayment.clear();
        Drawable dividerDrawable = ContextCompat.getDrawable(this, R.drawable.line_divider);
        recy_View.addItemDecoration(new DividerItemDecoration(dividerDrawable));
        // The adapter is given arrMyPayment itself; rows change by mutating that list and calling
        // notifyDataSetChanged, never by replacing the adapter.
        adapter = new MyPayMentAdapter(MyPaymentListActivity.this, arrMyPayment);
        recy_View.setAdapter(adapter);

    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Logout calls PreferenceConnector.delete, opens LoginActivity and finishes this screen so
        // Back does not return here, and reports the click as handled. My profile opens
        // MyAccountActivity but returns false, as do unknown ids.
        switch (item.getItemId()) {
            case R.id.item_logout:
                PreferenceConnector.delete(this);
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                finish();
                return true;
            case R.id.item_myProfile:
                Intent user = new Intent(this, MyAccountActivity.class);
                startActivity(user);
                return false;
        }
        return false;
    }


    /**
     * dateFilter must be set before this is called, since it is compared without a null check. The
     * method builds a JSON body, posts it, and on an array response refills the list, writes the
     * delivery and customer counts and starts the cash request.
     */
    protected void myPaymentsList() {
        AsyncHttpClient client = new AsyncHttpClient();
        Context context = getApplicationContext();
        JSONObject jsonParams = new JSONObject();
        try {
            // Today's date, used as the end of the week and month ranges.
            Calendar now = Calendar.getInstance();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date currentDate = new Date(now.getTimeInMillis());
            String strCurrentDate = simpleDateFormat.format(currentDate);

              // The user ID is read from saved preferences, and is an empty string when none is
              // stored.
              jsonParams.put("UserID", PreferenceConnector.readString(this, "KEY_USER_ID",""));
            // TODAY and YESTARDAY send a single date as both ends; THIS_WEAK and any other value
            // send startAndEndDate through today.
            if(dateFilter.equalsIgnoreCase("TODAY")){

                jsonParams.put("StartDate", startAndEndDate);
                jsonParams.put("EndDate", startAndEndDate);
            }else if(dateFilter.equalsIgnoreCase("YESTARDAY")){
                jsonParams.put("StartDate", startAndEndDate);
                jsonParams.put("EndDate", startAndEndDate);
            }else  if(dateFilter.equalsIgnoreCase("THIS_WEAK")){
                jsonParams.put("StartDate", startAndEndDate);
                jsonParams.put("EndDate", strCurrentDate);
            }
            else {
                jsonParams.put("StartDate", startAndEndDate);
                jsonParams.put("EndDate", strCurrentDate);
            }
        } catch (JSONException e) {
            // If a put fails, the request is still sent with whatever keys had been added by then.
            e.printStackTrace();
        }
        StringEntity entity = null;
        try {
            entity = new StringEntity(String.valueOf(jsonParams), "UTF-8");
        } catch (IllegalArgumentException e) {
            Log.d("HTTP", "StringEntity: IllegalArgumentException");
            // Without an entity there is nothing to post, so the method returns before any request
            // starts or any dialog appears.
            return;
        }

        // The URL is Common.BASE_URL followed by Common.MY_PAYMENT_LIST, and the body is the JSON
        // text sent as UTF-8.
        client.post(context, Common.BASE_URL + Common.MY_PAYMENT_LIST, entity, "application/json; charset=utf-8", new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                pDialog.show();
                pDialog.setMessage("Please wait...");
                pDialog.setCancelable(false);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The bytes are decoded with the platform default charset.
                final String response = new String(responseBody);

                // Cleared before parsing, so rows from the previous range are gone even if the
                // body fails to parse.
                arrMyPayment.clear();
                try {

                    JSONArray jsonMainObject = new JSONArray(response);
                    // Reset only once the body parses as an array; if parsing throws, both totals
                    // keep their earlier values and no cash request is made.
                    amount = 0;
                    cashOnDelivery = 0;
                   // Both counts equal the number of records, so 3 records show 3 deliveries and 3
                   // customers.
                   int totalDelivery = jsonMainObject.length();
                    int totalCustomers = jsonMainObject.length();

                    if(jsonMainObject.length() != 0) {

                        for (int i = 0; i < jsonMainObject.length(); i++) {
                            JSONObject jsonObject = jsonMainObject.getJSONObject(i);

                            PayMentModel model = new PayMentModel();
                            // getString throws when a key is missing, which jumps to the catch:
                            // rows already added stay in the list, but the adapter is not
                            // notified, the counts are not written and the cash request never
                            // starts.
                            model.setDeliveryNo(jsonObject.getString("DeliverNo"));
                            model.setDeliveryDate(jsonObject.getString("DeliveryDate"));
                            model.setDistance(jsonObject.getString("Distance"));
                            model.setAmountEarn(jsonObject.getString("AmountEarned"));
                            model.setOrderNumber(jsonObject.getString("OrderNumber"));
                            arrMyPayment.add(model);
                            // An empty or non-numeric amount adds nothing.
                            amount = amount + jsonObject.optDouble("AmountEarned", 0);

                        }
                        textTotalDelivery.setText(String.valueOf(totalDelivery));
                        textTotalCustomer.setText(String.valueOf(totalCustomers));
                        // The cash request starts only after every AmountEarned has been added to
                        // amount, because its handler reads amount to work out the totals. The
                        // summary figures are refreshed by it.
                        cashCollectionsListDetails();
                        adapter.notifyDataSetChanged();

                    }else {
                        // An empty array still starts the cash request, so the money totals are
                        // redrawn for the new range with amount at 0.
                        Toast.makeText(MyPaymentListActivity.this, "No data found.", Toast.LENGTH_SHORT).show();
                        adapter.notifyDataSetChanged();
                        // No deliveries and nothing earned in this range; the cash request fills
                        // in the money totals for it.
                        textTotalDelivery.setText(String.valueOf(totalDelivery));
                        textTotalCustomer.setText(String.valueOf(totalCustomers));
                        cashCollectionsListDetails();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // On failure the list, counts and totals keep what they showed for the previous
                // range.
                Log.d("HTTP", "Post...");
                pDialog.dismiss();

            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish follows both success and failure, so the dialog closes either way.
                pDialog.dismiss();
            }

            @Override
            public void onRetry(int retryNo) {
                super.onRetry(retryNo);
            }
        });
    }

    //=================== Cash Collection List Details =========================
    protected void cashCollectionsListDetails() {
        // Called only from the payment success handler, after amount is final. It uses the same
        // dateFilter and startAndEndDate, so earnings and cash cover the same range.
        AsyncHttpClient client = new AsyncHttpClient();
        Context context = getApplicationContext();
        JSONObject jsonParams = new JSONObject();
        try {

            Calendar now = Calendar.getInstance();

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date currentDate = new Date(now.getTimeInMillis());
            String strCurrentDate = simpleDateFormat.format(currentDate);


            jsonParams.put("UserID", PreferenceConnector.readString(this, "KEY_USER_ID",""));

            // Cash collected over the selected tab's range, the one the earnings were summed for:
            // a single day for TODAY and YESTARDAY, else from startAndEndDate up to today.
            boolean oneDay = dateFilter.equalsIgnoreCase("TODAY") || dateFilter.equalsIgnoreCase("YESTARDAY");
            jsonParams.put("StartDate",  startAndEndDate);
            jsonParams.put("EndDate",  oneDay ? startAndEndDate : strCurrentDate);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        StringEntity entity = null;
        try {
            entity = new StringEntity(String.valueOf(jsonParams), "UTF-8");
        } catch (IllegalArgumentException e) {
            Log.d("HTTP", "StringEntity: IllegalArgumentException");
            return;
        }

        // Same request shape as the payment call, posted to Common.CASH_COLLECTION_LIST_DETAILS.
        client.post(context, Common.BASE_URL + Common.CASH_COLLECTION_LIST_DETAILS, entity, "application/json; charset=utf-8", new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // Reuses the dialog shared with the payment request.
                pDialog.show();
                pDialog.setMessage("Please wait...");
                pDialog.setCancelable(false);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                final String response = new String(responseBody);

                try {

                    // A body that is not a JSON array throws here, and the three money totals keep
                    // what they showed before.
                    JSONArray jsonMainObject = new JSONArray(response);

                    for (int i = 0; i < jsonMainObject.length(); i++) {
                        JSONObject jsonObject = jsonMainObject.getJSONObject(i);

                        MyCollectionModel model = new MyCollectionModel();
                        // A record missing any of these keys throws, which stops the loop and
                        // skips writing the totals, so cash from earlier records is summed but
                        // never shown.
                        model.setDeliveryNo(jsonObject.getString("DeliverNo"));
                        model.setDeliveryDate(jsonObject.getString("DeliveryDate"));
                        model.setOrderNo(jsonObject.getString("OrderNumber"));
                        model.setPostCode(jsonObject.getString("Postcode"));
                        model.setCashCollected(jsonObject.getString("CashCollected"));
                        // This adds onto the value the payment handler left in cashOnDelivery,
                        // which was reset to 0 just before this request was started. An empty or
                        // non-numeric amount adds nothing.
                        cashOnDelivery = cashOnDelivery + jsonObject.optDouble("CashCollected", 0);

                    }
                    // "#0.##" keeps at most two decimals and drops trailing zeros. For
                    // example, 12.5 shows as £12.5, 3.456 as £3.46 and 1234 as £1234.
                    textTotalAount.setText("£"+new DecimalFormat("#0.##").format(amount));
                    double onlineAmount;
                    // The online figure is the gap between earnings and cash, taken whichever is
                    // larger: amount 50 with cash 20 gives 30, and amount 50 with cash 60 gives
                    // 10. Both branches show cashOnDelivery as the cash total.
                    if(amount >= cashOnDelivery){
                        onlineAmount = amount - cashOnDelivery;
                        textTotalCashOnDeliver.setText("£"+new DecimalFormat("#0.##").format(cashOnDelivery));
                    }else {
                        onlineAmount = cashOnDelivery - amount;
                        textTotalCashOnDeliver.setText("£"+new DecimalFormat("#0.##").format(cashOnDelivery));
                    }
                    textTotalOnlinePayment.setText("£"+new DecimalFormat("#0.##").format(onlineAmount));

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // On failure the totals keep their earlier values, and cashOnDelivery stays 0 from
                // the reset in the payment handler.
                Log.d("HTTP", "Post...");
                pDialog.dismiss();

            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Closes the shared dialog after success or failure.
                pDialog.dismiss();
            }

            @Override
            public void onRetry(int retryNo) {
                super.onRetry(retryNo);
            }
        });
    }
}
