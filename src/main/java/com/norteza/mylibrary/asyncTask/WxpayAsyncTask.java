/*
 * Confirms a WeChat payment on a background thread. It fetches the order from the server by its
 * id, reads the paid amount, and builds a QmPayResult with status 0. The amount then goes to each
 * analytics SDK whose ids are set in XXwanAppService, and onPostExecute gives the result to the
 * PayActivity that started the task.
 */
package com.norteza.mylibrary.asyncTask;

import android.os.AsyncTask;
import android.util.Log;

import com.bytedance.applog.GameReportHelper;
import com.kwai.monitor.log.TurboAgent;
import com.norteza.mylibrary.PayActivity;
import com.norteza.mylibrary.Result;
import com.norteza.mylibrary.XXwanAppService;
import com.norteza.mylibrary.entity.QmPayResult;
import com.norteza.mylibrary.util.OkHttpUtils;
import com.reyun.tracking.sdk.Tracking;

import org.json.JSONObject;

/**
 * 微信支付异步任务
 */
public class WxpayAsyncTask extends AsyncTask<Object, Void, QmPayResult> {
    /**
     * Serves as context for the HTTP client and receives the final callback.
     */
    private PayActivity payActivity;

    public WxpayAsyncTask(PayActivity payActivity) {
        this.payActivity = payActivity;
    }

    @Override
    protected QmPayResult doInBackground(Object... params) {
        QmPayResult qmPayResult = new QmPayResult();
        qmPayResult.setPaymentTye("wxpay");
        // Stays -1 only if something throws before the status is set to 0 below.
        qmPayResult.setStatucode(-1);
        String orderid = (String) params[0];//订单号
        // Runs outside the try, so an exception from getOrder or getData is not caught here.
        Result result = OkHttpUtils.getInstance(payActivity).getOrder(orderid);
        String data = result.getData();
        try {
            JSONObject jsonObject = new JSONObject(data);
            //支付方式
            String paytype = (String) jsonObject.get("paytype");
            //支付金额
            Object num = jsonObject.get("amount");
            float floatamount = 0f;
            int intamount = 0;
            double doubleamount = 0.0;
            // org.json gives a Double for a number with a fraction, e.g. 6.5 gives 6.5f, 6 and
            // 6.5; any type other than Double or Integer leaves all three amounts at 0.
            if (num instanceof Double) {
                floatamount = Float.parseFloat(String.valueOf(num));
                intamount = (int) floatamount;
                doubleamount = (Double) num;
                Log.d("WxpayAsyncTask1", "floatamount=" + floatamount + ",intamount=" + intamount + ",doubleamount=" + doubleamount);
            } else if (num instanceof Integer) {
                // Example: 30 gives floatamount 30.0, intamount 30 and doubleamount 30.0.
                floatamount = Integer.parseInt(String.valueOf(num));
                intamount = (Integer) num;
                doubleamount = intamount;
                Log.d("WxpayAsyncTask2", "floatamount=" + floatamount + ",intamount=" + intamount + ",doubleamount=" + doubleamount);
            }
            qmPayResult.setOrderid(orderid);
            qmPayResult.setAmount(floatamount);
            // Set before any reporting, so an exception in an analytics call still returns status
            // 0.
            qmPayResult.setStatucode(0);
            if (XXwanAppService.dyappid != null) {
                // Amounts below 1 truncate to 0, and the event then sends 6 with channel "wechat".
                if (intamount == 0) {
                    Log.d("WxpayAsyncTask1", "toutiao start=" + intamount + "=================");
                    GameReportHelper.onEventPurchase("gift", "当支付金额不大于1时，默认上传金额=6",
                            "008", 1, "wechat", "¥", true, 6);
                    Log.d("WxpayAsyncTask1", "toutiao end=" + intamount + "====================");
                } else {
                    Log.d("WxpayAsyncTask2", "toutiao start=" + intamount + "================");
                    GameReportHelper.onEventPurchase("gift", "游戏币",
                            "008", 1, "wechat", "¥", true, intamount);
                    Log.d("WxpayAsyncTask2", "toutiao end=" + intamount + "================");
                }
            }
            // Runs only when both the app name and the app id are set.
            if (XXwanAppService.ksappname != null && XXwanAppService.ksappid != null) {
                Log.d("WxpayAsyncTask", "kuaishou start=" + doubleamount + "=================");
                TurboAgent.onPay(doubleamount);
                Log.d("WxpayAsyncTask", "kuaishou end=" + doubleamount + "=================");
            }
            if (XXwanAppService.trackingioappkey != null) {
                Log.d("WxpayAsyncTask", "reyun start=" + floatamount + "================");
                // This SDK receives the channel as "weixinpay", while the purchase event above
                // uses "wechat".
                Tracking.setPayment(orderid, "weixinpay", "CNY", floatamount);
                Log.d("WxpayAsyncTask", "reyun end=" + floatamount + "================");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return qmPayResult;
    }

    @Override
    public void onPostExecute(QmPayResult result) {
        // The result is never null from doInBackground, so the callback always runs on the main
        // thread.
        if (result != null) {
            payActivity.callback(result, result.getStatucode());
        }
    }
}
