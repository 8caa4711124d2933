/*
 * Runs an Alipay web payment in a WebView. onCreate posts the PayRequest from the intent as JSON,
 * with payway set to "2", and the WebViewClient inspects every navigation. A success URL starts
 * AliwapAsyncTask with the captured order id. A failure URL reports status -1, and alipay: or
 * alipays: links are handed to the Alipay app. Every other URL loads in place. Failure, Back on
 * the first page, and the home button all end in callback, which passes the result to the listener
 * held by the shared SDK request object and finishes.
 */
package com.norteza.mylibrary.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.norteza.mylibrary.IXXwanSdkAllManager;
import com.norteza.mylibrary.asyncTask.AliwapAsyncTask;
import com.norteza.mylibrary.constants.Constants;
import com.norteza.mylibrary.entity.PayRequest;
import com.norteza.mylibrary.entity.QmPayResult;
import com.norteza.mylibrary.request.XXwanSdkRequest;
import com.norteza.mylibrary.util.SharedPreferencesUtils;

/**
 * 支付宝网页支付，与微信的PayActivity相同的流程
 */
public class AliWapActivity extends Activity {
    public static final String CLASS_NAME = AliWapActivity.class.getSimpleName();
    public WebView mWebView;
    public ActionBar mActionBar;
    private AliwapAsyncTask aliwapAsyncTask;
    /**
     * Set from the tail of an mclient.alipay.com URL. It stays null until such a URL loads, and it
     * is what the success branch passes to AliwapAsyncTask.
     */
    public String orderid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWebView = new WebView(AliWapActivity.this);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d(CLASS_NAME, "此时的url是: " + url);
                // Checks run in order, so a URL matching the success prefix never reaches the
                // failure or scheme checks.
                if (url.startsWith(Constants.PAY_SUCCESSFUL_URL)) {
                    aliwapAsyncTask = new AliwapAsyncTask(AliWapActivity.this);
                    aliwapAsyncTask.execute(orderid);
                } else if (url.startsWith(Constants.PAY_FAIL_URL)) {
                    QmPayResult qmPayResult = new QmPayResult();
                    qmPayResult.setPaymentTye("alipay");
                    qmPayResult.setStatucode(-1);
                    callback(qmPayResult, -1);
                } else if (url.startsWith("alipays:") || url.startsWith("alipay:")) {
                    // 交给支付宝app完成支付
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        Toast.makeText(AliWapActivity.this, "请安装支付宝app后再尝试支付宝支付!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (url.startsWith("https://mclient.alipay.com")) {
                        // Takes the last 19 characters as the order id, so the URL must end with
                        // it. A URL shorter than 19 characters throws
                        // StringIndexOutOfBoundsException. The id is also saved under "orderid".
                        orderid = url.substring(url.length() - 19);
                        SharedPreferencesUtils.getInstance(AliWapActivity.this).putString("orderid", orderid);
                    }
                    // Loading by hand and then returning true keeps every later navigation passing
                    // through this method.
                    view.loadUrl(url);
                }
                // True means the WebView never loads the URL itself. Success, failure and
                // app-scheme URLs are therefore never shown.
                return true;
            }
        });
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Requires a PayRequest extra under "payRequest". Without one, the next line throws
        // NullPointerException.
        PayRequest payRequest = (PayRequest) getIntent().getSerializableExtra("payRequest");
        payRequest.setPayway("2");
        // The body is the raw JSON text in the default charset, not form-encoded fields.
        mWebView.postUrl(Constants.ALIWAP_URL, payRequest.buildJson().toString().getBytes());
        setContentView(mWebView);
        // Requires a theme with an action bar, because getActionBar returns null otherwise.
        mActionBar = getActionBar();
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setTitle("返回");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            cancel();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back steps through the WebView history first and cancels the payment only on the
            // first page.
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                cancel();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void cancel() {
        QmPayResult qmPayResult = new QmPayResult();
        qmPayResult.setStatucode(-1);
        qmPayResult.setPaymentTye("alipay");
        callback(qmPayResult, -1);
    }

    /**
     * statuCode is passed through unchanged. The activity returns RESULT_OK even on cancel, so
     * callers learn the outcome only from onPay.
     */
    public void callback(QmPayResult qmPayResult, int statuCode) {
        // The cast requires sdkReuqest to hold an XXwanSdkRequest.
        XXwanSdkRequest request = (XXwanSdkRequest) IXXwanSdkAllManager.sdkReuqest;
        request.getMlist().onPay(qmPayResult, statuCode);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            // Detaches the WebView from its parent before destroy, so it is not destroyed while
            // still in the view tree.
            ViewGroup parent = (ViewGroup) mWebView.getParent();
            if (parent != null) {
                parent.removeView(mWebView);
            }
            mWebView.destroy();
            mWebView = null;
        }
    }
}
