/*
 * Confirms a finished Alipay web payment on a background thread. It fetches the order from the
 * server by its id, reads the paid amount, and builds a QmPayResult with status 0. The amount then
 * goes to each analytics SDK whose ids are set in XXwanAppService and back to the server through
 * upPayinfo. onPostExecute gives the result to the AliWapActivity that started the task.
 */
package com.norteza.mylibrary.asyncTask;

import android.os.AsyncTask;
import android.util.Log;

import com.bytedance.applog.GameReportHelper;
import com.kwai.monitor.log.TurboAgent;
import com.norteza.mylibrary.Result;
import com.norteza.mylibrary.XXwanAppService;
import com.norteza.mylibrary.activity.AliWapActivity;
import com.norteza.mylibrary.entity.QmPayResult;
import com.norteza.mylibrary.util.OkHttpUtils;
import com.reyun.tracking.sdk.Tracking;

import org.json.JSONObject;

/**
 * 支付宝支付异步任务
 */
public class AliwapAsyncTask extends AsyncTask<String, Void, QmPayResult> {
    /**
     * Serves as context for the HTTP client and receives the final callback.
     */
    public AliWapActivity activity;

    public AliwapAsyncTask(AliWapActivity activity) {
        this.activity = activity;
    }

    @Override
    protected QmPayResult doInBackground(String... params) {
        // 订单信息
        String orderid = params[0];
        QmPayResult qmPayResult = new QmPayResult();
        // Stays -1 only if something throws before the status is set to 0 below.
        qmPayResult.setStatucode(-1);
        Result result = OkHttpUtils.getInstance(activity).getOrder(orderid);
        String data = result.getData();
        try {
            JSONObject jsonObject = new JSONObject(data);
            String paytype = (String) jsonObject.get("paytype");
            // org.json returns a Double for a number with a fraction and an Integer for a whole
            // number; any other type leaves all three amounts at 0.
            Object num = jsonObject.get("amount");
            float floatamount = 0f;
            int intamount = 0;
            double doubleamount = 0.0;
            // Example: 6.5 gives floatamount 6.5, intamount 6 and doubleamount 6.5.
            if (num instanceof Double) {
                floatamount = Float.parseFloat(String.valueOf(num));
                intamount = (int) floatamount;
                doubleamount = (Double) num;
                Log.d("AliwapAsyncTask1", "floatamount=" + floatamount + ",intamount=" + intamount + ",doubleamount=" + doubleamount);
            } else if (num instanceof Integer) {
                // Example: 30 gives floatamount 30.0, intamount 30 and doubleamount 30.0.
                floatamount = Integer.parseInt(String.valueOf(num));
                intamount = (Integer) num;
                doubleamount = intamount;
                Log.d("AliwapAsyncTask2", "floatamount=" + floatamount + ",intamount=" + intamount + ",doubleamount=" + doubleamount);
            }
            qmPayResult.setOrderid(orderid);
            qmPayResult.setAmount(floatamount);
            // The status becomes 0 before any reporting, so an exception in an analytics call or
            // in the upload still returns status 0.
            qmPayResult.setStatucode(0);
            Log.d("AliwapAsyncTask", "支付宝回调参数=" + qmPayResult.toString());
            if (XXwanAppService.dyappid != null) {
                // Amounts below 1 truncate to 0, and the purchase event then sends 6 in their
                // place.
                if (intamount == 0) {
                    Log.d("AliwapAsyncTask1", "toutiao start=" + intamount + "=================");
                    GameReportHelper.onEventPurchase("gift", "当支付金额不大于1时，默认上传金额=6",
                            "008", 1, "alipay", "¥", true, 6);
                    Log.d("AliwapAsyncTask1", "toutiao end=" + intamount + "====================");
                } else {
                    Log.d("AliwapAsyncTask2", "toutiao start=" + intamount + "================");
                    GameReportHelper.onEventPurchase("gift", "游戏币",
                            "008", 1, "alipay", "¥", true, intamount);
                    Log.d("AliwapAsyncTask2", "toutiao end=" + intamount + "================");
                }
            }
            // Runs only when both the app id and the app name are set; this branch also sends the
            // payment to Tracking.
            if (XXwanAppService.ksappid != null && XXwanAppService.ksappname != null) {
                Log.d("AliwapAsyncTask", "kuaishou start=" + doubleamount + "=================");
                TurboAgent.onPay(doubleamount);
                Log.d("AliwapAsyncTask", "kuaishou end=" + doubleamount + "=================");
                Log.d("AliwapAsyncTask", "reyun start=" + floatamount + "================");
                Tracking.setPayment(orderid, "alipay", "CNY", floatamount);
                Log.d("AliwapAsyncTask", "reyun end=" + floatamount + "================");
            }
            if (XXwanAppService.trackingioappkey != null) {
                Tracking.setPayment(orderid, "alipay", "CNY", floatamount);
            }
            // Sends the order id, the channel and both the integer and the double amount back to
            // the server after the analytics calls.
            OkHttpUtils.getInstance(activity).upPayinfo(orderid, "alipay", intamount, doubleamount);
            Log.d("AliwapAsyncTask", "log end==============");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return qmPayResult;
    }


    @Override
    protected void onPostExecute(QmPayResult qmPayResult) {

        // A null result produces no callback.
        if (qmPayResult != null) {
            activity.callback(qmPayResult, qmPayResult.getStatucode());
        }
        super.onPostExecute(qmPayResult);
    }
}
