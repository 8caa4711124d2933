/*
 * Sends a registration request from GameRegisterActivity on a background thread and hands the
 * server's Result to onPostRegister on the main thread.
 */
package com.norteza.mylibrary.asyncTask;

import android.os.AsyncTask;

import com.norteza.mylibrary.Result;
import com.norteza.mylibrary.activity.GameRegisterActivity;
import com.norteza.mylibrary.entity.LoginRequest;
import com.norteza.mylibrary.util.OkHttpUtils;

/**
 * 注册异步任务
 */
public class AnotherRegisterAsyncTask extends AsyncTask<Object, Void, Result> {
    public GameRegisterActivity gameRegisterActivity;

    public AnotherRegisterAsyncTask(GameRegisterActivity gameRegisterActivity) {
        this.gameRegisterActivity = gameRegisterActivity;
    }

    @Override
    protected Result doInBackground(Object... params) {
        OkHttpUtils okhttp = OkHttpUtils.getInstance(gameRegisterActivity);
        // params[0] has to be a LoginRequest; registration reuses the login request type.
        LoginRequest loginRequest = (LoginRequest) params[0];
        //调用注册接口
        return okhttp.register(loginRequest);
    }

    @Override
    public void onPostExecute(Result result) {
        // Only a non-null Result reaches the activity, and it is always flagged true; a null
        // Result is dropped with no callback.
        if (result != null) {
            gameRegisterActivity.onPostRegister(true, result);
        }
    }
}
