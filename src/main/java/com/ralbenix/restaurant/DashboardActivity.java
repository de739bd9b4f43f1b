/*
 * Opens each feature screen from its home-screen button. onCreate walks the parallel BUTTONS and
 * SCREENS arrays and gives the button at index i a click listener that starts the activity at the
 * same index. The two static arrays are the only state the screen keeps.
 */
package com.ralbenix.restaurant;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.ralbenix.restaurant.CustomerFeedBack.CustomerFeedbackActivity;
import com.ralbenix.restaurant.MyCashCollection.MyCaseCollectionListActivity;
import com.ralbenix.restaurant.MyCookings.MyCooksListActivity;
import com.ralbenix.restaurant.MyDeliveries.MyDeliveryListActivity;
import com.ralbenix.restaurant.MyFeedBack.FeedBackActivity;
import com.ralbenix.restaurant.MyMenus.MyMenuActivity;
import com.ralbenix.restaurant.MyOrder.MyOrderListActivity;
import com.ralbenix.restaurant.MyPayment.MyPaymentListActivity;
import com.ralbenix.restaurant.MyTakeAways.MyTakeAwayListActivity;

/**
 * The home screen after sign-in: one button per screen, each opening it.
 */
public class DashboardActivity extends AppCompatActivity {

    /**
     * BUTTONS and SCREENS are read pairwise by index, so they must keep the same length and order.
     * For example, index 6 pairs btnMyCooks with MyCooksListActivity. If SCREENS were shorter,
     * onCreate would throw while indexing it. ScreensTest repeats this pairing.
     */
    private static final int[] BUTTONS = {R.id.btnMyOrders, R.id.btnMyDeliveries, R.id.btnMyTakeaways,
            R.id.btnMyPayments, R.id.btnMyCashCollection, R.id.btnMyMenu, R.id.btnMyCooks, R.id.btnFeedback,
            R.id.btnCustomerFeedback};
    private static final Class<?>[] SCREENS = {MyOrderListActivity.class, MyDeliveryListActivity.class,
            MyTakeAwayListActivity.class, MyPaymentListActivity.class, MyCaseCollectionListActivity.class,
            MyMenuActivity.class, MyCooksListActivity.class, FeedBackActivity.class, CustomerFeedbackActivity.class};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        getSupportActionBar().hide();

        for (int i = 0; i < BUTTONS.length; i++) {
            // The class is copied into a final local so that each listener keeps its own target,
            // since an anonymous class can only capture effectively final values.
            final Class<?> screen = SCREENS[i];
            findViewById(BUTTONS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(DashboardActivity.this, screen));
                }
            });
        }
    }
}
