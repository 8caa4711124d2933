/*
 * Submits a form POST for identity verification in the background and tells
 * GameVerifyActivity.onPost whether it succeeded. Success means the response is JSON whose "code"
 * is anything other than 9999. No response, unparsable JSON, a missing "code" or 9999 all count as
 * failure.
 */
package com.norteza.mylibrary.asyncTask;

import android.os.AsyncTask;

import com.norteza.mylibrary.activity.GameVerifyActivity;
import com.norteza.mylibrary.util.OkHttpUtils;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 实名认证异步任务
 */
public class VerifyAsyncTask extends AsyncTask<Object, Void, String> {
    public GameVerifyActivity gameVerifyActivity;

    public VerifyAsyncTask(GameVerifyActivity gameVerifyActivity) {
        this.gameVerifyActivity = gameVerifyActivity;
    }

    @Override
    protected String doInBackground(Object... params) {
        // Expects the url, the appCode and a HashMap of form fields, in that order.
        OkHttpUtils okHttpUtils = OkHttpUtils.getInstance(gameVerifyActivity);
        //url
        String url = (String) params[0];
        //appCode
        String appCode = (String) params[1];
        //提交的--> map参数
        HashMap<String, String> param = (HashMap<String, String>) params[2];
        // Stays null if postForm throws, and onPostExecute reports that as a failure with null.
        String result = null;
        try {
            // postForm takes appCode first and url second, the reverse of the order this task
            // receives them in.
            result = okHttpUtils.postForm(appCode, url, param);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void onPostExecute(String result) {
        if (result != null) {
            try {
                // getInt throws if the body is not JSON or has no "code"; the catch below reports
                // that as a failure along with the raw body.
                int code = new JSONObject(result).getInt("code");
                if (code == 9999) {//code==9999，代表请求失败
                    gameVerifyActivity.onPost(false, result);
                } else {
                    gameVerifyActivity.onPost(true, result);
                }
            } catch (Exception e) {
                e.printStackTrace();
                gameVerifyActivity.onPost(false, result);
            }
        } else {
            // A null body means postForm threw or returned nothing.
            gameVerifyActivity.onPost(false, null);
        }
    }
}
