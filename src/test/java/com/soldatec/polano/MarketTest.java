/*
 * Exercises the market, pay page and purchase-history screens against the test server and payment
 * gateway. A market purchase becomes a round trip through ActivityPay. The pay code is taken from
 * the pay page's intent and optionally marked paid at the gateway. The page's result is then
 * handed back to the market, which verifies the payment and reports it in a dialog. Server state
 * is read directly over the stub through call, so each test compares what the screens show with
 * the orders and plans the server actually holds.
 */
package com.soldatec.polano;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.soldatec.polano.activity.ActivityHome;
import com.soldatec.polano.activity.ActivityMarket;
import com.soldatec.polano.activity.ActivityPay;
import com.soldatec.polano.activity.ActivityPayHistory;
import com.soldatec.polano.model.BuyHistoryRequest;
import com.soldatec.polano.model.BuyHistoryResponse;
import com.soldatec.polano.model.BuyPlanRequest;
import com.soldatec.polano.model.BuyPlanResponse;
import com.soldatec.polano.model.BuySpeedRequest;
import com.soldatec.polano.model.BuySpeedResponse;
import com.soldatec.polano.model.PaidPackageRequest;
import com.soldatec.polano.model.PaidPackageResponse;
import com.soldatec.polano.model.Purchase;
import com.soldatec.polano.model.Subscription;
import com.soldatec.polano.model.UserInfo;
import com.soldatec.polano.polano.AppStorage;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MarketTest extends AppTest {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Overriding getTitle is enough because the pay page's client reads the title from the WebView
     * it is given.
     */
    private static WebView page(Context context, String title) {
        return new WebView(context) {
            @Override
            public String getTitle() {
                return title;
            }
        };
    }

    /**
     * Matches only a MaterialDialog that is still showing and whose body text equals content
     * exactly. A dismissed dialog, or one with other text, keeps the wait going, which suits
     * dialogs that appear after background verification.
     */
    private void waitForDialog(String content) {
        waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog instanceof MaterialDialog && dialog.isShowing()
                    && content.equals(((MaterialDialog) dialog).getContentView().getText().toString());
        });
    }

    /** Buys gold from the market: the pay page opens with a new pay code, and its back button returns. */
    private String buyGoldThroughPayPage(ActivityMarket market, boolean markPaid) {
        click(market, R.id.btnBuyGold);
        // The pay page is started only once the order reply arrives, so this wait covers that
        // round trip before follow runs.
        waitFor(() -> shadowOf(market).peekNextStartedActivity() != null);
        ActivityPay pay = follow(market, ActivityPay.class);
        // The market sends the pay code as an intent extra; the gateway's paid state and the
        // server's order are both keyed by it.
        String payCode = pay.getIntent().getStringExtra("payCode");
        if (markPaid)
            standIns.gateway().markPaid(payCode);
        click(pay, R.id.btnBack);
        // The pay page's result code and intent are delivered to the market by hand. That delivery
        // is what starts the market's verification and its closing dialog.
        shadowOf(market).receiveResult(pay.getIntent(), shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        return payCode;
    }

    private List<Purchase> orders(UserInfo user) throws Exception {
        // Reads the user's orders straight from the server by user id, without going through the
        // history screen.
        BuyHistoryResponse history = call((stub, o) -> stub.buyHistory(BuyHistoryRequest.newBuilder()
                .setUser(BuyHistoryRequest.User.newBuilder().setId(user.getId())).build(), o));
        return history.getStatus().getItemsList();
    }

    @Test
    public void marketShowsCardsRefusesSpeedInDailyLimitAndPaymentEndsUnverified() throws Exception {
        // Starting from the lottery test's helper gives a logged-in user with stored app data,
        // which the market cards are built from.
        ActivityHome home = LotteryTest.home(this);
        click(home, R.id.btnMarket);
        ActivityMarket market = follow(home, ActivityMarket.class);
        assertEquals("طرح طلایی پولانو", text(market, R.id.gtitle));
        assertEquals("قابلیت نمایش تنها 100 تبلیغ", text(market, R.id.gcount));
        // The expected price uses the Arabic decimal separator U+066B as its thousands mark, so
        // the formatting must keep producing that character.
        assertEquals("300\u066B000 ریال", text(market, R.id.gprice));
        assertEquals("امکان برداشت هر 2 هفته", text(market, R.id.srcount));
        assertEquals("هر امتیاز 3 برابر", text(market, R.id.s3speed));

        // With the daily-lock flag set, the speed button is refused with a toast. The toast is
        // asserted at once, without waiting, so it must appear synchronously on the click. The
        // flag is cleared afterwards so the purchases below go ahead.
        AppStorage.getInstance().setBoolean(context, AppStorage.haveDailyLockKey, true);
        click(market, R.id.btnBuy2x);
        assertEquals("امکان خرید شتاب دهنده در زمان محدودیت روزانه امکان ندارد.", ShadowToast.getTextOfLatestToast());
        AppStorage.getInstance().setBoolean(context, AppStorage.haveDailyLockKey, false);

        // Going back without paying leaves the gateway unpaid. Verification then ends with error
        // 12 naming the pay code, and the server keeps a single pending gold order.
        String payCode = buyGoldThroughPayPage(market, false);
        waitForDialog(market.getString(R.string.str_pay_error_12, payCode));
        assertFalse(standIns.gateway().isPaid(payCode));
        List<Purchase> orders = orders(AppStorage.getInstance().loadUser(context));
        assertEquals(1, orders.size());
        assertEquals("gold-1", orders.get(0).getProductType());
        assertEquals(Purchase.PurchaseStatus.Status_Pending, orders.get(0).getStatus());

        // offline: a speed order closes its spinner, and a paid plan that can't be confirmed says so
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        click(market, R.id.btnBuy2x);
        assertEquals("عدم دسترسی به اینترنت", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // This time the code is paid at the gateway, but the server can't be reached to confirm
        // it, so the dialog shows error 13 instead of error 12.
        payCode = buyGoldThroughPayPage(market, true);
        waitForDialog(market.getString(R.string.str_pay_error_13, payCode));
    }

    @Test
    public void codePaidByTheTestActivatesThePlan() throws Exception {
        ActivityHome home = LotteryTest.home(this);
        click(home, R.id.btnMarket);
        ActivityMarket market = follow(home, ActivityMarket.class);
        // an order whose reply comes while the user is away still opens the pay page
        Dialog ordering = leaveWhileWaiting(market, () -> click(market, R.id.btnBuy2x));
        waitFor(() -> shadowOf(market).peekNextStartedActivity() != null);
        assertFalse(ordering.isShowing());
        // Unlike the peek above, getNextStartedActivity removes the intent from the queue. The
        // wait inside buyGoldThroughPayPage then sees only the gold order's pay page.
        assertEquals(ActivityPay.class.getName(), shadowOf(market).getNextStartedActivity().getComponent().getClassName());
        comeBack(market);

        // Paying before returning lets verification succeed. The server must then hold an active
        // gold plan and an accepted order carrying the same pay code.
        String payCode = buyGoldThroughPayPage(market, true);
        waitForDialog("خرید شما با موفقیت ثبت و فعال شد");
        UserInfo user = AppStorage.getInstance().loadUser(context);
        Subscription plan = sync(user).getPlanSubscription();
        assertEquals("gold-1", plan.getPlan());
        assertEquals(Subscription.Status.Status_Active, plan.getStatus());
        Purchase order = orders(user).get(0);
        assertEquals(payCode, order.getPayCode());
        assertEquals(Purchase.PurchaseStatus.Status_Accepted, order.getStatus());
    }

    @Test
    public void payPageShowsUrlAndTitleAndReturnsPayCode() {
        Intent intent = new Intent(context, ActivityPay.class).putExtra("payCode", "abc123");
        ActivityPay pay = start(ActivityPay.class, intent);
        // The displayed address is the gateway's pay address with the pay code appended.
        assertEquals("https://hamrahpay.com/cart/app/pay_v2/abc123", text(pay, R.id.txtUrl));
        // Robolectric's WebView loads nothing: the test reports the pages' titles as the browser would
        WebViewClient client = shadowOf((WebView) pay.findViewById(R.id.wvPay)).getWebViewClient();
        // When a page starts, its own title is shown.
        client.onPageStarted(page(pay, "Bank"), "https://bank.example/pay", null);
        assertEquals("Bank", text(pay, R.id.txtTitle));
        // On the gateway's receipt page, the finished callback replaces the reported title with a
        // fixed label and shows the finished address.
        client.onPageFinished(page(pay, "Title"), "https://hamrahpay.com/receipt");
        assertEquals("همراه پی - اطلاعات پرداخت", text(pay, R.id.txtTitle));
        assertEquals("https://hamrahpay.com/receipt", text(pay, R.id.txtUrl));
        // The on-screen back button finishes with RESULT_BACK and the system back press with
        // RESULT_CANCELLED. Both return the pay code so the caller can still verify it.
        click(pay, R.id.btnBack);
        assertTrue(pay.isFinishing());
        assertEquals(ActivityPay.RESULT_BACK, shadowOf(pay).getResultCode());
        assertEquals("abc123", shadowOf(pay).getResultIntent().getStringExtra("payCode"));

        ActivityPay backed = start(ActivityPay.class, intent);
        backed.onBackPressed();
        assertTrue(backed.isFinishing());
        assertEquals(ActivityPay.RESULT_CANCELLED, shadowOf(backed).getResultCode());
        assertEquals("abc123", shadowOf(backed).getResultIntent().getStringExtra("payCode"));

        // Started without a pay code, the page finishes at once with RESULT_BACK and a result
        // intent whose pay code is null.
        ActivityPay empty = start(ActivityPay.class);
        assertTrue(empty.isFinishing());
        assertEquals(ActivityPay.RESULT_BACK, shadowOf(empty).getResultCode());
        assertNull(shadowOf(empty).getResultIntent().getStringExtra("payCode"));
    }

    @Test
    public void historyShowsEmptyStateThenOrdersWithDatesAndStates() throws Exception {
        ActivityHome home = LotteryTest.home(this);
        click(home, R.id.btnBuyHistory);
        ActivityPayHistory history;
        Dialog first;
        // the stand-in server answers nothing while its lock is held: the user leaves and comes back meanwhile
        synchronized (standIns.server()) {
            history = follow(home, ActivityPayHistory.class);
            first = ShadowDialog.getLatestDialog();
            leaveAndReturn(history);
        }
        RecyclerView list = history.findViewById(R.id.listItems);
        waitFor(() -> "اطلاعات به روز شد".equals(ShadowToast.getTextOfLatestToast()));
        // The progress dialog from the first load must be closed, even though the activity was
        // left and resumed while the load was blocked.
        assertFalse(first.isShowing());
        // With no orders yet, the empty panel is shown and the list hidden.
        assertEquals(View.VISIBLE, history.findViewById(R.id.plnEmpty).getVisibility());
        assertEquals(View.GONE, list.getVisibility());

        UserInfo user = AppStorage.getInstance().loadUser(context);
        // nanoTime makes this pay code unique, so the gateway has no payment for it and verifying
        // it leaves the silver order unconfirmed.
        String unpaid = "unpaid-" + System.nanoTime();
        AppTest.<BuyPlanResponse>call((stub, o) -> stub.buyPlan(BuyPlanRequest.newBuilder().setData(BuyPlanRequest.Data.newBuilder()
                .setToken(user.getToken()).setPackageKey("silver-1").setProductId("polano.silver.1")).build(), o));
        AppTest.<PaidPackageResponse>call((stub, o) -> stub.verifyBuyPlan(PaidPackageRequest.newBuilder().setData(PaidPackageRequest.Data.newBuilder()
                .setToken(user.getToken()).setPackageKey("silver-1").setPayCode(unpaid)).build(), o));
        // leaving the screen and coming back asks for the history again
        leaveAndReturn(history);
        waitFor(() -> list.getChildCount() == 1);
        // The speed order is placed but never verified, so it stays pending.
        AppTest.<BuySpeedResponse>call((stub, o) -> stub.buySpeed(BuySpeedRequest.newBuilder().setData(BuySpeedRequest.Data.newBuilder()
                .setToken(user.getToken()).setSpeedKey("speed-2").setProductId("polano.speed.2")).build(), o));
        // The date comes from the second order in the server's list and is compared with the
        // second row below, so the screen must keep the server's order.
        String date = orders(user).get(1).getDate();

        // the new pending order takes the first row, which showed the rejected one before
        leaveAndReturn(history);
        waitFor(() -> list.getChildCount() == 2);
        assertEquals(View.GONE, history.findViewById(R.id.plnEmpty).getVisibility());
        View speed = list.getChildAt(0), silver = list.getChildAt(1);
        assertEquals("در حال بررسی", ((TextView) speed.findViewById(R.id.txtStatus)).getText().toString());
        assertEquals("شتاب\u200cدهنده 3x پولانو", ((TextView) speed.findViewById(R.id.txtName)).getText().toString());
        assertEquals("طرح نقره ایی پولانو", ((TextView) silver.findViewById(R.id.txtName)).getText().toString());
        assertEquals("تایید نشده", ((TextView) silver.findViewById(R.id.txtStatus)).getText().toString());
        assertEquals(unpaid, ((TextView) silver.findViewById(R.id.txtPayCode)).getText().toString());
        assertEquals(AppHelper.toShortDateTime(date), ((TextView) silver.findViewById(R.id.txtDate)).getText().toString());
        // The short form must show a year beginning with 14, so the date is not rendered as a
        // Gregorian year.
        assertTrue(AppHelper.toShortDateTime(date).matches("14\\d\\d/\\d\\d/\\d\\d \\d\\d:\\d\\d"));
    }
}
