/*
 * Shows a screen listing cooks, with a header, today's date and a popup menu behind the shutdown
 * icon. onCreate sets the layout, then inItView fills a fixed in-memory list of five cook models
 * and hands it to MyCooksAdapter. clickEvent wires the icon to the popup menu, whose choices come
 * back through onMenuItemClick. No data is loaded from outside; the names are written in code.
 */
package com.ralbenix.restaurant.MyCookings;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralbenix.restaurant.LoginActivity;
import com.ralbenix.restaurant.MyAccount.MyAccountActivity;
import com.ralbenix.restaurant.R;
import com.ralbenix.restaurant.Utils.PreferenceConnector;
import com.dgreenhalgh.android.simpleitemdecoration.linear.DividerItemDecoration;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MyCooksListActivity extends AppCompatActivity implements PopupMenu.OnMenuItemClickListener {

    private RecyclerView recy_View;
    RecyclerView.Adapter adapter;
    LinearLayoutManager linearLayoutManager;

    List<MyCooksModel> arrMyCoock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // inItView and clickEvent look up their views in this layout, so it must contain every id
        // they use.
        setContentView(R.layout.actitiy_my_earning);
        // getSupportActionBar returns null when the theme has no action bar, so this line requires
        // a theme that provides one.
        getSupportActionBar().hide();

        inItView();
        clickEvent();
    }

    public void clickEvent() {
        findViewById(R.id.imv_Shutdown).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popup = new PopupMenu(MyCooksListActivity.this, v);
                // The activity itself is the listener, so every pick from this menu arrives in
                // onMenuItemClick.
                popup.setOnMenuItemClickListener(MyCooksListActivity.this);
                popup.inflate(R.menu.menu);
                popup.show();
            }
        });
    }

    private void inItView() {

        TextView textHeader = findViewById(R.id.textHeader);
        textHeader.setText("My Cooks");

        ImageView imvHeader = findViewById(R.id.imvHeader);
        imvHeader.setImageResource(R.drawable.cook_header);

        recy_View = findViewById(R.id.recy_View);
        // Declares that the list's own size does not depend on the adapter's contents, which lets
        // RecyclerView skip relaying out the container when items change.
        recy_View.setHasFixedSize(true);
        linearLayoutManager = new LinearLayoutManager(this);
        recy_View.setLayoutManager(linearLayoutManager);

        arrMyCoock = new ArrayList<>();

        TextView textDate = findViewById(R.id.textDate);
        TextView textUserName = findViewById(R.id.textUserName);
        textUserName.setText("Welcome to Food-Hunt");

        Date today = Calendar.getInstance().getTime();//getting date
        // The pattern gives an abbreviated weekday, a two-digit day, an abbreviated month and a
        // four-digit year, with names taken from the device's default locale.
        SimpleDateFormat formatter = new SimpleDateFormat("E dd MMM yyyy");
        String date = formatter.format(today);
        textDate.setText(date);

        // One variable is reassigned to a new model for each row; the list keeps every earlier
        // object, giving five entries, the first and the fifth holding the same name.
        MyCooksModel myCooksModel = new MyCooksModel();
        myCooksModel.setCoock("Tomas Reid");
        arrMyCoock.add(myCooksModel);

        myCooksModel = new MyCooksModel();
        myCooksModel.setCoock("Peter Lane");
        arrMyCoock.add(myCooksModel);

        myCooksModel = new MyCooksModel();
        myCooksModel.setCoock("Sam Ortega");
        arrMyCoock.add(myCooksModel);

        myCooksModel = new MyCooksModel();
        myCooksModel.setCoock("Lena Brooks");
        arrMyCoock.add(myCooksModel);

        myCooksModel = new MyCooksModel();
        myCooksModel.setCoock("Tomas Reid");
        arrMyCoock.add(myCooksModel);

        Drawable lineDivider = ContextCompat.getDrawable(this, R.drawable.line_divider);
        recy_View.addItemDecoration(new DividerItemDecoration(lineDivider));

        // The adapter receives the list only after all entries are added, so no change
        // notification is needed.
        adapter = new MyCooksAdapter(this, arrMyCoock);
        recy_View.setAdapter(adapter);


    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Returns true only for logout; the profile case starts the account screen and then leaves
        // the switch to return false, and any other item also returns false.
        switch (item.getItemId()) {
            case (R.id.item_logout): {
                // PreferenceConnector.delete is called before the login screen opens, and finish
                // removes this screen so Back does not lead to it.
                PreferenceConnector.delete(this);
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                finish();

                return true;
            }

            case (R.id.item_myProfile): {
                startActivity(new Intent(this, MyAccountActivity.class));
            }
        }
        return false;
    }

}
