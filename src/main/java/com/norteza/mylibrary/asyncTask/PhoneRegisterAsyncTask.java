/*
 * Sends a phone-based registration request on a background thread and hands the server's Result to
 * GamePhoneRegisterActivity.onPostRegister on the main thread.
 */
package com.norteza.mylibrary.asyncTask;

import android.os.AsyncTask;

import com.norteza.mylibrary.Result;
import com.norteza.mylibrary.activity.GamePhoneRegisterActivity;
import com.norteza.mylibrary.entity.LoginRequest;
import com.norteza.mylibrary.util.OkHttpUtils;

/**
 * 注册异步任务
 */
public class PhoneRegisterAsyncTask extends AsyncTask<Object, Void, Result> {
    public GamePhoneRegisterActivity gamePhoneRegisterActivity;

    public PhoneRegisterAsyncTask(GamePhoneRegisterActivity gamePhoneRegisterActivity) {
        this.gamePhoneRegisterActivity = gamePhoneRegisterActivity;
    }

    @Override
    protected Result doInBackground(Object... params) {
        OkHttpUtils okhttp = OkHttpUtils.getInstance(gamePhoneRegisterActivity);
        // params[0] has to be a LoginRequest; it goes to the same register endpoint that the
        // username registration uses.
        LoginRequest loginRequest = (LoginRequest) params[0];
        //调用注册接口
        return okhttp.register(loginRequest);
    }

    @Override
    public void onPostExecute(Result result) {
        // Only a non-null Result is passed on, always flagged true; a null one produces no
        // callback.
        if (result != null) {
            gamePhoneRegisterActivity.onPostRegister(true, result);
        }
    }
}
