/*
 * Drives the home dashboard. It fills the point counters, the plan and speed countdown circles,
 * the daily-lock panel and the avatars from the LotteryState and UserInfo cached in AppStorage.
 * Server calls go through GrpcClient stubs whose callbacks post each reply, or a locally built
 * code-500 reply on error, to EventBus, and the @Subscribe methods handle them on the main thread.
 * Earning runs beforeAdView, then onAdsViewReply (start), then an ad from AdProviderManager, then
 * onAdResult, then afterAdView, then onAdsViewReply (end), then syncUserData, then onSyncReply,
 * which saves the state and calls refreshDashboard. A 401 start reply switches to an unlock flow
 * that fetches a captcha and verifies the typed text.
 */
package com.soldatec.polano.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.ronash.pushe.Pushe;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.soldatec.polano.AdConfig;
import com.soldatec.polano.AppHelper;
import com.soldatec.polano.AppLogger;
import com.soldatec.polano.NetworkUtils;
import com.soldatec.polano.R;
import com.soldatec.polano.model.AccountStatus;
import com.soldatec.polano.model.AdViewRequest;
import com.soldatec.polano.model.AdViewResponse;
import com.soldatec.polano.model.AdsViewAck;
import com.soldatec.polano.model.ClientInfo;
import com.soldatec.polano.model.LotteryState;
import com.soldatec.polano.model.NewUnlockAdsRequest;
import com.soldatec.polano.model.NewUnlockAdsResponse;
import com.soldatec.polano.model.NoticeReply;
import com.soldatec.polano.model.RatingRequest;
import com.soldatec.polano.model.Session;
import com.soldatec.polano.model.SyncReply;
import com.soldatec.polano.model.SyncRequest;
import com.soldatec.polano.model.Subscription;
import com.soldatec.polano.model.UnlockAdsViewRequest;
import com.soldatec.polano.model.UnlockAdsViewResponse;
import com.soldatec.polano.model.UserInfo;
import com.soldatec.polano.model.VerifyReply;
import com.soldatec.polano.model.VerifyRequest;
import com.soldatec.polano.polano.AppStorage;
import com.soldatec.polano.polano.GlideUtils;
import com.soldatec.polano.polano.GrpcClient;
import com.soldatec.polano.polano.PolanoDailyWorker;
import com.soldatec.polano.polano.PolanoWorker;
import com.soldatec.polano.provider.AdProviderConfig;
import com.soldatec.polano.provider.AdProviderManager;
import com.soldatec.polano.widget.BadgeBuilder;
import com.soldatec.polano.widget.BadgeView;
import com.soldatec.polano.widget.circularview.CircleView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.mikhaellopez.circularimageview.CircularImageView;

import io.grpc.stub.StreamObserver;

import ir.myteam.adsdk.AdCommon;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import me.toptas.fancyshowcase.FancyShowCaseQueue;
import me.toptas.fancyshowcase.FancyShowCaseView;
import me.toptas.fancyshowcase.FocusShape;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ActivityHome extends AppCompatActivity implements AdProviderManager.AdResultHandler {

    /**
     * Request code passed to ActivityCompat.requestPermissions. onRequestPermissionsResult ignores
     * any result that carries a different code.
     */
    private static int permissionRequestCode = 1551;

    /**
     * Static flag that refreshDashboard reads and then resets to false. When it is set, the main
     * avatar is loaded without the memory cache, so a changed picture shows instead of the cached
     * bitmap.
     */
    public static boolean needsAvatarRefresh = false;

    /**
     * Result of the last Status_Start reply that had code 200. It is static, so it outlives this
     * instance. onAdResult sends its token back as the pending token so the server can match the
     * ad report to that start request. Only a successful start reply assigns it, so a later
     * attempt still carries the earlier token until a new success replaces it.
     */
    private static AdViewResponse.Result pendingAdsReply;
    /**
     * These view fields stay null until ButterKnife.bind runs in onCreate, so no method that
     * touches them may run before that call.
     */
    @BindView(R.id.txtCurrentPoint)
    TextView txtCurrentPoint;

    @BindView(R.id.txtMailMenu)
    TextView txtMailMenu;

    @BindView(R.id.txtTotalPoint)
    TextView txtTotalPoint;

    @BindView(R.id.txtNameMenu)
    TextView txtNameMenu;

    /**
     * Shows the formatted ad count from the synced stats, even though it is bound to the txtVcount
     * id.
     */
    @BindView(R.id.txtVcount)
    TextView txtAdsCount;

    @BindView(R.id.circleSpeedView)
    CircleView circleSpeedView;

    @BindView(R.id.imgPlan)
    ImageView imgPlan;

    @BindView(R.id.circlePlanView)
    CircleView circlePlanView;

    @BindView(R.id.imgUserSpeed)
    ImageView imgUserSpeed;

    @BindView(R.id.imgUserPlan)
    ImageView imgUserPlan;

    @BindView(R.id.imgUser)
    CircularImageView imgUser;

    @BindView(R.id.imgMenuUser)
    CircularImageView imgMenuUser;

    @BindView(R.id.txtlastReq)
    TextView txtLastReq;

    @BindView(R.id.btnUMessage)
    ImageView btnUserMsg;

    /**
     * Hidden on every refresh and shown again only when the plan subscription's plan equals
     * "bronz-1".
     */
    @BindView(R.id.plnFreeAccount)
    LinearLayout plnFreeAccount;

    /**
     * Visible only while updateDailyUnlock has an unexpired block date to count down to.
     * txtDailyTimer below shows the remaining time each second.
     */
    @BindView(R.id.pnlDaily)
    LinearLayout pnlDaily;

    @BindView(R.id.txtDailyTimer)
    TextView txtDailyTimer;

    /**
     * Banner view, looked up and loaded once in onCreate.
     */
    AdView adView;
    /**
     * Holds whichever dialog is current: the loading spinner, the block dialog from onSyncReply,
     * the rate prompt or the pending notice. Every AppHelper.dismissDialog(loadingDialog) call
     * therefore closes whatever was assigned last, and onPause closes it too.
     */
    private MaterialDialog loadingDialog;
    /**
     * Unread-message badge on the message button. refreshDashboard clears it and attaches a new
     * one on every call.
     */
    private BadgeView userMsgBadge;
    /**
     * Created in showCaptchaDialog. The close, send and new-image handlers all dismiss this
     * instance.
     */
    private Dialog captchaDialog;
    /**
     * Minute countdown that runs only when less than one hour of speed boost is left. It is
     * cancelled when a daily lock freezes the circle and in onDestroy.
     */
    private CountDownTimer speedTimer;
    /**
     * One-second countdown to the end of a daily block. updateDailyUnlock cancels and replaces it
     * on each refresh.
     */
    private CountDownTimer dailyTimer;
    /**
     * Last provider message from a failed ad, or null after a successful one. While it is
     * non-null, the Status_End failure toast is skipped because the provider message was already
     * shown.
     */
    private String errorMessage = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters. The EventBus registration and the ad-provider setup come before any call
        // that can post or report, and ButterKnife.bind must come before refreshDashboard, which
        // writes to the bound views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        if (AdConfig.usePushe)
            Pushe.initialize(this, false);

        AppHelper.getInstance().setEventBusRegistered(this, true);
        AdProviderManager.getInstance().initAllWithActivity(this);
        AdProviderManager.getInstance().setResultHandler(this);
        ButterKnife.bind(this);
        // finish() inside checkLogin only schedules the close, so the setup calls below still run
        // after a failed login check.
        checkLogin();
        refreshDashboard();
        scheduleWorkers();
        // On the first run the intro tour is shown, and its completion listener calls
        // checkPermissionsAndAds. The rate prompt and the pending notice appear only on later
        // runs, once the intro flag is stored as true.
        if (!AppStorage.getInstance().getBoolean(this, AppStorage.introKey, false)) {
            showIntroTour();
        } else {
            checkPermissionsAndAds();
            showRatePrompt();
            showPendingNotice();
        }

        // Initialises the Mobile Ads SDK with the configured app id and loads the banner with an
        // empty request.
        MobileAds.initialize(this, AdConfig.appId);
        this.adView = findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder().build());
        // The interstitial is loaded on every onCreate. Its listener shows it as soon as loading
        // finishes, so it appears over the dashboard without any user action.
        InterstitialAd interstitial = new InterstitialAd(ActivityHome.this);
        interstitial.setAdUnitId(AdConfig.interstitialUnitId);
        interstitial.loadAd(new AdRequest.Builder().build());
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (interstitial.isLoaded())
                    interstitial.show();
                else
                    AppLogger.log("The interstitial wasn't loaded yet.");
            }
        });

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so Calligraphy can apply its fonts to the views this activity
        // inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onStart() {
        // Runs on every return to this screen, including after the other screens opened from here
        // close. The sync reply then refreshes the dashboard through onSyncReply.
        super.onStart();
        syncUserData();
        AppHelper.clearCache(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppLogger.log("onResume");
    }

    @Override
    protected void onDestroy() {
        // Unregisters first, so replies that arrive after this point are not delivered to this
        // destroyed instance.
        AppHelper.getInstance().setEventBusRegistered(this, false);
        // The countdowns would otherwise keep updating this screen's views and starting syncs.
        if (speedTimer != null)
            speedTimer.cancel();
        if (dailyTimer != null)
            dailyTimer.cancel();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes whichever dialog loadingDialog holds, so a spinner or prompt does not remain
        // attached while the activity is paused.
        AppHelper.dismissDialog(loadingDialog);
    }

    @Override
    public void onAdResult(String error, String token, AdProviderConfig provider) {
        AdViewRequest.Builder builder = AdViewRequest.newBuilder();
        builder.setClientInfo(ClientInfo.newBuilder().build());
        UserInfo user = AppStorage.getInstance().loadUser(this);
        AdViewRequest.Info.Builder info = AdViewRequest.Info.newBuilder();
        info.setToken(user.getToken());
        info.setProviderId(provider.getProviderId());
        // Ties this report to the server-side request created by the preceding Status_Start reply.
        // The field is left unset when no start reply has succeeded yet.
        if (pendingAdsReply != null) {
            info.setPendingToken(pendingAdsReply.getToken());
        }
        if (error != null) {
            AppLogger.log("request show ads have error %s => %s", provider.getDisplayName(), error);
            info.setCode(406);
            info.setError(error);
            info.setAdToken("null");
            // Keeps the provider's own message so that onAdsViewReply does not stack a second,
            // generic failure toast on top of this one.
            errorMessage = AdProviderManager.getInstance().getLastMessage();
            if (errorMessage != null) {
                Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
            }
        } else {
            AppLogger.log("view ads complete with token %s from %s", token, provider.getDisplayName());
            info.setCode(200);
            info.setError("");
            info.setAdToken(token);
            errorMessage = null;
        }

        builder.setInfo(info.build());
        sendAdsViewRequest(builder.build());
    }

    /**
     * Redraws the whole dashboard from the cached sync state and user, with no network call. It
     * runs in onCreate and after every sync reply with code 200.
     */
    private void refreshDashboard() {
        LotteryState state = AppStorage.getInstance().loadSync(this);
        // A new badge is built on each call, so the previous one is cleared first to avoid showing
        // two counts on the same button.
        if (userMsgBadge != null) {
            userMsgBadge.clear();
        }

        circleSpeedView.setEnabled(false);
        circleSpeedView.setClockwise(true);
        circlePlanView.setEnabled(false);
        circlePlanView.setClockwise(true);
        userMsgBadge = BadgeBuilder.with(this)
                .setBadgeSize(12)
                .setColor(Color.parseColor("#ff007e"))
                .attachTo(btnUserMsg);
        userMsgBadge.setCount(state.getMessages().getUnread());
        txtCurrentPoint.setText(AppHelper.formatWithSeparators(state.getStats().getPoints()));
        txtTotalPoint.setText(AppHelper.formatWithSeparators(state.getStats().getTotal()));
        txtAdsCount.setText(AppHelper.formatWithSeparators(state.getStats().getAdsCount()));
        txtLastReq.setText(AppHelper.toPersianDate(state.getLastRequest().getDate()));


        // Both plan images use the same drawable, and AppHelper chooses it from the plan and the
        // status together.
        int planDrawable = AppHelper.getPlanDrawable(state.getPlanSubscription().getPlan(), state.getPlanSubscription().getStatus());
        int speedDrawable = AppHelper.getSpeedDrawable(state.getSpeedSubscription().getPlan(), state.getSpeedSubscription().getStatus());
        imgPlan.setImageResource(planDrawable);
        imgUserPlan.setImageResource(planDrawable);
        imgUserSpeed.setImageResource(speedDrawable);

        UserInfo user = AppStorage.getInstance().loadUser(this);
        if (user != null) {
            txtNameMenu.setText(user.getName());
            txtMailMenu.setText(user.getEmail());
        }
        // Hiding first and showing only on a match resets the panel on every refresh, so switching
        // away from that plan hides it again.
        plnFreeAccount.setVisibility(View.GONE);
        if (state.getPlanSubscription().getPlan().equals("bronz-1")) {
            plnFreeAccount.setVisibility(View.VISIBLE);
        }
        UserInfo info = AppStorage.getInstance().loadUser(this);

        // With the refresh flag set, the avatar skips the memory cache, then the request manager's
        // requests are paused and the flag is cleared. This means only the first refresh after a
        // change bypasses the memory cache.
        if (ActivityHome.needsAvatarRefresh) {
            GlideUtils.getRequestManager(this)
                    .load(Uri.parse(AppHelper.buildImagePath(info.getId())))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.man)
                    .error(R.drawable.man)
                    .dontAnimate()
                    .skipMemoryCache(true)
                    .into(imgUser);
            GlideUtils.getRequestManager((Context) ActivityHome.this).pauseRequests();
            ActivityHome.needsAvatarRefresh = false;
        } else {
            GlideUtils.getRequestManager(this)
                    .load(Uri.parse(AppHelper.buildImagePath(info.getId())))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.man)
                    .error(R.drawable.man)
                    .dontAnimate()
                    .skipMemoryCache(false)
                    .into(imgUser);
        }

        // The drawer-menu avatar always skips the memory cache, whatever the refresh flag says.
        GlideUtils.getRequestManager(this)
                .load(Uri.parse(AppHelper.buildImagePath(info.getId())))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.man)
                .error(R.drawable.man)
                .dontAnimate()
                .skipMemoryCache(true)
                .into(imgMenuUser);

        // updateDailyUnlock must come first. It saves the speed circle's current values and sets
        // haveDailyLockKey before updateSpeedCircle overwrites those values or reads the flag.
        updateDailyUnlock();
        updateSpeedCircle();
        updatePlanCircle();
    }

    /**
     * Requires both the stored login flag and a stored user. If either is missing, it shows a
     * toast, stores the flag as false and finishes the activity.
     */
    private void checkLogin() {
        boolean loggedIn = AppStorage.getInstance().getBoolean(this, AppStorage.loginKey, false);
        if (!loggedIn) {
            Toast.makeText(this, getString(R.string.str_w_login), Toast.LENGTH_LONG).show();
            AppStorage.getInstance().setBoolean(this, AppStorage.loginKey, false);
            finish();
            return;
        }


        UserInfo user = AppStorage.getInstance().loadUser(this);
        if (user == null) {
            Toast.makeText(this, getString(R.string.str_w_login), Toast.LENGTH_LONG).show();
            AppStorage.getInstance().setBoolean(this, AppStorage.loginKey, false);
            finish();
        }

    }


    /**
     * Shows the remaining plan time in the largest unit that fits. The notes field is parsed as
     * the expiry and the endDate field as the start, the same pairing the account-info dialog
     * uses. A missing date or a status other than Status_Active shows the finished state.
     */
    private void updatePlanCircle() {
        LotteryState state = AppStorage.getInstance().loadSync(this);
        circlePlanView.setMinimumValue(0);
        circlePlanView.setMaximumValue(12);
        Date expiryDate = AppHelper.parseDate(state.getPlanSubscription().getNotes());
        Date startDate = AppHelper.parseDate(state.getPlanSubscription().getEndDate());
        if (expiryDate != null && startDate != null && state.getPlanSubscription().getStatus() == Subscription.Status.Status_Active) {
            long expiryMillis = expiryDate.getTime();
            long startMillis = startDate.getTime();


            long currentMillis = System.currentTimeMillis();
            long leftMillis = expiryMillis - currentMillis;
            // An expiry in the past shows the finished state even when the status is still active.
            if (leftMillis <= 0) {
                showPlanFinished();
            } else {
                long totalDays = AppHelper.getInstance().toDays(expiryMillis - startMillis);
                long leftDays = AppHelper.getInstance().toDays(leftMillis);
                // More than 31 days left switches to 31-day units. For example, a 90-day plan with
                // 40 days left gives a maximum of ceil(90/31)=3 and a progress of ceil(40/31)=2.
                if (leftDays > 31) {
                    circlePlanView.setMaximumValue((int) Math.ceil(totalDays / 31.0));
                    circlePlanView.setProgressValue((int) Math.ceil(leftDays / 31.0));
                    circlePlanView.setSuffixValue("ماه");
                } else {
                    circlePlanView.setMaximumValue(31);
                    circlePlanView.setProgressValue(leftDays);
                    circlePlanView.setSuffixValue("روز");
                    // Falls through from days to hours on a 24 scale, then to minutes on a 60
                    // scale, whenever the larger unit comes out as 0. For example, 5 hours left
                    // gives 0 days and then 5 of 24.
                    if (leftDays == 0) {
                        long leftHours = AppHelper.getInstance().toHours(leftMillis);
                        circlePlanView.setMaximumValue(24);
                        circlePlanView.setProgressValue(leftHours);
                        circlePlanView.setSuffixValue("ساعت");
                        if (leftHours == 0) {
                            long leftMinutes = AppHelper.getInstance().toMinutes(leftMillis);
                            circlePlanView.setMaximumValue(60);
                            circlePlanView.setProgressValue(leftMinutes);
                            circlePlanView.setSuffixValue("دقیقه");
                        }
                    }
                }
            }
        } else {
            showPlanFinished();
        }
    }

    /**
     * Zero progress on a 31 scale with the finished label. It is used for a missing date, an
     * inactive plan or an expired plan.
     */
    private void showPlanFinished() {
        circlePlanView.setMaximumValue(31);
        circlePlanView.setMinimumValue(0);
        circlePlanView.setProgressValue(0);
        circlePlanView.setSuffixValue("تمام شده");
    }

    /**
     * Shows the remaining speed-boost time in hours, or in minutes once under an hour. The
     * user_speed_1 drawable means no active boost and ends the method early. The subscription
     * status enters only through that drawable choice, unlike the explicit status check in
     * updatePlanCircle.
     */
    private void updateSpeedCircle() {
        LotteryState state = AppStorage.getInstance().loadSync(this);
        int speedDrawable = AppHelper.getSpeedDrawable(state.getSpeedSubscription().getPlan(), state.getSpeedSubscription().getStatus());
        circleSpeedView.setMaximumValue(60);
        circleSpeedView.setMinimumValue(0);
        if (speedDrawable == R.drawable.user_speed_1) {
            showSpeedFinished();
            return;
        }
        Date expiryDate = AppHelper.parseDate(state.getSpeedSubscription().getNotes());
        Date startDate = AppHelper.parseDate(state.getSpeedSubscription().getEndDate());
        if (expiryDate != null && startDate != null) {
            long expiryMillis = expiryDate.getTime();
            long startMillis = startDate.getTime();

            long currentMillis = System.currentTimeMillis();
            long leftMillis = expiryMillis - currentMillis;
            if (leftMillis <= 0) {
                showSpeedFinished();
            } else {

                boolean haveDaily = AppStorage.getInstance().getBoolean(this, AppStorage.haveDailyLockKey, false);
                // During a daily lock, the values saved by saveSpeedState are shown instead of
                // live ones, and the minute timer is cancelled so it cannot move the frozen
                // circle.
                if (haveDaily) {
                    restoreSpeedState();
                    if (speedTimer != null) {
                        speedTimer.cancel();
                    }
                } else {

                    long leftHours = AppHelper.getInstance().toHours(leftMillis);
                    // One hour or more left uses the boost's total length in hours as the maximum.
                    // For example, 3 hours left of a 24-hour boost gives 3 of 24.
                    if (leftHours > 0) {
                        long totalHours = AppHelper.getInstance().toHours(expiryMillis - startMillis);
                        circleSpeedView.setMaximumValue((int) totalHours);
                        circleSpeedView.setProgressValue(leftHours);
                        circleSpeedView.setSuffixValue("ساعت");
                    } else {
                        // Under an hour, a countdown is created that updates the minutes every 20
                        // seconds. For example, 45 minutes left starts at 45 of 60. On finish it
                        // shows the finished state and syncs so the server's new state is drawn.
                        circleSpeedView.setMaximumValue(60);
                        long leftMinutes = AppHelper.getInstance().toMinutes(leftMillis);
                        circleSpeedView.setProgressValue(leftMinutes);
                        circleSpeedView.setSuffixValue("دقیقه");

                        if (speedTimer != null)
                            speedTimer.cancel();
                        speedTimer = new CountDownTimer(leftMillis, 20000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                circleSpeedView.setProgressValue(AppHelper.getInstance().toMinutes(millisUntilFinished));
                            }

                            @Override
                            public void onFinish() {
                                showSpeedFinished();
                                syncUserData();
                            }
                        };
                        speedTimer.start();
                    }
                }
            }
        } else {
            showSpeedFinished();
        }
    }

    /**
     * Zero progress on a 60 scale with the finished label.
     */
    private void showSpeedFinished() {
        circleSpeedView.setMaximumValue(60);
        circleSpeedView.setProgressValue(0);
        circleSpeedView.setSuffixValue("تمام شده");
    }

    /**
     * Opened by onUnlockReply after requestAccountRefresh has stored a new captcha image. The
     * image file is loaded with both the disk cache and the memory cache skipped, so an older
     * captcha at the same path is never shown.
     */
    public void showCaptchaDialog() {
        captchaDialog = AppHelper.getInstance().createDialog(this, R.layout.dialog_captcha_view);
        ImageView imgCaptcha = captchaDialog.findViewById(R.id.imgCaptcha);
        EditText txtToken = captchaDialog.findViewById(R.id.txtToken);
        captchaDialog.findViewById(R.id.btnClose).setOnClickListener(this::onCaptchaClose);
        captchaDialog.findViewById(R.id.btnSend).setOnClickListener(v -> submitCaptcha(txtToken, v));
        captchaDialog.findViewById(R.id.btnNewimg).setOnClickListener(this::onCaptchaNewImage);
        captchaDialog.show();
        GlideUtils.getRequestManager(this)
                .load(AppStorage.getInstance().getCaptchaFile(this))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(imgCaptcha);

    }

    private void onCaptchaClose(View v) {
        captchaDialog.dismiss();
    }

    private void submitCaptcha(EditText editText, View view) {
        String code = editText.getEditableText().toString().trim();
        // Empty or whitespace-only input is ignored and the dialog stays open. Any other text
        // closes the dialog and is sent to the server for checking.
        if (code.length() == 0) return;
        captchaDialog.dismiss();
        submitVerifyToken(code);
    }

    /**
     * Asking for a new image runs requestSubscriptionCheck, which ends in requestAccountRefresh.
     * That saves a fresh captcha, and the resulting unlock reply reopens this dialog.
     */
    private void onCaptchaNewImage(View view) {
        captchaDialog.dismiss();
        requestSubscriptionCheck();
    }

    /**
     * The drawer is attached at the right edge, so opening, closing and the open check in
     * onBackPressed all use Gravity.RIGHT.
     */
    private void closeDrawer() {
        DrawerLayout drawer = findViewById(R.id.drawer);
        drawer.closeDrawer(Gravity.RIGHT, true);
    }

    /**
     * Starts the earn flow described at the top of the file, with a loading dialog shown right
     * away.
     */
    @OnClick(R.id.btnEarnCoin)
    public void onEarnCoin() {
        requestEarnCoin();
    }

    @OnClick(R.id.btnLottory)
    public void onLottoryClicked() {
        startActivity(new Intent(this, ActivityLottory.class));
    }

    @OnClick(R.id.btnRequest)
    public void onRequestClicked() {
        startActivity(new Intent(this, ActivityRequest.class));
    }

    @OnClick(R.id.btnUMessage)
    public void onReadMessageClicked() {
        // Each drawer item starts its screen and then closes the drawer, so the menu is shut when
        // the user comes back.
        startActivity(new Intent(this, ActivitySupport.class));
        closeDrawer();
    }

    @OnClick(R.id.btnMenu)
    public void onMenuClicked() {
        DrawerLayout drawer = findViewById(R.id.drawer);
        drawer.openDrawer(Gravity.RIGHT, true);
    }

    @OnClick(R.id.btnAccEdit)
    public void onUserInfoClicked() {
        startActivity(new Intent(this, ActivityUserInfo.class));
        closeDrawer();
    }

    /**
     * Three separate market buttons share this one handler.
     */
    @OnClick({R.id.btnMarket, R.id.btnMarket2, R.id.btnMarket3})
    public void onMarketClicked() {
        startActivity(new Intent(this, ActivityMarket.class));
        closeDrawer();
    }

    @OnClick(R.id.btnMyReqs)
    public void onReqHistory() {
        startActivity(new Intent(this, ActivityRequestHistory.class));
        closeDrawer();
    }


    @OnClick(R.id.btnBuyHistory)
    public void onBuyHistory() {
        startActivity(new Intent(this, ActivityPayHistory.class));
        closeDrawer();
    }

    @OnClick(R.id.btnMails)
    public void onEmailClicked() {
        startActivity(new Intent(this, ActivityEmail.class));
        closeDrawer();
    }

    /**
     * Fills the about dialog with a fixed version label and the support email from GrpcClient.
     */
    @OnClick(R.id.btnAbout)
    public void onAboutClicked() {
        closeDrawer();
        Dialog dialog = AppHelper.getInstance().createDialog(this, R.layout.dialog_about);
        dialog.findViewById(R.id.btnClose).setOnClickListener(v -> dismissAbout(dialog, v));
        TextView txtVersion = dialog.findViewById(R.id.txtVersion);
        txtVersion.setText("1.4.1");
        TextView txtEmail = dialog.findViewById(R.id.txtEmail);
        txtEmail.setText(GrpcClient.supportEmail);
        dialog.show();

    }

    private static void dismissAbout(Dialog dialog, View view) {
        dialog.dismiss();
    }


    @OnClick(R.id.btnShare)
    public void onShareClicked() {
        // The positive button passes control to shareApp, which sends the invite text.
        AppHelper.getInstance().createInfoDialog(this, "پولانو رو به دوستات معرفی کن ، اگه کسی با کد معرفیت ثبت نام کرد هردوتون سکه رایگان میگیرید")
                .getBuilder().positiveText("باشه").onPositive((dialog, which) -> shareApp(dialog, which))
                .build().show();

    }

    /**
     * Builds the invite text from the stored user's getIrcode value and opens a send chooser. Any
     * exception while loading the user, building the text or starting the chooser shows a toast
     * instead. The dialog is dismissed in both cases.
     */
    private void shareApp(MaterialDialog dialog, DialogAction which) {
        try {
            UserInfo info = AppStorage.getInstance().loadUser(this);
            String message = AppHelper.buildShareMessage(this, info.getIrcode());

            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "پولانو");
            intent.putExtra(android.content.Intent.EXTRA_TEXT, message);
            startActivity(Intent.createChooser(intent, "ارسال"));
        } catch (Exception ex) {
            Toast.makeText(this, "هیچ برنامه ایی برای ارسال دعوتنامه وجود ندارد", Toast.LENGTH_LONG).show();
        }
        dialog.dismiss();
    }

    @OnClick(R.id.btnRate)
    public void onRateClicked() {
        // Rating is handed to AdConfig.rate. The same call also runs from the rate prompt's
        // positive button.
        AdConfig.rate(this);
    }

    @OnClick(R.id.btnLogout)
    public void onLogout() {
        MaterialDialog.Builder builder = AppHelper.getInstance().createInfoDialog(this, "آیا می‌خواهید از حساب‌کاربری خود خارج شوید؟").getBuilder();
        builder.positiveText("بله");
        builder.negativeText("خیر");
        builder.onPositive((dialog, which) -> logoutConfirm(dialog, which));
        builder.onNegative((dialog, which) -> dismissLogoutDialog(dialog, which));
        builder.build().show();
    }

    /**
     * Clears all stored data, ends the task in the way the API level allows (finishAffinity on
     * 16–20, finishAndRemoveTask on 21 and later), then ends the process with System.exit(0).
     * Because System.exit does not return, the dismiss call is reached only when an exception was
     * thrown before it.
     */
    private void logoutConfirm(MaterialDialog dialog, DialogAction which) {
        try {
            closeDrawer();

            AppHelper.clearAllData(this);

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN
                    && android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
                finishAffinity();
            } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                finishAndRemoveTask();
            }
            System.exit(0);

        } catch (Exception ex) {
            AppLogger.log("error in exit: %s", ex.getMessage());
        }
        dialog.dismiss();
    }

    private static void dismissLogoutDialog(MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer);
        // An open drawer takes the back press for itself. Only with the drawer closed is the exit
        // confirmation shown.
        if (drawer.isDrawerOpen(Gravity.RIGHT)) {
            drawer.closeDrawer(Gravity.RIGHT);
            return;
        }
        MaterialDialog.Builder builder = AppHelper.getInstance().createInfoDialog(this, "آیا می‌خواهید از برنامه خارج شوید؟").getBuilder();
        builder.positiveText("بله");
        builder.negativeText("خیر");
        builder.onPositive((dialog, which) -> finishActivity(dialog, which));
        builder.onNegative((dialog, which) -> dismissExitDialog(dialog, which));
        builder.build().show();
    }

    /**
     * Finishes only this activity, and unlike logout it keeps stored data and the process.
     */
    private void finishActivity(MaterialDialog dialog, DialogAction which) {
        finish();
        dialog.dismiss();
    }

    private static void dismissExitDialog(MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
    }

    /**
     * Shows the spinner before the network check, so the no-network branch must dismiss it. The
     * server's reply, or a built Status_Start reply with code 500 on error, goes to
     * onAdsViewReply. A code of 500 fails the 401, 405 and 200 checks there, so that path
     * dismisses the spinner and shows the error text.
     */
    public void requestEarnCoin() {
        loadingDialog = AppHelper.getInstance().createLoadingDialog(this);
        loadingDialog.show();
        UserInfo user = AppStorage.getInstance().loadUser(this);

        AdViewRequest request = AdViewRequest.newBuilder()
                .setClientInfo(ClientInfo.newBuilder().build())
                .setInfo(AdViewRequest.Info.newBuilder()
                        .setToken(user.getToken()))
                .build();
        if (!NetworkUtils.isNetworkAvailable(this)) {
            AppHelper.dismissDialog(loadingDialog);
            Toast.makeText(this, "عدم دسترسی به اینترنت", Toast.LENGTH_SHORT).show();
            return;
        }

        GrpcClient.getStub(this).beforeAdView(request, new StreamObserver<AdViewResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(AdViewResponse reply) {
                // gRPC callbacks do not run on the main thread, so posting to EventBus lets the
                // ThreadMode.MAIN subscriber touch views safely.
                EventBus.getDefault().post(reply);
            }

            @Override
            public void onError(Throwable t) {
                AdViewResponse resp = AdViewResponse.newBuilder()
                        .setClientInfo(ClientInfo.newBuilder().build())
                        .setResult(AdViewResponse.Result.newBuilder()
                                .setCode(500)
                                .setMessage(getString(R.string.error_500))
                                .setStatus(AdViewResponse.Result.Status.Status_Start))
                        .build();
                EventBus.getDefault().post(resp);
            }
        });

    }

    /**
     * The sync request carries the session id, this package name and the user token. The reply
     * or the synthetic 500 goes to onSyncReply.
     */
    private void syncUserData() {
        final Session session = AppStorage.getInstance().loadSession(this);
        UserInfo info = AppStorage.getInstance().loadUser(this);
        SyncRequest request = SyncRequest.newBuilder()
                .setClientInfo(ClientInfo.newBuilder().build())
                .setRequest(SyncRequest.Request.newBuilder()
                        .setSessionId(session.getSessionId())
                        .setPackageName(getPackageName())
                        .setToken(info.getToken())).build();
        // The server's reply and the built error reply both go to onSyncReply through EventBus.
        GrpcClient.getStub(this).sync(request, new StreamObserver<SyncReply>() {
            @Override
            public void onCompleted() {
                AppLogger.log("sync process completed");
            }

            @Override
            public void onNext(SyncReply reply) {
                EventBus.getDefault().post(reply);
            }

            @Override
            public void onError(Throwable t) {
                AppLogger.log("sync process error: %s", t.getMessage());
                // This reply has code 500, which onSyncReply ignores because it only acts on 403,
                // 411 and 200. A failed sync therefore leaves the cached dashboard as it was.
                SyncReply reply = SyncReply.newBuilder()
                        .setResult(SyncReply.Result.newBuilder()
                                .setCode(500)
                                .setMessage(getString(R.string.error_500))
                                .build()).build();
                EventBus.getDefault().post(reply);
            }
        });
    }

    /**
     * Sends the ad report built in onAdResult. On error it posts a Status_End reply with code 500,
     * so onAdsViewReply still closes the spinner, shows the failure and syncs.
     */
    private void sendAdsViewRequest(AdViewRequest request) {
        GrpcClient.getStub(this).afterAdView(request, new StreamObserver<AdViewResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(AdViewResponse reply) {
                EventBus.getDefault().post(reply);
            }

            @Override
            public void onError(Throwable t) {
                AdViewResponse resp = AdViewResponse.newBuilder()
                        .setClientInfo(ClientInfo.newBuilder().build())
                        .setResult(AdViewResponse.Result.newBuilder()
                                .setCode(500)
                                .setMessage(getString(R.string.error_500))
                                .setStatus(AdViewResponse.Result.Status.Status_End))
                        .build();
                EventBus.getDefault().post(resp);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdsViewReply(AdViewResponse reply) {
        if (reply == null) {
            AppHelper.dismissDialog(loadingDialog);
            Toast.makeText(this, getString(R.string.error_500), Toast.LENGTH_LONG).show();
            return;
        }
        AppLogger.log(reply.toString());
        if (reply.getResult().getStatus() == AdViewResponse.Result.Status.Status_Start) {
            // A 401 at start leads into the unlock and captcha flow. The spinner stays open until
            // onUnlockReply dismisses it.
            if (reply.getResult().getCode() == 401) {
                Toast.makeText(this, reply.getResult().getMessage(), Toast.LENGTH_LONG).show();
                requestAccountRefresh();
                return;
            }
            // A 405 at start means no active plan. showNoPlanDialog closes the spinner and offers
            // the store.
            if (reply.getResult().getCode() == 405) {
                showNoPlanDialog();
                return;
            }
            if (reply.getResult().getCode() != 200) {
                AppHelper.dismissDialog(loadingDialog);
                Toast.makeText(this, reply.getResult().getMessage(), Toast.LENGTH_LONG).show();
                return;
            }
            // Saved for onAdResult, which sends its token back once the ad finishes or fails.
            pendingAdsReply = reply.getResult();
            AdProviderManager.getInstance().showAd(this);
        } else if (reply.getResult().getStatus() == AdViewResponse.Result.Status.Status_End) {
            AppHelper.dismissDialog(loadingDialog);

            // Success shows a confirmation. Failure shows the generic toast only when no provider
            // message was shown in onAdResult. A sync follows either way so the point counters
            // update.
            if (reply.getResult().getCode() == 200) {
                Toast.makeText(this, "امتیاز در سیستم ثبت شد", Toast.LENGTH_SHORT).show();
            } else {
                if (errorMessage == null) {
                    Toast.makeText(this, "امتیاز در سیستم ثبت نشد", Toast.LENGTH_SHORT).show();
                }
            }
            syncUserData();
        } else {
            AppHelper.dismissDialog(loadingDialog);
            Toast.makeText(this, getString(R.string.error_500), Toast.LENGTH_LONG).show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSyncReply(SyncReply reply) {
        if (reply == null) return;
        if (reply.getResult().getCode() == 403) {
            // A 403 shows a non-cancelable block dialog that does not close on its own. Its
            // support button calls exitAfterBlock and its positive button calls exitAppForced, and
            // both of them dismiss it. The dialog is stored in loadingDialog, so onPause closes
            // it.
            loadingDialog =
                    AppHelper.getInstance().createInfoDialog(this, String.format(getString(R.string.str_block), ""))
                            .getBuilder().cancelable(false).canceledOnTouchOutside(false).autoDismiss(false).negativeText("پشتیبانی")
                            .onNegative((dialog, which) -> {
                                exitAfterBlock(dialog, which);
                            }).onPositive((dialog, which) -> {
                        exitAppForced(dialog, which);
                    }).build();
            loadingDialog.show();
            return;
        }
        if (reply.getResult().getCode() == 411) {
            showErrorDialog(reply.getResult().getMessage());
            return;
        }
        // Only a saved 200 reply redraws the dashboard. The save result is just logged, and
        // refreshDashboard reads from storage in either case.
        if (reply.getResult().getCode() == 200) {
            boolean saved = AppStorage.getInstance().saveSync(this, reply.getResult().getData());
            AppLogger.log("save sync: %s", saved);
            refreshDashboard();
        }
    }


    /**
     * Clears all stored data and asks AppHelper to send a feedback email. An exception from either
     * call is logged, and the dialog is still dismissed and the activity finished.
     */
    private void exitAfterBlock(MaterialDialog dialog, DialogAction which) {
        try {
            AppHelper.clearAllData(this);
            AppHelper.getInstance().sendFeedbackEmail(this);
        } catch (Exception ex) {
            AppLogger.log("error in exit: %s", ex.getMessage());
        }
        dialog.dismiss();
        finish();
    }

    /**
     * Same exit sequence as logoutConfirm, including the data wipe. The dismiss call after
     * System.exit is reached only when an exception occurred first.
     */
    private void exitAppForced(MaterialDialog dialog, DialogAction which) {
        try {
            AppHelper.clearAllData(this);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
                    && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                finishAffinity();
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                finishAndRemoveTask();
            }
            System.exit(0);

        } catch (Exception ex) {
            AppLogger.log("error in exit: %s", ex.getMessage());
        }
        dialog.dismiss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnlockReply(UnlockAdsViewResponse reply) {
        if (reply.getResult().getCode() != 200) {
            AppHelper.dismissDialog(loadingDialog);
            Toast.makeText(this, reply.getResult().getMessage(), Toast.LENGTH_LONG).show();
            return;
        }
        AppHelper.dismissDialog(loadingDialog);
        showCaptchaDialog();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVerifyReply(VerifyReply reply) {
        AppHelper.dismissDialog(loadingDialog);
        if (reply == null) return;
        if (reply.getResult().getCode() != 200) {
            Toast.makeText(this, reply.getResult().getMessage(), Toast.LENGTH_LONG).show();
            requestSubscriptionCheck();
            return;

        }
        Toast.makeText(this, reply.getResult().getMessage(), Toast.LENGTH_LONG).show();
    }

    /**
     * Calls unlockAdsView with the user token and does not show a spinner of its own; the caller's
     * spinner stays open. A non-200 server reply is forwarded unchanged. On 200 the returned user
     * data and captcha are saved, and a new reply replaces the server's message. For example, a
     * successful saveUser posts code 200 with error_200, and a failed one posts 500 with
     * error_500.
     */
    private void requestAccountRefresh() {
        UserInfo user = AppStorage.getInstance().loadUser(this);
        UnlockAdsViewRequest req = UnlockAdsViewRequest.newBuilder()
                .setClientInfo(ClientInfo.newBuilder().build())
                .setRequest(UnlockAdsViewRequest.Request.newBuilder()
                        .setToken(user.getToken()))
                .build();
        GrpcClient.getStub(this).unlockAdsView(req, new StreamObserver<UnlockAdsViewResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(UnlockAdsViewResponse reply) {
                if (reply.getResult().getCode() != 200) {
                    EventBus.getDefault().post(reply);
                    return;
                }
                String message = getString(R.string.error_500);
                int code = 500;
                boolean saved = AppStorage.getInstance().saveUser(ActivityHome.this, reply.getResult().getData());
                // The captcha is saved whatever saveUser returned, so a 500 here still leaves the
                // new image on disk.
                AppStorage.getInstance().saveCaptchaImage(ActivityHome.this, reply.getResult().getCaptcha());
                if (saved) {
                    message = getString(R.string.error_200);
                    code = 200;
                }
                UnlockAdsViewResponse response = UnlockAdsViewResponse.newBuilder()
                        .setResult(UnlockAdsViewResponse.Result.newBuilder()
                                .setMessage(message)
                                .setCode(code)).build();
                EventBus.getDefault().post(response);
            }

            @Override
            public void onError(Throwable t) {
                UnlockAdsViewResponse response = UnlockAdsViewResponse.newBuilder()
                        .setResult(UnlockAdsViewResponse.Result.newBuilder()
                                .setMessage(getString(R.string.error_500))
                                .setCode(500)).build();
                EventBus.getDefault().post(response);
            }
        });
    }

    /**
     * Shows a spinner and calls newUnlockAds, then ignores the result. A reply and an error both
     * continue to requestAccountRefresh, so a fresh captcha is requested in either case.
     */
    private void requestSubscriptionCheck() {
        loadingDialog = AppHelper.getInstance().createLoadingDialog(this);
        loadingDialog.show();
        UserInfo user = AppStorage.getInstance().loadUser(this);
        NewUnlockAdsRequest req = NewUnlockAdsRequest.newBuilder()
                .setRequest(NewUnlockAdsRequest.Request.newBuilder()
                        .setToken(user.getToken()))
                .build();
        GrpcClient.getStub(this).newUnlockAds(req, new StreamObserver<NewUnlockAdsResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(NewUnlockAdsResponse reply) {
                requestAccountRefresh();
            }

            @Override
            public void onError(Throwable t) {
                requestAccountRefresh();
            }
        });
    }

    /**
     * Sends the typed captcha text together with the user token. The reply, or a built code-500
     * reply on error, goes to onVerifyReply, and a 500 there leads to a new captcha request.
     */
    private void submitVerifyToken(String verifyToken) {
        loadingDialog = AppHelper.getInstance().createLoadingDialog(this);
        loadingDialog.show();
        UserInfo user = AppStorage.getInstance().loadUser(this);
        VerifyRequest request = VerifyRequest.newBuilder()
                .setRequest(VerifyRequest.Request.newBuilder()
                        .setVerifyToken(verifyToken)
                        .setToken(user.getToken())).build();
        GrpcClient.getStub(this).verifyUnlockAdsView(request, new StreamObserver<VerifyReply>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(VerifyReply reply) {
                EventBus.getDefault().post(reply);
            }

            @Override
            public void onError(Throwable t) {
                VerifyReply reply = VerifyReply.newBuilder()
                        .setResult(VerifyReply.Result.newBuilder()
                                .setMessage(getString(R.string.error_500))
                                .setCode(500)).build();
                EventBus.getDefault().post(reply);
            }
        });
    }

    /**
     * AdCommon is initialised only here and in onRequestPermissionsResult, and only once
     * hasPermissions reports true. Without permissions, a dialog offers three choices: request
     * now, later (just dismiss), or open the app settings.
     */
    private void checkPermissionsAndAds() {
        if (AppHelper.getInstance().hasPermissions(this) == false) {
            Typeface font = Typeface.createFromAsset(getAssets(), "fonts/sans.ttf");
            AppHelper.getInstance().createInfoDialog(this, "")
                    .getBuilder()
                    .title("دسترسی حافظه و تلفن")
                    .titleColorRes(R.color.colorPrimary)
                    .contentColorRes(R.color.material_color_blue_grey_800)
                    .content("برنامه برای عملکرد بهتر در کسب امتیاز و نمایش بهتر ویدئو نیازمند دسترسی های حافظه و تلفن می باشد.")
                    .positiveText("باشه")
                    .negativeText("بعدا")
                    .typeface(font, font)
                    .neutralText("تنظیمات")
                    .onNegative((dialog, which) -> dismissTourDialog(dialog, which))
                    .onPositive((dialog, which) -> {
                        onPermissionConfirm(dialog, which);
                    }).onNeutral((dialog, which) -> {
                onStorageSettings(dialog, which);
            }).build().show();
        } else {
            AdCommon.init(ActivityHome.this, AdConfig.adCommonKey, false, true);
        }
    }

    /**
     * Handler for the "later" button of the permission dialog. It only dismisses the dialog.
     */
    private static void dismissTourDialog(MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
    }

    /**
     * Requests the permissions, and the outcome arrives in onRequestPermissionsResult.
     */
    private void onPermissionConfirm(MaterialDialog dialog, DialogAction which) {
        requestPermissions();
        dialog.dismiss();
    }

    private void onStorageSettings(MaterialDialog dialog, DialogAction which) {
        AppHelper.getInstance().openAppSettings(this);
        dialog.dismiss();
    }

    /**
     * Shown when permissions are still missing after a request. Its positive button opens the app
     * settings, and "later" just dismisses it.
     */
    private void showPermissionRationale() {
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/sans.ttf");
        AppHelper.getInstance().createInfoDialog(this, "")
                .getBuilder()
                .title("دسترسی حافظه و تلفن")
                .titleColorRes(R.color.colorPrimary)
                .contentColorRes(R.color.material_color_blue_grey_800)
                .content("برنامه دسترسی های لازم را ندارد.از قسمت تنظیمات دسترسی های لازم را به برنامه بدهید")
                .positiveText("تنظیمات")
                .negativeText("بعدا")
                .typeface(font, font)
                .onNegative((dialog, which) -> dismissPermissionDialog(dialog, which))
                .onPositive((dialog, which) -> {
                    onSettingsConfirm(dialog, which);
                }).build().show();
    }

    private static void dismissPermissionDialog(MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
    }

    private void onSettingsConfirm(MaterialDialog dialog, DialogAction which) {
        AppHelper.getInstance().openAppSettings(this);
        dialog.dismiss();
    }

    private void requestPermissions() {
        ActivityCompat.requestPermissions(this, AppHelper.getInstance().permissions, permissionRequestCode);
    }

    /**
     * Decides by calling hasPermissions again rather than by reading grantResults. Success
     * initialises AdCommon, and anything else shows the rationale dialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        if (requestCode == permissionRequestCode) {
            if (AppHelper.getInstance().hasPermissions(this)) {
                Toast.makeText(this, "برنامه دسترسی های لازم را دارد. ممنون", Toast.LENGTH_SHORT).show();
                AdCommon.init(ActivityHome.this, AdConfig.adCommonKey, false, true);
            } else {
                showPermissionRationale();
            }
        }
    }

    /**
     * Shows the endDate fields as the starts and the notes fields as the ends, the same pairing
     * the circle methods parse. With no stored state, the dialog opens with its layout's default
     * text.
     */
    @OnClick(R.id.info3)
    public void onInfoAccountClicked() {
        Dialog dialog = AppHelper.getInstance().createDialog(this, R.layout.dialog_account_info);
        dialog.findViewById(R.id.btnClose).setOnClickListener(v -> dismissDialog(dialog, v));
        LotteryState state = AppStorage.getInstance().loadSync(this);
        if (state != null) {
            //plan
            TextView planFrom = dialog.findViewById(R.id.txtPlanStart);
            planFrom.setText(AppHelper.toShortDateTime(state.getPlanSubscription().getEndDate()));
            TextView planTo = dialog.findViewById(R.id.txtPlanEnd);
            planTo.setText(AppHelper.toShortDateTime(state.getPlanSubscription().getNotes()));
            //speed
            TextView speedFrom = dialog.findViewById(R.id.txtSpeedStart);
            speedFrom.setText(AppHelper.toShortDateTime(state.getSpeedSubscription().getEndDate()));
            TextView speedTo = dialog.findViewById(R.id.txtSpeedEnd);
            speedTo.setText(AppHelper.toShortDateTime(state.getSpeedSubscription().getNotes()));
        }
        dialog.show();
    }

    private static void dismissDialog(Dialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * KEEP leaves an already scheduled worker with this name untouched, so calling this on every
     * onCreate does not restart the six-hour period.
     */
    private void scheduleWorkers() {
        PeriodicWorkRequest periodicWork = new PeriodicWorkRequest.Builder(PolanoWorker.class, 6, TimeUnit.HOURS)
                .build();
        WorkManager.getInstance().enqueueUniquePeriodicWork("polano_notification",
                ExistingPeriodicWorkPolicy.KEEP, periodicWork);
    }

    /**
     * REPLACE swaps any pending job with this name for the new one. Each refresh during a block
     * therefore reschedules the worker to the latest remaining time, with only one pending at a
     * time.
     */
    private void scheduleDailyWorker(long leftMills) {
        OneTimeWorkRequest req = new OneTimeWorkRequest.Builder(PolanoDailyWorker.class)
                .setInitialDelay(leftMills, TimeUnit.MILLISECONDS)
                .build();
        WorkManager.getInstance().enqueueUniqueWork("polano_daily_unlock", ExistingWorkPolicy.REPLACE, req);
    }

    /**
     * Shows a dialog that the user cannot cancel and that does not close on its own. Its positive
     * button ends the app through exitAppDialog. It is used for a sync reply with code 411.
     */
    private void showErrorDialog(String message) {
        AppHelper.getInstance().createInfoDialog(this, message).getBuilder()
                .autoDismiss(false)
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .onPositive((dialog, which) -> {
                    exitAppDialog(dialog, which);
                }).build().show();
    }

    /**
     * Same exit sequence as exitAppForced, except that stored data is kept.
     */
    private void exitAppDialog(MaterialDialog dialog, DialogAction which) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
                    && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                finishAffinity();
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                finishAndRemoveTask();
            }
            System.exit(0);

        } catch (Exception ex) {
            AppLogger.log("error in exit: %s", ex.getMessage());
        }
        dialog.dismiss();
    }

    /**
     * Queues nine steps shown one after another. Each step has closeOnTouch(false), so only its
     * next button advances the queue, by hiding the current view. Only the last step passes
     * finish=true, which relabels its button. When the queue completes, onIntroFinished stores the
     * intro flag and continues with the permission check.
     */
    private void showIntroTour() {
        FancyShowCaseView introTour = new FancyShowCaseView.Builder(this).closeOnTouch(false).delay(1000)
                .customView(R.layout.layout_intro_mainpage, this::bindIntroNext)
                .focusShape(FocusShape.ROUNDED_RECTANGLE)
                .roundRectRadius(20).disableFocusAnimation().build();
        FancyShowCaseView earnCoinTour = buildSubpageTour(R.id.btnEarnCoin, "کسب امتیاز", "از این قسمت میتونی تبلیغ ببینی و امتیاز بگیری\n\n توجه کن تبلیغات رو باید تا اخر ببینی", false);
        FancyShowCaseView lotteryTour = buildSubpageTour(R.id.btnLottory, "گردونه طلایی", "هر \u06f1\u06f2 ساعت میتونی گردونه رو رایگان بچرخونی و سکه رایگان بگیری", false);
        FancyShowCaseView requestTour = buildSubpageTour(R.id.btnRequest, "درخواست برداشت", "اینجا میتونی امتیازت رو تبدیل به کارت شارژ کنی و دریافتش کنی", false);
        FancyShowCaseView shareTour = buildSubpageTour(R.id.btnShare, "سکه رایگان", "دوستات رو دعوت کن و کد معرفیت رو بهشون بده و هردوتون سکه رایگان بگیرید", false);
        FancyShowCaseView infoPanelTour = buildSubpageTour(R.id.infoPanel, "اطلاعات", "اینجا داره خلاصه ایی از فعالیت هات رو نشون میده", false);
        FancyShowCaseView planTour = buildCenterTour(R.id.pnlTarh, "طرح کاربری", "اینجا اطلاعات طرح کاربری رو نشون میده و میتونی از فروشگاه طرح‌های مختلف با امکانات مختلف بخری", false);
        FancyShowCaseView speedTour = buildCenterTour(R.id.pnlShetab, "شتاب‌دهنده", "\u0634\u062a\u0627\u0628\u200c\u062f\u0647\u0646\u062f\u0647\u0627 \u0627\u0645\u062a\u06cc\u0627\u0632\u062a \u0631\u0648 \u0686\u0646\u062f \u0628\u0631\u0627\u0628\u0631 \u0645\u06cc \u06a9\u0646\u0646.\u0627\u06cc\u0646\u062c\u0627 \u0645\u06cc\u062a\u0648\u0646\u06cc \u0627\u0637\u0644\u0627\u0639\u0627\u062a\u0634 \u0631\u0648 \u0628\u0628\u06cc\u0646\u06cc \u0648 \u0627\u0632 \u0641\u0631\u0648\u0634\u06af\u0627\u0647 \u0647\u0645 \u062e\u0631\u06cc\u062f \u06a9\u0646\u06cc.", false);
        FancyShowCaseView totalPointsTour = buildSubpageTour(R.id.info, "امتیاز کل", "این قیسمت داره کل امتیازی که تا الان بدست آوردی رو نشون میده", true);

        FancyShowCaseQueue tours = new FancyShowCaseQueue();
        tours.add(introTour);
        tours.add(earnCoinTour);
        tours.add(lotteryTour);
        tours.add(requestTour);
        tours.add(shareTour);
        tours.add(infoPanelTour);
        tours.add(planTour);
        tours.add(speedTour);
        tours.add(totalPointsTour);

        tours.setCompleteListener(this::onIntroFinished);
        tours.show();
    }

    private void bindIntroNext(View v) {
        v.findViewById(R.id.btnNext).setOnClickListener(this::closeIntroTour);
    }

    private void closeIntroTour(View v) {
        FancyShowCaseView.hideCurrent(this);
    }

    /**
     * Storing the flag means onCreate skips the tour next time and goes straight to permissions,
     * the rate prompt and the notice.
     */
    private void onIntroFinished() {
        Toast.makeText(this, "امیدوارم از پولانو خوشت بیاد", Toast.LENGTH_SHORT).show();
        AppStorage.getInstance().setBoolean(this, AppStorage.introKey, true);
        checkPermissionsAndAds();
    }

    /**
     * The target view is looked up by id while the queue is being built, so the layout must
     * already be set. The custom layout's text is filled by bindSubpageView when the step is
     * shown.
     */
    private FancyShowCaseView buildSubpageTour(int targetView, String pageTitle, String pageText, boolean finish) {
        return new FancyShowCaseView.Builder(this).closeOnTouch(false)
                .customView(R.layout.layout_intro_page_subpage, (v) -> bindSubpageView(pageTitle, pageText, finish, v)).enableAutoTextPosition()
                .focusOn(findViewById(targetView))
                .focusShape(FocusShape.ROUNDED_RECTANGLE)
                .roundRectRadius(20).disableFocusAnimation().build();
    }

    /**
     * The finish flag changes only the button label. Every step's button calls hideCurrent, which
     * advances the queue.
     */
    private void bindSubpageView(String pageTitle, String pageText, boolean finish, View v) {
        TextView txtTitle = v.findViewById(R.id.txtTitle);
        txtTitle.setText(pageTitle);
        TextView txtContent = v.findViewById(R.id.txtContent);
        txtContent.setText(pageText);
        if (finish) {
            Button btnNext = v.findViewById(R.id.btnNext);
            btnNext.setText("پایان");
        }
        v.findViewById(R.id.btnNext).setOnClickListener(this::closeSubpageTour);
    }

    private void closeSubpageTour(View v) {
        FancyShowCaseView.hideCurrent(this);
    }

    /**
     * Same as buildSubpageTour except for the centred page layout.
     */
    private FancyShowCaseView buildCenterTour(int targetView, String pageTitle, String pageText, boolean finish) {
        return new FancyShowCaseView.Builder(this).closeOnTouch(false)
                .customView(R.layout.layout_intro_centerpage, (v) -> bindCenterView(pageTitle, pageText, finish, v)).enableAutoTextPosition()
                .focusOn(findViewById(targetView))
                .focusShape(FocusShape.ROUNDED_RECTANGLE)
                .roundRectRadius(20).disableFocusAnimation().build();
    }

    private void bindCenterView(String pageTitle, String pageText, boolean finish, View v) {
        TextView txtTitle = v.findViewById(R.id.txtTitle);
        txtTitle.setText(pageTitle);
        TextView txtContent = v.findViewById(R.id.txtContent);
        txtContent.setText(pageText);
        if (finish) {
            Button btnNext = v.findViewById(R.id.btnNext);
            btnNext.setText("پایان");
        }
        v.findViewById(R.id.btnNext).setOnClickListener(this::closeCenterTour);
    }

    private void closeCenterTour(View v) {
        FancyShowCaseView.hideCurrent(this);
    }

    /**
     * Skipped for good once feedPointKey is true. Otherwise the current dialog is closed and this
     * prompt takes the loadingDialog field. In onCreate, showPendingNotice runs right after, and a
     * pending notice closes this prompt through that same field.
     */
    private void showRatePrompt() {
        boolean feed = AppStorage.getInstance().getBoolean(this, AppStorage.feedPointKey, false);
        if (feed) return;
        AppHelper.dismissDialog(this.loadingDialog);
        loadingDialog = AppHelper.getInstance().createInfoDialog(this, "اگه از پولانو خوشت اومده خوشحال میشیم نظرت رو بدونیم :)")
                .getBuilder().positiveText("باشه نظر میدم")
                .negativeText("بعدا").onPositive((dialog, which) -> onRateConfirm(dialog, which))
                .onNegative((dialog, which) -> dismissRatePrompt(dialog, which)).build();
        loadingDialog.show();
    }

    /**
     * Sends the rating request, opens the rating target and stores the flag so the prompt is not
     * shown again. The "later" button leaves the flag unset, so the prompt returns on the next
     * onCreate.
     */
    private void onRateConfirm(MaterialDialog dialog, DialogAction which) {
        sendRateRequest();
        onRateClicked();
        AppStorage.getInstance().setBoolean(this, AppStorage.feedPointKey, true);
        dialog.dismiss();
    }

    private static void dismissRatePrompt(MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
    }

    /**
     * The reply and any error are only logged. Nothing on screen depends on this call.
     */
    private void sendRateRequest() {
        UserInfo info = AppStorage.getInstance().loadUser(this);
        RatingRequest request = RatingRequest.newBuilder()
                .setRequest(RatingRequest.Request.newBuilder()
                        .setToken(info.getToken())).build();
        GrpcClient.getStub(this).userFeedbackPoint(request, new StreamObserver<AdsViewAck>() {
            @Override
            public void onError(Throwable t) {
                AppLogger.logError(t);
            }

            @Override
            public void onNext(AdsViewAck reply) {
                AppLogger.log("return, %s, %s", reply.getResult().getCode(), reply.getResult().getMessage());
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * Closes the spinner left open by the 405 start reply, then offers the store.
     */
    private void showNoPlanDialog() {
        AppHelper.dismissDialog(loadingDialog);
        AppHelper.getInstance().createInfoDialog(this, "شما هیچ طرح کاربری فعالی ندارید. برای استفاده از برنامه طرح جدید خریداری کنید")
                .getBuilder()
                .positiveText("فروشگاه")
                .negativeText("بعدا")
                .onPositive((dialog, which) -> openMarket(dialog, which))
                .onNegative((dialog, which) -> dismissNoPlanDialog(dialog, which))
                .build()
                .show();
    }

    private void openMarket(MaterialDialog dialog, DialogAction which) {
        onMarketClicked();
        dialog.dismiss();
    }

    private static void dismissNoPlanDialog(MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
    }

    /**
     * Sets haveDailyLockKey, which updateSpeedCircle and saveSpeedState read, from the account's
     * block state. Any previous countdown is cancelled first. An account not in "Status_Block", or
     * a block date already passed, clears the flag and hides the panel. An unparsable date clears
     * the flag but leaves the panel's visibility as it was.
     */
    private void updateDailyUnlock() {
        LotteryState state = AppStorage.getInstance().loadSync(this);
        AccountStatus account = state.getAccountStatus();
        if (dailyTimer != null) {
            dailyTimer.cancel();
        }
        if (account.getStatus().equals("Status_Block") == false) {
            AppStorage.getInstance().setBoolean(this, AppStorage.haveDailyLockKey, false);
            pnlDaily.setVisibility(View.GONE);
            return;
        }
        Date date = AppHelper.parseDate(account.getBlockDate());
        if (date == null) {
            AppStorage.getInstance().setBoolean(this, AppStorage.haveDailyLockKey, false);
            return;
        }
        long millis = date.getTime();
        long currentMills = System.currentTimeMillis();
        long leftMills = millis - currentMills;
        if (leftMills <= 0) {
            AppStorage.getInstance().setBoolean(this, AppStorage.haveDailyLockKey, false);
            pnlDaily.setVisibility(View.GONE);
            return;
        }
        int speedDrawable = AppHelper.getSpeedDrawable(state.getSpeedSubscription().getPlan(), state.getSpeedSubscription().getStatus());
        // The speed values are saved before the flag is set, because saveSpeedState returns early
        // once the flag is true. Only the values on screen when the block begins are kept.
        saveSpeedState(speedDrawable);
        AppStorage.getInstance().setBoolean(this, AppStorage.haveDailyLockKey, true);
        pnlDaily.setVisibility(View.VISIBLE);
        // For example, a block ending 2 hours from now gives leftMills = 7,200,000. The worker is
        // delayed by that amount and the panel counts down every second. When the countdown
        // finishes, it hides the panel, clears the flag and syncs.
        scheduleDailyWorker(leftMills);
        dailyTimer = new CountDownTimer(leftMills, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                txtDailyTimer.setText(AppHelper.getInstance().formatDuration(millisUntilFinished));
            }

            @Override
            public void onFinish() {
                pnlDaily.setVisibility(View.GONE);
                AppStorage.getInstance().setBoolean(ActivityHome.this, AppStorage.haveDailyLockKey, false);
                syncUserData();
            }
        };
        dailyTimer.start();
    }

    /**
     * Stores the speed circle's current scale and progress in the default SharedPreferences, with
     * a stopped label as the suffix, so restoreSpeedState can show them unchanged during the
     * block. There is no boost to freeze when the drawable is user_speed_1. commit writes
     * synchronously, so the updateSpeedCircle call that follows in the same refresh reads the new
     * values.
     */
    private void saveSpeedState(int speedDrawable) {
        if (speedDrawable == R.drawable.user_speed_1 || circleSpeedView == null) return;
        boolean haveDaily = AppStorage.getInstance().getBoolean(ActivityHome.this, AppStorage.haveDailyLockKey, false);
        if (haveDaily) return; // already saved once ...
        Toast.makeText(this, "زمان شتاب دهنده هنگام محدودیت روزانه نگه داشته می شود", Toast.LENGTH_LONG).show();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = sp.edit();
        editor.putFloat("speed_max", circleSpeedView.getMaximumValue());
        editor.putFloat("speed_value", circleSpeedView.getProgressValue());
        editor.putFloat("speed_min", circleSpeedView.getMinimumValue());
        editor.putString("speed_text", "متوقف شده");
        editor.commit();
    }

    /**
     * With nothing saved yet, it shows 0 on a 0–60 scale with the stopped label.
     */
    private void restoreSpeedState() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        circleSpeedView.setMaximumValue((int) sp.getFloat("speed_max", 60));
        circleSpeedView.setMinimumValue((int) sp.getFloat("speed_min", 0));
        circleSpeedView.setProgressValue(sp.getFloat("speed_value", 0));
        circleSpeedView.setSuffixValue(sp.getString("speed_text", "متوقف شده"));
    }

    /**
     * Only a notice whose status is 1 is shown. A blank button text falls back to a default label.
     * The dialog replaces whatever loadingDialog held, after dismissing it.
     */
    private void showPendingNotice() {
        NoticeReply notice = AppStorage.getInstance().loadStuff(this).getNotice();
        if (notice.getStatus() != 1) return;
        AppHelper.dismissDialog(loadingDialog);
        MaterialDialog.Builder builder = AppHelper.getInstance().createInfoDialog(this, "").getBuilder();
        builder.title(notice.getTitle());
        builder.content(notice.getMessage());
        if (notice.getButtonText().trim().length() == 0) {
            builder.positiveText("باشه");
        } else {
            builder.positiveText(notice.getButtonText());
        }
        builder.negativeText("بعدا");
        builder.onNegative((dialog, which) -> dismissNoticeDialog(dialog, which));
        builder.onPositive((dialog, which) -> {
            openNotice(notice, dialog, which);
        });
        loadingDialog = builder.build();
        loadingDialog.show();
    }

    private static void dismissNoticeDialog(MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
    }

    /**
     * Opens the notice URL with ACTION_VIEW. A URL that cannot be parsed or that no app handles
     * throws, and the exception is only logged. The dialog is dismissed in every case.
     */
    private void openNotice(NoticeReply notice, MaterialDialog dialog, DialogAction which) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(notice.getUrl()));
            startActivity(intent);
        } catch (Exception ex) {
            AppLogger.log("error: %s", ex.getMessage());
        }
        dialog.dismiss();
    }
}
