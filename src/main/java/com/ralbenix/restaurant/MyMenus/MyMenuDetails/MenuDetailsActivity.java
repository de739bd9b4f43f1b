/*
 * Shows the details of one menu entry: the variety, price and description of each product returned
 * for the restaurant id and the entry picked on the previous screen. The entry arrives through the
 * static Common.strMenuItems, which MyMenuAdapter sets just before starting this activity; it is
 * read once, when the request body is built. Layout setup, the popup menu, the progress dialog and
 * the request flow follow the menu list screen. onSuccess maps each array element to a
 * MenuDetailsModel, appends it to the list held by MenuDetailsAdapter, and refreshes once.
 */
package com.ralbenix.restaurant.MyMenus.MyMenuDetails;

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

public class MenuDetailsActivity extends AppCompatActivity implements PopupMenu.OnMenuItemClickListener{

    ProgressDialog pDialog;
    private RecyclerView recy_View;
    LinearLayoutManager linearLayoutManager;
    /**
     * This is the same list instance given to MenuDetailsAdapter; rows appear only by adding to it
     * and then notifying the adapter.
     */
    List<MenuDetailsModel> arrMyMenuDetailsList;
    RecyclerView.Adapter adapter;
    TextView textAcceptedAt, textDelivereddAt, textCashEarning, textCashCollection, textHouseNo, textAddress1, textAddress2, textPostCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_details);
        getSupportActionBar().hide();

        // inItView must run before myMenuListDetails, because the callbacks need the pDialog and
        // adapter it creates.
        inItView();
        clickEvent();
        // Without a connection no request is sent, and the list stays empty for the life of this
        // activity.
        if (InternetConnection.checkConnection(MenuDetailsActivity.this)) {
            myMenuListDetails();
        } else {
            Toast.makeText(MenuDetailsActivity.this, "Please check your internet connection.", Toast.LENGTH_SHORT).show();
        }
    }

    public void clickEvent() {

        findViewById(R.id.imv_Shutdown).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The popup is anchored to the tapped icon and built again from R.menu.menu on
                // every tap.
                PopupMenu popup = new PopupMenu(MenuDetailsActivity.this, v);
                // This activity implements OnMenuItemClickListener
                popup.setOnMenuItemClickListener(MenuDetailsActivity.this);
                popup.inflate(R.menu.menu);

                popup.show();

            }
        });
    }

    private void inItView() {

        pDialog = new ProgressDialog(this);
        // The list is created before the adapter, which keeps this reference.
        arrMyMenuDetailsList = new ArrayList<>();

        TextView textHeader = findViewById(R.id.textHeader);
        textHeader.setText("Menu Details");

        ImageView imvHeader = findViewById(R.id.imvHeader);
        imvHeader.setImageResource(R.drawable.menu_header);


        textAcceptedAt = findViewById(R.id.textAcceptedAt);
        textDelivereddAt = findViewById(R.id.textDelivereddAt);
        textCashEarning = findViewById(R.id.textCashEarning);
        textCashCollection = findViewById(R.id.textCashCollection);
        textHouseNo = findViewById(R.id.textHouseNo);
        textAddress1 = findViewById(R.id.textAddress1);
        textAddress2 = findViewById(R.id.textAddress2);
        textPostCode = findViewById(R.id.textPostCode);

        TextView textDate = findViewById(R.id.textDate);

        TextView textUserName = findViewById(R.id.textUserName);
        textUserName.setText("Welcome to Food-Hunt");

        Date date = Calendar.getInstance().getTime();
        // Shows the abbreviated weekday, a two-digit day, the short month name and a four-digit
        // year in the default locale, formatted once when the screen is built.
        SimpleDateFormat sdf = new SimpleDateFormat("E dd MMM yyyy"); // the format of your date
        String formattedDate = sdf.format(date);
        textDate.setText(formattedDate);

        recy_View = findViewById(R.id.recy_View);
        // A fixed size lets RecyclerView skip remeasuring itself when rows are added.
        recy_View.setHasFixedSize(true);
        linearLayoutManager = new LinearLayoutManager(this);
        recy_View.setLayoutManager(linearLayoutManager);

        Drawable dividerDrawable = ContextCompat.getDrawable(this, R.drawable.line_divider);
        // Draws the line_divider drawable between rows.
        recy_View.addItemDecoration(new DividerItemDecoration(dividerDrawable));

        adapter = new MenuDetailsAdapter(this, arrMyMenuDetailsList);
        recy_View.setAdapter(adapter);

    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()){
            case R.id.item_logout:
                // Calls PreferenceConnector.delete before opening the login screen. finish then
                // drops this screen from the back stack.
                PreferenceConnector.delete(MenuDetailsActivity.this);
                Intent iNext = new Intent(MenuDetailsActivity.this, LoginActivity.class);
                startActivity(iNext);
                finish();
                return true;

            case R.id.item_myProfile:
                iNext = new Intent(MenuDetailsActivity.this, MyAccountActivity.class);
                startActivity(iNext);
                // The profile screen opens over this one, and control falls through to return
                // false.
                break;

            default:
                return false;
        }
        return false;
    }

    protected void myMenuListDetails() {
        AsyncHttpClient client = new AsyncHttpClient();

        Context context = getApplicationContext();
        JSONObject jsonParams = new JSONObject();
        try {

            jsonParams.put("ResturentId", PreferenceConnector.readString(this, "KEY_USER_ID", ""));
            // The entry text chosen on the list screen is sent under "ProductVersion", the same
            // field that list was built from.
            jsonParams.put("ProductVersion", Common.strMenuItems);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        StringEntity entity = null;
        try {
            // The JSON text is sent as a UTF-8 body. If the entity cannot be built, the method
            // returns and no request or dialog follows.
            entity = new StringEntity(String.valueOf(jsonParams), "UTF-8");
        } catch (IllegalArgumentException e) {
            Log.d("HTTP", "StringEntity: " + e.getClass().getSimpleName());
            return;
        }

        // The handler is created on the main thread, so its callbacks can touch views directly.
        client.post(context, Common.BASE_URL + Common.MENU_LIST_DETAILS, entity, "application/json; charset=utf-8", new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                pDialog.show();
                pDialog.setMessage("Please wait...");
                // Because the dialog is not cancelable it stays up until onFailure or onFinish
                // dismisses it.
                pDialog.setCancelable(false);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                // Decodes the body with the platform default charset.
                String response = new String(responseBody);
                JSONArray jsonArray;
                JSONObject jsonObject;
                try {
                    // The body must be a JSON array. Any other shape throws JSONException, which
                    // is only printed, and the list stays unchanged.
                    jsonArray = new JSONArray(response);
                    if (jsonArray.length() == 0) {
                        Toast.makeText(MenuDetailsActivity.this, "No data found.", Toast.LENGTH_SHORT).show();
                    } else {
                        for (int i = 0; i < jsonArray.length(); i++) {

                            jsonObject = jsonArray.getJSONObject(i);
                            MenuDetailsModel model = new MenuDetailsModel();
                            // Each element needs "Variety", "ProductPrice" and "PDic". getString
                            // throws if any of them is missing, which ends parsing through the
                            // catch. The price stays as text so the adapter can pad it.
                            model.setItems(jsonObject.getString("Variety"));
                            model.setPrice(jsonObject.getString("ProductPrice"));
                            model.setDecription(jsonObject.getString("PDic"));

                            arrMyMenuDetailsList.add(model);
                        }
                        // A single refresh covers the whole batch after every element has been
                        // appended.
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.d("HTTP", "Post...");
                pDialog.dismiss();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after success or failure, so the dialog is closed either way.
                pDialog.dismiss();
            }

            @Override
            public void onRetry(int retryNo) {
                super.onRetry(retryNo);
            }
        }); //end of client method
    }
}
