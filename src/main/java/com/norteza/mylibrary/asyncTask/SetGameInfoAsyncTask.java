/*
 * Sends four string values to the server's game-info endpoint in the background and only logs the
 * returned Result; no caller is called back.
 */
package com.norteza.mylibrary.asyncTask;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.norteza.mylibrary.Result;
import com.norteza.mylibrary.util.OkHttpUtils;

/**
 * 设置游戏信息异步任务
 */
public class SetGameInfoAsyncTask extends AsyncTask<String, Void, Result> {
    /**
     * Log tag for the result output.
     */
    private static final String CLASS_NAME = SetGameInfoAsyncTask.class.getSimpleName();
    public Context mContext;

    /**
     * Leaves mContext null, so OkHttpUtils.getInstance receives null when the task runs.
     */
    public SetGameInfoAsyncTask() {
    }

    public SetGameInfoAsyncTask(Context context) {
        this.mContext = context;
    }

    @Override
    protected Result doInBackground(String... params) {
        OkHttpUtils okhttp = OkHttpUtils.getInstance(mContext);
        // Needs at least four String arguments, passed on in the same order; fewer throws
        // ArrayIndexOutOfBoundsException.
        return okhttp.setGameInfo(params[0], params[1], params[2], params[3]);
    }

    @Override
    public void onPostExecute(Result result) {
        if (result != null) {
            Log.d(CLASS_NAME, result.toString());
        }
    }
}
