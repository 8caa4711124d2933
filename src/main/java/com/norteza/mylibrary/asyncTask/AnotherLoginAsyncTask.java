/*
 * Sends a login request on a background thread and passes the server's Result to
 * GameLoginActivity.onPostLogin on the main thread.
 */
package com.norteza.mylibrary.asyncTask;

import android.os.AsyncTask;

import com.norteza.mylibrary.Result;
import com.norteza.mylibrary.activity.GameLoginActivity;
import com.norteza.mylibrary.entity.LoginRequest;
import com.norteza.mylibrary.util.OkHttpUtils;

/**
 * another登录异步任务 ---用于登陆后回调
 */
public class AnotherLoginAsyncTask extends AsyncTask<Object, Void, Result> {
    public GameLoginActivity gameLoginActivity;

    public AnotherLoginAsyncTask(GameLoginActivity gameLoginActivity) {
        this.gameLoginActivity = gameLoginActivity;
    }

    @Override
    protected Result doInBackground(Object... params) {
        OkHttpUtils okhttp = OkHttpUtils.getInstance(gameLoginActivity);
        // The first argument has to be a LoginRequest; any other type throws ClassCastException on
        // the background thread.
        LoginRequest loginRequest = (LoginRequest) params[0];
        return okhttp.login(loginRequest);
    }

    @Override
    public void onPostExecute(Result result) {
        // A null Result produces no callback, so the activity gets no notice at all in that case.
        if (result != null) {
            gameLoginActivity.onPostLogin(true, result);
        }
    }
}
