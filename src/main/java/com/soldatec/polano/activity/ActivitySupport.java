/*
 * Shows the user's support messages, reloads them from a gRPC server each time the screen starts,
 * and shows an interstitial ad once it loads. onStart registers the activity on the event bus and
 * calls loadMessages. That method shows a loading dialog and sends a request carrying the stored
 * user's id. The stream callbacks post the response, or a built code-500 response on error, to the
 * event bus. onMessagesReply receives it on the main thread, closes the dialog, and either toasts
 * the server's message or replaces the list and updates the empty panel; onStop reverses the bus
 * registration.
 */
package com.soldatec.polano.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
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
import com.soldatec.polano.adapter.SupportAdapter;
import com.soldatec.polano.model.GetUserMessageRequest;
import com.soldatec.polano.model.GetUserMessageResponse;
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

public class ActivitySupport extends AppCompatActivity {
    @BindView(R.id.reycler_chat)
    RecyclerView chatList;
    @BindView(R.id.edittext_chat)
    EditText txtChat;
    @BindView(R.id.plnEmpty)
    LinearLayout plbEmpty;
    private SupportAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    private MaterialDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support);
        ButterKnife.bind(this);
        setupChatList();
        setupHeader();

        // The ad is built anew on each onCreate and is referenced only by this local and its
        // listener.
        final InterstitialAd ad = new InterstitialAd(this);
        ad.setAdUnitId(AdConfig.interstitialAdUnitId);

        ad.loadAd(new AdRequest.Builder().build());

        // Show the interstitial as soon as it has finished loading
        ad.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (ad.isLoaded()) {
                    ad.show();
                } else {
                    AppLogger.log("The interstitial wasn't loaded yet.");
                }
            }
        });
    }

    /**
     * With at least one item the list is shown and the empty panel hidden; with zero items the
     * panel takes the list's place.
     */
    private void updateEmptyState() {
        if (adapter.getItemCount() > 0) {
            plbEmpty.setVisibility(View.GONE);
            chatList.setVisibility(View.VISIBLE);
        } else {
            plbEmpty.setVisibility(View.VISIBLE);
            chatList.setVisibility(View.GONE);
        }
    }

    private void setupHeader() {
        TextView txtTitle = findViewById(R.id.txtTitle);
        // Fixed title text for the shared header layout.
        txtTitle.setText("اعلان ها");
        findViewById(R.id.btnBack).setOnClickListener(this::onBackClicked);
    }

    private void onBackClicked(View v) {
        finish();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets the Calligraphy library apply its custom fonts to this
        // activity's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered before loadMessages is called, so the reply that the request posts can reach
        // onMessagesReply.
        AppHelper.getInstance().setEventBusRegistered(this, true);
        loadMessages();
    }

    @Override
    protected void onStop() {
        super.onStop();
        AppHelper.getInstance().setEventBusRegistered(this, false);
    }

    // Receives the reply posted on the event bus by loadMessages()
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessagesReply(final GetUserMessageResponse res) {
        AppHelper.dismissDialog(dialog);
        // Any code other than 200, including the 500 that onError builds, only shows the message
        // and leaves the current list untouched.
        if (res.getFields().getCode() != 200) {
            Toast.makeText(this, res.getFields().getMessage(), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, "اطلاعات به روز شد", Toast.LENGTH_LONG).show();
            // The adapter is cleared first so the new items replace the old ones, since a reload
            // happens on every onStart.
            adapter.clear();
            adapter.setItems(res.getFields().getItemsList());
            updateEmptyState();
        }
    }

    private void setupChatList() {
        adapter = new SupportAdapter(new ArrayList<>());
        layoutManager = new LinearLayoutManager(this);
        ((LinearLayoutManager) layoutManager).setReverseLayout(true);
        chatList.setHasFixedSize(true);
        chatList.setAdapter(adapter);
        chatList.setLayoutManager(layoutManager);
        chatList.setItemAnimator(new DefaultItemAnimator());
        // This runs while the adapter is still empty, so the empty panel shows until the first
        // successful reply arrives.
        updateEmptyState();
    }

    private void loadMessages() {
        UserInfo user = AppStorage.getInstance().loadUser(this);
        // A new dialog is made on each load, after closing one left by an earlier load.
        // onMessagesReply dismisses it on both success and failure.
        AppHelper.dismissDialog(dialog);
        dialog = AppHelper.getInstance().createLoadingDialog(this);
        dialog.show();
        GetUserMessageRequest req = GetUserMessageRequest.newBuilder().setFields(GetUserMessageRequest.SupportRequestFields.newBuilder().setUserId(user.getId())).build();
        GrpcClient.getStub(this).getUserMessage(req, (new StreamObserver<GetUserMessageResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(GetUserMessageResponse value) {
                // This callback may run off the main thread, so the response goes through the
                // event bus. The bus's MAIN thread mode then delivers it where the dialog and
                // views can be touched.
                EventBus.getDefault().post(value);
            }

            @Override
            public void onError(Throwable t) {
                // A failure becomes an ordinary response with code 500 and the error_500 text.
                // This lets onMessagesReply handle both outcomes on one path, and the dialog still
                // gets closed.
                GetUserMessageResponse res = GetUserMessageResponse.newBuilder()
                        .setFields(GetUserMessageResponse.SupportReplyFields.newBuilder()
                                .setMessage(getString(R.string.error_500))
                                .setCode(500))
                        .build();
                EventBus.getDefault().post(res);
            }
        }));
    }
}
