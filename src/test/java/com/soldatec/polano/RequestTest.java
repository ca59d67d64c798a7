/*
 * Drives the withdrawal screen, opened from the home screen, and the request history screen
 * through Robolectric. Server state is set up beforehand with direct calls: buying the gold plan,
 * registering invited users for points, and filing or listing money requests. Each test starts
 * from loggedInUser(), then checks toasts, dialogs and list rows on screen against what the server
 * holds afterwards. The cases that hold the server's lock leave and return to the screen while a
 * reply is outstanding, so the progress dialog has to be closed by a reply that lands after the
 * return. text, row and rows are package-visible and are reused by SupportTest.
 */
package com.soldatec.polano;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.soldatec.polano.activity.ActivityHome;
import com.soldatec.polano.activity.ActivityMarket;
import com.soldatec.polano.activity.ActivityRequest;
import com.soldatec.polano.activity.ActivityRequestHistory;
import com.soldatec.polano.api.PayApi;
import com.soldatec.polano.api.ServiceFactory;
import com.soldatec.polano.model.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class RequestTest extends AppTest {

    @Test
    public void withdrawNeedsOperatorAndCardThenAPaidPlan() throws Exception {
        UserInfo user = loggedInUser();
        ActivityRequest screen = openRequest();
        // Waits for the points field to show this new user's zero, so the screen has finished
        // loading before any click.
        waitFor(() -> "0".equals(text(screen, R.id.txtCurrent)));
        // a refused choice opens no progress dialog: nothing is sent
        int dialogs = ShadowDialog.getShownDialogs().size();
        click(screen, R.id.btnRequest);
        assertEquals("اپراتور مورد نظر را انتخاب کنید", ShadowToast.getTextOfLatestToast());
        pick(screen, R.id.btnOperator, R.id.btnMci);
        assertEquals("همراه اول", text(screen, R.id.txtOperator));
        click(screen, R.id.btnRequest);
        assertEquals("نوع کارت شارژ را انتخاب کنید", ShadowToast.getTextOfLatestToast());
        // Only the operator picker opened by pick() adds a dialog here. Both refusals were toasts
        // with no progress dialog, so exactly one more dialog proves no request was started.
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());

        // With an operator and a card chosen, the request goes out, and the server answers with
        // the no-active-plan dialog because this user never bought a plan.
        pick(screen, R.id.btnCard, R.id.btn2hezar);
        click(screen, R.id.btnRequest);
        waitFor(() -> content(ShadowDialog.getLatestDialog()).startsWith("شما هیچ طرح کاربری فعالی ندارید"));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // The dialog's positive button leads to ActivityMarket, and the empty server history
        // confirms that nothing was filed.
        assertEquals(ActivityMarket.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, history(user).getResult().getItemsCount());
    }

    @Test
    public void paidWithdrawIsRefusedWithoutPointsThenAcceptedAndHeld() throws Exception {
        UserInfo user = loggedInUser();
        buyGoldPlan(user);
        // Worked numbers: 20 invites at 500 points each give 10,000, shown with the locale's
        // grouping mark. The card costs 20,000, so the first request is refused.
        invite(user, 20);
        ActivityRequest screen = openRequest();
        waitFor(() -> "10٫000".equals(text(screen, R.id.txtCurrent)));
        pick(screen, R.id.btnOperator, R.id.btnMtn);
        pick(screen, R.id.btnCard, R.id.btn2hezar);
        click(screen, R.id.btnRequest);
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("امتیاز شما برای این برداشت کافی نیست"));

        // Twenty more invites bring the points to exactly 20,000, the card's cost, so the same
        // choices now pass.
        invite(user, 20);
        click(screen, R.id.btnRequest);
        waitFor(() -> "درخواست شما با موفقیت ثبت شد. بعد از بررسی به اطلاع شما خواهد رسید"
                .equals(ShadowToast.getTextOfLatestToast()));
        Job job = history(user).getResult().getItems(0);
        assertEquals("کارت شارژ ایرانسل", job.getType());
        assertEquals(20000, job.getAmount());
        // sync() reads the account back from the server. The whole 20,000 moved from balance to
        // total, leaving 0, which makes every later request in this test short of points.
        LotteryState state = sync(user);
        assertEquals(0, state.getAccount().getBalance());
        assertEquals(20000, state.getStats().getTotal());

        // a reply that comes while the user is away still reaches the screen and closes its spinner
        Dialog sending = leaveWhileWaiting(screen, () -> click(screen, R.id.btnRequest));
        // Refused because the balance is now 0. The reply arrives while the screen is away and
        // still has to close the dialog captured at click time.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("امتیاز شما برای این برداشت کافی نیست"));
        assertFalse(sending.isShowing());
        comeBack(screen);

        // coming back before the reply syncs the balance and closes the spinner of the request left behind
        synchronized (standIns.server()) {
            click(screen, R.id.btnRequest);
            sending = ShadowDialog.getLatestDialog();
            leaveAndReturn(screen);
        }
        // Checks both the latest dialog and the one captured when clicking, which need not be the
        // same object after the screen was left and resumed.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(sending.isShowing());
    }

    @Test
    public void requestHistoryListsRequestsWithStatusAndReloadsOnReturn() throws Exception {
        UserInfo user = loggedInUser();
        buyGoldPlan(user);
        // 80 invites give 40,000 points, which covers the two 20,000 requests filed in this test.
        invite(user, 80);
        // Filed directly on the server, not through the screen, so the history opens with one row.
        requestMoney(user, "کارت شارژ همراه اول");
        ActivityHome home = start(ActivityHome.class);
        click(home, R.id.btnRequestHistory);
        // built here rather than by follow() so the screen can be left and returned to
        ActivityController<ActivityRequestHistory> screen;
        Dialog first;
        // the stand-in server answers nothing while its lock is held: the user leaves and comes back meanwhile
        synchronized (standIns.server()) {
            screen = Robolectric.buildActivity(ActivityRequestHistory.class, shadowOf(home).getNextStartedActivity()).setup();
            // The dialog shown during setup() belongs to the history load, and it must be closed
            // by the reply that arrives after the screen came back.
            first = ShadowDialog.getLatestDialog();
            screen.pause().stop().restart().resume();
        }
        RecyclerView list = screen.get().findViewById(R.id.listItems);
        waitFor(() -> rows(list) == 1);
        assertFalse(first.isShowing());
        assertEquals("کارت شارژ همراه اول", text(row(list, 0), R.id.txtType));
        assertEquals("20٫000", text(row(list, 0), R.id.txtAmount));
        // A request that has just been filed carries this status text.
        assertEquals("در حال بررسی", text(row(list, 0), R.id.txtStatus));
        assertEquals(View.GONE, screen.get().findViewById(R.id.plnEmpty).getVisibility());

        requestMoney(user, "کارت شارژ رایتل");
        // Leaving and coming back (restart, then start) must reload the list, so the request filed
        // meanwhile appears. The newer request sits at position 0.
        screen.pause().stop().restart().start().resume();
        waitFor(() -> rows(list) == 2);
        assertEquals("کارت شارژ رایتل", text(row(list, 0), R.id.txtType));
        // Runs the rest of the lifecycle so that the hand-built activity is destroyed before the
        // next test.
        screen.pause().stop().destroy();
    }

    private ActivityRequest openRequest() {
        ActivityHome home = start(ActivityHome.class);
        click(home, R.id.btnRequest);
        // follow() takes the intent home just fired and returns the withdrawal activity it starts.
        return follow(home, ActivityRequest.class);
    }

    /** Opens one of the screen's picker dialogs and taps an entry in it. */
    private void pick(Activity screen, int button, int entry) {
        click(screen, button);
        // The entry is looked up in the latest dialog, which must be the picker the click just
        // opened.
        ShadowDialog.getLatestDialog().findViewById(entry).performClick();
    }

    static String text(Activity screen, int id) {
        // Searches from the decor view so any view in the window is found. The View overload
        // casts, so the id must name a TextView.
        return text(screen.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String content(Dialog dialog) {
        // Returns an empty string for a non-MaterialDialog or a dialog without content, so a
        // startsWith check inside waitFor just fails until the right dialog shows, rather than
        // throwing.
        TextView view = dialog instanceof MaterialDialog ? ((MaterialDialog) dialog).getContentView() : null;
        return view == null ? "" : view.getText().toString();
    }

    static View row(RecyclerView list, int position) {
        // Works only after rows() has laid the list out. Otherwise RecyclerView has no holder for
        // the position and this throws NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Lays the list out and counts its rows, none while it is hidden. */
    static int rows(RecyclerView list) {
        // An exact 1000 by 2000 measure and layout makes the RecyclerView create its child rows.
        // The count covers only rows that fit in that height.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        return list.getVisibility() == View.VISIBLE ? list.getChildCount() : 0;
    }

    /** Buys the gold plan the way the market does, with the pay code marked paid by this test. */
    private void buyGoldPlan(UserInfo user) throws Exception {
        // Order first, then look up the pay code, mark it paid, and verify, in that order so that
        // verification sees a code already paid.
        BuyPlanResponse order = call((stub, o) -> stub.buyPlan(BuyPlanRequest.newBuilder().setData(BuyPlanRequest.Data
                .newBuilder().setToken(user.getToken()).setPackageKey("gold-1").setProductId("polano.gold.1")).build(), o));
        assertEquals(200, order.getStatus().getCode());
        // PayApi reports the pay code the order created, looked up by product id and user id.
        String payCode = ServiceFactory.getInstance().create(PayApi.class)
                .getPaymentStatus("polano.gold.1", user.getId()).execute().body().getPayCode();
        standIns.gateway().markPaid(payCode);
        PaidPackageResponse paid = call((stub, o) -> stub.verifyBuyPlan(PaidPackageRequest.newBuilder()
                .setData(PaidPackageRequest.Data.newBuilder().setToken(user.getToken()).setPackageKey("gold-1")
                        .setProductId("polano.gold.1").setPayCode(payCode)).build(), o));
        assertEquals(200, paid.getStatus().getCode());
    }

    /** Registers new users with the user's referral code; each brings the user 500 points. */
    private static void invite(UserInfo user, int count) throws Exception {
        for (int i = 0; i < count; i++) {
            // Each guest gets a new email from newEmail() and carries the user's referral code.
            UserInfo guest = UserInfo.newBuilder().setEmail(newEmail()).setPassword("x").setIrcode(user.getIrcode()).build();
            RegisterReply reply = call((stub, o) -> stub.registerUser(RegisterRequest.newBuilder()
                    .setData(RegisterRequest.Data.newBuilder().setUser(guest)).build(), o));
            assertEquals(200, reply.getStatus().getCode());
        }
    }

    private static void requestMoney(UserInfo user, String title) throws Exception {
        MoneyResponse reply = call((stub, o) -> stub.requestMoney(MoneyRequest.newBuilder().setRequest(MoneyRequest
                .RequestFields.newBuilder().setUserId(user.getId()).setTitle(title).setAmount(20000)).build(), o));
        assertEquals(200, reply.getResult().getCode());
    }

    private static HistoryResponse history(UserInfo user) throws Exception {
        // Gives the server's own list of the user's requests, used to confirm what the screen did
        // or didn't file.
        return call((stub, o) -> stub.requestMoneyHistory(HistoryRequest.newBuilder()
                .setRequest(HistoryRequest.Request.newBuilder().setUserId(user.getId())).build(), o));
    }
}
