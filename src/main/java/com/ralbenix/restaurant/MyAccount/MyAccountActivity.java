/*
 * Shows the signed-in user's name, email and phone. onCreate first builds the header and finds the
 * text views in inItView, then wires the shutdown icon's popup in clickEvent. Only then, if a
 * network is up, does it call myAccountsDetails, which posts the stored KEY_USER_ID to
 * Common.BASE_URL + Common.MY_ACCOUNT_DETAILS. The async handler fills the three views from the
 * reply and shows pDialog until the call finishes. The popup's Logout clears all stored
 * preferences and returns to LoginActivity.
 */
package com.ralbenix.restaurant.MyAccount;

import android.app.ProgressDialog;
import android.content.Context;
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

import com.ralbenix.restaurant.Constant.Common;
import com.ralbenix.restaurant.LoginActivity;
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

/**
 * My Profile: shows the signed-in user's account, fetched by the stored user id.
 */
public class MyAccountActivity extends AppCompatActivity implements PopupMenu.OnMenuItemClickListener {

    ProgressDialog pDialog;
    TextView textName, textEmail, textPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account);
        getSupportActionBar().hide();

        // inItView must run before the request, because the handler uses pDialog and the three
        // text views that inItView sets.
        inItView();
        clickEvent();
        if (InternetConnection.checkConnection(this)) {
            myAccountsDetails();
        } else {
            Toast.makeText(this, "Please check your internet connection.", Toast.LENGTH_SHORT).show();
        }
    }

    public void clickEvent() {
        findViewById(R.id.imv_Shutdown).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popup = new PopupMenu(MyAccountActivity.this, v);
                // The activity itself is the listener, so onMenuItemClick below receives every
                // item of R.menu.menu.
                popup.setOnMenuItemClickListener(MyAccountActivity.this);
                popup.inflate(R.menu.menu);
                popup.show();
            }
        });
    }

    private void inItView() {
        pDialog = new ProgressDialog(this);

        TextView textHeader = findViewById(R.id.textHeader);
        textHeader.setText("My Profile");
        ImageView imvHeader = findViewById(R.id.imvHeader);
        imvHeader.setImageResource(R.drawable.profile_header);

        TextView textDate = findViewById(R.id.textDate);
        TextView textUserName = findViewById(R.id.textUserName);
        textUserName.setText("Welcome to Food-Hunt");
        Date date = Calendar.getInstance().getTime();
        // The pattern gives the abbreviated weekday, a two-digit day, the short month name and a
        // four-digit year, in the device's default locale.
        SimpleDateFormat sdf = new SimpleDateFormat("E dd MMM yyyy");
        textDate.setText(sdf.format(date));

        textName = findViewById(R.id.textName);
        textEmail = findViewById(R.id.textEmail);
        textPhone = findViewById(R.id.textPhone);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // My Profile is this screen, so only Logout does something here.
        if (item.getItemId() == R.id.item_logout) {
            // delete clears the whole preference file, KEY_USER_ID included, so whatever opens
            // next starts signed out.
            PreferenceConnector.delete(this);
            startActivity(new Intent(this, LoginActivity.class));
            // finish keeps Back on the login screen from returning to this profile.
            finish();
            return true;
        }
        // Returning false tells the popup that the click was not consumed.
        return false;
    }

    protected void myAccountsDetails() {
        AsyncHttpClient client = new AsyncHttpClient();
        Context context = getApplicationContext();
        JSONObject jsonParams = new JSONObject();
        try {
            // With no stored id, readString gives "", and the request is still sent with an empty
            // UserID.
            jsonParams.put("UserID", PreferenceConnector.readString(this, "KEY_USER_ID", ""));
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

        client.post(context, Common.BASE_URL + Common.MY_ACCOUNT_DETAILS, entity, "application/json; charset=utf-8", new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                pDialog.show();
                pDialog.setMessage("Please wait...");
                pDialog.setCancelable(false);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // getString throws on a missing key, so the views are filled in order until the
                // first absent field. A reply with Name and Email but no Phone sets those two and
                // leaves textPhone unchanged.
                try {
                    JSONObject jsonObject = new JSONObject(new String(responseBody));
                    textName.setText(jsonObject.getString("Name"));
                    textEmail.setText(jsonObject.getString("Email"));
                    textPhone.setText(jsonObject.getString("Phone"));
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
                // onFinish follows both success and failure, so the dialog always closes.
                super.onFinish();
                pDialog.dismiss();
            }
        });
    }
}
