/*
 * Shows the two packages and two speed items kept in local storage and carries a purchase from the
 * buy click to activation. A buy click fills the static purchaseSession, and a gRPC order call
 * follows. A Retrofit status check then either opens ActivityPay or goes straight to verification;
 * after payment, onActivityResult starts verification, which ends in a gRPC activation call. Each
 * network callback only posts a PaymentMessage code through EventBus, and onPayMessage turns that
 * code into toasts, dialogs or the pay page, so every step after the first request needs the
 * activity to be registered with the bus.
 */
package com.soldatec.polano.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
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
import com.soldatec.polano.api.PayApi;
import com.soldatec.polano.api.PaymentResultResponse;
import com.soldatec.polano.api.PaymentStatusResponse;
import com.soldatec.polano.api.ServiceFactory;
import com.soldatec.polano.model.BuyPlanRequest;
import com.soldatec.polano.model.BuyPlanResponse;
import com.soldatec.polano.model.BuySpeedRequest;
import com.soldatec.polano.model.BuySpeedResponse;
import com.soldatec.polano.model.ClientInfo;
import com.soldatec.polano.model.PackageItem;
import com.soldatec.polano.model.PaidPackageRequest;
import com.soldatec.polano.model.PaidPackageResponse;
import com.soldatec.polano.model.PaidSpeedRequest;
import com.soldatec.polano.model.PaidSpeedResponse;
import com.soldatec.polano.model.SpeedItem;
import com.soldatec.polano.model.UserInfo;
import com.soldatec.polano.payment.PaymentMessage;
import com.soldatec.polano.payment.PurchaseSession;
import com.soldatec.polano.polano.AppStorage;
import com.soldatec.polano.polano.GrpcClient;

import io.grpc.stub.StreamObserver;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ActivityMarket extends AppCompatActivity {
    /**
     * Filled by ActivityMarket_ViewBinding when ButterKnife.bind runs in onCreate; the g, s, s2
     * and s3 groups are written by showGoldPackage, showSilverPackage, showSpeed1Item and
     * showSpeed2Item.
     */
    @BindView(R.id.gtitle) TextView gtitle;
    @BindView(R.id.gtime) TextView gtime;
    @BindView(R.id.gcount) TextView gcount;
    @BindView(R.id.gmin) TextView gmin;
    @BindView(R.id.grcount) TextView grcount;
    @BindView(R.id.gprice) TextView gprice;

    @BindView(R.id.stitle) TextView stitle;
    @BindView(R.id.stime) TextView stime;
    @BindView(R.id.scount) TextView scount;
    @BindView(R.id.smin) TextView smin;
    @BindView(R.id.srcount) TextView srcount;
    @BindView(R.id.sprice) TextView sprice;

    @BindView(R.id.s2title) TextView s2title;
    @BindView(R.id.s2time) TextView s2time;
    @BindView(R.id.s2price) TextView s2price;
    @BindView(R.id.s2speed) TextView s2speed;

    @BindView(R.id.s3title) TextView s3title;
    @BindView(R.id.s3time) TextView s3time;
    @BindView(R.id.s3price) TextView s3price;
    @BindView(R.id.s3speed) TextView s3speed;

    /**
     * Replaced every time a loading dialog is shown; showMessage and openPayPage dismiss whichever
     * dialog it holds at that moment.
     */
    private MaterialDialog progressDialog = null;
    /**
     * Static, so one session is shared by every instance of this activity and outlives any one of
     * them; each buy click resets it, and every later step reads the token, keys, product id, hash
     * and pay code from it.
     */
    private static PurchaseSession purchaseSession = new PurchaseSession();

    private PayApi payApi = null;
    private String userToken = "";
    /**
     * Each id stays the literal text "null" until its show method finds the item; being static, an
     * id keeps the value an earlier instance stored when the item is missing now.
     */
    private static String goldProductId = "null";
    private static String silverProductId = "null";
    private static String speed1ProductId = "null";
    private static String speed2ProductId = "null";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_market);
        ButterKnife.bind(this);

        // Used only for the two Retrofit calls, the status check and the payment result.
        payApi = ServiceFactory.getInstance().create(PayApi.class);

        // The token is read once here and copied into the session on each buy click.
        UserInfo userInfo = AppStorage.getInstance().loadUser(this);
        this.userToken = userInfo.getToken();
        AppLogger.log(userInfo.getToken());

        setupViews();
        loadProducts();
    }

    /**
     * Looks up each product by a fixed key; when a key is not in storage, its views keep their
     * layout text and its product id is not updated.
     */
    private void loadProducts() {
        PackageItem packageItem = findPackage("gold-1");
        if (packageItem != null)
            showGoldPackage(packageItem);

        packageItem = findPackage("silver-1");
        if (packageItem != null)
            showSilverPackage(packageItem);

        SpeedItem speedItem = findSpeedItem("speed-1");
        if (speedItem != null)
            showSpeed1Item(speedItem);

        speedItem = findSpeedItem("speed-2");
        if (speedItem != null)
            showSpeed2Item(speedItem);
    }

    /**
     * The Latin letter a in each template is the placeholder, and String.replace swaps every
     * occurrence; with an ad limit of 3 the limit line gets formatWithSeparators(3) in place of a,
     * while a limit of 0 or below keeps the unlimited text set just before.
     */
    private void showGoldPackage(PackageItem item) {
        gtitle.setText(item.getTitle());

        gtime.setText(item.getDuration()+" "+"ماهه ");

        gcount.setText("بدون محدودیت در کسب امتیاز");
        if(item.getAdLimit()>0)
            gcount.setText("قابلیت نمایش تنها a تبلیغ".replace("a", AppHelper.formatWithSeparators(item.getAdLimit())));

        gmin.setText("برداشت بیشتر از a ریال".replace("a", AppHelper.formatWithSeparators(item.getMinWithdraw())));

        grcount.setText("امکان برداشت هر a هفته".replace("a", item.getWithdrawWeeks()+""));

        gprice.setText("a ریال".replace("a", AppHelper.formatWithSeparators(item.getPrice())));
        // onPayGold sends this id, so the gold buy button only has a real product after this
        // method has run.
        goldProductId = item.getProductId();
    }

    /**
     * Same layout as the gold card, written to the s views and to silverProductId.
     */
    private void showSilverPackage(PackageItem item) {
        stitle.setText(item.getTitle());

        stime.setText(item.getDuration()+" "+"ماهه ");

        scount.setText("بدون محدودیت در کسب امتیاز");
        if(item.getAdLimit()>0)
            scount.setText("قابلیت نمایش تنها a تبلیغ".replace("a", AppHelper.formatWithSeparators(item.getAdLimit())));

        smin.setText("برداشت بیشتر از a ریال".replace("a", AppHelper.formatWithSeparators(item.getMinWithdraw())));

        srcount.setText("امکان برداشت هر a هفته".replace("a", item.getWithdrawWeeks()+""));

        sprice.setText("a ریال".replace("a", AppHelper.formatWithSeparators(item.getPrice())));
        silverProductId = item.getProductId();
    }

    /**
     * The multiplier is joined as plain text with no separators, and the duration is shown in
     * hours rather than months.
     */
    private void showSpeed1Item(SpeedItem item) {
        s2title.setText(item.getTitle());
        s2time.setText(item.getDuration()+" "+"ساعته ");

        s2speed.setText("هر امتیاز a برابر".replace("a", item.getMultiplier()+""));
        s2price.setText("a ریال".replace("a", AppHelper.formatWithSeparators(item.getPrice())));
        speed1ProductId = item.getProductId();
    }

    /**
     * Same as showSpeed1Item, for the speed-2 item, the s3 views and speed2ProductId.
     */
    private void showSpeed2Item(SpeedItem item) {
        s3title.setText(item.getTitle());
        s3time.setText(item.getDuration()+" "+"ساعته ");

        s3speed.setText("هر امتیاز a برابر".replace("a", item.getMultiplier()+""));
        s3price.setText("a ریال".replace("a", AppHelper.formatWithSeparators(item.getPrice())));
        speed2ProductId = item.getProductId();
    }

    /**
     * Reloads the stored lists on every call and scans them in order, returning the first item
     * whose key matches, or null when none does.
     */
    private PackageItem findPackage(String key) {
        List<PackageItem> packages = AppStorage.getInstance().loadStuff(this).getPackagesList();
        for(PackageItem packageItem : packages) {
            String adKey = packageItem.getKey();
            if (adKey.equals(key))
                return packageItem;
        }
        return null;
    }

    /**
     * Same lookup as findPackage over the stored speed list.
     */
    private SpeedItem findSpeedItem(String key) {
        List<SpeedItem> speedItems = AppStorage.getInstance().loadStuff(this).getSpeedsList();
        for(SpeedItem speed : speedItems) {
            String adKey = speed.getKey();
            if (adKey.equals(key))
                return speed;
        }
        return null;
    }

    /**
     * Sets the toolbar title; the back button only finishes the activity.
     */
    private void setupViews() {
        TextView txtTitle = findViewById(R.id.txtTitle);
        txtTitle.setText("فروشگاه پولانو");
        findViewById(R.id.btnBack).setOnClickListener(view -> onBackClicked(view));
    }

    private void onBackClicked(View view) {
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration is switched on here and off in onDestroy, so a reply that arrives while the
        // screen is in the background still reaches it.
        AppHelper.getInstance().setEventBusRegistered(this, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppHelper.getInstance().setEventBusRegistered(this, false);
    }

    /**
     * Wrapping the base context here lets Calligraphy apply its fonts to the views this activity
     * inflates.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Speed purchases are refused while the stored daily-lock flag is true, and a missing flag
     * counts as false; package purchases make no such check.
     */
    @OnClick(R.id.btnBuy2x)
    public void onPay2x() {

        if(AppStorage.getInstance().getBoolean(this,AppStorage.haveDailyLockKey,false))
        {
            Toast.makeText(this, "امکان خرید شتاب دهنده در زمان محدودیت روزانه امکان ندارد.", Toast.LENGTH_LONG).show();
            return;
        }

        // Reset comes first so keys, flags and a pay code from an earlier purchase do not carry
        // into this one.
        purchaseSession.reset();
        purchaseSession.setToken(userToken);
        purchaseSession.setSpeedKey("speed-1");
        purchaseSession.setProductId(speed1ProductId);
        purchaseSession.setSpeed(true);

        String uid = userToken;
        // The hash is derived from the token and must be set before submitting, because both
        // Retrofit calls send it.
        purchaseSession.setHash(AppHelper.getInstance().hashWithSalt(uid));
        // This loading dialog stays up until showMessage or openPayPage dismisses it.
        progressDialog = AppHelper.getInstance().createLoadingDialog(this);
        progressDialog.show();
        submitSpeedOrder();
    }

    /**
     * Same flow as onPay2x, using the speed-2 key and speed2ProductId.
     */
    @OnClick(R.id.btnBuy3x)
    public void onPay3x() {

        if(AppStorage.getInstance().getBoolean(this,AppStorage.haveDailyLockKey,false))
        {
            Toast.makeText(this, "امکان خرید شتاب دهنده در زمان محدودیت روزانه امکان ندارد.", Toast.LENGTH_LONG).show();
            return;
        }

        purchaseSession.reset();
        purchaseSession.setToken(userToken);
        purchaseSession.setSpeedKey("speed-2");
        purchaseSession.setProductId(speed2ProductId);
        purchaseSession.setSpeed(true);

        String uid = userToken;
        purchaseSession.setHash(AppHelper.getInstance().hashWithSalt(uid));
        progressDialog = AppHelper.getInstance().createLoadingDialog(this);
        progressDialog.show();
        submitSpeedOrder();
    }

    /**
     * The package flow has no daily-lock check, and submitPackageOrder does not test the network
     * first.
     */
    @OnClick(R.id.btnBuySilver)
    public void onPaySilver() {
        purchaseSession.reset();
        purchaseSession.setToken(userToken);
        purchaseSession.setPackageKey("silver-1");
        purchaseSession.setProductId(silverProductId);
        purchaseSession.setPackage(true);

        String uid = userToken;
        purchaseSession.setHash(AppHelper.getInstance().hashWithSalt(uid));
        progressDialog = AppHelper.getInstance().createLoadingDialog(this);
        progressDialog.show();
        submitPackageOrder();
    }

    @OnClick(R.id.btnBuyGold)
    public void onPayGold() {
        purchaseSession.reset();
        purchaseSession.setToken(userToken);
        purchaseSession.setPackageKey("gold-1");
        purchaseSession.setProductId(goldProductId);
        purchaseSession.setPackage(true);

        String uid = userToken;
        purchaseSession.setHash(AppHelper.getInstance().hashWithSalt(uid));
        progressDialog = AppHelper.getInstance().createLoadingDialog(this);
        progressDialog.show();
        submitPackageOrder();
    }

    /**
     * Matches the request code against the constant passed to startActivityForResult; resultCode
     * is not examined, and a null data intent skips verification.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ActivityPay.RESULT_SUCCESS) {
            if (data != null) {
                progressDialog = AppHelper.getInstance().createLoadingDialog(this);
                progressDialog.show();
                verifyPaidOrder();
            }
        }
    }

    /**
     * Every network callback reports through here, and EventBus delivers the message to
     * onPayMessage on the main thread whatever thread posted it.
     */
    private void postPaymentResult(int status, String message) {
        PaymentMessage payMsg = PaymentMessage.create(status, message);
        EventBus.getDefault().post(payMsg);
    }

    /**
     * Always closes the current loading dialog first; info dialogs stay until the user dismisses
     * them, while toasts fade on their own.
     */
    private void showMessage(String message, boolean isInfoDialog) {
        AppHelper.dismissDialog(progressDialog);
        if (isInfoDialog) {
            AppHelper.getInstance().createInfoDialog(this, message).show();
        } else {
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The pay code comes from the session, where checkPaymentStatus stored it before posting -200.
     */
    private void openPayPage(String payCode) {
        AppHelper.dismissDialog(progressDialog);
        Intent intent = new Intent(this, ActivityPay.class);
        intent.putExtra("payCode", payCode);
        startActivityForResult(intent, ActivityPay.RESULT_SUCCESS);
    }

    /**
     * Negative codes mark the stages: -100 order failed, -200 ready to pay, -250 already paid,
     * -310 to -312 verification or activation failed, and -400 done.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayMessage(PaymentMessage msg) {
        AppLogger.log("new message: %d, %s", msg.getCode(), msg.getMessage());
        switch (msg.getCode()) {
            case -100: {
                // pre pay error
                showMessage(msg.getMessage(), false);
                break;
            }
            case -200: {
                // not paid yet, show pay page
                showMessage("درحال انتقال به صفحه پرداخت ...", false);
                openPayPage(purchaseSession.getPayCode());
                break;
            }
            // showMessage has just closed the loading dialog, so a new one is shown while the
            // verifyPaidOrder call already started by checkPaymentStatus runs.
            case -250: {
                showMessage("این پرداخت تکراری می باشد در حال بررسی ...", false);
                // paid but need verify
                progressDialog = AppHelper.getInstance().createLoadingDialog(this);
                progressDialog.show();
                break;
            }
            // The three error cases format a string resource with the session's pay code and show
            // it in an info dialog.
            case -310: {
                // verify request failed
                showMessage(String.format(getString(R.string.str_pay_error_11), purchaseSession.getPayCode()), true);
                break;
            }
            case -311: {
                // pay verify error
                showMessage(String.format(getString(R.string.str_pay_error_12), purchaseSession.getPayCode()), true);
                break;
            }
            case -312: {
                // activation error
                showMessage(String.format(getString(R.string.str_pay_error_13), purchaseSession.getPayCode()), true);
                break;
            }
            case -400: {
                // done
                showMessage("خرید شما با موفقیت ثبت و فعال شد", true);
                break;
            }
            // Other codes are ignored.
            default: {
                break;
            }
        }
    }

    // Pay Action
    public void submitPackageOrder() {
        // Sends an empty ClientInfo with the session's token, package key and product id; a status
        // other than 200 posts -100 with the server message, a transport error posts -100 with
        // error_500, and success moves on to checkPaymentStatus.
        ClientInfo clientInfo = ClientInfo.newBuilder().build();
        BuyPlanRequest req = BuyPlanRequest.newBuilder().setClient(clientInfo)
                .setData(BuyPlanRequest.Data.newBuilder().setToken(purchaseSession.getToken())
                        .setPackageKey(purchaseSession.getPackageKey())
                        .setProductId(purchaseSession.getProductId())
                        .build()).build();
        GrpcClient.getInstance(this).buyPlan(req, new StreamObserver<BuyPlanResponse>() {
            @Override
            public void onNext(BuyPlanResponse resp) {
                if (resp.getStatus().getCode() != 200) {
                    // error occurred
                    postPaymentResult(-100, resp.getStatus().getMessage());
                    return;
                }
                checkPaymentStatus();
            }

            @Override
            public void onError(Throwable e) {
                postPaymentResult(-100, getString(R.string.error_500));
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    /**
     * Same request and outcomes as submitPackageOrder, carrying the speed key instead of the
     * package key.
     */
    public void submitSpeedOrder() {

        // When offline the loading dialog is closed, a toast is shown and no request is sent.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            AppHelper.dismissDialog(progressDialog);
            Toast.makeText(this, "عدم دسترسی به اینترنت", Toast.LENGTH_SHORT).show();
            return;
        }

        ClientInfo clientInfo = ClientInfo.newBuilder().build();
        BuySpeedRequest req = BuySpeedRequest.newBuilder().setClient(clientInfo)
                .setData(BuySpeedRequest.Data.newBuilder().setToken(purchaseSession.getToken())
                        .setSpeedKey(purchaseSession.getSpeedKey())
                        .setProductId(purchaseSession.getProductId())
                        .build()).build();
        GrpcClient.getInstance(this).buySpeed(req, new StreamObserver<BuySpeedResponse>() {
            @Override
            public void onNext(BuySpeedResponse resp) {
                if (resp.getStatus().getCode() != 200) {
                    // error occurred
                    postPaymentResult(-100, resp.getStatus().getMessage());
                    return;
                }
                checkPaymentStatus();
            }

            @Override
            public void onError(Throwable e) {
                postPaymentResult(-100, getString(R.string.error_500));
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    /**
     * Retrofit returns a null body for a non-success HTTP reply, so that case is reported as -100
     * along with an error flag.
     */
    public void checkPaymentStatus() {
        Call<PaymentStatusResponse> call = payApi.getPaymentStatus(purchaseSession.getProductId(),
                purchaseSession.getHash());
        call.enqueue(new Callback<PaymentStatusResponse>() {
            @Override
            public void onResponse(Call<PaymentStatusResponse> call, Response<PaymentStatusResponse> response) {
                PaymentStatusResponse resp = response.body();
                if (resp == null || resp.isError()) {
                    postPaymentResult(-100, getString(R.string.error_500));
                    return;
                }
                // The pay code is stored before the switch, so both the pay page and verification
                // can read it.
                purchaseSession.setPayCode(resp.getPayCode());
                String payStatus = resp.getStatus();
                switch (payStatus) {
                    case "READY_TO_PAY":
                        postPaymentResult(-200, "آماده برای پرداخت");
                        break;
                    // An order already paid skips the pay page and is verified at once.
                    case "BEFORE_PAID":
                        postPaymentResult(-250, "قبلا خریداری شده نیازمند بررسی توسط سرور");
                        verifyPaidOrder();
                        break;
                    // Any other status posts no message.
                    default:
                        break;
                }
            }

            @Override
            public void onFailure(Call<PaymentStatusResponse> call, Throwable t) {
                postPaymentResult(-100, getString(R.string.error_500));
            }
        });
    }

    /**
     * Sends the product id, hash and pay code; a failed request posts -310, an empty or error
     * reply posts -311, and success routes on the isPackage flag, which the speed buy clicks never
     * set after their reset.
     */
    private void verifyPaidOrder() {
        Call<PaymentResultResponse> verifyCall = payApi.getPaymentResult(purchaseSession.getProductId(), purchaseSession.getHash(),
                purchaseSession.getPayCode());
        verifyCall.enqueue(new Callback<PaymentResultResponse>() {
            @Override
            public void onResponse(Call<PaymentResultResponse> call, Response<PaymentResultResponse> response) {
                PaymentResultResponse resp = response.body();
                if (resp == null || resp.isError()) {
                    postPaymentResult(-311, getString(R.string.error_500));
                } else {
                    if (purchaseSession.isPackage()) {
                        submitPaidPackage();
                    } else {
                        submitPaidSpeed();
                    }
                }
            }

            @Override
            public void onFailure(Call<PaymentResultResponse> call, Throwable t) {
                postPaymentResult(-310, getString(R.string.error_500));
                // The reset follows the post; Retrofit calls back on the main thread, and a MAIN
                // subscriber posted to from that thread runs at once, so the -310 text still
                // includes the pay code.
                purchaseSession.reset();
            }
        });
    }

    /**
     * Offline, it shows a toast and posts -312 without sending anything.
     */
    private void submitPaidPackage() {
        // When offline the paid package is not confirmed and the activation error is posted.
        if (!NetworkUtils.isNetworkAvailable(ActivityMarket.this)) {
            Toast.makeText(ActivityMarket.this, "عدم دسترسی به اینترنت", Toast.LENGTH_SHORT).show();
            postPaymentResult(-312, getString(R.string.error_500));
            return;
        }

        ClientInfo clientInfo = ClientInfo.newBuilder().build();
        // The activation request repeats the session's values and adds the pay code, the hash and
        // a fixed gateway value.
        PaidPackageRequest req =
                PaidPackageRequest
                        .newBuilder()
                        .setClient(clientInfo)
                        .setData(PaidPackageRequest.Data
                                .newBuilder()
                                .setToken(purchaseSession.getToken())
                                .setPackageKey(purchaseSession.getPackageKey())
                                .setProductId(purchaseSession.getProductId())
                                .setPayCode(purchaseSession.getPayCode())
                                .setHash(purchaseSession.getHash())
                                .setGateway("hp")
                                .build())
                        .build();
        GrpcClient.getInstance(this).verifyBuyPlan(req, new StreamObserver<PaidPackageResponse>() {
            @Override
            public void onNext(PaidPackageResponse resp) {
                if (resp.getStatus().getCode() != 200) {
                    // error occurred
                    postPaymentResult(-312, resp.getStatus().getMessage());
                } else {
                    // purchase activated
                    postPaymentResult(-400, resp.getStatus().getMessage());
                    // The session is cleared only after a successful activation.
                    purchaseSession.reset();
                }
            }

            @Override
            public void onError(Throwable e) {
                postPaymentResult(-312, getString(R.string.error_500));
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    /**
     * Same activation request and outcomes as submitPaidPackage, with the speed key instead of the
     * package key; a successful reply here does not reset the session.
     */
    private void submitPaidSpeed() {
        ClientInfo clientInfo = ClientInfo.newBuilder().build();
        PaidSpeedRequest req =
                PaidSpeedRequest
                        .newBuilder()
                        .setClient(clientInfo)
                        .setData(PaidSpeedRequest.Data
                                .newBuilder()
                                .setToken(purchaseSession.getToken())
                                .setSpeedKey(purchaseSession.getSpeedKey())
                                .setProductId(purchaseSession.getProductId())
                                .setHash(purchaseSession.getHash())
                                .setGateway("hp")
                                .setPayCode(purchaseSession.getPayCode())
                                .build())
                        .build();
        GrpcClient.getInstance(this).verifyBuySpeed(req, new StreamObserver<PaidSpeedResponse>() {
            @Override
            public void onNext(PaidSpeedResponse resp) {
                if (resp.getStatus().getCode() != 200) {
                    // error occurred
                    postPaymentResult(-312, resp.getStatus().getMessage());
                } else {
                    // purchase activated
                    postPaymentResult(-400, resp.getStatus().getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                postPaymentResult(-312, getString(R.string.error_500));
            }

            @Override
            public void onCompleted() {
            }
        });
    }
}
