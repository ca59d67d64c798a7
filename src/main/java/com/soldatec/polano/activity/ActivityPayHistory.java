/*
 * Lists the user's past purchases, fetched over gRPC, and shows an interstitial ad when the screen
 * is created. onCreate sets up an empty list, which makes the placeholder visible. Each onStart
 * registers the activity with the event bus and calls requestHistory, which shows a loading dialog
 * and sends a buyHistory call for the stored user. The gRPC observer posts the reply to the
 * EventBus, or a status built with code 500 when the call fails. onHistoryReply then runs on the
 * main thread, dismisses the dialog and refills the adapter. The activity unregisters from the bus
 * in onStop.
 */
package com.soldatec.polano.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.soldatec.polano.AdConfig;
import com.soldatec.polano.AppHelper;
import com.soldatec.polano.AppLogger;
import com.soldatec.polano.R;
import com.soldatec.polano.adapter.BuyAdapter;
import com.soldatec.polano.model.BuyHistoryRequest;
import com.soldatec.polano.model.BuyHistoryResponse;
import com.soldatec.polano.model.UserInfo;
import com.soldatec.polano.polano.AppStorage;
import com.soldatec.polano.polano.GrpcClient;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import io.grpc.stub.StreamObserver;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ActivityPayHistory extends AppCompatActivity {
    @BindView(R.id.listItems) RecyclerView      listItems;
    /**
     * Placeholder layout shown instead of the list whenever the adapter has no items.
     */
    @BindView(R.id.plnEmpty)  LinearLayout      plbEmpty;
    private RecyclerView.LayoutManager  layoutManager;
    private BuyAdapter          buyAdapter;
    /**
     * Holds the most recent loading dialog; onHistoryReply and requestHistory dismiss it through
     * this field.
     */
    private MaterialDialog          progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_history);
        ButterKnife.bind(this);

        setupList();
        setupViews();

        // A new ad is requested on each creation, and the listener shows it as soon as it loads,
        // without any user action.
        InterstitialAd interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(AdConfig.INTERSTITIAL_AD_UNIT_ID);
        interstitial.loadAd(new AdRequest.Builder().build());
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Guards show() in case the ad reports loaded but isn't ready; the message only
                // goes to the log.
                if (interstitial.isLoaded()) {
                    interstitial.show();
                } else {
                    AppLogger.log("The interstitial wasn't loaded yet.");
                }
            }
        });
    }

    private void setupViews() {
        ((TextView) findViewById(R.id.txtTitle)).setText("سوابق خرید");
        findViewById(R.id.btnBack).setOnClickListener(this::onBackClick);
    }

    private void onBackClick(View view) { finish(); }

    /**
     * Chooses between the list and the placeholder from the adapter's item count, so it must run
     * after every change to the items, as setupList and onHistoryReply do.
     */
    private void updateEmptyState() {
        if (buyAdapter.getItemCount() > 0) {
            plbEmpty.setVisibility(View.GONE);
            listItems.setVisibility(View.VISIBLE);
        } else {
            plbEmpty.setVisibility(View.VISIBLE);
            listItems.setVisibility(View.GONE);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    private void setupList() {
        layoutManager = new LinearLayoutManager(this);
        buyAdapter    = new BuyAdapter(new ArrayList<>());

        // Tells the RecyclerView that changes to its items never change its own size, which spares
        // a full layout pass on updates.
        listItems.setHasFixedSize(true);
        listItems.setLayoutManager(layoutManager);
        listItems.setItemAnimator(new DefaultItemAnimator());
        listItems.setAdapter(buyAdapter);

        // The adapter starts with an empty list, so the placeholder shows until the first
        // successful reply.
        updateEmptyState();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration comes before the request so a subscriber exists when the reply is posted;
        // because this runs on every onStart, returning to the screen fetches the history again.
        AppHelper.getInstance().setEventBusRegistered(this, true);
        requestHistory();
    }

    @Override
    protected void onStop() {
        super.onStop();
        AppHelper.getInstance().setEventBusRegistered(this, false);
    }

    /**
     * The gRPC observer runs off the main thread; ThreadMode.MAIN moves delivery to the UI thread
     * so the dialog, toasts and adapter can be changed here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHistoryReply(BuyHistoryResponse response) {
        AppHelper.dismissDialog(progressDialog);

        // Any code other than 200, including the 500 built in onError, shows its message and
        // leaves the current list untouched.
        if (response.getStatus().getCode() != 200) {
            Toast.makeText(this, response.getStatus().getMessage(), Toast.LENGTH_LONG).show();
            return;
        }
        Toast.makeText(this, "اطلاعات به روز شد", Toast.LENGTH_LONG).show();
        // The old rows are cleared and replaced by a copy of the reply's item list, then the empty
        // state is recomputed.
        buyAdapter.clear();
        buyAdapter.setItems(new ArrayList<>(response.getStatus().getItemsList()));
        updateEmptyState();
    }

    private void requestHistory() {
        UserInfo user = AppStorage.getInstance().loadUser(this);
        // Each request creates a new dialog. The field holds only the latest, which is the one the
        // reply dismisses, so an earlier one still showing is closed first.
        AppHelper.dismissDialog(progressDialog);
        progressDialog = AppHelper.getInstance().createLoadingDialog(this);
        progressDialog.show();
        BuyHistoryRequest request = BuyHistoryRequest.newBuilder()
                .setUser(BuyHistoryRequest.User.newBuilder().setId(user.getId()))
                .build();
        // onCompleted does nothing, so only a posted reply closes the loading dialog.
        GrpcClient.getStub(this).buyHistory(request, new StreamObserver<BuyHistoryResponse>() {
            @Override
            public void onNext(BuyHistoryResponse value) {
                EventBus.getDefault().post(value);
            }

            @Override
            public void onError(Throwable t) {
                // A failed call becomes a reply with code 500 and the localized error text, so
                // onHistoryReply handles success and failure on one path.
                BuyHistoryResponse reply = BuyHistoryResponse.newBuilder()
                        .setStatus(BuyHistoryResponse.Status.newBuilder().setMessage(getString(R.string.error_500)).setCode(500))
                        .build();
                EventBus.getDefault().post(reply);
            }

            @Override
            public void onCompleted() {

            }
        });

    }
}
