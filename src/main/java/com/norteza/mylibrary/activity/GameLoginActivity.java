/*
 * Builds and runs a login dialog entirely in code, without XML layouts. It checks an account and
 * password, starts a login task, and offers one-key registration plus links to other account
 * screens. Credentials go from the two edit fields, or from a server reply for one-key
 * registration, into the static XXwanAppService fields, the SharedPreferences keys "name" and
 * "pass", and a LoginRequest from buildLoginRequest. Background threads reach the UI only through
 * the handler's two message codes. onPostLogin takes the login result, forwards it through
 * loginCallback, reports to the tracking SDKs, and starts the minor play-time limit when issm and
 * isyoung are 1.
 */
package com.norteza.mylibrary.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.bytedance.applog.GameReportHelper;
import com.kwai.monitor.log.TurboAgent;
import com.norteza.mylibrary.IXXwanSdkAllManager;
import com.norteza.mylibrary.Result;
import com.norteza.mylibrary.XXwanAppService;
import com.norteza.mylibrary.asyncTask.AnotherLoginAsyncTask;
import com.norteza.mylibrary.entity.LoginRequest;
import com.norteza.mylibrary.request.XXwanSdkRequest;
import com.norteza.mylibrary.service.LimitHolidayReceiver;
import com.norteza.mylibrary.service.LimitNunHolidayReceiver;
import com.norteza.mylibrary.util.GameStringTool;
import com.norteza.mylibrary.util.OkHttpUtils;
import com.norteza.mylibrary.util.SharedPreferencesUtils;
import com.reyun.tracking.sdk.Tracking;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class GameLoginActivity extends Activity {


    //handler 常量
    private static String TAG = GameLoginActivity.class.getName();
    /**
     * Message codes for the handler. REGISTER_CALLBACK fills the fields from a registration reply.
     * ONEKEY_REGISTER_CALLBACK only shows the result's description as a toast, and is reused for
     * the night-time block on minors and for a failed second registration step.
     */
    private final static int REGISTER_CALLBACK = 99;
    private final static int ONEKEY_REGISTER_CALLBACK = 100;

    /**
     * Created by initProgressDialog on each accepted login press and dismissed in onPostLogin; it
     * stays null until the first such press.
     */
    private ProgressDialog progressDialog;
    /**
     * Time in milliseconds of the last login-button press, read and overwritten by isFastClick. It
     * starts at 0, so the first press is never counted as fast.
     */
    private long lastTime;
    private EditText edt_user;
    private EditText edt_pass;


    private TextView updPwdText;

    /**
     * Static reference to the most recently created instance, set in onCreate. draw, the handler
     * and every click listener use it as their Context, so it must be assigned before
     * setContentView(draw()).
     */
    static GameLoginActivity context;

    /**
     * Holds the last login task started by the login button; each press that passes validation
     * replaces it.
     */
    private AnotherLoginAsyncTask anotherLoginAsyncTask;
    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, which
     * is the main thread. Background threads post here instead of touching views or showing toasts
     * themselves.
     */
    Handler handler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case REGISTER_CALLBACK:
                    // A null obj is skipped; the one-key thread sends null here when oneRegister
                    // returns nothing.
                    if (msg.obj != null) {
                        Result result = (Result) msg.obj;
                        JSONObject json = null;
                        try {
                            // Only the exact registration-success description fills the fields;
                            // any other description is shown as a toast. The data is JSON where
                            // key "a" holds the account, read with String.valueOf so a number also
                            // works, and "b" holds the password, cast to String.
                            if (result.getDesc().equals("注册成功")) {
                                json = new JSONObject(result.getData());
                                final String username = String.valueOf(json.get("a"));
                                final String pass = (String) json.get("b");
                                setUsername(username);
                                setPass(pass);
                                // The fields are filled first, so the new account and password are
                                // already visible behind the reminder dialog.
                                context.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(context,AlertDialog.THEME_HOLO_LIGHT);
                                        builder.setTitle("温馨提示");
                                        builder.setMessage("请记得截图保存账号及密码!");

                                        // Both buttons only dismiss the dialog; neither choice
                                        // changes anything else.
                                        builder.setPositiveButton("否", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                                dialog.dismiss();
                                            }
                                        });
                                        builder.setNegativeButton("是", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });
                                        AlertDialog dialog =builder.create();
                                        dialog.show();

                                        // The buttons are fetched after show(), because the dialog
                                        // creates its button views only then.
                                        Button positiveBtn = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                                        Button negativeBtn = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                                        // Both buttons get the same params object with weight 10,
                                        // so they split the button bar evenly.
                                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) positiveBtn.getLayoutParams();
                                        layoutParams.weight=10;
                                        positiveBtn.setLayoutParams(layoutParams);
                                        negativeBtn.setLayoutParams(layoutParams);
                                    }
                                });
                            } else {
                                Toast.makeText(context, result.getDesc(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // A malformed data string is only logged; the fields stay unchanged
                            // and no dialog appears.
                            e.printStackTrace();
                        }
                    }
                    break;
                // Shows the description only. This code carries the minor curfew notice and the
                // failure of the second one-key registration step.
                case ONEKEY_REGISTER_CALLBACK:
                    if (msg.obj != null) {
                        Result result = (Result) msg.obj;
                        Toast.makeText(context, result.getDesc(), Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };

    /**
     * Sets up the window and picks the orientation from XXwanAppService.payOrientation before
     * building the view. "1" means portrait, any other non-null value means landscape, and null
     * keeps the default. requestWindowFeature must come before setContentView, or the framework
     * throws.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before draw() runs, because draw and its listeners read the static field as
        // their Context.
        context = this;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A touch outside the dialog-styled window does not close it; only the close icon or a
        // navigation link finishes the activity.
        setFinishOnTouchOutside(false);
        String payOrientation = XXwanAppService.payOrientation;
        Log.d(TAG, "当前横竖屏:" + payOrientation);
        if (payOrientation != null) {
            if (payOrientation.equals("1")) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
        setContentView(draw());

    }

    /**
     * Builds the whole dialog as a vertical LinearLayout. It holds a title row with a close icon,
     * account and password fields prefilled from SharedPreferences, the login button, a row of
     * bind-phone and change-password links, a divider, and three registration entries. Every
     * drawable is looked up by name through getDrawableId, and every dp size goes through dp2px.
     */
    public LinearLayout draw() {
        LinearLayout main = new LinearLayout(context);
        main.setOrientation(LinearLayout.VERTICAL);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        main.setLayoutParams(lp);
        main.setBackgroundResource(getDrawableId(context, "bjkyzh_dialog_bg_shape"));

        LinearLayout lin_head = new LinearLayout(context);
        LayoutParams lin_head_lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lin_head.setLayoutParams(lin_head_lp);
        lin_head.setOrientation(LinearLayout.HORIZONTAL);
        main.addView(lin_head);

        TextView txt_login = new TextView(context);
        txt_login.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        txt_login.setText("登录");
        txt_login.setGravity(Gravity.CENTER);
        // Width 0 with weights 20 and 1 splits the header: the title takes 20 of every 21 parts of
        // the row's free width, and the close icon takes 1.
        LayoutParams txt_login_lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        txt_login_lp.weight = 20;

        txt_login.setLayoutParams(txt_login_lp);
        lin_head.addView(txt_login);

        ImageView back_img = new ImageView(context);
        back_img.setBackgroundResource(getDrawableId(context, "ic_close"));
        LayoutParams back_img_lp = new LayoutParams(0, dp2px(context, 25));
        back_img_lp.weight = 1;
        back_img_lp.topMargin = dp2px(context, 5);
        back_img_lp.rightMargin = dp2px(context, 5);
        back_img_lp.bottomMargin = dp2px(context, 5);

        back_img.setLayoutParams(back_img_lp);
        lin_head.addView(back_img);

        back_img.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });


        LinearLayout lin_user = new LinearLayout(context);
        LayoutParams lin_user_lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lin_user.setBackgroundResource(getDrawableId(context, "bjkyzh_login_edittext_bg"));
        lin_user_lp.leftMargin = dp2px(context, 20);
        lin_user_lp.rightMargin = dp2px(context, 20);
        lin_user_lp.bottomMargin = dp2px(context, 5);
        lin_user.setLayoutParams(lin_user_lp);
        main.addView(lin_user);


        edt_user = new EditText(context);
        edt_user.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        edt_user.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        edt_user.setHint("请输入账号(8到12位的字母或数字)");
        edt_user.setBackgroundDrawable(null);
        // Restores the last saved account so the user need not retype it; the field is empty when
        // none is stored.
        edt_user.setText(SharedPreferencesUtils.getInstance(context).getString("name",""));
        edt_user.setSingleLine();
        lin_user.addView(edt_user);

        LinearLayout lin_pass = new LinearLayout(context);
        LayoutParams lin_pass_lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lin_pass.setBackgroundResource(getDrawableId(context, "bjkyzh_login_edittext_bg"));
        lin_pass_lp.leftMargin = dp2px(context, 20);
        lin_pass_lp.rightMargin = dp2px(context, 20);
        lin_pass.setLayoutParams(lin_pass_lp);
        main.addView(lin_pass);


        edt_pass = new EditText(context);
        // lin_pass is horizontal by default, so width 0 with weight 3 lets the field take the
        // row's free width.
        LayoutParams edt_pass_lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        edt_pass_lp.weight = 3;

        edt_pass.setLayoutParams(edt_pass_lp);
        edt_pass.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        edt_pass.setHint("请输入密码(6到12的字母或数字)");
        edt_pass.setBackgroundDrawable(null);
        // The password is prefilled from the same store that the login button and one-key
        // registration write to.
        edt_pass.setText(SharedPreferencesUtils.getInstance(context).getString("pass",""));
        edt_pass.setSingleLine();
        lin_pass.addView(edt_pass);

        updPwdText = new TextView(context);
        LayoutParams upd_pwd_txt_lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        upd_pwd_txt_lp.rightMargin = dp2px(context, 30);
        upd_pwd_txt_lp.weight = 1;
        updPwdText.setText("修改密码");
        updPwdText.setTextColor(Color.parseColor("#999999"));
        updPwdText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        updPwdText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

            Intent intent = new Intent(GameLoginActivity.context, GameUpdpwdActivity.class);
            GameLoginActivity.context.startActivity(intent);
            GameLoginActivity.context.finish();

            }
        });

        Button btn_login = new Button(context);
        btn_login.setText("登录");
        btn_login.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        btn_login.setTextColor(Color.parseColor("#ffffff"));
        LayoutParams btn_login_lp = new LayoutParams(LayoutParams.MATCH_PARENT, dp2px(context, 43));
        btn_login_lp.topMargin = dp2px(context, 10);
        btn_login_lp.leftMargin = dp2px(context, 20);
        btn_login_lp.rightMargin = dp2px(context, 20);
        btn_login.setLayoutParams(btn_login_lp);
        btn_login.setBackgroundResource(getDrawableId(context, "bjkyz_btn_login_shape"));

        main.addView(btn_login);
        btn_login.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // isFastClick runs before any check and also stamps the time, so a rejected fast
                // tap still restarts the 2-second window.
                if (!GameLoginActivity.this.isFastClick()) {
                    // Both values are trimmed, so surrounding spaces never count toward the length
                    // or character checks.
                    String username = GameLoginActivity.this.getUsername();
                    String password = GameLoginActivity.this.getPass();
                    if (TextUtils.isEmpty(username)) {
                        Toast.makeText(context, "账号不能为空！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Checks run in order, and the first failure shows its toast and returns. The
                    // order is: empty account, account length 8 to 12, account characters, empty
                    // password, password length 6 to 12. The password gets no character check
                    // here.
                    if (!GameStringTool.isBetween(username, 8, 12)) {
                        Toast.makeText(context, "账号长度在8和12之间！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (!GameStringTool.isLetterOrNumer(username)) {
                        Toast.makeText(context, "账号只能是字母或数字！", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (TextUtils.isEmpty(password)) {
                        Toast.makeText(context, "密码不能为空！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (!GameStringTool.isBetween(password, 6, 12)) {
                        Toast.makeText(context, "密码长度在6和12之间！", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // The curfew for minors applies only when both issm and isyoung are 1. It uses
                    // the hour in the device's default time zone and blocks from 22:00 through
                    // 07:59. A press at 21:59 gives hour 21 and proceeds. Presses at 22:00 (hour
                    // 22) and 07:30 (hour 7) are blocked. A press at 08:00 gives hour 8 and
                    // proceeds.
                    if ((XXwanAppService.issm == 1) && (XXwanAppService.isyoung == 1)) {
                        Calendar calendar = Calendar.getInstance();

                        int hour = calendar.get(Calendar.HOUR_OF_DAY);
                        if (hour >= 22 || hour < 8) {
                            // Posting to the handler shows the notice through the same toast path
                            // as the other one-key messages.
                            Message message = Message.obtain();
                            // 交给 handler 以 Toast 提示
                            message.what = ONEKEY_REGISTER_CALLBACK;
                            Result result = new Result();
                            result.setDesc("未成年人限制当日22时-次日8时禁止登录");
                            message.obj = result;
                            handler.sendMessage(message);
                            return;
                        }
                    }


                    // Credentials are saved to the static fields and to preferences before the
                    // network call, so they persist even if the login then fails.
                    XXwanAppService.name = username;
                    XXwanAppService.pass = password;
                    SharedPreferencesUtils.getInstance(context).putString("name", username);
                    SharedPreferencesUtils.getInstance(context).putString("pass", password);


                    // The validated values are never empty here, so buildLoginRequest does not
                    // fall back to stored preferences on this path.
                    LoginRequest loginRequest = buildLoginRequest(username, password);
                    anotherLoginAsyncTask = new AnotherLoginAsyncTask(GameLoginActivity.this);
                    anotherLoginAsyncTask.execute(loginRequest);
                    // The dialog is shown right after execute. onPostLogin dismisses it without a
                    // null check, so it must exist by the time the login result is handled.
                    initProgressDialog();

                } else {
                    // Shown when the previous press came less than 2 seconds ago.
                    Toast.makeText(context, "您点击太频繁了,请稍后再试", Toast.LENGTH_SHORT).show();
                }
            }
        });

        LinearLayout lin_reg = new LinearLayout(context);
        LayoutParams lin_reg_lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lin_reg_lp.topMargin = dp2px(context, 5);
        lin_reg_lp.bottomMargin = dp2px(context, 5);
        lin_reg.setLayoutParams(lin_reg_lp);
        lin_reg.setOrientation(LinearLayout.HORIZONTAL);
        main.addView(lin_reg);

        //绑定手机
        TextView txt_bindphone = new TextView(context);
        LayoutParams txt_bindphone_lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        // The two links each have width 0 and weight 1, so they halve the row.
        txt_bindphone_lp.weight = 1;
        txt_bindphone.setText("绑定手机");
        txt_bindphone.setTextColor(Color.parseColor("#ffffa200"));
        txt_bindphone.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        txt_bindphone.setLayoutParams(txt_bindphone_lp);
        txt_bindphone.setGravity(Gravity.CENTER);
        lin_reg.addView(txt_bindphone);

        txt_bindphone.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {

                // Each navigation link starts its screen and finishes this one, so leaving that
                // screen does not return to this dialog.
                Intent intent = new Intent(GameLoginActivity.context, GameBundPhoneActivity.class);
                GameLoginActivity.context.startActivity(intent);
                GameLoginActivity.context.finish();

            }
        });


        //修改密码
        TextView txt_upd = new TextView(context);
        LayoutParams txt_upd_lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        txt_upd_lp.weight = 1;
        txt_upd.setText("修改密码");
        txt_upd.setTextColor(Color.parseColor("#ffffa200"));
        txt_upd.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        txt_upd.setLayoutParams(txt_upd_lp);
        txt_upd.setGravity(Gravity.CENTER);
        lin_reg.addView(txt_upd);

        txt_upd.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(GameLoginActivity.context, GameUpdpwdActivity.class);
                GameLoginActivity.context.startActivity(intent);
                GameLoginActivity.context.finish();
            }
        });

        View line = new View(context);
        // The height is 1 raw pixel, not passed through dp2px, so the divider stays one pixel
        // thick at every density.
        LayoutParams line_lp = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        line_lp.leftMargin = dp2px(context, 20);
        line_lp.rightMargin = dp2px(context, 20);
        line.setLayoutParams(line_lp);
        // #66000000 is black with alpha 0x66, a translucent grey line.
        line.setBackgroundColor(Color.parseColor("#66000000"));
        main.addView(line);

        //三个注册图标

        LinearLayout lin_img = new LinearLayout(context);
        LayoutParams lin_img_lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lin_img_lp.topMargin = dp2px(context, 10);
        lin_img.setLayoutParams(lin_img_lp);
        lin_img.setGravity(Gravity.NO_GRAVITY);
        main.addView(lin_img);

        //账号注册

        LinearLayout lin_img_reg = new LinearLayout(context);
        lin_img_reg.setGravity(Gravity.CENTER);
        LayoutParams lin_img_reg_lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        lin_img_reg.setOrientation(LinearLayout.VERTICAL);
        // The three registration entries each have width 0 and weight 1, so they share the row in
        // thirds.
        lin_img_reg_lp.weight = 1;
        lin_img_reg.setLayoutParams(lin_img_reg_lp);
        lin_img.addView(lin_img_reg);

        lin_img_reg.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(GameLoginActivity.context, GameRegisterActivity.class);
                GameLoginActivity.context.startActivity(intent);
                GameLoginActivity.context.finish();
            }
        });

        ImageView img_reg = new ImageView(context);
        img_reg.setBackgroundResource(getDrawableId(context, "reg"));
        LayoutParams img_reg_lp = new LayoutParams(dp2px(context, 35), dp2px(context, 35));

        img_reg.setLayoutParams(img_reg_lp);
        lin_img_reg.addView(img_reg);

        TextView txt_reg = new TextView(context);
        txt_reg.setText("账号注册");
        txt_reg.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        txt_reg.setGravity(Gravity.CENTER);
        lin_img_reg.addView(txt_reg);

//手机注册
        LinearLayout lin_img_phonereg = new LinearLayout(context);
        lin_img_phonereg.setGravity(Gravity.CENTER);
        LayoutParams lin_img_phonereg_lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        lin_img_phonereg.setOrientation(LinearLayout.VERTICAL);
        lin_img_phonereg_lp.weight = 1;
        lin_img_phonereg.setLayoutParams(lin_img_phonereg_lp);
        lin_img.addView(lin_img_phonereg);

        lin_img_phonereg.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(GameLoginActivity.context, GamePhoneRegisterActivity.class);
                GameLoginActivity.context.startActivity(intent);
                GameLoginActivity.context.finish();

            }
        });

        ImageView img_phonereg = new ImageView(context);
        img_phonereg.setBackgroundResource(getDrawableId(context, "phonereg"));
        LayoutParams img_phonereg_lp = new LayoutParams(dp2px(context, 35), dp2px(context, 35));

        img_phonereg.setLayoutParams(img_phonereg_lp);
        lin_img_phonereg.addView(img_phonereg);

        TextView txt_phonereg = new TextView(context);
        txt_phonereg.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        txt_phonereg.setText("手机注册");
        txt_phonereg.setGravity(Gravity.CENTER);
        lin_img_phonereg.addView(txt_phonereg);

        //一键注册

        LinearLayout lin_img_rd = new LinearLayout(context);
        lin_img_rd.setGravity(Gravity.CENTER);
        LayoutParams lin_img_rd_lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        lin_img_rd.setOrientation(LinearLayout.VERTICAL);
        lin_img_rd_lp.weight = 1;
        lin_img_rd.setLayoutParams(lin_img_rd_lp);
        lin_img.addView(lin_img_rd);

        lin_img_rd.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {

                // One-key registration makes network calls, so it runs on a new thread and reaches
                // the UI only through the handler.
                new Thread(
                        new Runnable() {
                            @Override
                            public void run() {
                                OkHttpUtils okhttp = OkHttpUtils.getInstance(context);
                                // The first call asks the server for a generated account for
                                // APPID, and the reply's description decides the path. A null
                                // result or any other description is sent as REGISTER_CALLBACK,
                                // where the handler toasts the description or ignores null.
                                Result result = okhttp.oneRegister(XXwanAppService.APPID);
                                if (result != null && result.getDesc().equals("注册成功")) {
                                    JSONObject json = null;
                                    String username;
                                    String pass;
                                    try {
                                        json = new JSONObject(result.getData());
                                        if (json != null) {
                                            // The handler fills the fields and shows the
                                            // screenshot reminder while this thread continues with
                                            // the second step.
                                            Message message = Message.obtain();
                                            message.what = REGISTER_CALLBACK;
                                            message.obj = result;
                                            handler.sendMessage(message);

                                            // Same keys as in the handler: "a" is the account and
                                            // "b" is the password.
                                            username = String.valueOf(json.get("a"));
                                            pass = (String)json.get("b");

                                            XXwanAppService.name = username;
                                            XXwanAppService.pass = pass;

                                            // Stored before the register call, as on the login
                                            // path.
                                            SharedPreferencesUtils.getInstance(context).putString("name", username);
                                            SharedPreferencesUtils.getInstance(context).putString("pass", pass);


                                            // The second call registers the generated pair with
                                            // the full device fields from buildLoginRequest.
                                            // Success needs both non-null data and the
                                            // registration-success description.
                                            LoginRequest loginRequest = buildLoginRequest(username, pass);
                                            Result reg_result = okhttp.register(loginRequest);
                                            if ((reg_result.getData() != null) && (reg_result.getDesc().equals("注册成功"))) {

                                                // Each tracking SDK is notified only when its
                                                // configuration fields in XXwanAppService are
                                                // non-null.
                                                if(XXwanAppService.dyappid!=null)
                                                {
                                                    GameReportHelper.onEventRegister("qmhyaccount", true);
                                                }
                                                if(XXwanAppService.ksappid!=null && XXwanAppService.ksappname!=null)
                                                {
                                                    TurboAgent.onRegister();
                                                }
                                                if(XXwanAppService.trackingioappkey!=null)
                                                {
                                                    String name=json.get("a").toString();
                                                    Tracking.setRegisterWithAccountID(name);
                                                }
                                                // registerCallback runs on this background thread,
                                                // so the listener behind getMlist receives
                                                // onRegister off the main thread. 0 marks success
                                                // and -1 failure.
                                                registerCallback(reg_result, 0);
                                            } else {
                                                registerCallback(reg_result, -1);
                                                // The failure is also shown as a toast through the
                                                // handler, because this thread cannot show one
                                                // directly.
                                                Message failureMessage = Message.obtain();
                                                failureMessage.what = ONEKEY_REGISTER_CALLBACK;
                                                failureMessage.obj = reg_result;
                                                handler.sendMessage(failureMessage);
                                            }
                                        }
                                    } catch (JSONException e) {
                                        // A malformed reply is only logged; no callback is made
                                        // and no message is sent.
                                        e.printStackTrace();
                                    }
                                } else {
                                    Message message = Message.obtain();
                                    message.what = REGISTER_CALLBACK;
                                    message.obj = result;
                                    handler.sendMessage(message);
                                }
                            }
                        }
                ).start();

            }
        });

        ImageView img_rd = new ImageView(context);
        img_rd.setBackgroundResource(getDrawableId(context, "bjkyzh_icon_login_radom"));
        LayoutParams img_rd_lp = new LayoutParams(dp2px(context, 35), dp2px(context, 35));
        img_rd.setLayoutParams(img_rd_lp);
        lin_img_rd.addView(img_rd);

        TextView txt_rd = new TextView(context);
        txt_rd.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        txt_rd.setText("一键注册");
        txt_rd.setGravity(Gravity.CENTER);
        lin_img_rd.addView(txt_rd);

        return main;
    }


    /**
     * Forwards a registration result to the listener held by the request object in
     * IXXwanSdkAllManager.sdkReuqest. statuCode is 0 for success and -1 for failure as called in
     * this class.
     */
    public void registerCallback(Object obj, int statuCode) {
        XXwanSdkRequest request = (XXwanSdkRequest) IXXwanSdkAllManager.sdkReuqest;
        request.getMlist().onRegister(obj, statuCode);
    }

    /**
     * Forwards a login result the same way. Only on success (0) does it also stop any running
     * minor limit and mark the request as logged in, before onPostLogin may start a new limit.
     */
    public void loginCallback(Object obj, int statuCode) {
        XXwanSdkRequest request = (XXwanSdkRequest) IXXwanSdkAllManager.sdkReuqest;
        request.getMlist().onLogin(obj, statuCode);
        if (statuCode == 0) {
            request.stopYoungLimit();
            request.setLogin(true);
        }
    }

    /**
     * Handles the outcome of a login attempt, with object expected to be a Result. It acts only
     * when isLogin is true; success or failure is then decided by the exact login-success
     * description.
     */
    public void onPostLogin(boolean isLogin, Object object) {
        if (isLogin)
        {
            Result result = (Result) object;
            if (result.getDesc().equals("登录成功")) {
                //抖音游戏事件打点
                if(XXwanAppService.dyappid!=null)
                {
                    GameReportHelper.onEventLogin("qmhyaccount",true);
                }
                if(XXwanAppService.ksappname!=null && XXwanAppService.ksappid!=null)
                {
                    TurboAgent.onPageResume(context);
                }
                if(XXwanAppService.trackingioappkey!=null)
                {
                    // The account comes from data key "a". Any exception is caught, so a bad data
                    // string does not stop the rest of the successful login.
                    try {
                        String name =  new JSONObject(result.getData()).get("a").toString();
                        Tracking.setLoginSuccessBusiness(name);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


                // loginCallback runs before the limit is started below, so its stopYoungLimit
                // clears any old limit before a new one begins.
                loginCallback(object, 0);
                progressDialog.dismiss();

                //这里走防沉迷
                if(XXwanAppService.issm==1)
                {
                    // When issm is 1, the stored account, real name and ID number are uploaded on
                    // a background thread because the call uses the network. Empty strings are
                    // sent for keys that were never stored.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            String username = SharedPreferencesUtils.getInstance(context).getString("name", "");
                            String realname = SharedPreferencesUtils.getInstance(context).getString("realname","");
                            String idcard =  SharedPreferencesUtils.getInstance(context).getString("idcard","");
                            OkHttpUtils okhttp = OkHttpUtils.getInstance(context);
                            okhttp.upid(username,idcard,realname);

                        }
                    }).start();

                    //启用防沉迷
                    if(XXwanAppService.isyoung==1)
                    {
                        XXwanSdkRequest request = (XXwanSdkRequest) IXXwanSdkAllManager.sdkReuqest;
                        // The receiver choice sets the allowance: per the log lines, isholiday 1
                        // gives 3 hours and any other value gives 1.5 hours.
                        if(XXwanAppService.isholiday==1)
                        {
                            Log.d("GameLoginActivity","限制时长3小时");
                            request.startYoungLimit(new LimitHolidayReceiver());
                        }else
                        {
                            Log.d("GameLoginActivity","限制时长1.5小时");
                            request.startYoungLimit(new LimitNunHolidayReceiver());
                        }
                    }

                }

                // Closing here returns control to the game once login has succeeded.
                context.finish();
            } else {
                // A failure reports -1 and keeps this screen open so the user can correct the
                // input. The progress dialog is dismissed only if it is showing.
                loginCallback(object, -1);

                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                Toast.makeText(context, result.getDesc(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Creates a fresh spinner dialog on each call and stores it in progressDialog, replacing any
     * earlier reference. setCancelable(false) means the back key cannot close it; only onPostLogin
     * dismisses it.
     */
    public ProgressDialog initProgressDialog() {
        progressDialog = new ProgressDialog(context);
        progressDialog.setIndeterminate(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("登录中，请稍后....");
        progressDialog.setCancelable(false);
        progressDialog.show();
        return progressDialog;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Looks up a drawable by name in the app's own package. getIdentifier returns 0 for an unknown
     * name, and setBackgroundResource(0) then leaves the view with no background.
     */
    public int getDrawableId(Context context, String resourceName) {
        return context.getResources().getIdentifier(resourceName, "drawable", context.getPackageName());
    }

    /**
     * Converts dp to pixels, rounding to nearest by adding 0.5 before truncating. At density 3.0,
     * 25 dp gives 75 + 0.5 = 75.5, truncated to 75. At density 1.5, 25 dp gives 37.5 + 0.5 = 38.
     */
    public int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (0.5F + dpValue * scale);
    }

    /**
     * Fills a LoginRequest. A null or empty account or password falls back to the value stored
     * under "name" or "pass", and the device identifiers come from the static XXwanAppService
     * fields. Device is fixed to "2", deviceInfo is "android |" plus the OS release string, and
     * oaid is empty when none is stored.
     */
    public  LoginRequest buildLoginRequest(String username,String pass){
        LoginRequest loginRequest = new LoginRequest();
        if (TextUtils.isEmpty(username)) {
            loginRequest.setUsername(SharedPreferencesUtils.getInstance(this).getString("name",""));
        }else{
            loginRequest.setUsername(username);
        }
        if (TextUtils.isEmpty(pass)) {
            loginRequest.setPassword(SharedPreferencesUtils.getInstance(this).getString("pass",""));
        }else{
            loginRequest.setPassword(pass);
        }

        loginRequest.setImei(XXwanAppService.IMEI);
        loginRequest.setAndroidId(XXwanAppService.ANDROIDID);
        loginRequest.setMac(XXwanAppService.MAC);
        loginRequest.setAgentId(XXwanAppService.AGENTID);
        loginRequest.setAppId(XXwanAppService.APPID);
        loginRequest.setDevice("2");
        loginRequest.setDeviceInfo("android |" + Build.VERSION.RELEASE);
        String oaid =  SharedPreferencesUtils.getInstance(this).getString("oaid","");
        loginRequest.setOaid(oaid);
        return loginRequest;
    }

    /**
     * Reports a press as too fast when it comes less than 2000 ms after the previous press, then
     * always records the current time. Because rejected presses also update lastTime, presses at
     * t, t+1500 and t+3000 ms make both later presses fast: each gap is 1500.
     */
    public boolean isFastClick() {
        boolean isFast = false;
        long time = System.currentTimeMillis();
        if (time - this.lastTime < 2000L) {
            isFast = true;
        }

        this.lastTime = time;
        return isFast;
    }


    /**
     * Returns the trimmed text of the account field; getPass does the same for the password field.
     */
    public String getUsername() {
        return edt_user.getText().toString().trim();
    }

    public String getPass() {
        return edt_pass.getText().toString().trim();
    }

    /**
     * The setters are called from the handler on the main thread, where view updates must happen.
     */
    public void setUsername(String username) {
        edt_user.setText(username);
    }

    public void setPass(String pass) {
        edt_pass.setText(pass);
    }

}
