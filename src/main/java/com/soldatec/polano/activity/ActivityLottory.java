/*
 * Runs the lucky wheel screen: the wheel's items come from stored coin packs, and pressing play
 * sends a gRPC lottery request for the stored user. onReply receives the result on the main thread
 * through the EventBus, or receives a code-500 reply built by the observer when the call fails. A
 * valid reply is saved, sets lastPrize, spins the wheel to the returned index and stores the next
 * allowed play time under nextPlayKey. When the wheel stops, onWheelResult shows the prize and
 * starts the countdown, which reads nextPlayKey, updates txtNext every second and queues a
 * background worker for the same moment; onStart and onStop start and cancel that countdown.
 */
package com.soldatec.polano.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.soldatec.polano.AdConfig;
import com.soldatec.polano.AppHelper;
import com.soldatec.polano.AppLogger;
import com.soldatec.polano.R;
import com.soldatec.polano.model.ClientInfo;
import com.soldatec.polano.model.LotteryData;
import com.soldatec.polano.model.LotteryData.LotteryResponseBuilder;
import com.soldatec.polano.model.LotteryPlayRequest;
import com.soldatec.polano.model.LotteryPlayRequest.LotteryPlayRequestBuilder;
import com.soldatec.polano.model.LotteryState;
import com.soldatec.polano.model.UserInfo;
import com.soldatec.polano.polano.AppStorage;
import com.soldatec.polano.polano.GrpcClient;
import com.soldatec.polano.polano.PolanoLottoryWorker;
import com.soldatec.polano.widget.lottory.LuckyWheelView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import io.grpc.stub.StreamObserver;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ActivityLottory extends AppCompatActivity {

    @SuppressWarnings("unused")
    @BindView(R.id.txtNext)
    TextView txtNext;

    @BindView(R.id.luckyWheel)
    LuckyWheelView luckyWheelView;

    private CountDownTimer countDownTimer;
    private MaterialDialog progressDialog;

    // last prize won
    private int lastPrize = 0;

    /**
     * Forwards replies to onReply; a failure becomes a code-500 reply with the error_500 text,
     * which onReply shows as a toast because it is neither 405 nor 200.
     */
    private StreamObserver<LotteryData> lotteryCallback = new StreamObserver<LotteryData>() {
        @Override
        public void onNext(LotteryData data) {
            EventBus.getDefault().post(data);
        }

        @Override
        public void onError(Throwable t) {
            AppLogger.logError(t);

            LotteryData reply = LotteryData.newBuilder()
                .setData(LotteryResponseBuilder.newBuilder()
                    .setCode(500)
                    .setMessage(getString(R.string.error_500))
                    .build())
                .build();

            EventBus.getDefault().post(reply);
        }

        @Override
        public void onCompleted() {
            AppLogger.log("lottory request completed");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lottory);
        ButterKnife.bind(this);

        // setupWheel uses luckyWheelView, so it must follow ButterKnife.bind.
        setupWheel();
        initViews();

        /*
         * Load interstitial
         *
         */
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(AdConfig.INTERSTITIAL_UNIT_ID);
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    AppLogger.log("The interstitial wasn't loaded yet.");
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        AppHelper.getInstance().setEventBusRegistered(this, true);

        // start the ui counter

        LotteryState state = AppStorage.getInstance().loadSync(this);
        // A stored LotteryState rewrites nextPlayKey from its next date before the countdown reads
        // it, so the timer follows the last saved result after the screen is reopened.
        if (state != null) {
            scheduleNextSpin(state.getLottory().getNextDate());
        }

        // Runs on every start; when no future time is stored it just shows the ready label.
        startCountdown();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // stop the ui counter
        cancelTimer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppHelper.getInstance().setEventBusRegistered(this, false);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    private void setupWheel() {

        // Each stored coin pack becomes one wheel item; rotateTo later selects among these items
        // by the reply's index.
        luckyWheelView.setData(AppHelper.buildCoinItems(AppStorage.getInstance().loadStuff(this).getCoinPacksList()));
        luckyWheelView.setRound(15); // rotation count
        // The wheel calls onWheelResult when its rotation stops.
        luckyWheelView.setLuckyRoundItemSelectedListener(this::onWheelResult);
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.btnPlay)
    public void onPlayClicked() {


        // Stays up until onReply dismisses it.
        progressDialog = AppHelper.getInstance().createLoadingDialog(this);
        progressDialog.show();

        // send request to server
        UserInfo userInfo = AppStorage.getInstance().loadUser(this);

        // ClientInfo is sent with no fields set, so only the stored user's id identifies the
        // player.
        LotteryPlayRequest request = LotteryPlayRequest.newBuilder()
            .setClient(ClientInfo.newBuilder().build())
            .setData(LotteryPlayRequestBuilder.newBuilder().setUserId(userInfo.getId()).build())
            .build();

        // Returns at once; the result comes back through lotteryCallback and the EventBus.
        GrpcClient.getStub(this).requestLottory(request, lotteryCallback);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReply(LotteryData data) {

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }


        // check if user does not have any plan
        if (data.getData().getCode() == 405) {
            showNoPlanDialog();
            return;
        }

        // show toast here
        if (data.getData().getCode() != 200) {
            Toast.makeText(this, data.getData().getMessage(), Toast.LENGTH_LONG).show();
            return;
        }


        // get lottory index
        int index = data.getData().getIndex();
        // Accepted indices are 1 to 10 inclusive; for example, 0 or 11 shows the error_500 toast,
        // and then nothing is saved and the wheel does not move.
        if (index < 1 || index > 10) {
            Toast.makeText(this, getString(R.string.error_500), Toast.LENGTH_LONG).show();
            return;
        }

        // save this reply
        boolean saved = AppStorage.getInstance().saveLastLottery(this, data.getData());
        AppLogger.log("save lottory info: %s", Boolean.toString(saved));

        // Must be set before rotateTo, because onWheelResult reads it when the spin ends.
        lastPrize = data.getData().getPrize();
        luckyWheelView.rotateTo(index);

        // The next play time is stored right away, but the countdown starts only from
        // onWheelResult once the wheel stops.
        scheduleNextSpin(data.getData().getNextDate());
    }

    /**
     * The position argument is unused; the toast reports lastPrize taken from the reply.
     */
    private void onWheelResult(int position) {
        Toast.makeText(this, getString(R.string.str_lottory, Integer.toString(lastPrize)), Toast.LENGTH_LONG).show();

        startCountdown();
    }

    private void showNoPlanDialog() {
        AppHelper.dismissDialog(progressDialog);

        // The positive button opens the market and closes this screen, while the negative button
        // only closes the dialog.
        AppHelper.getInstance().createInfoDialog(this, "شما هیچ طرح کاربری فعالی ندارید. برای استفاده از برنامه طرح جدید خریداری کنید")
            .getBuilder()
            .positiveText("فروشگاه")
            .negativeText("بعدا")
            .onPositive((dialog, which) -> openMarket(dialog, which))
            .onNegative((dialog, which) -> dismissDialog(dialog, which))
            .build().show();
    }

    private void openMarket(MaterialDialog dialog, @SuppressWarnings("unused") DialogAction which) {
        startActivity(new Intent(this, ActivityMarket.class));
        dialog.dismiss();
        finish();
    }

    private static void dismissDialog(MaterialDialog dialog, @SuppressWarnings("unused") DialogAction which) {
        dialog.dismiss();
    }


    private void initViews() {
        TextView txtTitle = findViewById(R.id.txtTitle);
        txtTitle.setText("گردونه طلایی");

        findViewById(R.id.btnBack).setOnClickListener(this::onBackClicked);
    }

    @SuppressWarnings("unused")
    private void onBackClicked(View view) {
        finish();
    }

    /**
     * Stores the next allowed play time as epoch milliseconds; if parseDate returns null the
     * stored value is 0, which startCountdown treats as ready to play.
     */
    private void scheduleNextSpin(String rawDate) {

        Date nextDate = AppHelper.parseDate(rawDate);

        long millis = 0;
        if (nextDate != null) {
            millis = nextDate.getTime();
        }

        AppStorage.getInstance().setLong(this, AppStorage.nextPlayKey, millis);
    }

    private void cancelTimer() {

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

    }

    private void startCountdown() {
        cancelTimer();

        // Remaining time is the stored time minus now; for example, a time stored 90,000 ms ahead
        // gives a 90-second countdown, while 0 or any past time gives millis <= 0.
        final long millis = AppStorage.getInstance().getLong(this, AppStorage.nextPlayKey, 0) - System.currentTimeMillis();
        if (millis <= 0) {
            // Resetting the key to 0 keeps an expired time from being read again as a pending one.
            AppStorage.getInstance().setLong(this, AppStorage.nextPlayKey, 0);
            txtNext.setText("بچرخون");
            return;
        }

        // The worker is queued for the same remaining delay, so it can run even after this screen
        // is closed.
        scheduleWorker(millis);

        // Ticks every 1000 ms; because cancelTimer runs first, a new call replaces any timer this
        // activity already started.
        countDownTimer = new CountDownTimer(millis, 1000) {
            public void onTick(long millisUntilFinished) {
                txtNext.setText(AppHelper.getInstance().formatDuration(millisUntilFinished));
            }

            // When the timer ends, the key is cleared just as in the past-time case above.
            public void onFinish() {
                AppStorage.getInstance().setLong(ActivityLottory.this, AppStorage.nextPlayKey, 0);
                txtNext.setText("بچرخون");
            }
        };

        countDownTimer.start();
    }

    /**
     * Unique work named polano_lottory with REPLACE: each call discards any pending request of
     * that name, so only the latest delay stays scheduled.
     */
    private void scheduleWorker(long delay) {

        // create work data
        OneTimeWorkRequest work =
            new OneTimeWorkRequest.Builder(PolanoLottoryWorker.class)
                .setInitialDelay(delay, TimeUnit.MILLISECONDS)
                .build();

        // enqueue the worker
        WorkManager.getInstance()
            .enqueueUniqueWork("polano_lottory", ExistingWorkPolicy.REPLACE, work);
    }
}
