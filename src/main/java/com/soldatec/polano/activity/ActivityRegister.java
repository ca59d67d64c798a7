/*
 * Collects a new user's details, checks them with Saripaar annotations and registers the user over
 * gRPC. onCreate initializes GrpcClient and the validator. The Register button triggers
 * validation. onValidationSucceeded checks the network, shows a loading dialog and sends a
 * registerUser request built by buildUserInfo. The shared callback posts each reply to the
 * EventBus, or a status with code -1 when the call fails. handleRegister then runs on the main
 * thread, closes the dialog, and either shows an info dialog or toasts success and finishes. The
 * bus registration lasts from onStart to onDestroy.
 */
package com.soldatec.polano.activity;

import android.content.Context;
import android.os.Build;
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
import com.soldatec.polano.model.ClientInfo;
import com.soldatec.polano.model.RegisterReply;
import com.soldatec.polano.model.RegisterRequest;
import com.soldatec.polano.model.UserInfo;
import com.soldatec.polano.polano.GrpcClient;
import com.google.android.material.textfield.TextInputEditText;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.ConfirmPassword;
import com.mobsandgeeks.saripaar.annotation.Email;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Password;

import io.grpc.stub.StreamObserver;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ActivityRegister extends AppCompatActivity implements Validator.ValidationListener {
    @BindView(R.id.txtName)   @NotEmpty(messageResId = R.string.str_empty, trim = true) TextInputEditText txtName;
    @BindView(R.id.txtMobile) @NotEmpty(messageResId = R.string.str_empty, trim = true) TextInputEditText txtMobile;
    @BindView(R.id.txtEmail)  @NotEmpty(messageResId = R.string.str_empty, trim = true) @Email(messageResId = R.string.str_empty) TextInputEditText  txtEmail;
    /**
     * The field has no validation rule, so it may be left empty; its text is sent unchanged as
     * Ircode.
     */
    @BindView(R.id.txtRefcode)TextInputEditText txtRefcode;
    @BindView(R.id.txtPass)   @NotEmpty(messageResId = R.string.str_empty, trim = true)  @Password(message = "طول پسورد حداقل باید ۶ کاراکتر باشد") TextInputEditText txtPass;
    @BindView(R.id.txtPassConfirm)
    @ConfirmPassword                                                                      TextInputEditText txtPassConfirm;
    private Validator validator;
    private MaterialDialog  progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
        // The client is initialized with this context here, before onValidationSucceeded asks it
        // for a stub.
        GrpcClient.init(this);

        validator = new Validator(this);
        validator.setValidationListener(this);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @OnClick(R.id.btnRegister)
    public void registerClicked() {
        validator.validate();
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
    public void handleRegister(RegisterReply reply) {
        AppLogger.log("new message from register");
        // Any open dialog, loading or info, is closed before the field is reused for the next one.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        // A null reply gets the same generic error dialog as a failed call.
        if (reply == null) {
            progressDialog = AppHelper.getInstance().createInfoDialog(this, getResources().getString(R.string.str_error));
            progressDialog.show();
            return;
        }

        reply.getHeader();
        RegisterReply.Status status = reply.getStatus();
        // -1 marks a failed call (see the observer's error path)
        if (status.getCode() == -1) {
            progressDialog = AppHelper.getInstance().createInfoDialog(this, getResources().getString(R.string.str_error));
            progressDialog.show();
            return;
        }

        // A server status other than 200 shows the server's message in an info dialog, and the
        // user can correct the form and retry.
        if (status.getCode() != 200) {
            progressDialog = AppHelper.getInstance().createInfoDialog(this, status.getMessage());
            progressDialog.show();
            return;
        }

        // On 200 only, the screen toasts success and closes.
        Toast.makeText(this, getResources().getString(R.string.str_register_ok), Toast.LENGTH_LONG).show();
        finish();
    }

    /**
     * Shared by every registration attempt and holding no per-request state; each reply or failure
     * is forwarded to the bus.
     */
    private StreamObserver<RegisterReply> callback = new StreamObserver<RegisterReply>() {
        @Override
        public void onNext(RegisterReply reply) {
            EventBus.getDefault().post(reply);
        }

        @Override
        public void onError(Throwable t) {
            // A failed call is turned into a reply with code -1 and no message, so handleRegister
            // takes its generic-error branch.
            RegisterReply reply = RegisterReply.newBuilder()
                    .setStatus(RegisterReply.Status.newBuilder().setCode(-1).build())
                    .build();
            EventBus.getDefault().post(reply);
            AppLogger.log("error in send data: %s", t.getMessage());
        }

        @Override
        public void onCompleted() {
            AppLogger.log("register process completed !!");
        }
    };

    @Override
    public void onValidationSucceeded() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, "عدم دسترسی به اینترنت", Toast.LENGTH_SHORT).show();
            return;
        }
        // The dialog is created only after the network check passes, so the offline path leaves
        // nothing to dismiss.
        progressDialog = AppHelper.getInstance().createLoadingDialog(this);
        progressDialog.show();
        RegisterRequest.Data data = RegisterRequest.Data.newBuilder()
                .setUser(buildUserInfo())
                .build();
        // ClientInfo is sent with no fields set; only the data part carries user details.
        RegisterRequest request = RegisterRequest.newBuilder()
                .setClientInfo(ClientInfo.newBuilder().build())
                .setData(data)
                .build();
        GrpcClient.getStub(this).registerUser(request, callback);
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        for (ValidationError error: errors) {
            View view = error.getView();
            String message = error.getCollatedErrorMessage(this);

            if (view instanceof TextInputEditText) {
                ((TextInputEditText)view).setError(message);
            } else {
                Toast.makeText(this, message, Toast.LENGTH_LONG).show();
            }
        }
        // Closes whatever dialog the field still holds, such as an error dialog left from a
        // previous attempt.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * The fields are read as typed, without trimming. The OS and device strings come from Build: a
     * device whose brand is "samsung", whose model is "SM-A505F" and whose release is "11" gives
     * Os "Android 11" and Device "samsung SM-A505F".
     */
    private UserInfo buildUserInfo() {
        UserInfo.Builder builder = UserInfo.newBuilder();
        builder.setName(txtName.getEditableText().toString());
        builder.setMobile(txtMobile.getEditableText().toString());
        builder.setEmail(txtEmail.getEditableText().toString());
        builder.setIrcode(txtRefcode.getEditableText().toString());
        builder.setOs("Android " + Build.VERSION.RELEASE);
        builder.setDevice(Build.BRAND + " " + Build.MODEL);
        // Only the result of hashString goes into the request; the confirmation field is used for
        // validation alone and is never sent.
        builder.setPassword(AppHelper.getInstance().hashString(txtPass.getEditableText().toString()));
        return builder.build();
    }
}
