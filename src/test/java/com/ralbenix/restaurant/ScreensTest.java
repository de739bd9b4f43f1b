/*
 * Checks the screens end to end under Robolectric: the home buttons' targets, the header popup's
 * My Profile and Logout on each screen in HEADER_SCREENS, and the no-network path that shows a
 * toast and sends no request. It also covers the cooks list and the Test screen's text, toast and
 * saved name. The popup and offline tests both walk HEADER_SCREENS, so a screen added there must
 * have imv_Shutdown, implement PopupMenu.OnMenuItemClickListener and, unless skipped, show the
 * connection toast.
 */
package com.ralbenix.restaurant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import com.ralbenix.restaurant.CustomerFeedBack.CustomerFeedbackActivity;
import com.ralbenix.restaurant.CustomerFeedBack.CustomerFeedbackDetailsActivity;
import com.ralbenix.restaurant.MyAccount.MyAccountActivity;
import com.ralbenix.restaurant.MyCashCollection.MyCaseCollectionListActivity;
import com.ralbenix.restaurant.MyCookings.MyCooksListActivity;
import com.ralbenix.restaurant.MyDeliveries.DeliveryDetailsActivity;
import com.ralbenix.restaurant.MyDeliveries.MyDeliveryListActivity;
import com.ralbenix.restaurant.MyFeedBack.FeedBackActivity;
import com.ralbenix.restaurant.MyFeedBack.FeedbackDetailsActivity;
import com.ralbenix.restaurant.MyMenus.MyMenuActivity;
import com.ralbenix.restaurant.MyMenus.MyMenuDetails.MenuDetailsActivity;
import com.ralbenix.restaurant.MyOrder.MyOrderDetailsActivity;
import com.ralbenix.restaurant.MyOrder.MyOrderListActivity;
import com.ralbenix.restaurant.MyPayment.MyPaymentListActivity;
import com.ralbenix.restaurant.MyTakeAways.MyTakeAwayDetailsActivity;
import com.ralbenix.restaurant.MyTakeAways.MyTakeAwayListActivity;
import com.ralbenix.restaurant.Utils.PreferenceConnector;
import com.ralbenix.restaurant.Utils.SharPrefrence;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ScreensTest extends ScreenTestSupport {

    /**
     * The popup test casts each listed screen to PopupMenu.OnMenuItemClickListener and clicks its
     * R.id.imv_Shutdown, so a screen lacking either fails there.
     */
    private static final List<Class<? extends Activity>> HEADER_SCREENS = Arrays.asList(
            MyOrderListActivity.class, MyOrderDetailsActivity.class, MyDeliveryListActivity.class,
            DeliveryDetailsActivity.class, MyTakeAwayListActivity.class, MyTakeAwayDetailsActivity.class,
            MyPaymentListActivity.class, MyCaseCollectionListActivity.class, MyMenuActivity.class,
            MenuDetailsActivity.class, MyCooksListActivity.class, FeedBackActivity.class,
            FeedbackDetailsActivity.class, CustomerFeedbackActivity.class, CustomerFeedbackDetailsActivity.class,
            MyAccountActivity.class);

    @Test
    public void myCooksListsItsFiveNamesInOrder() throws Exception {
        MyCooksListActivity cooks = open(MyCooksListActivity.class);

        assertEquals("My Cooks", text(cooks, R.id.textHeader));
        // assertRowsSoon compares the whole list, so the repeated Tomas Reid, the row order and
        // the row count all matter.
        assertRowsSoon(cooks, R.id.recy_View, "Tomas Reid", "Peter Lane", "Sam Ortega", "Lena Brooks", "Tomas Reid");
    }

    @Test
    public void testScreenShowsItsTextToastsAndReadsBackTheSavedName() {
        // The class is fully qualified because the imported org.junit.Test already takes the short
        // name.
        com.ralbenix.restaurant.Test screen = open(com.ralbenix.restaurant.Test.class);

        assertEquals("qwertyuiop[]", text(screen, R.id.text));
        screen.findViewById(R.id.btnGet).performClick();
        assertEquals("werty", ShadowToast.getTextOfLatestToast());
        assertEquals("Jordan Miller", new SharPrefrence(context()).getValueString("KEY_NAME"));
    }

    @Test
    public void homeScreenButtonsEachOpenTheirScreen() {
        DashboardActivity home = open(DashboardActivity.class);
        // These arrays mirror DashboardActivity's. nextScreen consumes each intent, so each check
        // sees only the screen that its own click started.
        int[] buttons = {R.id.btnMyOrders, R.id.btnMyDeliveries, R.id.btnMyTakeaways, R.id.btnMyPayments,
                R.id.btnMyCashCollection, R.id.btnMyMenu, R.id.btnMyCooks, R.id.btnFeedback, R.id.btnCustomerFeedback};
        Class<?>[] screens = {MyOrderListActivity.class, MyDeliveryListActivity.class, MyTakeAwayListActivity.class,
                MyPaymentListActivity.class, MyCaseCollectionListActivity.class, MyMenuActivity.class,
                MyCooksListActivity.class, FeedBackActivity.class, CustomerFeedbackActivity.class};

        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), nextScreen(home));
        }
    }

    @Test
    public void headerPopupOpensMyProfileAndLogsOutOnEveryScreen() throws Exception {
        // The service is started once, before the loop, so screens that send a request when they
        // open have somewhere to send it.
        startService();
        for (Class<? extends Activity> screen : HEADER_SCREENS) {
            // The test signs in again on each round, because the previous round's Logout cleared
            // the stored id.
            signIn("101");
            Activity activity = open(screen);
            View shutdown = activity.findViewById(R.id.imv_Shutdown);
            shutdown.performClick();
            // The test builds its own popup from R.menu.menu with the screen as listener, as
            // MyAccountActivity's clickEvent does, and fires the items on it directly.
            PopupMenu popup = new PopupMenu(activity, shutdown);
            popup.setOnMenuItemClickListener((PopupMenu.OnMenuItemClickListener) activity);
            popup.inflate(R.menu.menu);

            // MyAccountActivity is excluded from the My Profile check because its handler starts
            // nothing for that item.
            if (screen != MyAccountActivity.class) {
                popup.getMenu().performIdentifierAction(R.id.item_myProfile, 0);
                assertEquals(screen.getSimpleName(), MyAccountActivity.class.getName(), nextScreen(activity));
            }
            popup.getMenu().performIdentifierAction(R.id.item_logout, 0);
            // The screen's simple name is used as the message, so a failure names the screen.
            assertEquals(screen.getSimpleName(), LoginActivity.class.getName(), nextScreen(activity));
            assertEquals(screen.getSimpleName(), "", PreferenceConnector.readString(context(), "KEY_USER_ID", ""));
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void withoutANetworkScreensSayToCheckTheConnectionAndSendNothing() throws Exception {
        startService();
        signIn("101");
        ConnectivityManager connectivity = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, InternetConnection.checkConnection returns false.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        for (Class<? extends Activity> screen : HEADER_SCREENS) {
            if (screen == MyOrderDetailsActivity.class || screen == MyCooksListActivity.class) {
                continue; // these two do not check the connection
            }
            // The reset keeps a toast from the previous screen from satisfying this check.
            ShadowToast.reset();
            open(screen);
            assertEquals(screen.getSimpleName(), "Please check your internet connection.", ShadowToast.getTextOfLatestToast());
        }
        LoginActivity login = open(LoginActivity.class);
        login.findViewById(R.id.btnLogin).performClick();
        assertEquals("Please check your internet connection.", ShadowToast.getTextOfLatestToast());
        Thread.sleep(300); // time enough for any request to arrive
        // The two skipped screens are never opened, so a zero count covers every screen opened
        // here and the login button.
        assertEquals(0, service.requestCount());
    }
}
