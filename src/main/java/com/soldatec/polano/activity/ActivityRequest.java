/*
 * Lets the user request a payout, either as cash of a typed amount or as a mobile charge card of a
 * chosen operator and face value, and shows their current balance. Every start sends a gRPC sync
 * for the stored user, and its reply is saved through AppStorage before the balance is shown. A
 * click on the request button checks the selection fields and then sends a money request. Both
 * calls post their reply, or a locally built code 500 reply on failure, to EventBus. The
 * ThreadMode.MAIN handlers then process it on the main thread, closing the shared progressDialog
 * first.
 */
package com.soldatec.polano.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.soldatec.polano.AdConfig;
import com.soldatec.polano.AppHelper;
import com.soldatec.polano.AppLogger;
import com.soldatec.polano.NetworkUtils;
import com.soldatec.polano.R;
import com.soldatec.polano.model.ClientInfo;
import com.soldatec.polano.model.MoneyRequest;
import com.soldatec.polano.model.MoneyResponse;
import com.soldatec.polano.model.Session;
import com.soldatec.polano.model.SyncReply;
import com.soldatec.polano.model.SyncRequest;
import com.soldatec.polano.model.UserInfo;
import com.soldatec.polano.polano.AppStorage;
import com.soldatec.polano.polano.GrpcClient;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.textfield.TextInputEditText;

import io.grpc.stub.StreamObserver;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ActivityRequest extends AppCompatActivity {

    // operator/amount selection
    private int paymentType = 1; // -1: not selected, 0: cash, 1: charge card
    /**
     * Stays -1 until a dialog button sets 1, 2 or 3; that value indexes operatorNames when the
     * request is built.
     */
    private int operatorId = -1;
    /**
     * Face value chosen in the card dialog: one of 20000, 50000, 100000 or 200000, or -1 when none
     * is chosen.
     */
    private int cardAmount = -1;

    private Dialog operatorDialog;
    private Dialog cardDialog;
    /**
     * Shared by the sync and money requests; each reply handler dismisses whatever dialog this
     * holds at that moment.
     */
    private Dialog progressDialog;

    /**
     * Indexed by operatorId, so position 0 is never read once the operator check has passed;
     * positions 1 to 3 become the request title for a charge card.
     */
    private String[] operatorNames = {"","کارت شارژ همراه اول","کارت شارژ ایرانسل","کارت شارژ رایتل"};

    @BindView(R.id.txtCard)
    TextView txtCard;
    @BindView(R.id.txtOperator)
    TextView txtOperator;
    @BindView(R.id.btnOperator)
    LinearLayout btnOperator;
    @BindView(R.id.btnCard)
    LinearLayout btnCard;
    @BindView(R.id.txtType)
    TextView txtType;
    @BindView(R.id.btnType)
    LinearLayout btnType;
    @BindView(R.id.pnlAmount)
    LinearLayout pnlAmount;
    @BindView(R.id.txtAmount)
    TextInputEditText txtAmount;
    @BindView(R.id.txtCurrent)
    TextView txtCurrent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request);
        ButterKnife.bind(this);
        // Applies the default charge-card mode right after binding, because setPaymentType needs
        // the bound views.
        setPaymentType(1);
        setupHeader();

        // Being offline only produces a toast; the activity still starts and onStart still
        // attempts the sync.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this,"عدم دسترسی به اینترنت",Toast.LENGTH_SHORT).show();
        }
        final InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(AdConfig.interstitialAdUnitId);
        interstitialAd.loadAd(new AdRequest.Builder().build());
        // The ad is shown as soon as loading finishes, with an extra isLoaded check just before
        // show.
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
        txtTitle.setText("درخواست برداشت");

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

    @Override
    protected void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onDestroy lets a reply reach the screen while
        // it is in the background. Syncing on every start refreshes the balance.
        AppHelper.getInstance().setEventBusRegistered(this,true);
        requestSync();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppHelper.getInstance().setEventBusRegistered(this,false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoneyReply(MoneyResponse response) {
        AppHelper.dismissDialog(progressDialog);

        // A null event only closes the dialog and reports nothing.
        if (response == null) return;

        // Code 405 opens the dialog that offers the market, instead of a toast.
        if (response.getResult().getCode() == 405) { // no plan for user
            showNoPlanDialog();
            return;
        }

        // Any other non-200 code, including the 500 built in onError, shows the result's message.
        if (response.getResult().getCode() != 200) {
            showToast(response.getResult().getMessage());
            return;
        }

        showToast("درخواست شما با موفقیت ثبت شد. بعد از بررسی به اطلاع شما خواهد رسید");
    }

    /**
     * Each of -1, 0 and 1 sets the label, the visibility of the operator button, card button and
     * amount panel, and stores the type; any other value changes nothing. For example, 0 hides
     * both card buttons and shows the amount field.
     */
    private void setPaymentType(int type) {
        if (type == -1) {
            txtType.setText("روش پرداخت ...");
            btnOperator.setVisibility(View.GONE);
            btnCard.setVisibility(View.GONE);
            pnlAmount.setVisibility(View.GONE);
            paymentType = -1;
        }
        else if (type == 0) {
            txtType.setText("دریافت نقدی");
            btnOperator.setVisibility(View.GONE);
            btnCard.setVisibility(View.GONE);
            pnlAmount.setVisibility(View.VISIBLE);
            paymentType = 0;
        }
        else if (type == 1) {
            txtType.setText("دریافت کارت شارژ");
            btnOperator.setVisibility(View.VISIBLE);
            btnCard.setVisibility(View.VISIBLE);
            pnlAmount.setVisibility(View.GONE);
            paymentType = 1;
        }
    }

    @OnClick(R.id.btnOperator)
    public void onSelectOperator() {
        // A new dialog is built on every tap. Its btnOperator is looked up in the dialog's own
        // layout, not the activity's bound button, and acts as the clear choice.
        operatorDialog = AppHelper.getInstance().createDialog(this,R.layout.dialog_operator);
        operatorDialog.findViewById(R.id.btnOperator).setOnClickListener((v) -> clearOperator(v));
        operatorDialog.findViewById(R.id.btnMci).setOnClickListener((v) -> selectHamrahAval(v));
        operatorDialog.findViewById(R.id.btnMtn).setOnClickListener((v) -> selectIrancell(v));
        operatorDialog.findViewById(R.id.btnRiytel).setOnClickListener((v) -> selectRightel(v));
        operatorDialog.show();
    }
    /**
     * Each operator handler sets the label and operatorId and closes the dialog; ids 1, 2 and 3
     * must stay in step with operatorNames.
     */
    private void clearOperator(View sender) {
        txtOperator.setText("انتخاب اپراتور ...");
        operatorId = -1;
        operatorDialog.dismiss();
    }
    private void selectHamrahAval(View sender) {
        txtOperator.setText("همراه اول");
        operatorId = 1;
        operatorDialog.dismiss();
    }
    private void selectIrancell(View sender) {
        txtOperator.setText("ایرانسل");
        operatorId = 2;
        operatorDialog.dismiss();
    }
    private void selectRightel(View sender) {
        txtOperator.setText("رایتل");
        operatorId = 3;
        operatorDialog.dismiss();
    }

    @OnClick(R.id.btnCard)
    public void onSelectCard() {
        // Like the operator dialog, this one is built anew on each tap, and the dialog's own
        // btnCard resets the choice.
        cardDialog = AppHelper.getInstance().createDialog(this,R.layout.dialog_card_type);
        cardDialog.findViewById(R.id.btnCard).setOnClickListener((v) -> clearCardType(v));
        cardDialog.findViewById(R.id.btn2hezar).setOnClickListener((v) -> selectCardAmount20k(v));
        cardDialog.findViewById(R.id.btn5hezar).setOnClickListener((v) -> selectCardAmount50k(v));
        cardDialog.findViewById(R.id.btn10hezar).setOnClickListener((v) -> selectCardAmount100k(v));
        cardDialog.findViewById(R.id.btn20hezar).setOnClickListener((v) -> selectCardAmount200k(v));
        cardDialog.show();
    }
    private void clearCardType(View sender) {
        cardAmount = -1;
        txtCard.setText("نوع کارت شارژ ...");
        cardDialog.dismiss();
    }
    /**
     * Each card handler stores the face value that is later sent as the request amount, then
     * closes the dialog.
     */
    private void selectCardAmount20k(View sender) {
        cardAmount = 20000;
        txtCard.setText("کارت شارژ ۲۰٫۰۰۰ ریالی");
        cardDialog.dismiss();
    }
    private void selectCardAmount50k(View sender) {
        cardAmount = 50000;
        txtCard.setText("کارت شارژ ۵۰٫۰۰۰ ریالی");
        cardDialog.dismiss();
    }
    private void selectCardAmount100k(View sender) {
        cardAmount = 100000;
        txtCard.setText("کارت شارژ ۱۰۰٫۰۰۰ ریالی");
        cardDialog.dismiss();
    }
    private void selectCardAmount200k(View sender) {
        cardAmount = 200000;
        txtCard.setText("کارت شارژ ۲۰۰٫۰۰۰ ریالی");
        cardDialog.dismiss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSyncReply(SyncReply response) {
        AppHelper.dismissDialog(progressDialog);
        // A null reply is treated like a server error.
        if (response == null) {
            Toast.makeText(this,getString(R.string.error_500),Toast.LENGTH_LONG).show();
            return;
        }
        // Code 411 blocks the screen with a dialog whose only way out ends the app.
        if (response.getResult().getCode() == 411) {
            showExitDialog(response.getResult().getMessage());
            return;
        }
        if (response.getResult().getCode() != 200) {
            Toast.makeText(this,response.getResult().getMessage(),Toast.LENGTH_LONG).show();
            return;
        }
        // save sync data
        if (!AppStorage.getInstance().saveSync(this,response.getResult().getData())) {
            Toast.makeText(this,getString(R.string.error_500),Toast.LENGTH_LONG).show();
            return;
        }



        // Only a reply that had code 200 and was saved successfully reaches this line and updates
        // the balance text.
        txtCurrent.setText(AppHelper.formatWithSeparators(response.getResult().getData().getAccount().getBalance()));
    }

    /**
     * A progress dialog left by an earlier request is closed first. The new one is shown before
     * the user check and dismissed if no user is stored.
     */
    private void requestSync() {
        AppHelper.dismissDialog(progressDialog);
        progressDialog = AppHelper.getInstance().createLoadingDialog(this);
        progressDialog.show();
        UserInfo user = AppStorage.getInstance().loadUser(this);
        if (user == null) {
            AppHelper.dismissDialog(progressDialog);
            return;
        }
        // The session is loaded only after the user check passes; its id is sent as the token,
        // together with the package name and the user id.
        Session session = AppStorage.getInstance().loadSession(this);

        SyncRequest request = SyncRequest.newBuilder()
                .setClientInfo(ClientInfo.newBuilder().build())
                .setRequest(SyncRequest.Request.newBuilder()
                        .setToken(session.getSessionId())
                        .setPackageName(getPackageName()) // getting package name
                        .setUserId(user.getId())) // getting userId
                .build();

        // The callbacks only post to EventBus; the handlers, marked ThreadMode.MAIN, do all UI
        // work on the main thread whatever thread the callback ran on.
        GrpcClient.getStub(this).sync(request, new StreamObserver<SyncReply>() {
            @Override
            public void onNext(SyncReply value) {
                // publish message
                EventBus.getDefault().post(value);
            }

            // A failure is turned into a code 500 reply, so onSyncReply still closes the dialog
            // and shows the error text.
            @Override
            public void onError(Throwable t) {
                // publish error message
                SyncReply reply = SyncReply.newBuilder()
                        .setResult(SyncReply.Result.newBuilder()
                                .setCode(500)
                                .setMessage(getString(R.string.error_500))
                                .build())
                        .build();
                // publish message
                EventBus.getDefault().post(reply);
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    private void showToast(String message) {
        Toast.makeText(this,message,Toast.LENGTH_LONG).show();
    }

    private void showExitDialog(String message) {
        // With autoDismiss, cancelable and canceledOnTouchOutside all false, the positive button
        // is the only way to close this dialog.
        AppHelper.getInstance().createInfoDialog(this, message)
                .getBuilder()
                .autoDismiss(false)
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .onPositive((d, b) -> exitApp(d, b))
                .build()
                .show();
    }

    /**
     * On API 16 to 20 the task's activities are finished with finishAffinity; on 21 and up the
     * task is also removed; below 16 neither runs. System.exit(0) then ends the process, so
     * dismiss is reached only if one of these calls throws and the exception is logged.
     */
    private void exitApp(MaterialDialog dlg, DialogAction which) {
        try {
            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN
                    && android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
                finishAffinity();
            } else if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.LOLLIPOP) {
                finishAndRemoveTask();
            }
            System.exit(0);
        } catch (Exception ex) {
            AppLogger.log("error in exit: %s", ex.getMessage());
        }
        dlg.dismiss();
    }

    @OnClick(R.id.btnRequest)
    public void onRequestClicked() {
        MoneyRequest.RequestFields.Builder fields = MoneyRequest.RequestFields.newBuilder();
        // The user is checked before any other validation; with no stored user, the click does
        // nothing visible.
        UserInfo user = AppStorage.getInstance().loadUser(this);
        if (user == null) {
            AppHelper.dismissDialog(progressDialog);
            return;
        }
        fields.setUserId(user.getId());

        // check payment type
        if (paymentType == -1) {
            showToast("نوع پرداخت را انتخاب کنید");
            return;
        }
        else if (paymentType == 0) {
            // check amount
            String strAmount = txtAmount.getEditableText().toString().trim();
            // Empty input and input longer than nine characters are rejected. Nine digits at most,
            // such as 999999999, stays below Integer.MAX_VALUE (2147483647), so an all-digit value
            // cannot overflow parseInt.
            if (strAmount.length() == 0 || strAmount.length() > 9) {
                showToast("مبلغ مورد نظر معتبر نیست");
                return;
            }
            int amount = Integer.parseInt(strAmount);

            fields.setTitle("دریافت نقدی");
            fields.setAmount(amount);
        }

        // paymentType 0 and 1 never both hold, so only one of the two branches fills the title and
        // amount.
        if (paymentType == 1) {
            // check operator
            if (operatorId == -1) {
                showToast("اپراتور مورد نظر را انتخاب کنید");
                return;
            }

            // check card amount
            if (cardAmount == -1) {
                showToast("نوع کارت شارژ را انتخاب کنید");
                return;
            }

            // For example, operatorId 2 with cardAmount 50000 sends operatorNames[2] as the title
            // and 50000 as the amount.
            fields.setTitle(operatorNames[operatorId]);
            fields.setAmount(cardAmount);
        }

        MoneyRequest request = MoneyRequest.newBuilder()
                .setClientInfo(ClientInfo.newBuilder().build())
                .setRequest(fields.build())
                .build();


        // The dialog appears only after every check has passed, so a rejected form shows just a
        // toast.
        progressDialog = AppHelper.getInstance().createLoadingDialog(this);
        progressDialog.show();

        // Same pattern as the sync call: the reply, or a built failure reply, travels through
        // EventBus to onMoneyReply.
        GrpcClient.getStub(this).requestMoney(request, new StreamObserver<MoneyResponse>() {
            @Override
            public void onNext(MoneyResponse value) {
                // publish message
                EventBus.getDefault().post(value);
            }

            // A failure becomes a code 500 reply, which onMoneyReply shows as a toast because it
            // is neither 405 nor 200.
            @Override
            public void onError(Throwable t) {
                // publish error message
                MoneyResponse reply = MoneyResponse.newBuilder()
                        .setResult(MoneyResponse.Result.newBuilder()
                                .setCode(500)
                                .setMessage(getString(R.string.error_500)))
                        .build();
                // publish message
                EventBus.getDefault().post(reply);
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    private void showNoPlanDialog() {
        AppHelper.dismissDialog(progressDialog);
        // The positive button leads to the market screen and closes this one; the negative button
        // only closes the dialog.
        AppHelper.getInstance().createInfoDialog(
                this,
                "شما هیچ طرح کاربری فعالی ندارید. برای استفاده از برنامه طرح جدید خریداری کنید")
                .getBuilder()
                .positiveText("فروشگاه")
                .negativeText("بعدا")
                .onPositive((d, b) -> openMarket(d,b))
                .onNegative((d, b) -> dismissDialog(d,b))
                .build()
                .show();
    }
    private void openMarket(MaterialDialog dlg, DialogAction action) {
        // open market activity
        startActivity(new Intent(this, ActivityMarket.class));
        dlg.dismiss();
        // Finishing here removes this screen from the back stack, so leaving the market does not
        // return to it.
        finish();
    }

    private static void dismissDialog(MaterialDialog dlg, DialogAction action) {
        dlg.dismiss();
    }
}
