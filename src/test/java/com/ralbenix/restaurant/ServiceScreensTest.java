/*
 * Drives the app's screens under Robolectric against a local HTTP service that answers from
 * records each test seeds. Every test seeds with add (an endpoint name, then field-value pairs),
 * calls startService, signs in as a user ID and opens a screen. It then checks that the user's
 * rows appear and no other user's, that the computed totals are right, and what the details screen
 * reached from a row shows. The Soon assertions wait for the asynchronous reply, and plain
 * assertEquals calls follow once it has landed. Dated rows are placed relative to today through
 * BACK, and assertTabsShowTheirDays derives which of them each date tab must list.
 */
package com.ralbenix.restaurant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RatingBar;

import com.ralbenix.restaurant.CustomerFeedBack.CustomerFeedbackActivity;
import com.ralbenix.restaurant.MyAccount.MyAccountActivity;
import com.ralbenix.restaurant.MyCashCollection.MyCaseCollectionListActivity;
import com.ralbenix.restaurant.MyDeliveries.DeliveryDetailsActivity;
import com.ralbenix.restaurant.MyDeliveries.MyDeliveryListActivity;
import com.ralbenix.restaurant.MyFeedBack.FeedBackActivity;
import com.ralbenix.restaurant.MyMenus.MyMenuActivity;
import com.ralbenix.restaurant.MyOrder.MyOrderListActivity;
import com.ralbenix.restaurant.MyPayment.MyPaymentListActivity;
import com.ralbenix.restaurant.MyTakeAways.MyTakeAwayListActivity;
import com.ralbenix.restaurant.Utils.PreferenceConnector;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;

/**
 * Each screen that talks to the web service, against its stand-in: the signed-in user's rows
 * (never the other user's), the totals the screens compute, and the details screens reached from
 * their rows.
 */
public class ServiceScreensTest extends ScreenTestSupport {

    /**
     * Read once, so every day() value and every tab window in a run uses the same date.
     */
    private static final LocalDate TODAY = LocalDate.now();
    /** Days back of the dated rows: today, yesterday, this week only on Sundays, last week, last month. */
    private static final int[] BACK = {0, 1, 6, 7, 31};
    /**
     * Parallel to BACK: the row dated BACK[i] days back earns or collects AMOUNT[i].
     */
    private static final String[] AMOUNT = {"2.5", "1000", "20", "30", "40"};
    /**
     * How each AMOUNT is written in a list row: "£ " and two decimals, so "2.5" becomes "£ 2.50"
     * and "1000" becomes "£ 1000.00".
     */
    private static final String[] SHOWN = {"£ 2.50", "£ 1000.00", "£ 20.00", "£ 30.00", "£ 40.00"};
    /**
     * The order matches the rows of oldestAndNewest in assertTabsShowTheirDays. Index 0, today, is
     * the tab a screen opens on, so it is never clicked there.
     */
    private static final int[] TABS = {R.id.textToday, R.id.textyesterday, R.id.textThisweak, R.id.textThisMonth};

    private static String day(int back) {
        // Gives yyyy-MM-dd, for example day(1) is yesterday. The service compares DeliveryDate in
        // this form as a string against StartDate and EndDate.
        return TODAY.minusDays(back).toString();
    }

    /** The address fields that a delivery details screen shows, joined by " | ". */
    private static String address(Activity details) {
        // A fixed field order lets one assertEquals check all five fields at once.
        return String.join(" | ", text(details, R.id.textHouseNo), text(details, R.id.textAddress1),
                text(details, R.id.textAddress2), text(details, R.id.textPostCode), text(details, R.id.textComment));
    }

    /**
     * Takes the request count before the click and waits until it rises. Without this, the next
     * assertion could pass on the previous tab's rows before the new reply arrives.
     */
    private void clickAndWaitForRequest(Activity screen, int id) throws Exception {
        int before = service.requestCount();
        screen.findViewById(id).performClick();
        waitUntil(() -> service.requestCount() > before);
    }

    @Test
    public void signInStaysOnAWrongPasswordAndOpensHomeOnTheRightOne() throws Exception {
        // Two accounts, so signing in with one user's name and the other's password must fail. The
        // service only matches a record whose fields equal every field sent.
        add("UserLogin", "UserName", "anna", "Password", "anna123", "UserID", "101");
        add("UserLogin", "UserName", "ben", "Password", "ben123", "UserID", "102");
        startService();
        LoginActivity login = open(LoginActivity.class);
        ((EditText) login.findViewById(R.id.editUserName)).setText("anna");
        ((EditText) login.findViewById(R.id.editPassword)).setText("ben123");

        login.findViewById(R.id.btnLogin).performClick();
        // Mixing anna's name with ben's password leaves the user on the sign-in screen, and no
        // user ID is stored.
        assertToastSoon("Wrong user name or password.");
        assertNull(nextScreen(login));
        assertEquals("", PreferenceConnector.readString(login, "KEY_USER_ID", ""));

        ((EditText) login.findViewById(R.id.editPassword)).setText("anna123");
        login.findViewById(R.id.btnLogin).performClick();
        // Success finishes the sign-in screen, then opens the dashboard and stores user 101.
        waitUntil(login::isFinishing);
        assertEquals(DashboardActivity.class.getName(), nextScreen(login));
        assertEquals("101", PreferenceConnector.readString(login, "KEY_USER_ID", ""));
    }

    @Test
    public void myProfileShowsTheSignedInAccount() throws Exception {
        add("MyAccountsDetails", "UserID", "101", "Name", "Anna Clarke", "Email", "anna@example.com", "Phone", "0111");
        add("MyAccountsDetails", "UserID", "102", "Name", "Ben Foster", "Email", "ben@example.com", "Phone", "0222");
        startService();
        // Signs in as the second of two accounts, so a screen that ignored the user ID would show
        // Anna's record.
        signIn("102");
        MyAccountActivity profile = open(MyAccountActivity.class);

        assertTextSoon("Ben Foster", profile, R.id.textName);
        assertEquals("ben@example.com", text(profile, R.id.textEmail));
        assertEquals("0222", text(profile, R.id.textPhone));
    }

    @Test
    public void myOrdersListsTheUsersOrdersWithTotalsAndDetails() throws Exception {
        add("MyOrderListDetails", "UserID", "101", "OrderNumber", "O1", "CustomerID", "C1", "CashEarning", "12.5");
        add("MyOrderListDetails", "UserID", "101", "OrderNumber", "O2", "CustomerID", "C2", "CashEarning", "1000");
        // User 104 has an order but no cash collection. The end of the test uses it.
        add("MyOrderListDetails", "UserID", "104", "OrderNumber", "O4", "CustomerID", "C4", "CashEarning", "7");
        add("MyOrderListDetails", "UserID", "102", "OrderNumber", "O9", "CustomerID", "C9", "CashEarning", "99");
        add("CashCollectionsListDetails", "UserID", "101", "DeliverNo", "D1", "DeliveryDate", day(0), "OrderNumber", "O1", "Postcode", "LS1", "CashCollected", "10");
        add("CashCollectionsListDetails", "UserID", "102", "DeliverNo", "D9", "DeliveryDate", day(0), "OrderNumber", "O9", "Postcode", "M1", "CashCollected", "50");
        add("MyOrderDetailsByOrderno", "OrderNumber", "O1", "RestaurentName", "Spice Garden", "OrderPlacedAt", "18:05",
                "Postcode", "LS1 4AP", "DeliveredAt", "18:45", "CashEarning", "7", "CashCollection", "20.5", "OrderValue", "1000",
                "Menulist", new JSONArray("[{\"MenuItem\":\"Korma\"},{\"MenuItem\":\"Naan\"}]"));
        startService();
        signIn("101");
        MyOrderListActivity orders = open(MyOrderListActivity.class);

        // Only user 101's two orders are listed. O9 belongs to 102 and O4 to 104.
        assertRowsSoon(orders, R.id.recy_View, "O1 | C1 | £ 12.50 | Details", "O2 | C2 | £ 1000.00 | Details");
        // Online is total earnings minus cash collected: 12.5 + 1000 = 1012.5, less the 10
        // collected on D1, gives 1002.5. The 50 collected for user 102 is not counted.
        assertTextSoon("£1002.5", orders, R.id.textTotalOnlinePayment);
        assertEquals("2", text(orders, R.id.textTotalOrder));
        assertEquals("2", text(orders, R.id.textTotalCustomer));
        assertEquals("£1012.5", text(orders, R.id.textTotalAount));
        assertEquals("£10", text(orders, R.id.textTotalCashOnDeliver));

        // Tapping O1's Details button opens a screen filled from MyOrderDetailsByOrderno for O1.
        row(orders, R.id.recy_View, 0).findViewById(R.id.btnDetails).performClick();
        Activity details = next(orders);
        assertTextSoon("Spice Garden", details, R.id.textRestorantName);
        assertEquals("18:05", text(details, R.id.textOrederPlaceAt));
        assertEquals("LS1 4AP", text(details, R.id.textPostCode));
        assertEquals("18:45", text(details, R.id.textDelivereddAt));
        assertEquals("18:45", text(details, R.id.textDelivereddAt2));
        // Both money fields are shown with two decimals ("20.5" becomes "£ 20.50"). The two
        // delivered-at views both take DeliveredAt.
        assertEquals("£ 20.50", text(details, R.id.textCashCollection));
        assertEquals("£ 1000.00", text(details, R.id.textOrderValue));
        // Menu items are numbered from 1, with two spaces before the number, in Menulist order.
        assertRowsSoon(details, R.id.rev_items, "Menu Item  1 | Korma", "Menu Item  2 | Naan");
        details.findViewById(R.id.btnBack).performClick();
        assertTrue(details.isFinishing());

        signIn("104"); // no cash collected this month: all earnings were paid online
        MyOrderListActivity noCash = open(MyOrderListActivity.class);
        // With no cash row, the whole 7 earned counts as online and cash shows "£0".
        assertTextSoon("£7", noCash, R.id.textTotalOnlinePayment);
        assertEquals("£0", text(noCash, R.id.textTotalCashOnDeliver));
    }

    @Test
    public void myDeliveriesListsTheUsersDeliveriesWithMonthTotalsAndDetails() throws Exception {
        add("MyDeliveryList", "UserID", "101", "DeliverNo", "D1", "CustomerID", "C1", "CustomerName", "Carl", "OrderNumber", "O1");
        add("MyDeliveryList", "UserID", "102", "DeliverNo", "D9", "CustomerID", "C9", "CustomerName", "Zoe", "OrderNumber", "O9");
        add("MyPaymentsList", "UserID", "101", "DeliverNo", "D1", "DeliveryDate", day(0), "Distance", "2 km", "AmountEarned", "15", "OrderNumber", "O1");
        // An empty AmountEarned must add nothing to the earned total and must not stop the screen.
        add("MyPaymentsList", "UserID", "101", "DeliverNo", "D2", "DeliveryDate", day(0), "Distance", "1 km", "AmountEarned", "", "OrderNumber", "O2");
        // Dated dayOfMonth days back, which is always the last day of the previous month; on the
        // 10th, for example, that is 10 days back. It must stay out of this month's totals.
        add("MyPaymentsList", "UserID", "101", "DeliverNo", "D0", "DeliveryDate", day(TODAY.getDayOfMonth()), "Distance", "1 km", "AmountEarned", "70", "OrderNumber", "O0");
        add("CashCollectionsListDetails", "UserID", "101", "DeliverNo", "D1", "DeliveryDate", day(0), "OrderNumber", "O1", "Postcode", "LS1", "CashCollected", "5");
        // An empty CashCollected adds nothing to the cash total.
        add("CashCollectionsListDetails", "UserID", "101", "DeliverNo", "D2", "DeliveryDate", day(0), "OrderNumber", "O2", "Postcode", "LS2", "CashCollected", "");
        add("MyDeliveryDetailsByOrderNo", "OrderNumber", "O1", "AcceptedAT", "18:00", "DeliveredAt", "18:40", "CashCollection", "20.5",
                "HouseNo", "12", "Address1", "Park Row", "Address2", "Leeds", "Postcode", "LS1 4AP", "Comments", "Ring twice", "CashEarning", "4");
        startService();
        signIn("101");
        MyDeliveryListActivity deliveries = open(MyDeliveryListActivity.class);

        assertRowsSoon(deliveries, R.id.recy_View, "D1 | C1 | Carl | O1 | Details");
        // Month totals: earned 15 (D1; D2 is empty, and D0 falls in last month), cash 5 (D1),
        // online 15 − 5 = 10, deliveries 2 (D1 and D2).
        assertTextSoon("£10", deliveries, R.id.textTotalOnlinePayment);
        assertEquals("2", text(deliveries, R.id.textTotalDelivery));
        assertEquals("£15", text(deliveries, R.id.textTotalAount));
        assertEquals("£5", text(deliveries, R.id.textTotalCashOnDeliver));

        row(deliveries, R.id.recy_View, 0).findViewById(R.id.btnDetails).performClick();
        Activity details = next(deliveries);
        assertTextSoon("18:00", details, R.id.textAcceptedAt);
        assertEquals("18:40", text(details, R.id.textDelivereddAt));
        // Unlike the order details screen, this one shows CashCollection as sent, without "£" or
        // two decimals.
        assertEquals("20.5", text(details, R.id.textCashCollection));
        assertEquals("12 | Park Row | Leeds | LS1 4AP | Ring twice", address(details));
        assertEquals("£ 4.00", text(details, R.id.textCashEarning));
        // Without CALL_PHONE granted, the call button still starts a dial intent with a tel:
        // number.
        details.findViewById(R.id.btnCall).performClick();
        Intent call = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel", call.getData().getScheme());
        // Granting the permission still leads to ACTION_DIAL, so the button never places the call
        // itself.
        shadowOf(details.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        details.findViewById(R.id.btnCall).performClick();
        assertEquals(Intent.ACTION_DIAL, shadowOf(details).getNextStartedActivity().getAction());
        // Marking the delivery as delivered closes the details screen.
        details.findViewById(R.id.btnDelivered).performClick();
        assertTrue(details.isFinishing());
    }

    @Test
    public void myTakeawaysListsTheUsersTakeawaysAndTheirDetails() throws Exception {
        add("MyTakeawaysList", "UserID", "101", "DeliverNo", "T1", "CustomerID", "C3", "CustomerName", "Dana", "OrderNumber", "O3");
        add("MyTakeawaysList", "UserID", "102", "DeliverNo", "T9", "CustomerID", "C9", "CustomerName", "Zoe", "OrderNumber", "O9");
        add("MyTakeawaysDetailsByOrderno", "OrderNumber", "O3", "RestaurentName", "Pizza Corner", "OrderPlacedAt", "12:30",
                "Postcode", "M1 2AB", "DeliveredAt", "12:50", "CashCollection", "1000", "OrderValue", "15.5",
                "Menulist", new JSONArray("[{\"MenuItem\":\"Garlic Bread\"}]"));
        startService();
        signIn("101");
        MyTakeAwayListActivity takeaways = open(MyTakeAwayListActivity.class);

        assertRowsSoon(takeaways, R.id.recy_View, "T1 | C3 | Dana | O3 | Details");
        row(takeaways, R.id.recy_View, 0).findViewById(R.id.btnDetails).performClick();
        Activity details = next(takeaways);
        assertTextSoon("Pizza Corner", details, R.id.textRestorantName);
        assertEquals("12:30", text(details, R.id.textOrederPlaceAt));
        assertEquals("M1 2AB", text(details, R.id.textPostCode));
        assertEquals("12:50", text(details, R.id.textDelivereddAt));
        // Takeaway details format both money fields with two decimals, whole numbers included.
        assertEquals("£ 1000.00", text(details, R.id.textCashCollection));
        assertEquals("£ 15.50", text(details, R.id.textOrderValue));
        assertRowsSoon(details, R.id.rev_items, "Menu Item  1 | Garlic Bread");
    }

    /** Runs the four date tabs of a screen, today's on opening, each showing its own days' rows. */
    private void assertTabsShowTheirDays(Activity screen, RowOf rowOf, TabCheck check) throws Exception {
        // Each pair is the oldest and newest days back a tab covers. Week runs from Monday (Monday
        // is 1, so dayOfWeek − 1 days back) to today; month runs from the 1st to today. On a
        // Wednesday the 10th, for example, week is {2, 0} and month is {9, 0}.
        int[][] oldestAndNewest = {{0, 0}, {1, 1}, {TODAY.getDayOfWeek().getValue() - 1, 0}, {TODAY.getDayOfMonth() - 1, 0}};
        for (int tab = 0; tab < TABS.length; tab++) {
            // Tab 0 is already selected when the screen opens, so only later tabs are clicked,
            // each waiting for its own request.
            if (tab > 0) {
                clickAndWaitForRequest(screen, TABS[tab]);
            }
            List<Integer> shown = new ArrayList<>();
            List<String> expected = new ArrayList<>();
            for (int i = 0; i < BACK.length; i++) {
                // A row is expected when its days back lie inside the tab's range. Today and
                // yesterday each take exactly one row. Row 31 never falls in the month tab, since
                // dayOfMonth − 1 is at most 30.
                if (BACK[i] <= oldestAndNewest[tab][0] && BACK[i] >= oldestAndNewest[tab][1]) {
                    shown.add(i);
                    expected.add(rowOf.row(i));
                }
            }
            // Expected rows follow BACK's order, newest first.
            assertRowsSoon(screen, R.id.recy_View, expected.toArray(new String[0]));
            // The check is given the indexes of the rows this tab lists, so it can sum their
            // AMOUNT values.
            check.check(tab, shown);
        }
    }

    /**
     * Builds the expected list text of the row at BACK index i.
     */
    interface RowOf {
        String row(int i);
    }

    /**
     * Extra per-tab assertions, run once the tab's rows are on screen.
     */
    interface TabCheck {
        void check(int tab, List<Integer> shown) throws Exception;
    }

    @Test
    public void myPaymentsTabsShowTheirDaysWithTotalsAndTheTappedPaymentsDelivery() throws Exception {
        for (int i = 0; i < BACK.length; i++) {
            // One payment per BACK entry: Pi is dated BACK[i] days back, earns AMOUNT[i] and is i
            // km away.
            add("MyPaymentsList", "UserID", "101", "DeliverNo", "P" + i, "DeliveryDate", day(BACK[i]), "Distance", i + " km", "AmountEarned", AMOUNT[i], "OrderNumber", "O" + i);
        }
        add("MyPaymentsList", "UserID", "102", "DeliverNo", "P9", "DeliveryDate", day(0), "Distance", "9 km", "AmountEarned", "99", "OrderNumber", "O9");
        add("CashCollectionsListDetails", "UserID", "101", "DeliverNo", "P0", "DeliveryDate", day(0), "OrderNumber", "O0", "Postcode", "LS1", "CashCollected", "5");
        add("CashCollectionsListDetails", "UserID", "101", "DeliverNo", "P1", "DeliveryDate", day(1), "OrderNumber", "O1", "Postcode", "LS2", "CashCollected", "3");
        add("MyPaymentsDetailsByDeliveryNo", "DeliverNo", "P0", "AcceptedAt", "11:00", "DeliveredAt", "11:30", "CashCollection", "5",
                "HouseNo", "7", "Address1", "Mill Lane", "Address2", "York", "Postcode", "YO1 7HH", "Comments", "Back door", "CashEarning", "12.5");
        startService();
        signIn("101");
        MyPaymentListActivity payments = open(MyPaymentListActivity.class);

        // Earned, cash and online totals of the today and yesterday tabs, cash taken over the same day.
        String[][] totals = {{"£2.5", "£5", "£2.5"}, {"£1000", "£3", "£997"}};
        assertTabsShowTheirDays(payments, i -> "P" + i + " | " + day(BACK[i]) + " | " + i + " km | " + SHOWN[i] + " | Details", (tab, shown) -> {
            // The week and month totals depend on today's weekday and date, so only the first two
            // tabs check totals.
            if (tab < 2) {
                assertTextSoon(totals[tab][2], payments, R.id.textTotalOnlinePayment);
                assertEquals("1", text(payments, R.id.textTotalDelivery));
                assertEquals(totals[tab][0], text(payments, R.id.textTotalAount));
                assertEquals(totals[tab][1], text(payments, R.id.textTotalCashOnDeliver));
            }
        });

        // The last tab visited was month, so today is clicked again to get back to the single row
        // P0.
        clickAndWaitForRequest(payments, R.id.textToday);
        assertRowsSoon(payments, R.id.recy_View, "P0 | " + day(0) + " | 0 km | £ 2.50 | Details");
        row(payments, R.id.recy_View, 0).findViewById(R.id.btnDetails).performClick();
        // The Details button opens DeliveryDetailsActivity. A tap on the earned amount instead
        // opens a screen filled from MyPaymentsDetailsByDeliveryNo for P0.
        assertEquals(DeliveryDetailsActivity.class.getName(), nextScreen(payments));
        row(payments, R.id.recy_View, 0).findViewById(R.id.textAmoutEarned).performClick();
        Activity details = next(payments);
        // 11:00 comes from the P0 payment-details record, so the amount tap looks up the tapped
        // row's delivery number.
        assertTextSoon("11:00", details, R.id.textAcceptedAt);
        assertEquals("7 | Mill Lane | York | YO1 7HH | Back door", address(details));
        assertEquals("£ 12.50", text(details, R.id.textCashEarning));

        signIn("102"); // a tab with no payments shows no totals left from the tab before
        MyPaymentListActivity other = open(MyPaymentListActivity.class);
        // User 102's only payment is P9, dated today, so the today tab totals 99.
        assertTextSoon("£99", other, R.id.textTotalAount);
        clickAndWaitForRequest(other, R.id.textyesterday);
        assertTextSoon("£0", other, R.id.textTotalAount);
        assertEquals("0", text(other, R.id.textTotalDelivery));
        assertEquals("£0", text(other, R.id.textTotalOnlinePayment));
    }

    @Test
    public void myCashCollectionTabsShowTheirDaysWithTotals() throws Exception {
        for (int i = 0; i < BACK.length; i++) {
            // Cash collection rows mirror the payments: Ki is dated BACK[i] days back and holds
            // AMOUNT[i].
            add("CashCollectionsListDetails", "UserID", "101", "DeliverNo", "K" + i, "DeliveryDate", day(BACK[i]), "OrderNumber", "O" + i, "Postcode", "PC" + i, "CashCollected", AMOUNT[i]);
        }
        add("CashCollectionsListDetails", "UserID", "102", "DeliverNo", "K9", "DeliveryDate", day(0), "OrderNumber", "O9", "Postcode", "PC9", "CashCollected", "99");
        startService();
        signIn("101");
        MyCaseCollectionListActivity cash = open(MyCaseCollectionListActivity.class);

        assertTabsShowTheirDays(cash, i -> "K" + i + " | " + day(BACK[i]) + " | O" + i + " | PC" + i + " | " + SHOWN[i], (tab, shown) -> {
            // Sums the amounts of the rows this tab lists.
            double sum = 0;
            for (int i : shown) {
                sum += Double.parseDouble(AMOUNT[i]);
            }
            // This screen writes totals with two decimals, unlike the payments screen. On a
            // Wednesday, for example, the week tab shows rows 0 and 1, so the expected total is
            // "£1002.50".
            assertEquals(String.format("£%.2f", sum), text(cash, R.id.textTotalAount));
            assertEquals(String.format("£%.2f", sum), text(cash, R.id.textTotalCashOnDeliver));
            assertEquals(String.valueOf(shown.size()), text(cash, R.id.textTotalDelivery));
        });
    }

    @Test
    public void myMenuListsTheUsersMenusAndATappedMenusItems() throws Exception {
        // Menus are keyed by ResturentId, not UserID, and the signed-in user ID is sent as that
        // key.
        add("CuisineMenuList", "ResturentId", "101", "ProductVersion", "Starters");
        add("CuisineMenuList", "ResturentId", "101", "ProductVersion", "Mains");
        add("CuisineMenuList", "ResturentId", "102", "ProductVersion", "Pizzas");
        add("CuisineMenuListDetails", "ResturentId", "101", "ProductVersion", "Starters", "Variety", "Samosa", "ProductPrice", "3.5", "PDic", "Two pieces");
        // An empty PDic must leave the item's description out of its row.
        add("CuisineMenuListDetails", "ResturentId", "101", "ProductVersion", "Starters", "Variety", "Soup", "ProductPrice", "4", "PDic", "");
        add("CuisineMenuListDetails", "ResturentId", "101", "ProductVersion", "Mains", "Variety", "Korma", "ProductPrice", "9.95", "PDic", "Mild");
        startService();
        signIn("101");
        MyMenuActivity menus = open(MyMenuActivity.class);

        assertRowsSoon(menus, R.id.recy_View, "Starters", "Mains");
        // Tapping a menu row lists only that menu's items, so Korma (Mains) stays out of the
        // Starters list.
        row(menus, R.id.recy_View, 0).performClick();
        Activity items = next(menus);
        // Prices are shown with two decimals ("4" becomes "£ 4.00"). Soup's row has no description
        // part.
        assertRowsSoon(items, R.id.recy_View, "Samosa | £ 3.50 | Two pieces", "Soup | £ 4.00");
    }

    @Test
    public void feedbackListsTheUsersFeedbackAndItsThreeRatings() throws Exception {
        add("MyFeedbackList", "UserID", "101", "DeliverNo", "F1", "DeliveryDate", "2026-12-01", "OrderNumber", "O1", "CustomerFeedback", "Great");
        add("MyFeedbackList", "UserID", "102", "DeliverNo", "F9", "DeliveryDate", "2026-12-02", "OrderNumber", "O9", "CustomerFeedback", "Cold");
        add("MyFeedbackListDetailsByDeliveryNo", "OrderNumber", "O1", "DeliveryDate", "2026-12-01", "DeliveryTime", "18:45",
                "Comment", "Great", "Ratings", "4", "Speed", "3.5", "ValueForMoney", "");
        startService();
        signIn("101");
        FeedBackActivity feedback = open(FeedBackActivity.class);

        assertRowsSoon(feedback, R.id.recy_View, "F1 | 2026-12-01 | O1 | Great | Details");
        row(feedback, R.id.recy_View, 0).findViewById(R.id.btnDetails).performClick();
        Activity details = next(feedback);
        assertTextSoon("Great", details, R.id.textComment);
        assertEquals("2026-12-01", text(details, R.id.textDeliveryDate));
        assertEquals("18:45", text(details, R.id.textFeedBackTime));
        // Rating bars take the values as floats, so 3.5 shows half a star. The delta of 0 demands
        // an exact match.
        assertEquals(4f, ((RatingBar) details.findViewById(R.id.myRating)).getRating(), 0);
        assertEquals(3.5f, ((RatingBar) details.findViewById(R.id.myRatingSpeed)).getRating(), 0);
        assertEquals(0f, ((RatingBar) details.findViewById(R.id.myRatingVofMoney)).getRating(), 0);
    }

    @Test
    public void customerFeedbackListsTheUsersFeedbackAndItsRating() throws Exception {
        add("CustomerFeedbackList", "UserID", "101", "DeliverNo", "F1", "DeliveryDate", "2026-12-01", "OrderNumber", "O1", "CustomerFeedback", "Lovely");
        add("CustomerFeedbackList", "UserID", "102", "DeliverNo", "F9", "DeliveryDate", "2026-12-02", "OrderNumber", "O9", "CustomerFeedback", "Late");
        // The details record is keyed by UserID and DeliverNo, so the screen must send both for it
        // to match.
        add("CustomerFeedbackListDetailsByDeliveryNo", "UserID", "101", "DeliverNo", "F1", "DeliveryDate", "2026-12-01",
                "DeliveryTime", "19:40", "Comment", "Lovely", "Ratings", "2.5");
        startService();
        signIn("101");
        CustomerFeedbackActivity feedback = open(CustomerFeedbackActivity.class);

        // The row's first field is empty, so its text starts with " | ".
        assertRowsSoon(feedback, R.id.recy_View, " | F1 | 2026-12-01 | O1 | Lovely | Details");
        row(feedback, R.id.recy_View, 0).findViewById(R.id.btnDetails).performClick();
        Activity details = next(feedback);
        assertTextSoon("Lovely", details, R.id.textComment);
        assertEquals("2026-12-01", text(details, R.id.textDeliveryDate));
        assertEquals("19:40", text(details, R.id.textFeedBackTime));
        assertEquals(2.5f, ((RatingBar) details.findViewById(R.id.myRating)).getRating(), 0);
    }

    @Test
    public void aUserWithNoRowsIsToldNoDataFound() throws Exception {
        // Only user 101 has an order. Signing in as 103 makes the service reply with an empty
        // array.
        add("MyOrderListDetails", "UserID", "101", "OrderNumber", "O1", "CustomerID", "C1", "CashEarning", "12.5");
        startService();
        signIn("103");
        MyOrderListActivity orders = open(MyOrderListActivity.class);

        assertToastSoon("No data found");
        // The no-data toast comes with an empty list, not an error.
        assertEquals(0, rows(orders, R.id.recy_View).size());
    }
}
