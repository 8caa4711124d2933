package com.norteza.mylibrary;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norteza.mylibrary.asyncTask.WxpayAsyncTask;
import com.norteza.mylibrary.entity.PayRequest;
import com.norteza.mylibrary.entity.QmPayResult;
import com.norteza.mylibrary.request.XXwanSdkRequest;
import com.norteza.mylibrary.util.SharedPreferencesUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PayActivity extends Activity {
    public static final String CLASS_NAME = PayActivity.class.getSimpleName();
    public WebView mWebView;
    public ActionBar mActionBar;
    private WxpayAsyncTask wxpayAsyncTask;
    public String orderid;
    public int flag;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(CLASS_NAME, "onCreate-------------");
        // A single result object is captured by the client below and reused for each URL it sees.
        final QmPayResult qmwxPayResult = new QmPayResult();
        //创建webview
        mWebView = new WebView(PayActivity.this);
        mWebView.setWebViewClient(new WebViewClient() {


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d("PayActivity", "此时的url是: " + url);
                // Success does not call the listener here. callbackSuccess passes the orderid
                // saved from an earlier tenpay URL, which is still null if none was seen.
                if (url.contains("hwxpay/paysu")) {
                    qmwxPayResult.setPaymentTye("wxpay");
                    qmwxPayResult.setStatucode(0);
                    callbackSuccess(qmwxPayResult, 0);
                } else if (url.contains("hwxpay/payfa")) {
                    qmwxPayResult.setPaymentTye("wxpay");
                    qmwxPayResult.setStatucode(-1);
                    callback(qmwxPayResult, -1);
                }
                try {
                    // WeChat pay links are opened by an external app through ACTION_VIEW. A
                    // failure to resolve one lands in the catch below.
                    if (url.startsWith("weixin://wap/pay?")||url.startsWith("http://weixin/wap/pay")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);

                    } else if (!url.startsWith("http") && !url.startsWith("https")) {
                        /**
                         * 当完成操作的时候  webview重定向回ndb:// 的返回路径
                         */
                        if (url.startsWith("ndb://")) {
                            PayActivity.this.finish();
                        }
                    } else {
                        if (url.startsWith("https://wx.tenpay.com")) {
                            // Takes the last 19 characters as the order id. For a 100-character
                            // URL that is substring(81). The prefix checked above is already 21
                            // characters long, so the index is never negative.
                            orderid = url.substring(url.length() - 19);
                            flag=1;
                            // The order id is also saved under "orderid" in SharedPreferences so
                            // it outlives this Activity.
                            SharedPreferencesUtils.getInstance(PayActivity.this).putString("orderid",orderid);
                            Map<String, String> extraHeader = new HashMap<String, String>();
                            String referurl = "http://www.gamesite.example";
                            extraHeader.put("Referer", referurl);
                            // The tenpay page is reloaded with an explicit Referer header through
                            // this overload of loadUrl.
                            view.loadUrl(url, extraHeader);
                        } else {
                            view.loadUrl(url);
                        }
                    }
                } catch (Exception e) {
                    Log.d(CLASS_NAME, e.getMessage().toString());
                }
                // Always true, so the WebView never navigates on its own. Every load happens
                // through the explicit loadUrl calls above.
                return true;
            }
        });
        mWebView.getSettings().setJavaScriptEnabled(true);
        // The launching Intent must carry a PayRequest under "payRequest", or the next line throws
        // NullPointerException.
        PayRequest payRequest = (PayRequest) getIntent().getSerializableExtra("payRequest");
        payRequest.setPayway("19");
        JSONObject json = payRequest.buildJson();
        String payurl = "http://pay.propay.gamesite.example/Hwxpay";
        // The JSON text is sent as the raw POST body, encoded with the platform default charset.
        mWebView.postUrl(payurl, json.toString().getBytes());
        setContentView(mWebView);
        // getActionBar returns null under a theme without an action bar, so such a theme makes the
        // next line throw.
        mActionBar = getActionBar();
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setTitle("返回");

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // The up button is treated as a cancelled payment and reported with code -1.
            case android.R.id.home:
                QmPayResult qmPayResult = new QmPayResult();
                qmPayResult.setStatucode(-1);
                qmPayResult.setPaymentTye("wxpay");
                callback(qmPayResult, -1);
                finish();
                return true; //返回true
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Passes the result to onPay on the object returned by getMlist, then sets RESULT_OK and
     * closes the screen.
     */
    public void callback(Object obj, int statuCode) {
        XXwanSdkRequest request = (XXwanSdkRequest) IXXwanSdkAllManager.sdkReuqest;
        request.getMlist().onPay(obj, statuCode);
        setResult(RESULT_OK);
        finish();
    }

    /**
     * The obj and statuCode arguments are unused. Reporting on this path is left to WxpayAsyncTask
     * with the saved order id.
     */
    public void callbackSuccess(Object obj, int statuCode) {

        wxpayAsyncTask = new WxpayAsyncTask(PayActivity.this);
        wxpayAsyncTask.execute(orderid);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first walks the WebView history; only on its first page does back count as a
            // cancel with code -1.
            if (mWebView.canGoBack()) {
                mWebView.goBack();
                return true;
            } else {
                QmPayResult qmPayResult = new QmPayResult();
                qmPayResult.setStatucode(-1);
                qmPayResult.setPaymentTye("wxpay");
                callback(qmPayResult, -1);
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d("PayActivity", "onPause------------->");
        mWebView.onPause();
        // pauseTimers pauses the timers of every WebView in the process, which is why onResume
        // resumes them again.
        mWebView.pauseTimers();
    }

    @Override
    public void onResume() {
        super.onResume();
        mWebView.onResume();
        mWebView.resumeTimers();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("PayActivity", "onDestroy------------->");
        if (mWebView != null) {
            // The WebView is removed from its parent before destroy, then the field is nulled so
            // nothing touches the destroyed view.
            ViewGroup parent = (ViewGroup) mWebView.getParent();
            if (parent != null) {
                parent.removeView(mWebView);
            }
            mWebView.clearHistory();
            mWebView.clearFormData();
            mWebView.freeMemory();
            mWebView.destroy();
            mWebView = null;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns false whatever the base class did, so touches reaching the Activity are never
        // reported as consumed.
        super.onTouchEvent(event);

        return false;
    }
}
