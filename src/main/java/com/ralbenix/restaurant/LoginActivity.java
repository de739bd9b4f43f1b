/*
 * Signs the user in. The login button first checks for a network, and only then does userLogin
 * post the typed user name and password as JSON to Common.BASE_URL + Common.USER_LOGIN. The async
 * handler shows pDialog from onStart until onFinish and reads UserID from the reply. On a
 * non-empty id it stores the id, opens DashboardActivity and finishes this screen.
 */
package com.ralbenix.restaurant;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ralbenix.restaurant.Constant.Common;
import com.ralbenix.restaurant.Utils.InternetConnection;
import com.ralbenix.restaurant.Utils.PreferenceConnector;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The launcher screen: posts the user name and password to UserLogin, stores the returned
 * UserID under KEY_USER_ID, which every other screen sends, and opens the home screen.
 */
public class LoginActivity extends AppCompatActivity {

    /**
     * The fields are read when the button is clicked, so the request sends whatever is typed at
     * that moment.
     */
    EditText editUserName, editPassword;
    ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        getSupportActionBar().hide();

        // pDialog is created here because all of the request handler's callbacks use it.
        pDialog = new ProgressDialog(this);
        editUserName = findViewById(R.id.editUserName);
        editPassword = findViewById(R.id.editPassword);

        findViewById(R.id.btnLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a network, only the toast appears, and no request is built or sent.
                if (InternetConnection.checkConnection(LoginActivity.this)) {
                    userLogin();
                } else {
                    Toast.makeText(LoginActivity.this, "Please check your internet connection.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    protected void userLogin() {
        AsyncHttpClient client = new AsyncHttpClient();
        Context context = getApplicationContext();
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("UserName", editUserName.getText().toString());
            jsonParams.put("Password", editPassword.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If the body can't be built, the method returns before post, so no dialog opens and
        // nothing is sent.
        StringEntity entity = null;
        try {
            entity = new StringEntity(String.valueOf(jsonParams), "UTF-8");
        } catch (IllegalArgumentException e) {
            Log.d("HTTP", "StringEntity: IllegalArgumentException");
            return;
        }

        // post returns at once, and the handler's callbacks run later, when the reply or failure
        // arrives.
        client.post(context, Common.BASE_URL + Common.USER_LOGIN, entity, "application/json; charset=utf-8", new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                pDialog.show();
                pDialog.setMessage("Please wait...");
                pDialog.setCancelable(false);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // userId starts empty, so a reply that is not JSON, or one that lacks UserID
                // (where optString gives ""), falls through to the wrong-credentials toast. For
                // example, {"UserID":"101"} stores 101.
                String userId = "";
                try {
                    userId = new JSONObject(new String(responseBody)).optString("UserID");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Any reply without a UserID means the user name or password did not match.
                if (userId.isEmpty()) {
                    Toast.makeText(LoginActivity.this, "Wrong user name or password.", Toast.LENGTH_SHORT).show();
                } else {
                    // The id is stored before the dashboard starts, so screens opened from the
                    // dashboard can read it.
                    PreferenceConnector.writeString(LoginActivity.this, "KEY_USER_ID", userId);
                    startActivity(new Intent(LoginActivity.this, DashboardActivity.class));
                    // finish removes the login screen from the back stack, so Back from the
                    // dashboard does not return here.
                    finish();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.d("HTTP", "Post...");
                pDialog.dismiss();
            }

            @Override
            public void onFinish() {
                // onFinish follows both success and failure, so the dialog closes either way.
                super.onFinish();
                pDialog.dismiss();
            }
        });
    }
}
