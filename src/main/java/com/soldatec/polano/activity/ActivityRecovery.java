/*
 * Sends a password-recovery request for an entered email and reports the outcome. The Recovery
 * button runs the Saripaar validator over the annotated email field. On success, sendRecovery
 * checks the network, shows a loading dialog and calls forgetLogin with the shared callback. The
 * callback posts each reply to the EventBus, or a status with code -1 when the call fails.
 * handleRecovery then runs on the main thread, closes the dialog, and either shows an info dialog
 * or toasts success and finishes. The activity registers with the bus in onStart and unregisters
 * in onDestroy.
 */
package com.soldatec.polano.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.soldatec.polano.AppHelper;
import com.soldatec.polano.AppLogger;
import com.soldatec.polano.NetworkUtils;
import com.soldatec.polano.R;
import com.soldatec.polano.model.ForgetLoginRequest;
import com.soldatec.polano.model.ForgetLoginResponse;
import com.soldatec.polano.polano.GrpcClient;
import com.google.android.material.textfield.TextInputEditText;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Email;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;

import io.grpc.stub.StreamObserver;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ActivityRecovery extends AppCompatActivity implements Validator.ValidationListener {
    @BindView(R.id.txtEmail)
    @NotEmpty(messageResId = R.string.str_empty, trim = true)
    @Email(messageResId = R.string.str_empty)
    TextInputEditText txtEmail;
    private Validator validator;
    /**
     * Holds whichever dialog is current: the loading dialog while a request runs, or the info
     * dialog shown after an error.
     */
    private MaterialDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recovery);
        ButterKnife.bind(this);

        validator = new Validator(this);
        validator.setValidationListener(this);
    }

    @OnClick(R.id.btn_Login)
    public void backLogin() {
        finish();
    }

    @OnClick(R.id.btnRecovery)
    public void doRecovery() {
        // validate() answers through this listener, calling onValidationSucceeded or
        // onValidationFailed.
        validator.validate();
    }

    @Override
    public void onValidationSucceeded() {
        sendRecovery();
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        for (ValidationError error : errors) {
            View view = error.getView();
            String message = error.getCollatedErrorMessage(this);

            // Text fields show the message inline under the field; any other view falls back to a
            // toast.
            if (view instanceof TextInputEditText) {
                ((TextInputEditText) view).setError(message);
            } else {
                Toast.makeText(this, message, Toast.LENGTH_LONG).show();
            }
        }
        // Closes whatever dialog the field still holds, such as an error dialog left from an
        // earlier attempt.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onStart() {
        super.onStart();
        AppHelper.getInstance().setEventBusRegistered(this, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppHelper.getInstance().setEventBusRegistered(this, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleRecovery(ForgetLoginResponse reply) {
        // The open dialog is dismissed before the field is overwritten, so no earlier dialog stays
        // on screen without a reference.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        // A null reply is treated the same as a failed call, with the generic error text.
        if (reply == null) {
            progressDialog = AppHelper.getInstance().createInfoDialog(this, getResources().getString(R.string.str_error));
            progressDialog.show();
            return;
        }

        ForgetLoginResponse.Status status = reply.getStatus();
        // -1 marks a failed call (see the observer's error path)
        if (status.getCode() == -1) {
            progressDialog = AppHelper.getInstance().createInfoDialog(this, getResources().getString(R.string.str_error));
            progressDialog.show();
            return;
        }

        // A server status other than 200 shows the server's own message, and the user stays on the
        // screen to try again.
        if (status.getCode() != 200) {
            progressDialog = AppHelper.getInstance().createInfoDialog(this, status.getMessage());
            progressDialog.show();
            return;
        }

        // Success only: a toast and a return to the previous screen.
        Toast.makeText(this, getString(R.string.str_changepass), Toast.LENGTH_LONG).show();
        finish();
    }

    /**
     * One observer is shared by every request and keeps no per-request state; each reply is simply
     * posted to the bus.
     */
    private StreamObserver<ForgetLoginResponse> callback = new StreamObserver<ForgetLoginResponse>() {
        @Override
        public void onNext(ForgetLoginResponse reply) {
            EventBus.getDefault().post(reply);
        }

        @Override
        public void onError(Throwable t) {
            // The exception detail goes only to the log; the user sees the generic error chosen
            // for code -1.
            AppLogger.log("send recovery failed: %s", t.getMessage());
            ForgetLoginResponse reply = ForgetLoginResponse.newBuilder()
                    .setStatus(ForgetLoginResponse.Status.newBuilder()
                            .setCode(-1)
                            .build())
                    .build();
            EventBus.getDefault().post(reply);
        }

        @Override
        public void onCompleted() {
            AppLogger.log("send recovery completed");
        }
    };

    private void sendRecovery() {
        // The offline check returns before a dialog is created, so nothing is left to dismiss.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, "عدم دسترسی به اینترنت", Toast.LENGTH_SHORT).show();
            return;
        }
        progressDialog = AppHelper.getInstance().createLoadingDialog(this);
        progressDialog.show();
        // The email is sent exactly as typed; the trim on @NotEmpty applies only to the validation
        // check.
        ForgetLoginRequest.Data info = ForgetLoginRequest.Data.newBuilder()
                .setEmail(txtEmail.getText().toString())
                .build();
        ForgetLoginRequest request = ForgetLoginRequest.newBuilder()
                .setData(info)
                .build();
        GrpcClient.getStub(this).forgetLogin(request, callback);
    }
}
