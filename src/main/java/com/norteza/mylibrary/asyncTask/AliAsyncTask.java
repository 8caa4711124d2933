/*
 * Confirms an Alipay app payment on a background thread. doInBackground asks the server for a
 * signed order string and hands it to the Alipay PayTask. transport then turns the SDK's result
 * map into a QmPayResult, and on a "9000" status it also reports the purchase to each analytics
 * SDK whose ids are set in XXwanAppService. onPostExecute gives the result and its status code to
 * the PayUiFragment that started the task. Status -1 means failure or cancellation, and 0 means
 * success.
 */
package com.norteza.mylibrary.asyncTask;

import android.os.AsyncTask;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.bytedance.applog.GameReportHelper;
import com.kwai.monitor.log.TurboAgent;
import com.norteza.mylibrary.XXwanAppService;
import com.norteza.mylibrary.activity.PayUiFragment;
import com.norteza.mylibrary.entity.PayRequest;
import com.norteza.mylibrary.entity.PayResult;
import com.norteza.mylibrary.entity.QmPayResult;
import com.norteza.mylibrary.util.OkHttpUtils;
import com.reyun.tracking.sdk.Tracking;

import java.util.Map;

import org.json.JSONObject;

/**
 * 支付宝支付异步任务
 */
public class AliAsyncTask extends AsyncTask<Object, Void, QmPayResult> {
    /**
     * Supplies the Activity used as context for the SDK, the HTTP client and toasts, and receives
     * the finished result.
     */
    private PayUiFragment payUiFragment;

    public AliAsyncTask(PayUiFragment payUiFragment) {
        this.payUiFragment = payUiFragment;
    }

    @Override
    protected QmPayResult doInBackground(Object... params) {
        // Starts at status -1, so a server refusal, a parse error or an SDK failure all reach the
        // callback as a failure.
        QmPayResult qmPayResult = new QmPayResult();
        qmPayResult.setPaymentTye("alipay");
        qmPayResult.setStatucode(-1);
        // 订单信息
        PayRequest payRequest = (PayRequest) params[0];

        PayTask alipay = new PayTask(payUiFragment.getActivity());
        // Changes the caller's PayRequest object in place to payway "2" before appPay sends it.
        payRequest.setPayway("2");
        String orderInfo = OkHttpUtils.getInstance(payUiFragment.getActivity()).appPay(payRequest);
        try {
            JSONObject jsonObject = new JSONObject(orderInfo);
            // The cast needs "code" to be a JSON integer; any other type throws, is caught below,
            // and leaves the -1 result.
            int code = (int) jsonObject.get("code");
            if (code == 1) {
                orderInfo = (String) jsonObject.get("data");
                // payV2 blocks until the user finishes or leaves the Alipay flow, which is why it
                // has to run here on the background thread.
                Map<String, String> result = alipay.payV2(orderInfo, true);
                PayResult payResult = new PayResult(result);
                qmPayResult = transport(payResult);
            } else {
                final String msg = (String) jsonObject.get("msg");
                // Toast has to be shown from the main thread, so the server's "msg" is posted
                // there; the returned result keeps status -1.
                payUiFragment.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(payUiFragment.getActivity(), msg, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return qmPayResult;
    }

    /**
     * 透传数据
     */
    public QmPayResult transport(PayResult payResult) {
        // Starts from a -1 result, so a non-9000 status, an empty result string or a JSON error
        // all come back as a failure.
        QmPayResult qmPayResult = new QmPayResult();
        qmPayResult.setPaymentTye("alipay");
        qmPayResult.setStatucode(-1);
        String dataresult = payResult.getResult();
        // "9000" is the Alipay SDK's success status; any other status skips the block and keeps
        // -1.
        if (payResult.getResultStatus().equals("9000")) {
            if (dataresult != null && dataresult.length() != 0) {
                try {
                    JSONObject jsonresult = new JSONObject(dataresult);
                    jsonresult = (JSONObject) jsonresult.get("alipay_trade_app_pay_response");
                    qmPayResult.setStatucode(0);
                    qmPayResult.setOrderid((String) jsonresult.get("out_trade_no"));
                    // total_amount comes as a decimal string, e.g. "12.80" becomes 12.8f.
                    qmPayResult.setAmount(Float.parseFloat((String) jsonresult.get("total_amount")));
                    qmPayResult.setPaymentTye("alipay");
                    if (XXwanAppService.dyappid != null) {
                        float floatamount = Float.parseFloat((String) jsonresult.get("total_amount"));
                        // The cast truncates toward zero: "12.80" reports 12, while any amount
                        // below 1, such as "0.50", becomes 0 and the event below sends 6 instead.
                        int intamount = (int) floatamount;
                        if (intamount == 0) {
                            intamount = 6;
                            GameReportHelper.onEventPurchase("gift", "当支付金额不大于1时，默认上传金额=6",
                                    "008", 1, "alipay", "¥", true, intamount);
                        } else {
                            GameReportHelper.onEventPurchase("gift", "游戏币",
                                    "008", 1, "alipay", "¥", true, intamount);
                        }
                    }
                    // The event is sent only when both ids are set; here the amount is parsed as a
                    // double, so "12.80" is sent as 12.8.
                    if (XXwanAppService.ksappid != null && XXwanAppService.ksappname != null) {
                        double doubleamount = Double.parseDouble((String) jsonresult.get("total_amount"));
                        TurboAgent.onPay(doubleamount);
                    }
                    //订单号
                    String orderid = (String) jsonresult.get("out_trade_no");
                    // Reports the order id and the full decimal amount in CNY.
                    if (XXwanAppService.trackingioappkey != null) {
                        Tracking.setPayment(orderid, "alipay", "CNY", Float.parseFloat((String) jsonresult.get("total_amount")));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        return qmPayResult;
    }

    @Override
    public void onPostExecute(QmPayResult qmPayResult) {
        // Runs on the main thread and passes the status a second time as its own argument, taken
        // from the same result.
        payUiFragment.callback(qmPayResult, qmPayResult.getStatucode());
    }

}
