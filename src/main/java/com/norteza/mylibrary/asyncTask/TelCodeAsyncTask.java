/*
 * Asks the server for an SMS verification code for GamePhoneRegisterActivity on a background
 * thread and hands the Result to its smslistener on the main thread. It calls the same phone
 * endpoint as SmsCodeAsyncTask.
 */
package com.norteza.mylibrary.asyncTask;

import android.os.AsyncTask;

import com.norteza.mylibrary.Result;
import com.norteza.mylibrary.activity.GamePhoneRegisterActivity;
import com.norteza.mylibrary.util.OkHttpUtils;

/**
 * 发送短信异步请求任务
 */
public class TelCodeAsyncTask extends AsyncTask<String, Void, Result> {
    private GamePhoneRegisterActivity gamePhoneRegisterActivity;

    public TelCodeAsyncTask(GamePhoneRegisterActivity gamePhoneRegisterActivity) {
        this.gamePhoneRegisterActivity = gamePhoneRegisterActivity;
    }

    @Override
    protected Result doInBackground(String... params) {
        //调用短信验证码接口
        String phonenum = params[0];
        // Only the first argument is read.
        return OkHttpUtils.getInstance(gamePhoneRegisterActivity).phone(phonenum);
    }

    @Override
    public void onPostExecute(Result result) {
        // A null Result produces no callback.
        if (result != null) {
            gamePhoneRegisterActivity.smslistener(result);
        }
    }
}
