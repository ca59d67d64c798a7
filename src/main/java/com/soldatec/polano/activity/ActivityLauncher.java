/*
 * Startup screen that decides where the user goes next. After a short delay it sets up the gRPC
 * client, sends users not marked as logged in to ActivityLogin, and otherwise fetches the app
 * configuration, stores it, then requests a sync. Results from both calls reach the screen only as
 * SyncReply events on EventBus, so errors from either call and the final sync reply all end in
 * onSyncReply on the main thread. That method shows an exit dialog, a retry button, a block dialog
 * or an update dialog, or it opens ActivityHome. The activity stays registered on the bus from
 * onCreate until it opens Home or is destroyed.
 */
package com.soldatec.polano.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.soldatec.polano.AppHelper;
import com.soldatec.polano.AppLogger;
import com.soldatec.polano.NetworkUtils;
import com.soldatec.polano.R;
import com.soldatec.polano.model.AppStuffDataRequest;
import com.soldatec.polano.model.AppStuffDataResponse;
import com.soldatec.polano.model.ClientInfo;
import com.soldatec.polano.model.Session;
import com.soldatec.polano.model.SyncReply;
import com.soldatec.polano.model.SyncRequest;
import com.soldatec.polano.model.UserInfo;
import com.soldatec.polano.polano.AppStorage;
import com.soldatec.polano.polano.GrpcClient;

import io.grpc.stub.StreamObserver;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ActivityLauncher extends AppCompatActivity {

    /**
     * waitingPanel and btnRetry swap visibility: the panel shows while a request runs, and the
     * button replaces it after any failure.
     */
    @BindView(R.id.waitingPanel)
    LinearLayout waitingPanel;
    @BindView(R.id.btnRetry)
    Button btnRetry;

    /**
     * Holds the last block or update dialog that was built. dismissAndFinish dismisses through
     * this field rather than through its own argument.
     */
    private MaterialDialog dialog;

    /**
     * The sync callback turns every result into a bus post, so the UI work runs in onSyncReply on
     * the main thread rather than on the thread gRPC calls back on.
     */
    private StreamObserver<SyncReply> syncCallback = new StreamObserver<SyncReply>() {
        @Override
        public void onNext(SyncReply response) {
            EventBus.getDefault().post(response);
        }

        @Override
        public void onError(Throwable t) {
            AppLogger.log("sync process error: %s", t.getMessage());
            // A transport error becomes a reply with code 500 and the error_500 text, so
            // onSyncReply takes its non-200 path: a toast and the retry button.
            SyncReply response = SyncReply.newBuilder().setResult(SyncReply.Result.newBuilder().setCode(500).setMessage(getString(R.string.error_500)).build()).build();
            EventBus.getDefault().post(response);
        }

        @Override
        public void onCompleted() {
            // Nothing is posted on completion, because the reply was already handled in onNext.
            AppLogger.log("sync process completed");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);

        ButterKnife.bind(this);

        // The current date string is stored under lastLoginKey on every launch, before any check
        // of whether the user is logged in.
        AppStorage.getInstance().setString(this, AppStorage.lastLoginKey, AppHelper.getInstance().currentDateString());

        // Registration happens before any request can start, since routing waits 750 ms, so no
        // posted reply is missed.
        AppHelper.getInstance().setEventBusRegistered(this, true);

        TextView txtVersion = findViewById(R.id.txtVersion);

        txtVersion.setText("v1.4.1");

        // The Handler is created on the main thread in onCreate, so routing also runs there, 750
        // ms after creation.
        new Handler().postDelayed(() -> {
            initAndRoute();
        }, 750);
    }


    private void initAndRoute() {
        // GrpcClient is set up here, before fetchConfig and requestSync ask it for a stub.
        GrpcClient.init(this);

        routeByLogin();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Kept until destroy, so a reply that arrives while the screen is in the background still
        // reaches it.
        AppHelper.getInstance().setEventBusRegistered(this, false);
    }

    /**
     * Back, outside taps and auto-dismiss are all turned off, so the only way out of this dialog
     * is the positive button, which exits the app.
     */
    private void showExitDialog(String msg) {
        AppHelper.getInstance()
                .createInfoDialog(this, msg)
                .getBuilder()
                .autoDismiss(false)
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .onPositive((dialog, which) -> {
                    exitApp(dialog, which);
                })
                .build()
                .show();
    }

    /**
     * The task is ended according to API level: finishAffinity from JELLY_BEAN up to but not
     * including LOLLIPOP, and finishAndRemoveTask from LOLLIPOP on. Below JELLY_BEAN neither runs,
     * and System.exit(0) then ends the process.
     */
    private void exitApp(MaterialDialog materialDialog, DialogAction which) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                finishAffinity();
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                finishAndRemoveTask();
            }
            System.exit(0);
        } catch (Exception e) {
            AppLogger.log("error in exit: %s", e.getMessage());
        }

        materialDialog.dismiss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSyncReply(SyncReply response) {
        AppLogger.log("handle sync reply");
        SyncReply.Result result = response.getResult();

        if (result.getCode() == 411) {
            showExitDialog(result.getMessage());
            return;
        }
        if (result.getCode() != 200) {
            Toast.makeText(this, result.getMessage(), Toast.LENGTH_LONG).show();
            btnRetry.setVisibility(View.VISIBLE);
            waitingPanel.setVisibility(View.INVISIBLE);

            if (response.getResult().getCode() == 403) {
                // str_block is formatted with an empty argument. The negative button clears stored
                // data and starts the feedback email, and the positive button clears data and ends
                // the process.
                dialog = AppHelper.getInstance().createInfoDialog(this, String.format(getString(R.string.str_block), ""))
                        .getBuilder()
                        .cancelable(false)
                        .canceledOnTouchOutside(false)
                        .autoDismiss(false)
                        .negativeText("پشتیبانی")
                        .onNegative((dialog, which) -> {
                            logoutAndExit(dialog, which);
                        })
                        .onPositive((dialog, which) -> {
                            clearDataAndExit(dialog, which);
                        })
                        .build();
                dialog.show();
            }

            return;
        }

        // A failure to save the sync data is handled like a server error: the retry button appears
        // and no navigation happens.
        if (!AppStorage.getInstance().saveSync(this, result.getData())) {
            Toast.makeText(this, getString(R.string.error_500), Toast.LENGTH_LONG).show();
            btnRetry.setVisibility(View.VISIBLE);
            waitingPanel.setVisibility(View.INVISIBLE);
            return;
        }

        // The version info comes from the configuration stored earlier by fetchConfig through
        // saveStuff, not from this sync reply.
        int latestVersionCode = AppStorage.getInstance().loadStuff(this).getVersionInfo().getVersionCode();
        String updateUrl = AppStorage.getInstance().loadStuff(this).getVersionInfo().getUpdateUrl();

        // For example, a stored version code of 142 shows the update dialog, while 141 or lower
        // opens Home after 750 ms.
        if (latestVersionCode > 141) {
            showUpdateDialog(updateUrl);
        } else {
            // Unregistering before the delay means no later reply reaches this activity while it
            // moves on to Home.
            AppHelper.getInstance().setEventBusRegistered(this, false);
            new Handler().postDelayed(() -> {
                openHome();
            }, 750);
        }
    }


    /**
     * Errors from clearing data or from the email are only logged; the dialog still closes and the
     * launcher finishes.
     */
    private void logoutAndExit(MaterialDialog dialog, DialogAction which) {
        try {
            AppHelper.clearAllData(this);
            AppHelper.getInstance().sendFeedbackEmail(this);
        } catch (Exception e) {
            AppLogger.log("error in exit: %s", e.getMessage());
        }

        dialog.dismiss();
        finish();
    }

    /**
     * Runs the same exit sequence as exitApp, but only after all stored data has been cleared.
     */
    private void clearDataAndExit(MaterialDialog dialog, DialogAction which) {
        try {
            AppHelper.clearAllData(this);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                finishAffinity();
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                finishAndRemoveTask();
            }
            System.exit(0);
        } catch (Exception e) {
            AppLogger.log("error in exit: %s", e.getMessage());
        }

        dialog.dismiss();
    }

    /**
     * finish removes the launcher from the back stack, so pressing back in Home does not return
     * here.
     */
    private void openHome() {
        startActivity(new Intent(this, ActivityHome.class));
        finish();
    }

    /**
     * Unlike the block and exit dialogs, this one leaves cancelable at its default. The positive
     * button opens the link, and the negative button just closes the screen.
     */
    private void showUpdateDialog(String link) {

        dialog = AppHelper.getInstance()
                .createInfoDialog(this, getString(R.string.str_update))
                .getBuilder()
                .positiveText(R.string.str_up_btn)
                .negativeText(R.string.str_up_cancel)

                .onPositive((dialog, which) -> {
                    updateAndFinish(link, dialog, which);
                })

                .onNegative((dialog, which) -> {
                    dismissAndFinish(dialog, which);
                })
                .build();
        dialog.show();
    }

    /**
     * The launcher finishes whether or not a viewer opened, because openLink handles its own
     * failure with a toast.
     */
    private void updateAndFinish(String link, MaterialDialog dialog, DialogAction which) {

        openLink(link);

        finish();
    }

    private void dismissAndFinish(MaterialDialog dialog, DialogAction which) {
        this.dialog.dismiss();
        finish();
    }

    /**
     * Any exception while building or starting the chooser, such as a null link making Uri.parse
     * throw, leads to a toast instead of a crash.
     */
    private void openLink(String link) {
        try {
            Intent i = new Intent(android.content.Intent.ACTION_VIEW);
            i.setData(Uri.parse(link));
            startActivity(Intent.createChooser(i, "نمایش"));
        } catch (Exception ex) {
            Toast.makeText(this, "هیچ برنامه ایی برای نمایش لینک وجود ندارد", Toast.LENGTH_LONG).show();
        }
    }

    private void routeByLogin() {
        // A missing login flag reads as false, so a fresh install goes to login. That path waits
        // another 750 ms, so login opens about 1.5 s after onCreate.
        if (AppStorage.getInstance().getBoolean(this, AppStorage.loginKey, false) == false) {
            new Handler().postDelayed(() -> {
                openLogin();
            }, 750);

        } else {
            fetchConfig();
        }
    }

    private void openLogin() {
        startActivity(new Intent(this, ActivityLogin.class));
        finish();
    }

    /**
     * Retry restarts the whole chain from the configuration request, not just the sync.
     */
    @OnClick(R.id.btnRetry)
    public void onRetryClicked() {
        fetchConfig();
    }


    private void fetchConfig() {

        // With no network only a toast appears; the panel and button keep their current
        // visibility.
        if (NetworkUtils.isNetworkAvailable(this) == false) {
            Toast.makeText(this, "عدم دسترسی به اینترنت", Toast.LENGTH_SHORT).show();
            return;
        }

        btnRetry.setVisibility(View.INVISIBLE);
        waitingPanel.setVisibility(View.VISIBLE);

        UserInfo user = AppStorage.getInstance().loadUser(this);

        AppStuffDataRequest request = AppStuffDataRequest.newBuilder().setConfigRequest(AppStuffDataRequest.ConfigRequestBuilder.newBuilder().setUserId(user.getId())).build();

        GrpcClient.getStub(this).appStuffData(request, new StreamObserver<AppStuffDataResponse>() {
            @Override
            public void onNext(AppStuffDataResponse response) {
                // A non-200 configuration result is forwarded with its own code and message, so a
                // 411 or 403 here reaches the same dialogs as one from sync.
                if (response.getResult().getCode() != 200) {
                    AppLogger.log(response.getResult().getMessage());
                    SyncReply reply = SyncReply.newBuilder().setResult(SyncReply.Result.newBuilder().setCode(response.getResult().getCode()).setMessage(response.getResult().getMessage()).build()).build();
                    EventBus.getDefault().post(reply);
                } else {
                    // A failed save is reported as 500, and a successful save chains into
                    // requestSync. A SyncReply with code 200 therefore only comes from the sync
                    // call.
                    if (AppStorage.getInstance().saveStuff(ActivityLauncher.this, response.getResult().getData()) == false) {
                        SyncReply reply = SyncReply.newBuilder().setResult(SyncReply.Result.newBuilder().setCode(500).setMessage(getString(R.string.error_500)).build()).build();
                        EventBus.getDefault().post(reply);
                    } else {
                        requestSync();
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
                SyncReply reply = SyncReply.newBuilder().setResult(SyncReply.Result.newBuilder().setCode(500).setMessage(getString(R.string.error_500)).build()).build();
                EventBus.getDefault().post(reply);
            }

            @Override
            public void onCompleted() {
            }
        });

    }

    /**
     * Sends the stored session id, the package name and the user id with an empty ClientInfo; the
     * answer comes back through syncCallback.
     */
    private void requestSync() {
        Session session = AppStorage.getInstance().loadSession(ActivityLauncher.this);

        UserInfo user = AppStorage.getInstance().loadUser(this);

        SyncRequest request = SyncRequest.newBuilder()
                .setClientInfo(ClientInfo.newBuilder().build())
                .setRequest(SyncRequest.Request.newBuilder()
                        .setSessionId(session.getSessionId())
                        .setPackageName(getPackageName())
                        .setUserId(user.getId()))
                .build();

        GrpcClient.getStub(this).sync(request, syncCallback);
    }
}
