/*
 * Changes an account password on a background thread and hands the server's Result to
 * GameUpdpwdActivity.onPost on the main thread.
 */
package com.norteza.mylibrary.asyncTask;

import android.os.AsyncTask;

import com.norteza.mylibrary.Result;
import com.norteza.mylibrary.activity.GameUpdpwdActivity;
import com.norteza.mylibrary.util.OkHttpUtils;

/**
 * 修改密码异步任务
 */
public class UpdPwdAsyncTask extends AsyncTask<Object, Void, Result> {
    public GameUpdpwdActivity gameUpdpwdActivity;

    public UpdPwdAsyncTask(GameUpdpwdActivity gameUpdpwdActivity) {
        this.gameUpdpwdActivity = gameUpdpwdActivity;
    }

    /**
     * Expects three String arguments in the order username, old password, new password; fewer
     * throws ArrayIndexOutOfBoundsException.
     */
    @Override
    protected Result doInBackground(Object... params) {
        //用户名
        String username = (String) params[0];
        //旧密码
        String oldpass = (String) params[1];
        //新密码
        String newpass = (String) params[2];
        //调用修改密码接口
        return OkHttpUtils.getInstance(gameUpdpwdActivity)
                .updatePwd(username, oldpass, newpass);
    }

    @Override
    public void onPostExecute(Result result) {
        // Only a non-null Result is passed on, always flagged true; a null Result produces no
        // callback.
        if (result != null) {
            gameUpdpwdActivity.onPost(true, result);
        }
    }
}
