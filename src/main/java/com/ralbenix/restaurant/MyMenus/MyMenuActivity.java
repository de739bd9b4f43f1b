/*
 * Shows the logged-in restaurant's menu entries as a list and offers a popup menu to open the
 * profile screen or log out. onCreate first builds the views, the list and its adapter, then wires
 * the popup, and posts a JSON request to the menu-list endpoint only when a connection is
 * reported. The request callbacks use the dialog and adapter built earlier. Each returned entry's
 * "ProductVersion" value becomes a MyMenuModel appended to the list the adapter already holds, and
 * notifyDataSetChanged then redraws it. The list starts empty and grows only through that
 * callback.
 */
package com.ralbenix.restaurant.MyMenus;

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
 * The activity is its own popup listener, so onMenuItemClick handles both the logout and the
 * profile entries.
 */
public class MyMenuActivity extends AppCompatActivity implements PopupMenu.OnMenuItemClickListener{

    /**
     * Created in inItView, shown from the request's onStart, and dismissed in both onFailure and
     * onFinish.
     */
    ProgressDialog pDialog;
    private RecyclerView recy_View;
    LinearLayoutManager linearLayoutManager;
    /**
     * This is the same list instance handed to MyMenuAdapter, so rows appear only by adding to it
     * and calling notifyDataSetChanged; assigning a new list here would leave the adapter on the
     * old one.
     */
    List<MyMenuModel> arrMyMenu;
    RecyclerView.Adapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_menu);
        getSupportActionBar().hide();

        // inItView must run before myMenuList, because the request callbacks use the pDialog and
        // adapter it creates.
        inItView();
        clickEvent();
        // Without a connection no request is sent, and the list stays empty because only onCreate
        // starts the request.
        if (InternetConnection.checkConnection(MyMenuActivity.this)) {
            myMenuList();
        } else {
            Toast.makeText(MyMenuActivity.this, "Please check your internet connection.", Toast.LENGTH_SHORT).show();
        }
    }

    public void clickEvent() {

        findViewById(R.id.imv_Shutdown).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The popup is anchored to the tapped icon and rebuilt from R.menu.menu on every
                // tap.
                PopupMenu popup = new PopupMenu(MyMenuActivity.this, v);
                // This activity implements OnMenuItemClickListener
                popup.setOnMenuItemClickListener(MyMenuActivity.this);
                popup.inflate(R.menu.menu);

                popup.show();

            }
        });
    }

    private void inItView() {

        pDialog = new ProgressDialog(this);

        TextView textHeader = findViewById(R.id.textHeader);
        textHeader.setText("My Menu");

        ImageView imvHeader = findViewById(R.id.imvHeader);
        imvHeader.setImageResource(R.drawable.menu_header);

        recy_View = findViewById(R.id.recy_View);
        // A fixed size lets RecyclerView skip remeasuring itself when the adapter's contents
        // change.
        recy_View.setHasFixedSize(true);
        linearLayoutManager = new LinearLayoutManager(this);
        recy_View.setLayoutManager(linearLayoutManager);
        arrMyMenu = new ArrayList<>();

        TextView textDate = findViewById(R.id.textDate);

        TextView textUserName = findViewById(R.id.textUserName);
        textUserName.setText("Welcome to Food-Hunt");

        Date date = Calendar.getInstance().getTime();
        // The pattern gives the abbreviated weekday, a two-digit day, the short month name and a
        // four-digit year in the default locale. It is formatted once, so the shown date does not
        // change while the screen stays open.
        SimpleDateFormat sdf = new SimpleDateFormat("E dd MMM yyyy"); // the format of your date
        String formattedDate = sdf.format(date);

        textDate.setText(formattedDate);

        Drawable dividerDrawable = ContextCompat.getDrawable(this, R.drawable.line_divider);
        // The divider drawable is drawn between rows by the simpleitemdecoration library.
        recy_View.addItemDecoration(new DividerItemDecoration(dividerDrawable));

        adapter = new MyMenuAdapter(this, arrMyMenu);
        recy_View.setAdapter(adapter);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()){
            case R.id.item_logout:
                // Calls PreferenceConnector.delete on this activity before opening the login
                // screen. finish then removes this screen from the back stack.
                PreferenceConnector.delete(MyMenuActivity.this);
                Intent iNext = new Intent(MyMenuActivity.this, LoginActivity.class);
                startActivity(iNext);
                finish();
                return true;

            case R.id.item_myProfile:
                iNext = new Intent(MyMenuActivity.this, MyAccountActivity.class);
                startActivity(iNext);
                // The profile screen opens on top of this one, and the method then falls through
                // to return false.
                break;

            default:
                return false;
        }
        return false;
    }

    protected void myMenuList() {
        AsyncHttpClient client = new AsyncHttpClient();

        Context context = getApplicationContext();
        JSONObject jsonParams = new JSONObject();
        try {

            // Sends the stored user id as the restaurant id. If nothing is stored, the key is sent
            // with an empty string.
            jsonParams.put("ResturentId", PreferenceConnector.readString(this, "KEY_USER_ID", ""));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        StringEntity entity = null;
        try {
            // The JSON text becomes a UTF-8 request body. If the entity cannot be built, the
            // method returns before any request is made or dialog is shown.
            entity = new StringEntity(String.valueOf(jsonParams), "UTF-8");
        } catch (IllegalArgumentException e) {
            Log.d("HTTP", "StringEntity: " + e.getClass().getSimpleName());
            return;
        }

        // The handler is created on the main thread, so its callbacks run there and can update
        // views and show toasts directly.
        client.post(context, Common.BASE_URL + Common.MENU_LIST, entity, "application/json; charset=utf-8", new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                pDialog.show();
                // Because it is not cancelable the user cannot dismiss it while the request runs;
                // onFinish is what closes it.
                pDialog.setMessage("Please wait...");
                pDialog.setCancelable(false);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                // Decodes the body with the platform default charset.
                String response = new String(responseBody);
                JSONArray jsonArray;
                JSONObject jsonObject;
                try {
                    // The body must be a top-level JSON array. An object or a non-JSON body throws
                    // JSONException, which is only printed, and the list stays unchanged.
                    jsonArray = new JSONArray(response);
                    if (jsonArray.length() == 0) {
                        Toast.makeText(MyMenuActivity.this, "No data found.", Toast.LENGTH_SHORT).show();
                    } else {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            jsonObject = jsonArray.getJSONObject(i);
                            MyMenuModel model = new MyMenuModel();
                            // getString throws if "ProductVersion" is missing, which ends the loop
                            // through the catch.
                            model.setMenuItem(jsonObject.getString("ProductVersion"));

                            arrMyMenu.add(model);
                        }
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
                // Runs after either success or failure, so the dialog is closed on both paths.
                pDialog.dismiss();
            }

            @Override
            public void onRetry(int retryNo) {
                super.onRetry(retryNo);
            }
        }); //end of client method
    }
}
