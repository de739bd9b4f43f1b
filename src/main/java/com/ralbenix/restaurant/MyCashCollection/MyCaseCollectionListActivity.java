/*
 * Shows the signed-in user's cash collections and summary totals. onCreate wires the views and,
 * when online, asks for today's list. Each range tab restyles the four tabs, stores a start date
 * and a filter name, and then calls cashCollectionsListDetails if a connection is present. That
 * method posts UserID, StartDate and EndDate as JSON. Its response handler refills
 * arrCaseCollection, the same list the adapter reads, and recomputes the totals. A progress dialog
 * covers each request from onStart to onFinish, and the overflow popup offers logout or the
 * profile screen.
 */
package com.ralbenix.restaurant.MyCashCollection;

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
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists cash collected for one date range (today, yesterday, this week or this month) along with
 * its totals. Every request reads the chosen range from the dateFilter and startAndEndDate fields.
 */
public class MyCaseCollectionListActivity extends AppCompatActivity implements PopupMenu.OnMenuItemClickListener {
    /**
     * Created once in inItView and reused for every request. It is shown in onStart and dismissed
     * in onFinish and onFailure.
     */
    ProgressDialog pDialog;
    private RecyclerView recy_View;
    /**
     * Holds a MyCasCollectionAdapter over arrCaseCollection. notifyDataSetChanged is called on it
     * after the response handler changes that list.
     */
    RecyclerView.Adapter adapter;
    LinearLayoutManager linearLayoutManager;
    /**
     * The one list instance the adapter was given. It is cleared and refilled in place and never
     * reassigned, so the adapter keeps seeing the current rows.
     */
    List<MyCollectionModel> arrCaseCollection;
    TextView textToday,textyesterday,textThisweak,textThisMonth;
    TextView textActivitySince,textTotalAount,textTotalDelivery,textTotalCustomer;
    TextView textTotalCashOnDeliver,textTotalOnlinePayment;
    /**
     * Running sum of CashCollected across the current response. It is reset to zero at the start
     * of each successful parse, so totals from an earlier range are not carried over.
     */
    double amount=0;
    /**
     * Holds TODAY, YESTARDAY, THIS_WEAK or THIS MONTH as set by the handlers, and decides whether
     * EndDate equals the start date or today. It is null until the first assignment.
     */
    String dateFilter;
    /**
     * A yyyy-MM-dd date: the single day for TODAY and YESTARDAY, or the first day of the range for
     * the week and month filters.
     */
    String startAndEndDate;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_case_collection);
        getSupportActionBar().hide();
        // The summary views are looked up before inItView because inItView writes the Activity
        // Since text into textActivitySince.
        textActivitySince=findViewById(R.id.textActivitySince);
        textTotalAount=findViewById(R.id.textTotalAount);
        textTotalDelivery=findViewById(R.id.textTotalDelivery);
        textTotalCustomer=findViewById(R.id.textTotalCustomer);
        textTotalCashOnDeliver=findViewById(R.id.textTotalCashOnDeliver);
        textTotalOnlinePayment=findViewById(R.id.textTotalOnlinePayment);
        // inItView must run before clickEvent, since it finds the four tab views that clickEvent
        // attaches listeners to. It also sets startAndEndDate to today, the date the first TODAY
        // request sends.
        inItView();
        clickEvent();
        if (InternetConnection.checkConnection(this)) {
            // Set before the call because cashCollectionsListDetails compares dateFilter with
            // equalsIgnoreCase. Without a connection no request is made and the list stays empty.
            dateFilter="TODAY";
           cashCollectionsListDetails();
        } else {
            Toast.makeText(this, "Please check your internet connection.", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Attaches the overflow popup to the shutdown icon and one click handler to each range tab.
     * Each tab handler highlights its own tab, gives the other three the white background and
     * black text, and computes the start date.
     */
    public void clickEvent(){
        findViewById(R.id.imv_Shutdown).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu popup = new PopupMenu(MyCaseCollectionListActivity.this, view);
                // The activity itself handles the chosen item, in onMenuItemClick.
                popup.setOnMenuItemClickListener(MyCaseCollectionListActivity.this);
                popup.inflate(R.menu.menu);
                popup.show();
            }
        });
        textToday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                textToday.setBackground(getResources().getDrawable(R.drawable.today));
                textyesterday.setBackground(getResources().getDrawable(R.drawable.yesterday_white));
                textThisweak.setBackground(getResources().getDrawable(R.drawable.yesterday_white));
                textThisMonth.setBackground(getResources().getDrawable(R.drawable.this_moth_white));

                textToday.setTextColor(getResources().getColor(R.color.colorWhite));
                textyesterday.setTextColor(getResources().getColor(R.color.colorBlack));
                textThisweak.setTextColor(getResources().getColor(R.color.colorBlack));
                textThisMonth.setTextColor(getResources().getColor(R.color.colorBlack));

                // Today's date as yyyy-MM-dd, sent as both StartDate and EndDate.
                Calendar calendar = Calendar.getInstance();
                SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
                Date d = new Date(calendar.getTimeInMillis());
                startAndEndDate = dateformat.format(d);
                if (InternetConnection.checkConnection(MyCaseCollectionListActivity.this)) {
                    dateFilter="TODAY";
                    cashCollectionsListDetails();
                } else {
                    Toast.makeText(MyCaseCollectionListActivity.this, "Please check your internet connection.", Toast.LENGTH_SHORT).show();
                }
            }
        });

    textyesterday.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            textToday.setBackground(getResources().getDrawable(R.drawable.today_white));
            textyesterday.setBackground(getResources().getDrawable(R.drawable.yesterday));
            textThisweak.setBackground(getResources().getDrawable(R.drawable.yesterday_white));
            textThisMonth.setBackground(getResources().getDrawable(R.drawable.this_moth_white));

            textToday.setTextColor(getResources().getColor(R.color.colorBlack));
            textyesterday.setTextColor(getResources().getColor(R.color.colorWhite));
            textThisweak.setTextColor(getResources().getColor(R.color.colorBlack));
            textThisMonth.setTextColor(getResources().getColor(R.color.colorBlack));

            Calendar calendar = Calendar.getInstance();
            // Steps back one calendar day, with month and year rolling over as needed, so the 1st
            // becomes the last day of the previous month. The request covers exactly that day.
            calendar.add(Calendar.DATE, -1);
            SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
            Date d = new Date(calendar.getTimeInMillis());
            startAndEndDate = dateformat.format(d);
            if (InternetConnection.checkConnection(MyCaseCollectionListActivity.this)) {
                dateFilter="YESTARDAY";
                cashCollectionsListDetails();
            } else {
                Toast.makeText(MyCaseCollectionListActivity.this, "Please check your internet connection.", Toast.LENGTH_SHORT).show();
            }
        }
    });
    textThisweak.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            textToday.setBackground(getResources().getDrawable(R.drawable.today_white));
            textyesterday.setBackground(getResources().getDrawable(R.drawable.yesterday_white));
            textThisweak.setBackground(getResources().getDrawable(R.drawable.yesterday));
            textThisMonth.setBackground(getResources().getDrawable(R.drawable.this_moth_white));

            textToday.setTextColor(getResources().getColor(R.color.colorBlack));
            textyesterday.setTextColor(getResources().getColor(R.color.colorBlack));
            textThisweak.setTextColor(getResources().getColor(R.color.colorWhite));
            textThisMonth.setTextColor(getResources().getColor(R.color.colorBlack));

            Calendar calendar = Calendar.getInstance();
            // DAY_OF_WEEK runs from SUNDAY=1 to SATURDAY=7. Adding MONDAY minus today's value
            // moves to Monday: on Wednesday (4) it adds 2-4 = -2, and on Sunday (1), less a week,
            // 2-1-7 = -6. The end date is today, taken when the request is built.
            calendar.setFirstDayOfWeek(Calendar.MONDAY);
            calendar.add(Calendar.DAY_OF_WEEK,(-calendar.get(Calendar.DAY_OF_WEEK)+Calendar.MONDAY-7)%7);
            SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
            Date d = new Date(calendar.getTimeInMillis());
            startAndEndDate = dateformat.format(d);
            // Set before the connection check, so it changes even when no request is sent.
            Common.strThisWeak="THIS_WEAK";
            if (InternetConnection.checkConnection(MyCaseCollectionListActivity.this)) {
                dateFilter="THIS_WEAK";
                cashCollectionsListDetails();
            } else {
                Toast.makeText(MyCaseCollectionListActivity.this, "Please check your internet connection.", Toast.LENGTH_SHORT).show();
            }
        }
    });
    textThisMonth.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            textToday.setBackground(getResources().getDrawable(R.drawable.today_white));
            textyesterday.setBackground(getResources().getDrawable(R.drawable.yesterday_white));
            textThisweak.setBackground(getResources().getDrawable(R.drawable.yesterday_white));
            textThisMonth.setBackground(getResources().getDrawable(R.drawable.this_month));

            textToday.setTextColor(getResources().getColor(R.color.colorBlack));
            textyesterday.setTextColor(getResources().getColor(R.color.colorBlack));
            textThisweak.setTextColor(getResources().getColor(R.color.colorBlack));
            textThisMonth.setTextColor(getResources().getColor(R.color.colorWhite));

            Calendar calendar = Calendar.getInstance();
            // Moves to the first day of the current month, keeping month and year. The request
            // then runs from that day to today, so on the 1st both ends are the same day.
            calendar.set(Calendar.DAY_OF_MONTH,1);
            SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
            Date d = new Date(calendar.getTimeInMillis());
            startAndEndDate = dateformat.format(d);
            Common.strThisMonth="THIS MONTH";
            if (InternetConnection.checkConnection(MyCaseCollectionListActivity.this)) {
                dateFilter="THIS MONTH";
                cashCollectionsListDetails();
            } else {
                Toast.makeText(MyCaseCollectionListActivity.this, "Please check your internet connection.", Toast.LENGTH_SHORT).show();
            }
        }
    });

    }

    /**
     * Sets the fixed header texts and marks Today as the selected tab. It shows today's date in
     * the pattern E dd MMM yyyy: short weekday, two-digit day, short month name and four-digit
     * year. setHasFixedSize tells RecyclerView that adapter changes do not alter its own size.
     */
    private void inItView() {
        pDialog = new ProgressDialog(this);
        TextView textHeader=findViewById(R.id.textHeader);
        textHeader.setText("My Cash Collection");
        ImageView imvHeader=findViewById(R.id.imvHeader) ;
        imvHeader.setImageResource(R.drawable.cash_collection_header);
        TextView textDate=findViewById(R.id.textDate);
        TextView textUserName=findViewById(R.id.textUserName);
        textUserName.setText("Welcome to Food-Hunt");
        Date d = Calendar.getInstance().getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("E dd MMM yyyy");
        String date = sdf.format(d);
        textDate.setText(date);
        textActivitySince.setText("Activity Since : "+date);
        recy_View = findViewById(R.id.recy_View);
        recy_View.setHasFixedSize(true);
        linearLayoutManager = new LinearLayoutManager(this);
        recy_View.setLayoutManager(linearLayoutManager);
        // Created before the adapter so that the adapter and the response handler share this
        // instance.
        arrCaseCollection = new ArrayList<>();
        textToday=findViewById(R.id.textToday);
        textyesterday=findViewById(R.id.textyesterday);
        textThisweak=findViewById(R.id.textThisweak);
        textThisMonth=findViewById(R.id.textThisMonth);
        textToday.setBackground(getResources().getDrawable(R.drawable.today));
        textyesterday.setBackground(getResources().getDrawable(R.drawable.yesterday_white));
        textThisweak.setBackground(getResources().getDrawable(R.drawable.yesterday_white));
        textThisMonth.setBackground(getResources().getDrawable(R.drawable.this_moth_white));
        // A default start date so that the TODAY request from onCreate has a date. The Today tab
        // recomputes it when tapped.
        Date cal = Calendar.getInstance().getTime();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        startAndEndDate = df.format(cal );
        Drawable divider = ContextCompat.getDrawable(this, R.drawable.line_divider);
        // Draws the line_divider drawable between rows.
        recy_View.addItemDecoration(new DividerItemDecoration(divider));
        adapter = new MyCasCollectionAdapter(this, arrCaseCollection);
        recy_View.setAdapter(adapter);

    }
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.item_logout:
                PreferenceConnector.delete(this);
                Intent intent=new Intent(this, LoginActivity.class);
                startActivity(intent);
                finish();
                return true;
            case R.id.item_myProfile:
                Intent intentAccount=new Intent(this, MyAccountActivity.class);
                startActivity(intentAccount);
                return false;
            default:
                return false;
        }
    }

    /**
     * Builds the request body from dateFilter and startAndEndDate and posts it asynchronously. The
     * handler runs later and replaces the list and totals. dateFilter must be set first: a null
     * value throws a NullPointerException from equalsIgnoreCase, which the JSONException catch
     * does not cover.
     */
    protected void cashCollectionsListDetails() {
        AsyncHttpClient client = new AsyncHttpClient();
        Context context = getApplicationContext();
        // Http Request Params Object
        JSONObject sendObject = new JSONObject();
        try {
            Calendar calender = Calendar.getInstance();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            // Today's date, used as EndDate for the week and month ranges.
            String dateString = simpleDateFormat.format(new Date(calender.getTimeInMillis()));
            // The stored user id, or an empty string when none has been saved.
            sendObject.put("UserID", PreferenceConnector.readString(MyCaseCollectionListActivity.this, "KEY_USER_ID", ""));
            // TODAY and YESTARDAY send one day as both ends. THIS_WEAK and any other value, here
            // THIS MONTH, run from startAndEndDate to today, so on a Wednesday the week range
            // covers Monday to Wednesday, three days.
            if (dateFilter.equalsIgnoreCase("TODAY")) {
                sendObject.put("StartDate",startAndEndDate);
                sendObject.put("EndDate",startAndEndDate );

            } else if(dateFilter.equalsIgnoreCase("YESTARDAY")){
                sendObject.put("StartDate",startAndEndDate );
                sendObject.put("EndDate",startAndEndDate );
            }else if(dateFilter.equalsIgnoreCase("THIS_WEAK")){
                sendObject.put("StartDate",startAndEndDate );
                sendObject.put("EndDate",dateString );

            }else {
                sendObject.put("StartDate",startAndEndDate );
                sendObject.put("EndDate",dateString);
            }

        } catch (JSONException e) {
            // If a put fails, the body is still sent with the keys added before the failure.
            e.printStackTrace();
        }


        StringEntity entity = null;
        try {
            // Serialises the JSON object through its string form and encodes it as UTF-8. On
            // IllegalArgumentException the method returns before any request is made.
            entity = new StringEntity(String.valueOf(sendObject), "UTF-8");
        } catch (IllegalArgumentException e) {

            Log.d("HTTP", "StringEntity: IllegalArgumentException");

            return;
        }




        client.post(context, Common.BASE_URL + Common.CASH_COLLECTION_LIST_DETAILS, entity, "application/json; charset=utf-8", new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Decodes the body with the platform's default charset.
                String str = new String(responseBody);

                // Emptied before parsing, so rows from the previous range never mix with the new
                // ones.
                arrCaseCollection.clear();
                try {
                    // The response must be a top-level array with one object per collection.
                    JSONArray details = new JSONArray(str);
                    // Placeholder totals set before parsing. Both branches below overwrite them.
                    textTotalAount.setText("£ "+0.0);
                    textTotalDelivery.setText("£ "+0.0);
                    textTotalCustomer.setText("£ "+0.0);
                    amount=0;
                    // The number of entries serves as both the delivery total and the customer
                    // total.
                    int countDelivery=details.length();
                    if (details.length()!=0){
                        for (int i = 0; i < details.length(); i++) {
                            JSONObject jobj = details.getJSONObject(i);
                            MyCollectionModel model=new MyCollectionModel();
                            // getString throws JSONException when a key is missing. That ends the
                            // loop and skips the totals, and rows added before it stay in the
                            // list.
                            model.setDeliveryNo(jobj.getString("DeliverNo"));
                            model.setDeliveryDate(jobj.getString("DeliveryDate"));
                            model.setOrderNo(jobj.getString("OrderNumber"));
                            model.setPostCode(jobj.getString("Postcode"));
                            model.setCashCollected(jobj.getString("CashCollected"));
                            // CashCollected is a numeric string here. For example, "5" and "12.5"
                            // give amount 17.5, shown below as "£17.50"; an empty or non-numeric
                            // one adds nothing.
                            amount=amount+jobj.optDouble("CashCollected", 0);
                            arrCaseCollection.add(model);
                        }
                        // Example: three rows with CashCollected 4.5, 10 and 2.25 give amount
                        // 16.75. Total and cash on delivery then show £16.75, and deliveries and
                        // customers show 3.
                        adapter.notifyDataSetChanged();
                        textTotalAount.setText( "£" +String.format("%.2f", amount));
                        textTotalDelivery.setText( String.valueOf(countDelivery));
                        // Cash on delivery repeats the overall amount, and online payment is shown
                        // as zero whenever rows arrive.
                        textTotalCashOnDeliver.setText( "£" +String.format("%.2f", amount));
                        textTotalCustomer.setText( String.valueOf(countDelivery));
                        textTotalOnlinePayment.setText( "£ "+0.0);



                    }else {
                        // An empty array zeroes every total and shows a No data found toast. It
                        // still notifies the adapter so the rows cleared above disappear.
                        textTotalAount.setText("£ "+0.0);
                        textTotalDelivery.setText("0");
                        textTotalCustomer.setText("0");
                        textTotalCashOnDeliver.setText("£ "+0.0);
                        textTotalOnlinePayment.setText("£ "+0.0);
                        Toast.makeText(MyCaseCollectionListActivity.this, "No data found.", Toast.LENGTH_SHORT).show();
                        adapter.notifyDataSetChanged();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                // Only logs and dismisses the dialog. The list and totals are left as they were.
                Log.d("HTTP", "Post...");
                pDialog.dismiss();
            }

            @Override
            public void onStart() {    // Initiated the request
                // Runs before the request is sent. The dialog cannot be cancelled, so the screen
                // stays blocked until onFinish dismisses it.
                super.onStart();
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
            public void onRetry(int retryNo) {
                super.onRetry(retryNo);
            }

        });
    }
}
