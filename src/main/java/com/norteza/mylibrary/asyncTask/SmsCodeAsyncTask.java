/*
 * Asks the server to send an SMS verification code to a phone number in the background and hands
 * the Result to GameRegisterActivity.smslistener on the main thread.
 */
package com.norteza.mylibrary.asyncTask;

import android.os.AsyncTask;

import com.norteza.mylibrary.Result;
import com.norteza.mylibrary.activity.GameRegisterActivity;
import com.norteza.mylibrary.util.OkHttpUtils;

/**
 * 发送短信异步请求任务
 */
public class SmsCodeAsyncTask extends AsyncTask<String, Void, Result> {
    private GameRegisterActivity gameRegisterActivity;

    public SmsCodeAsyncTask(GameRegisterActivity gameRegisterActivity) {
        this.gameRegisterActivity = gameRegisterActivity;
    }

    @Override
    protected Result doInBackground(String... params) {
        // Only the first argument is used.
        String phonenum = params[0];
        return OkHttpUtils.getInstance(gameRegisterActivity).phone(phonenum);
    }

    @Override
    public void onPostExecute(Result result) {
        // A null Result produces no smslistener call.
        if (result != null) {
            gameRegisterActivity.smslistener(result);
        }
    }
}
