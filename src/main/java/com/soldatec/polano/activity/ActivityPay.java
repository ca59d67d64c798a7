/*
 * Shows a payment page in a WebView for the pay code passed in the launching intent, then returns
 * a result code to the caller along with that pay code. onCreate reads the "payCode" extra and
 * builds the page address from it. It then calls loadPayPage, which installs the shared
 * WebViewClient. As each page starts and finishes loading, that client updates the title, the
 * address text and its colour, and the progress bar. The back button, the system back key and a
 * missing extra each end the screen through finishWithResult.
 */
package com.soldatec.polano.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soldatec.polano.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ActivityPay extends AppCompatActivity {
    /**
     * Result codes passed to setResult through finishWithResult, numbered apart from the
     * platform's RESULT_CANCELED (0) and RESULT_OK (-1).
     */
    public static int RESULT_SUCCESS = 1001;
    public static int RESULT_CANCELLED = 1002;
    public static int RESULT_ERROR     = 1003;
    public static int RESULT_BACK      = 1004;
    @BindView(R.id.txtTitle) TextView  txtTitle;
    @BindView(R.id.txtUrl)   TextView  txtUrl;
    @BindView(R.id.wvPay)    WebView   wvPay;
    @BindView(R.id.pbWaiting)ProgressBar loading;

    private String payCode;
    private String payUrl;

    /**
     * Both callbacks make the same title and address updates; only the progress bar differs, shown
     * when a page starts and hidden when it finishes. payUrl follows every address loaded,
     * including redirects.
     */
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            txtUrl.setText(url);
            if (view != null && view.getTitle() != null) {
                // A page whose title is exactly "Title" gets a fixed caption instead of its own
                // title.
                if (view.getTitle().equals("Title")) {
                    txtTitle.setText("همراه پی - اطلاعات پرداخت");
                } else {
                    txtTitle.setText(view.getTitle());
                }
            }
            payUrl = url;
            loading.setVisibility(View.VISIBLE);
            // green for secure pages, red otherwise
            if (url.startsWith("https")) {
                txtUrl.setTextColor(Color.parseColor("#388E3C"));
            } else {
                txtUrl.setTextColor(Color.parseColor("#D32F2F"));
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            txtUrl.setText(url);
            if (view != null && view.getTitle() != null) {
                if (view.getTitle().equals("Title")) {
                    txtTitle.setText("همراه پی - اطلاعات پرداخت");
                } else {
                    txtTitle.setText(view.getTitle());
                }
            }
            payUrl = url;
            loading.setVisibility(View.INVISIBLE);
            if (url.startsWith("https")) {
                txtUrl.setTextColor(Color.parseColor("#388E3C"));
            } else {
                txtUrl.setTextColor(Color.parseColor("#D32F2F"));
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        ButterKnife.bind(this);

        // Without a pay code there is nothing to load, so the screen closes with RESULT_BACK; the
        // return stops onCreate from touching the WebView after finish.
        if (!getIntent().hasExtra("payCode")) {
            finishWithResult(RESULT_BACK);
            return;
        }
        payCode = getIntent().getStringExtra("payCode");
        payUrl = "https://hamrahpay.com/cart/app/pay_v2/" + payCode;
        txtUrl.setText(payUrl);

        // Passing true also removes cached files on disk, so the payment page is fetched fresh.
        wvPay.clearCache(true);

        loadPayPage(payUrl);

        findViewById(R.id.btnBack).setOnClickListener(this::onBackClick);
    }

    private void onBackClick(View view) {
        finishWithResult(RESULT_BACK);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }


    /**
     * The result intent always carries "payCode" so the caller can match the result to its
     * payment; on the missing-extra path that value is null, because payCode was never set.
     */
    private void finishWithResult(int result) {
        Intent i = new Intent();
        i.putExtra("payCode", payCode);
        setResult(result, i);
        finish();
    }


    /**
     * The client and settings are applied before loadUrl, so the first page already runs with
     * JavaScript and DOM storage enabled.
     */
    private void loadPayPage(String pageUrl) {
        wvPay.setWebViewClient(webViewClient);
        wvPay.getSettings().setDomStorageEnabled(true);
        wvPay.getSettings().setJavaScriptEnabled(true);
        wvPay.getSettings().setDefaultTextEncodingName("utf-8");
        wvPay.loadUrl(pageUrl);
    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed runs its default handling, so the caller
        // receives RESULT_CANCELLED.
        finishWithResult(RESULT_CANCELLED);
        super.onBackPressed();
    }
}
