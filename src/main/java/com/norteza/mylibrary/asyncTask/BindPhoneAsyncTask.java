/*
 * Binds a phone number to an account. The username, password and phone number go to the server off
 * the main thread, and the server's Result goes back to GameBundPhoneActivity.onPostRegister.
 */
package com.norteza.mylibrary.asyncTask;

import android.os.AsyncTask;

import com.norteza.mylibrary.Result;
import com.norteza.mylibrary.activity.GameBundPhoneActivity;
import com.norteza.mylibrary.util.OkHttpUtils;

/**
 * 绑定手机号异步任务
 */
public class BindPhoneAsyncTask extends AsyncTask<Object, Void, Result> {
    public GameBundPhoneActivity gameBundPhoneActivity;

    public BindPhoneAsyncTask(GameBundPhoneActivity gameBundPhoneActivity) {
        this.gameBundPhoneActivity = gameBundPhoneActivity;
    }

    @Override
    protected Result doInBackground(Object... params) {
        // Expects three String arguments in the order username, password, phone number; fewer
        // throws ArrayIndexOutOfBoundsException, and a non-String throws ClassCastException.
        OkHttpUtils okhttp = OkHttpUtils.getInstance(gameBundPhoneActivity);
        //用户名
        String username = (String) params[0];
        //密码
        String pass = (String) params[1];
        //手机号码
        String phonenum = (String) params[2];
        //调用绑定手机接口
        return okhttp.bindPhone(username, pass, phonenum);
    }

    @Override
    public void onPostExecute(Result result) {
        // A null Result skips the callback, so the activity gets no notice.
        if (result != null) {
            gameBundPhoneActivity.onPostRegister(result);
        }
    }
}
