/*
 * Support-message screen. The send button checks the text, builds an EmailRequest with the stored
 * user's id and token, shows a loading dialog and calls the gRPC stub without waiting. The stub's
 * success and failure callbacks both become an EmailResponse posted on the EventBus, so
 * onEmailReply is the one place that closes the dialog, shows the status and clears the field. The
 * activity has to stay subscribed between sending and the reply.
 */
package com.soldatec.polano.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.soldatec.polano.AppHelper;
import com.soldatec.polano.R;
import com.soldatec.polano.model.EmailRequest;
import com.soldatec.polano.model.EmailResponse;
import com.soldatec.polano.model.UserInfo;
import com.soldatec.polano.polano.AppStorage;
import com.soldatec.polano.polano.GrpcClient;

import io.grpc.stub.StreamObserver;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Sends the user's message to support with sendUserMessage. The reply reaches the UI through the
 * event bus, and an empty message is refused before anything is sent.
 */
public class ActivityEmail extends AppCompatActivity {
    /**
     * ActivityEmail_ViewBinding assigns this during ButterKnife.bind; it is package-private so
     * that class can reach it.
     */
    @BindView(R.id.txtEmailMessage)
    EditText txtMessage;
    /**
     * A new dialog is created for each send, and onEmailReply dismisses the latest one.
     */
    private MaterialDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email);
        // Binding must come after setContentView, because the binder looks the views up in the
        // inflated layout.
        ButterKnife.bind(this);
        setupHeader();
    }

    private void setupHeader() {
        TextView txtTitle = findViewById(R.id.txtTitle);
        txtTitle.setText("ارسال پیام به پشتیبانی");
        findViewById(R.id.btnBack).setOnClickListener(this::onBackClicked);
    }

    private void onBackClicked(View v) {
        finish();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Pairs with the false call in onDestroy; onEmailReply receives replies only while the
        // activity is registered.
        AppHelper.getInstance().setEventBusRegistered(this, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppHelper.getInstance().setEventBusRegistered(this, false);
    }

    @OnClick(R.id.btnSendEmail)
    public void sendMessage() {
        // The text is trimmed, so a message of only spaces counts as empty and gets an error on
        // the field.
        String message = txtMessage.getText().toString().trim();
        if (message.length() == 0) {
            txtMessage.setError(getString(R.string.str_empty));
            return;
        }
        UserInfo user = AppStorage.getInstance().loadUser(this);
        EmailRequest req = EmailRequest.newBuilder()
                .setPayload(EmailRequest.Payload.newBuilder()
                        .setUserId(user.getId())
                        .setToken(user.getToken())
                        .setSubject("پیام کاربر")
                        .setMessage(message))
                .build();
        progressDialog = AppHelper.getInstance().createLoadingDialog(this);
        progressDialog.show();
        // The call returns at once, and the callbacks below run later on a gRPC thread, not the
        // main thread.
        GrpcClient.getStub(this).sendUserMessage(req, new StreamObserver<EmailResponse>() {
            @Override
            public void onNext(EmailResponse reply) {
                // Posting here instead of touching views hands the reply to the main thread
                // through the MAIN subscriber.
                EventBus.getDefault().post(reply);
            }

            @Override
            public void onError(Throwable t) {
                // A failed call is reported as a synthetic status 500 reply, so the UI takes the
                // same path as for a server answer and the field keeps its text.
                EmailResponse reply = EmailResponse.newBuilder()
                        .setStatus(EmailResponse.Status.newBuilder()
                                .setCode(500)
                                .setMessage(getString(R.string.error_500)))
                        .build();
                EventBus.getDefault().post(reply);
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    // Shows the server's message; only a 200 reply clears the field.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEmailReply(EmailResponse reply) {
        AppHelper.dismissDialog(progressDialog);
        Toast.makeText(this, reply.getStatus().getMessage(), Toast.LENGTH_LONG).show();
        if (reply.getStatus().getCode() == 200) {
            txtMessage.setText("");
        }
    }
}
