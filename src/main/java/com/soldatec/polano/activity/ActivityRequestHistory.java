/*
 * Shows the stored user's money-request history in a list, with an empty-state panel when there
 * are no items. Each start shows a loading dialog and sends a gRPC history request for the stored
 * user. The reply, or a locally built code 500 reply on failure, is posted to EventBus and handled
 * on the main thread by onHistoryReply, which replaces the adapter's items. Event bus registration
 * is switched on in onStart and off in onStop. An interstitial ad is loaded on creation and shown
 * once it has loaded.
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
import com.soldatec.polano.adapter.RequestAdapter;
import com.soldatec.polano.model.HistoryRequest;
import com.soldatec.polano.model.HistoryResponse;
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

public class ActivityRequestHistory extends AppCompatActivity {

    @BindView(R.id.listItems)
    RecyclerView listItems;

    @BindView(R.id.plnEmpty)
    LinearLayout plbEmpty;

    private RecyclerView.LayoutManager layoutManager;
    private RequestAdapter adapter;

    /**
     * Holds the dialog of the current request, so the next request or the reply can close it.
     */
    private MaterialDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_history);

        ButterKnife.bind(this);

        setupList();
        setupHeader();

        final InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(AdConfig.interstitialAdUnitId);
        interstitialAd.loadAd(new AdRequest.Builder().build());
        // The ad is shown as soon as it finishes loading, so it can appear over the list at any
        // point after creation.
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

    private void setupHeader() {
        TextView txtTitle = findViewById(R.id.txtTitle);
        txtTitle.setText("پیگیری درخواست");
        findViewById(R.id.btnBack).setOnClickListener((v) -> onBackClicked(v));
    }

    private void onBackClicked(View v) {
        finish();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context with Calligraphy lets that library apply its fonts to this
        // activity's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    private void setupList() {
        layoutManager = new LinearLayoutManager(this);
        // The adapter starts empty; items arrive only through onHistoryReply.
        adapter = new RequestAdapter(new ArrayList<>());

        listItems.setHasFixedSize(true);
        listItems.setLayoutManager(layoutManager);
        listItems.setItemAnimator(new DefaultItemAnimator());
        listItems.setAdapter(adapter);

        // With no items yet, this shows the empty panel and hides the list until the first
        // successful reply.
        updateEmptyState();
    }

    private void updateEmptyState() {
        // After this call exactly one of the empty panel and the list is visible.
        if (adapter.getItemCount() > 0) {
            plbEmpty.setVisibility(View.GONE);
            listItems.setVisibility(View.VISIBLE);
        }
        else {
            plbEmpty.setVisibility(View.VISIBLE);
            listItems.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        AppHelper.getInstance().setEventBusRegistered(this,true);
        requestHistory();
    }

    @Override
    protected void onStop() {
        super.onStop();
        AppHelper.getInstance().setEventBusRegistered(this,false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHistoryReply(HistoryResponse response) {
        AppHelper.dismissDialog(progressDialog);

        // Any non-200 code, including the 500 built in onError, shows the message and keeps the
        // current items.
        if (response.getResult().getCode() != 200) {
            Toast.makeText(this,response.getResult().getMessage(),Toast.LENGTH_LONG).show();
            return;
        }


        Toast.makeText(this,"اطلاعات به روز شد",Toast.LENGTH_LONG).show();
        // Clearing before setting replaces the items instead of appending to them; the reply's
        // list is copied into a new ArrayList.
        adapter.clear();
        adapter.setItems(new ArrayList<>(response.getResult().getItemsList()));
        updateEmptyState();
    }

    private void requestHistory() {
        UserInfo user = AppStorage.getInstance().loadUser(this);

        // A dialog still open from an earlier start is closed before the reference is replaced, so
        // it is not left on screen.
        AppHelper.dismissDialog(progressDialog);
        progressDialog = AppHelper.getInstance().createLoadingDialog(this);
        progressDialog.show();

        HistoryRequest request = HistoryRequest.newBuilder()
                .setRequest(HistoryRequest.Request.newBuilder()
                        .setUserId(user.getId()))
                .build();

        GrpcClient.getStub(this).requestMoneyHistory(request, new StreamObserver<HistoryResponse>() {
            @Override
            public void onNext(HistoryResponse value) {
                // publish message
                EventBus.getDefault().post(value);
            }

            // A failure becomes a code 500 reply so onHistoryReply closes the dialog and shows the
            // message.
            @Override
            public void onError(Throwable t) {
                // publish error message
                HistoryResponse reply = HistoryResponse.newBuilder()
                        .setResult(HistoryResponse.Result.newBuilder()
                                .setMessage(getString(R.string.error_500))
                                .setCode(500))
                        .build();
                // publish message
                EventBus.getDefault().post(reply);
            }

            @Override
            public void onCompleted() {

            }
        });
    }
}
