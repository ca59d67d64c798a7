/*
 * Signs a user in: a click on the login button runs form validation, and only a form that passes
 * goes on to a network check and a gRPC loginUser call carrying the email and a hashed password.
 * The gRPC observer posts the reply on the EventBus, or posts a code-500 reply it builds itself
 * when the call fails. handleLogin receives that reply on the main thread because the activity
 * registers itself in onStart. It then branches on the code: 403 shows a blocking dialog with exit
 * choices, any other non-200 code shows the message, and 200 stores session and user before
 * opening the launcher. progressDialog is shared by these steps and is reassigned to whichever
 * dialog is currently meant to be on screen.
 */
package com.soldatec.polano.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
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
import com.soldatec.polano.model.LoginRequest;
import com.soldatec.polano.model.LoginRequest.LoginRequestBuilder;
import com.soldatec.polano.model.LoginResponse;
import com.soldatec.polano.model.LoginResponse.LoginResponseData;
import com.soldatec.polano.polano.AppStorage;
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

/**
 * Acts as its own Saripaar listener, so validate() reports back through onValidationSucceeded or
 * onValidationFailed rather than by a return value.
 */
public class ActivityLogin extends AppCompatActivity implements Validator.ValidationListener {

    /**
     * Must be non-blank after trimming and must also pass the email format rule; both rules report
     * the same str_empty message.
     */
    @Email(messageResId = R.string.str_empty)
    @NotEmpty(messageResId = R.string.str_empty, trim = true)
    @BindView(R.id.txtEmail)
    TextInputEditText txtEmail;

    /**
     * Only checked for being non-blank after trimming; no format rule applies to the password.
     */
    @NotEmpty(messageResId = R.string.str_empty, trim = true)
    @BindView(R.id.txtPassword)
    TextInputEditText txtPassword;

    /**
     * Holds the loading or info dialog last created; handleLogin dismisses the current one before
     * assigning a new one.
     */
    private MaterialDialog progressDialog;
    private Validator validator;

    /**
     * Receives gRPC callbacks off the main thread and touches no views; every outcome is handed to
     * handleLogin through the EventBus.
     */
    private StreamObserver<LoginResponse> loginCallback = new StreamObserver<LoginResponse>() {

        @Override
        public void onNext(LoginResponse reply) {
            AppLogger.log("reply from login request");
            EventBus.getDefault().post(reply);
        }

        @Override
        public void onError(Throwable t) {
            AppLogger.log("error in send login request %s", t.getMessage());

            // A failed call becomes an ordinary reply with code 500 and the error_500 text, so
            // handleLogin shows it through the same path as a server error.
            LoginResponse reply = LoginResponse.newBuilder()
                .setData(LoginResponseData.newBuilder()
                    .setCode(500)
                    .setMessage(getString(R.string.error_500)))
                .build();
            EventBus.getDefault().post(reply);
        }

        @Override
        public void onCompleted() {
            AppLogger.log("send login request completed");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);


        // init grpc client
        GrpcClient.init(this);

        // Fills txtEmail and txtPassword and wires the three click handlers; the fields must be
        // set before any validate() or attemptLogin call reads them.
        ButterKnife.bind(this);

        // The Validator checks the @Email and @NotEmpty rules declared on this activity's fields
        // and reports to this activity as listener.
        validator = new Validator(this);
        validator.setValidationListener(this);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so Calligraphy can apply its font settings to views inflated by
        // this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.sign_up_for_account)
    public void register() {
        startActivity(new Intent(ActivityLogin.this, ActivityRegister.class));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The subscription lasts until onDestroy, so a reply posted while the screen is in the
        // background is still handled by this instance.
        AppHelper.getInstance().setEventBusRegistered(this, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the subscription opened in onStart, so the bus stops delivering replies to a
        // destroyed activity.
        AppHelper.getInstance().setEventBusRegistered(this, false);
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.btnRecovery)
    public void onRecoveryClicked() {
        startActivity(new Intent(this, ActivityRecovery.class));
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.btnLogin)
    public void onLoginClicked() {
        validator.validate();
    }

    @Override
    public void onValidationSucceeded() {
        attemptLogin();
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {

        // Each failing field gets its collated message: a text input shows it inline as an error,
        // and any other view falls back to a long toast.
        for (ValidationError error : errors) {

            View view = error.getView();
            String message = error.getCollatedErrorMessage(this);

            // Display error messages
            if (view instanceof TextInputEditText) {
                ((TextInputEditText) view).setError(message);
            } else {
                Toast.makeText(this, message, Toast.LENGTH_LONG).show();
            }
        }

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Runs only after validation passes; with no network it shows a toast and returns before any
     * dialog or request is created.
     */
    private void attemptLogin() {

        // check for network connection
        if (!NetworkUtils.isNetworkAvailable(this)) {
            // display error here
            Toast.makeText(this, "عدم دسترسی به اینترنت", Toast.LENGTH_SHORT).show();
            return;
        }

        // The loading dialog stays up until handleLogin receives either the server reply or the
        // code-500 reply built in onError.
        progressDialog = AppHelper.getInstance().createLoadingDialog(this);
        progressDialog.show();

        // The request carries only this hash, never the raw text typed into txtPassword.
        String hashedPassword = AppHelper.getInstance().hashString(txtPassword.getText().toString());

        // build() here yields the finished inner data message, which then becomes the data field
        // of the outer LoginRequest.
        LoginRequestBuilder loginBuilder = LoginRequestBuilder.newBuilder()
            .setEmail(txtEmail.getText().toString())
            .setPassword(hashedPassword)
            .build();

        LoginRequest loginRequest = LoginRequest.newBuilder().setData(loginBuilder).build();
        // Returns at once; the result arrives later in loginCallback, which reposts it to
        // handleLogin.
        GrpcClient.getStub(this).loginUser(loginRequest, loginCallback);
    }

    /**
     * ThreadMode.MAIN makes EventBus deliver on the main thread, so dialogs and activity starts
     * are allowed here even though the post came from a gRPC thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleLogin(LoginResponse loginResponse) {

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        if (loginResponse == null) {
            progressDialog = AppHelper.getInstance().createInfoDialog(this, getResources().getString(R.string.str_error));
            progressDialog.show();
            return;
        }

        LoginResponseData response = loginResponse.getData();

        // check if user is blocked
        if (loginResponse.getData().getCode() == 403) {
            // The block dialog ignores back presses and outside touches, and its buttons do not
            // close it on their own; the user must pick support (closeApp) or the positive button
            // (forceExit).
            progressDialog = AppHelper.getInstance().createInfoDialog(this, String.format(getString(R.string.str_block), ""))
                .getBuilder()
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .autoDismiss(false)
                .negativeText("پشتیبانی")
                .onNegative((dialog, which) -> closeApp(dialog, which))
                .onPositive((dialog, which) -> forceExit(dialog, which))
                .build();

            progressDialog.show();
            return;
        }

        // show errors here
        if (response.getCode() == 500) {

            progressDialog = AppHelper.getInstance().createInfoDialog(this, loginResponse.getData().getMessage());
            progressDialog.show();
            return;
        }

        // Any other non-200 code shows the server's message text; together with the 500 branch
        // above, only code 200 reaches the saving step below.
        if (response.getCode() != 200) {

            progressDialog = AppHelper.getInstance().createInfoDialog(this, response.getMessage());
            progressDialog.show();
            return;
        }


        // Both saves are attempted and their results are held separately; for example, a saved
        // session with a failed user save gives false && true, so the str_error dialog appears and
        // the user stays on this screen.
        boolean isSessionSaved = AppStorage.getInstance().saveSession(this, response.getSession());
        boolean isUserSaved = AppStorage.getInstance().saveUser(this, response.getUser());

        if (isUserSaved && isSessionSaved) {
            Toast.makeText(this, getResources().getString(R.string.str_welcome), Toast.LENGTH_SHORT).show();

            AppLogger.log("User: %s", loginResponse.getData().getUser().getId());

            // finish removes the login screen, so pressing back in the launcher does not return
            // here.
            startActivity(new Intent(ActivityLogin.this, ActivityLauncher.class));
            finish();
        } else {
            progressDialog = AppHelper.getInstance().createInfoDialog(this, getResources().getString(R.string.str_error));
            progressDialog.show();

        }
    }

    /**
     * Support action of the block dialog: clears stored data and calls sendFeedbackEmail, then
     * closes this screen; an exception from either call is only logged, and the dialog is still
     * dismissed.
     */
    private void closeApp(MaterialDialog dialog, @SuppressWarnings("unused") DialogAction which) {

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
     * Positive action of the block dialog: clears stored data, closes the task with the call the
     * API level supports, then ends the process.
     */
    private void forceExit(MaterialDialog dialog, @SuppressWarnings("unused") DialogAction which) {
        try {

            AppHelper.clearAllData(this);

            // API 16 to 20 use finishAffinity, 21 and above use finishAndRemoveTask, and below 16
            // neither runs, leaving only System.exit.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                finishAffinity();
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                finishAndRemoveTask();
            }

            System.exit(0);
        } catch (Exception ex) {
            AppLogger.log("error in exit: %s", ex.getMessage());
        }

        // Reached only when an exception skipped System.exit, since a successful exit does not
        // return.
        dialog.dismiss();
    }
}
