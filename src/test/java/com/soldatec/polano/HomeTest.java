/*
 * Checks what the home screen shows and does around points, ads, captcha and the daily limit, with
 * the user's server state prepared over RPC before the screen starts. One helper buys a plan or
 * speed through the order, payment and verify steps. Another watches ads through the server's
 * begin and end calls and solves the captcha whenever the server asks. home then starts the screen
 * with local flags set as on a later launch and waits for its sync to be written. After that the
 * tests compare views, toasts, dialogs and scheduled work with the state the server holds.
 */
package com.soldatec.polano;

import android.app.Application;
import android.app.Dialog;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.work.WorkInfo;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.model.WorkSpec;

import com.soldatec.polano.activity.ActivityHome;
import com.soldatec.polano.api.PayApi;
import com.soldatec.polano.api.ServiceFactory;
import com.soldatec.polano.model.AdViewRequest;
import com.soldatec.polano.model.AdViewResponse;
import com.soldatec.polano.model.BuyPlanRequest;
import com.soldatec.polano.model.BuyPlanResponse;
import com.soldatec.polano.model.BuySpeedRequest;
import com.soldatec.polano.model.BuySpeedResponse;
import com.soldatec.polano.model.HistoryRequest;
import com.soldatec.polano.model.HistoryResponse;
import com.soldatec.polano.model.MoneyRequest;
import com.soldatec.polano.model.MoneyResponse;
import com.soldatec.polano.model.PaidPackageRequest;
import com.soldatec.polano.model.PaidPackageResponse;
import com.soldatec.polano.model.PaidSpeedRequest;
import com.soldatec.polano.model.PaidSpeedResponse;
import com.soldatec.polano.model.SyncReply;
import com.soldatec.polano.model.SyncRequest;
import com.soldatec.polano.model.UnlockAdsViewRequest;
import com.soldatec.polano.model.UnlockAdsViewResponse;
import com.soldatec.polano.model.UserInfo;
import com.soldatec.polano.model.VerifyReply;
import com.soldatec.polano.model.VerifyRequest;
import com.soldatec.polano.polano.ApiClient;
import com.soldatec.polano.polano.AppStorage;
import com.soldatec.polano.polano.PolanoDailyWorker;
import com.soldatec.polano.polano.UserUploadService;
import com.soldatec.polano.provider.AdProviderManager;
import com.soldatec.polano.widget.circularview.CircleView;

import ir.tapsell.sdk.Tapsell;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTest {
    /**
     * The toast shown once a watched ad is recorded; tests wait for it before checking points.
     */
    private static final String POINTS_SAVED = "امتیاز در سیستم ثبت شد";

    /** Home as on a later launch (tour seen, rate prompt answered, permissions granted), synced. */
    private ActivityHome home() {
        // Both flags and the permissions are set so that no tour, rate prompt or permission dialog
        // covers the dashboard.
        AppStorage.getInstance().setBoolean(context, AppStorage.introKey, true);
        AppStorage.getInstance().setBoolean(context, AppStorage.feedPointKey, true);
        shadowOf((Application) context).grantPermissions(AppHelper.getInstance().permissions);
        ActivityHome home = start(ActivityHome.class);
        // The sync file appearing marks the end of the screen's first sync, after which its views
        // carry the server's data.
        waitFor(() -> new File(context.getFilesDir(), "sync").exists());
        return home;
    }

    private static String text(ActivityHome home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private static int imageRes(ActivityHome home, int id) {
        // Reads the resource id the drawable was created from, so it can be compared with
        // R.drawable values.
        return shadowOf(((ImageView) home.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static Object suffix(CircleView circle) {
        // suffixValue is a private field, so it is read by reflection.
        return ReflectionHelpers.getField(circle, "suffixValue");
    }

    private void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private Dialog waitForCaptchaAfter(Dialog previous) {
        // Waits for a dialog other than the one given that holds a captcha image, then for that
        // image to load; null accepts any captcha dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != previous && ShadowDialog.getLatestDialog().findViewById(R.id.imgCaptcha) != null);
        Dialog captcha = ShadowDialog.getLatestDialog();
        ImageView image = captcha.findViewById(R.id.imgCaptcha);
        waitFor(() -> image.getDrawable() != null);
        return captcha;
    }

    /** Orders a plan or speed and verifies a pay code that the test itself marks paid. */
    private void buy(UserInfo user, String key, String productId, boolean speed) throws Exception {
        // The order is placed with the user's token. The pay code comes from the payment API by
        // product and user, and the test marks it paid on the gateway before verifying, so verify
        // must return 200.
        String token = user.getToken();
        if (speed)
            HomeTest.<BuySpeedResponse>call((s, o) -> s.buySpeed(BuySpeedRequest.newBuilder().setData(
                    BuySpeedRequest.Data.newBuilder().setToken(token).setSpeedKey(key).setProductId(productId)).build(), o));
        else
            HomeTest.<BuyPlanResponse>call((s, o) -> s.buyPlan(BuyPlanRequest.newBuilder().setData(
                    BuyPlanRequest.Data.newBuilder().setToken(token).setPackageKey(key).setProductId(productId)).build(), o));
        String payCode = ServiceFactory.getInstance().create(PayApi.class)
                .getPaymentStatus(productId, user.getId()).execute().body().getPayCode();
        standIns.gateway().markPaid(payCode);
        int code = speed
                ? HomeTest.<PaidSpeedResponse>call((s, o) -> s.verifyBuySpeed(PaidSpeedRequest.newBuilder().setData(
                PaidSpeedRequest.Data.newBuilder().setToken(token).setSpeedKey(key).setPayCode(payCode)).build(), o)).getStatus().getCode()
                : HomeTest.<PaidPackageResponse>call((s, o) -> s.verifyBuyPlan(PaidPackageRequest.newBuilder().setData(
                PaidPackageRequest.Data.newBuilder().setToken(token).setPackageKey(key).setPayCode(payCode)).build(), o)).getStatus().getCode();
        assertEquals(200, code);
    }

    /** Watches ads through the server's two phases, entering the captcha whenever it asks. */
    private void watchAds(UserInfo user, int count) throws Exception {
        // The builder is reused for every beforeAdView call and carries only the token.
        AdViewRequest.Info.Builder info = AdViewRequest.Info.newBuilder().setToken(user.getToken());
        for (int i = 0; i < count; i++) {
            AdViewResponse start = call((s, o) -> s.beforeAdView(AdViewRequest.newBuilder().setInfo(info).build(), o));
            // A 401 from beforeAdView means ads are locked until the captcha is solved. The code
            // is read from the server and verified, and then the ad is started again.
            if (start.getResult().getCode() == 401) {
                HomeTest.<UnlockAdsViewResponse>call((s, o) -> s.unlockAdsView(UnlockAdsViewRequest.newBuilder().setRequest(
                        UnlockAdsViewRequest.Request.newBuilder().setToken(user.getToken())).build(), o));
                String code = standIns.server().captchaCode(user.getEmail());
                HomeTest.<VerifyReply>call((s, o) -> s.verifyUnlockAdsView(VerifyRequest.newBuilder().setRequest(
                        VerifyRequest.Request.newBuilder().setToken(user.getToken()).setVerifyToken(code)).build(), o));
                start = call((s, o) -> s.beforeAdView(AdViewRequest.newBuilder().setInfo(info).build(), o));
            }
            // The end call quotes the pending token from the start reply and reports code 200,
            // meaning the ad was watched to the end.
            AdViewRequest end = AdViewRequest.newBuilder().setInfo(AdViewRequest.Info.newBuilder().setToken(user.getToken())
                    .setPendingToken(start.getResult().getToken()).setCode(200)).build();
            assertEquals(200, HomeTest.<AdViewResponse>call((s, o) -> s.afterAdView(end, o)).getResult().getCode());
        }
    }

    @Test
    public void dashboardShowsTheUsersSync() throws Exception {
        UserInfo user = loggedInUser();
        // A gold plan, the first speed, one ad, a 50-point withdrawal and an uploaded picture give
        // a value to every dashboard field checked below.
        buy(user, "gold-1", "polano.gold.1", false);
        buy(user, "speed-1", "polano.speed.1", true);
        watchAds(user, 1);
        MoneyResponse withdraw = call((s, o) -> s.requestMoney(MoneyRequest.newBuilder().setRequest(
                MoneyRequest.RequestFields.newBuilder().setUserId(user.getId()).setTitle("cash").setAmount(50)).build(), o));
        assertEquals(200, withdraw.getResult().getCode());
        HistoryResponse history = call((s, o) -> s.requestMoneyHistory(HistoryRequest.newBuilder().setRequest(
                HistoryRequest.Request.newBuilder().setUserId(user.getId())).build(), o));
        // The withdrawal's date as the history sends it; the screen must show it converted to the
        // Persian form rather than as sent.
        String requested = history.getResult().getItems(0).getDate();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A blank 7 by 7 PNG is uploaded as the user's picture; the screen later replaces its
        // default image with it.
        ImageIO.write(new BufferedImage(7, 7, BufferedImage.TYPE_INT_RGB), "png", png);
        MediaType text = MediaType.parse("text/plain");
        assertTrue(ApiClient.getClient().create(UserUploadService.class).uploadUserFile(RequestBody.create(text, user.getId()),
                MultipartBody.Part.createFormData("file", "a.png", RequestBody.create(MediaType.parse("image/png"), png.toByteArray())),
                RequestBody.create(text, "a.png")).execute().body().isSuccess());

        ActivityHome home = home();
        // 200 points for the ad at speed 2x, 50 of them held by the withdraw request
        assertEquals("150", text(home, R.id.txtCurrentPoint));
        // The total counts all 200 points, including the 50 that are held.
        assertEquals("200", text(home, R.id.txtTotalPoint));
        assertEquals("1", text(home, R.id.txtVcount));
        assertEquals(AppHelper.toPersianDate(requested), text(home, R.id.txtlastReq));
        assertNotEquals(requested, text(home, R.id.txtlastReq));
        assertEquals("Test User", text(home, R.id.txtNameMenu));
        assertEquals(user.getEmail(), text(home, R.id.txtMailMenu));
        // The badge is a private field, read by reflection; it must show 1 and be visible.
        TextView badge = ReflectionHelpers.getField(home, "userMsgBadge");
        assertEquals("1", badge.getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals(R.drawable.user_plan_gold, imageRes(home, R.id.imgPlan));
        assertEquals(R.drawable.user_plan_gold, imageRes(home, R.id.imgUserPlan));
        assertEquals(R.drawable.user_speed_2, imageRes(home, R.id.imgUserSpeed));
        CircleView plan = home.findViewById(R.id.circlePlanView);
        // The gold plan shows as 3 of 3 months, and the first speed as 23 of 24 hours.
        assertEquals(3, plan.getMaximumValue());
        assertEquals(3f, plan.getProgressValue(), 0);
        assertEquals("ماه", suffix(plan));
        CircleView speed = home.findViewById(R.id.circleSpeedView);
        assertEquals(24, speed.getMaximumValue());
        assertEquals(23f, speed.getProgressValue(), 0);
        assertEquals("ساعت", suffix(speed));
        // The user picture loads asynchronously, so the test waits until the view no longer shows
        // the default man drawable.
        waitFor(() -> imageRes(home, R.id.imgUser) != R.drawable.man);
    }

    @Test
    public void watchedAdAddsPointsAndFailedAdAddsNone() throws Exception {
        UserInfo user = loggedInUser();
        ActivityHome home = home();
        // With the provider working, one click watches an ad, and without a speed it is worth 100
        // points.
        click(home, R.id.btnEarnCoin);
        waitForToast(POINTS_SAVED);
        waitFor(() -> text(home, R.id.txtCurrentPoint).equals("100"));
        assertEquals("1", text(home, R.id.txtVcount));

        // Tapsell set up without its key answers the ad request with an error
        Tapsell.initialize((Application) context, null);
        // Resets the provider rotation so the next request starts from the first provider.
        ReflectionHelpers.setStaticField(AdProviderManager.class, "currentIndex", 0);
        // Cleared so the count below includes only toasts from the failed attempt.
        ShadowToast.reset();
        click(home, R.id.btnEarnCoin);
        Dialog loading = ShadowDialog.getLatestDialog();
        // The loading dialog closes once the provider reports its error.
        waitFor(() -> !loading.isShowing());
        // only the provider's own message: "internal error, try again"
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("\u062e\u0637\u0627\u06cc \u062f\u0627\u062e\u0644\u06cc \u060c \u062f\u0648\u0628\u0627\u0631\u0647 \u062a\u0644\u0627\u0634 \u06a9\u0646\u06cc\u062f",
                ShadowToast.getTextOfLatestToast());
        // The server confirms the failure added nothing: still 100 points and one ad.
        SyncReply sync = call((s, o) -> s.sync(SyncRequest.newBuilder().setRequest(SyncRequest.Request.newBuilder()
                .setToken(user.getToken())).build(), o));
        assertEquals(100, sync.getResult().getData().getStats().getPoints());
        assertEquals(1, sync.getResult().getData().getStats().getAdsCount());

        // offline: the toast, and no spinner left over the screen
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        click(home, R.id.btnEarnCoin);
        assertEquals("عدم دسترسی به اینترنت", ShadowToast.getTextOfLatestToast());
        // No dialog is left showing when the connection is missing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void captchaUnlocksFurtherAds() throws Exception {
        UserInfo user = loggedInUser();
        // Five ads on the server bring the account to the captcha lock, so the next ad from the
        // screen asks for the code.
        watchAds(user, 5);
        ActivityHome home = home();
        click(home, R.id.btnEarnCoin);
        Dialog captcha = waitForCaptchaAfter(null);
        assertEquals("برای ادامه کد امنیتی را وارد کنید", ShadowToast.getTextOfLatestToast());
        File file = AppStorage.getInstance().getCaptchaFile(context);
        byte[] image = Files.readAllBytes(file.toPath());
        // The saved captcha starts with the PNG signature, so an image file was really written.
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, Arrays.copyOf(image, 4));

        // Picks a code that surely differs from the real one: 11111 when the real one is 00000,
        // and 00000 otherwise.
        String wrong = standIns.server().captchaCode(user.getEmail()).equals("00000") ? "11111" : "00000";
        ((EditText) captcha.findViewById(R.id.txtToken)).setText(wrong);
        captcha.findViewById(R.id.btnSend).performClick();
        // A wrong code brings a fresh captcha dialog, and its image overwrites the saved file with
        // different bytes.
        captcha = waitForCaptchaAfter(captcha);
        assertEquals("کد امنیتی اشتباه است", ShadowToast.getTextOfLatestToast());
        byte[] second = Files.readAllBytes(file.toPath());
        assertFalse(Arrays.equals(image, second));

        // The new-image button also replaces the file, without any answer being sent.
        captcha.findViewById(R.id.btnNewimg).performClick();
        captcha = waitForCaptchaAfter(captcha);
        assertFalse(Arrays.equals(second, Files.readAllBytes(file.toPath())));
        ((EditText) captcha.findViewById(R.id.txtToken)).setText(standIns.server().captchaCode(user.getEmail()));
        captcha.findViewById(R.id.btnSend).performClick();
        waitForToast("حساب شما باز شد، می‌توانید تبلیغ ببینید");

        click(home, R.id.btnEarnCoin);
        waitForToast(POINTS_SAVED);
        // The five earlier ads at 100 each plus this one make 600.
        waitFor(() -> text(home, R.id.txtCurrentPoint).equals("600"));
    }

    @Test
    public void dailyLimitShowsCountdownFreezesSpeedAndSchedulesUnlock() throws Exception {
        UserInfo user = loggedInUser();
        // Bought so that the screen has a running speed to freeze when the limit is reached.
        buy(user, "speed-1", "polano.speed.1", true);
        // the bronze plan allows 20 ads a day; the app shows the last one
        watchAds(user, 19);
        ActivityHome home = home();
        CircleView speed = home.findViewById(R.id.circleSpeedView);
        assertEquals(View.GONE, home.findViewById(R.id.pnlDaily).getVisibility());
        assertEquals("ساعت", suffix(speed));
        // Values from before the limit; the circle must still show them after the server moves the
        // speed's end.
        int max = speed.getMaximumValue();
        float progress = speed.getProgressValue();

        click(home, R.id.btnEarnCoin);
        waitFor(() -> home.findViewById(R.id.pnlDaily).getVisibility() == View.VISIBLE);
        assertEquals("زمان شتاب دهنده هنگام محدودیت روزانه نگه داشته می شود", ShadowToast.getTextOfLatestToast());
        // the server moved the speed's end by a day; the circle keeps the values from before
        assertEquals("متوقف شده", suffix(speed));
        assertEquals(max, speed.getMaximumValue());
        assertEquals(progress, speed.getProgressValue(), 0);
        String timer = text(home, R.id.txtDailyTimer);
        // A countdown just under 24 hours, as hours:minutes:seconds.
        assertTrue(timer, timer.matches("23:59:\\d\\d"));
        // Moving the looper's clock two seconds lets the screen's timer tick, so the text changes.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNotEquals(timer, text(home, R.id.txtDailyTimer));

        // The unlock is unique work, enqueued once for PolanoDailyWorker with a delay of more than
        // 23 and at most 24 hours, in line with the countdown.
        WorkManagerImpl work = WorkManagerImpl.getInstance(context);
        List<WorkInfo> unlock = work.getWorkInfosForUniqueWork("polano_daily_unlock").get();
        assertEquals(1, unlock.size());
        assertEquals(WorkInfo.State.ENQUEUED, unlock.get(0).getState());
        WorkSpec spec = work.getWorkDatabase().workSpecDao().getWorkSpec(unlock.get(0).getId().toString());
        assertEquals(PolanoDailyWorker.class.getName(), spec.workerClassName);
        assertTrue(spec.initialDelay > TimeUnit.HOURS.toMillis(23) && spec.initialDelay <= TimeUnit.HOURS.toMillis(24));
    }
}
