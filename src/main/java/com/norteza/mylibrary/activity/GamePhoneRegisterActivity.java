/*
 * Builds and runs a phone-number registration screen entirely in code, looking up drawables by
 * name at runtime instead of using an XML layout. onCreate fixes the window and orientation, then
 * draw() creates every view and stores the inputs and buttons in fields that the click listeners
 * and result handlers later read, so draw() must run before any of them. Tapping the code label
 * starts a 60-second countdown and a TelCodeAsyncTask; smslistener saves a successfully returned
 * code in SharedPreferences under "smscode". The register button validates the inputs, compares
 * the entered code with that saved one when XXwanAppService.isshow is 1, and runs
 * PhoneRegisterAsyncTask with a LoginRequest from buildLoginRequest. onPostRegister reports the
 * outcome through callback, saves the credentials on success, and always closes this screen and
 * reopens GameLoginActivity.
 */
package com.norteza.mylibrary.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norteza.mylibrary.IXXwanSdkAllManager;
import com.norteza.mylibrary.Result;
import com.norteza.mylibrary.XXwanAppService;
import com.norteza.mylibrary.asyncTask.PhoneRegisterAsyncTask;
import com.norteza.mylibrary.asyncTask.TelCodeAsyncTask;
import com.norteza.mylibrary.entity.LoginRequest;
import com.norteza.mylibrary.request.XXwanSdkRequest;
import com.norteza.mylibrary.util.CountDownTimerUtils;
import com.norteza.mylibrary.util.GameStringTool;
import com.norteza.mylibrary.util.SharedPreferencesUtils;

import org.json.JSONObject;

/**
 * description:注册
 */
public class GamePhoneRegisterActivity extends Activity {

    /**
     * Set to this activity in onCreate before draw() runs; every view, toast, listener and async
     * task here uses it as its Context, so it must be assigned first.
     */
    private GamePhoneRegisterActivity context;
    private static String TAG = GamePhoneRegisterActivity.class.getSimpleName();
    /**
     * Phone number input, read by the code-request handler, the register handler and
     * onPostRegister, which saves it after a successful registration.
     */
    private  EditText edt_user;
    private  EditText edt_verifycode;
    private  EditText edt_pass;
    private  EditText edt_repass;
    /**
     * Clickable "get code" label; it is also handed to CountDownTimerUtils, which updates it while
     * the countdown runs.
     */
    private  TextView txt_verifycode;
    private  TextView txt_proto;
    /**
     * Assigned near the end of draw(); the agreement checkbox listener refers to it, which works
     * because that listener can only fire after draw() has finished.
     */
    private  Button btn_reg;
    /**
     * Replaced with a new timer on each accepted code request, and cancelled and cleared in
     * finish().
     */
    private  CountDownTimerUtils countDownTimerUtils;
    private PhoneRegisterAsyncTask phoneRegisterAsyncTask;
    private TelCodeAsyncTask telCodeAsyncTask;

    /**
     * Window setup comes before setContentView because Android requires requestWindowFeature to be
     * called before content is added.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Keeps a touch outside the window from closing the screen, so leaving goes through the
        // close icon or the back key, both of which reopen the login screen.
        this.setFinishOnTouchOutside(false);
        //设置横竖屏
        String orientation = XXwanAppService.payOrientation;
        Log.d(TAG, "当前横竖屏:" + orientation);
        // "1" locks portrait and any other non-null value locks landscape; a null value leaves the
        // system default orientation.
        if (orientation != null) {
            if (orientation.equals("1")) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
        setContentView(draw());
    }

    /**
     * Builds the view tree from top to bottom: header, phone row, code row, password,
     * confirmation, agreement row and register button. It assigns the fields used by the listeners
     * and returns the root for setContentView. The extra brace blocks only limit the scope of
     * local variables.
     */
    public LinearLayout draw() {
        LinearLayout main = new LinearLayout(context);
        main.setOrientation(LinearLayout.VERTICAL);
        main.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // getDrawableId resolves the drawable by name; if no such name exists it yields 0, and
        // setBackgroundResource(0) leaves the view with no background.
        main.setBackgroundResource(getDrawableId(context, "bjkyzh_dialog_bg_shape"));
        {
            LinearLayout lin_head = new LinearLayout(context);
            lin_head.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams lin_head_lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lin_head.setLayoutParams(lin_head_lp);
            main.addView(lin_head);

            {
                TextView txt_reg = new TextView(context);
                txt_reg.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                txt_reg.setText("手机注册");
                txt_reg.setGravity(Gravity.CENTER);
                // Width 0 with weight 20 against the close icon's weight 1 gives the title about
                // 20/21 of the header's free width; for example, 420 px of free space gives 400 px
                // to the title and 20 px to the icon.
                LinearLayout.LayoutParams txt_reg_lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                txt_reg_lp.gravity = Gravity.CENTER;
                txt_reg_lp.weight = 20;
                txt_reg.setLayoutParams(txt_reg_lp);
                lin_head.addView(txt_reg);


                ImageView back_img = new ImageView(context);
                back_img.setBackgroundResource(getDrawableId(context, "ic_close"));
                LinearLayout.LayoutParams back_img_lp = new LinearLayout.LayoutParams(0,dp2px(context,25));
                back_img_lp.weight = 1;
                back_img_lp.topMargin = dp2px(context, 5);
                back_img_lp.rightMargin = dp2px(context, 5);
                back_img_lp.bottomMargin = dp2px(context, 5);
                back_img.setLayoutParams(back_img_lp);
                lin_head.addView(back_img);

                // Closing finishes this activity, which also cancels any running countdown, and
                // then opens the login screen.
                back_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.finish();
                        Intent intent = new Intent(context, GameLoginActivity.class);
                        context.startActivity(intent);
                    }
                });
            }
        }
        {
            //用户名(手机号)
            LinearLayout lin_user = new LinearLayout(context);
            lin_user.setBackgroundResource(getDrawableId(context, "bjkyzh_login_edittext_bg"));
            LinearLayout.LayoutParams lin_user_lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lin_user_lp.leftMargin = dp2px(context, 20);
            lin_user_lp.rightMargin = dp2px(context, 20);
            lin_user_lp.bottomMargin = dp2px(context, 5);
            lin_user.setLayoutParams(lin_user_lp);
            main.addView(lin_user);
            edt_user = new EditText(context);
            edt_user.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            edt_user.setBackgroundDrawable(null);
            edt_user.setHint("请输入合法的手机号码");
            LinearLayout.LayoutParams edt_user_lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            edt_user.setLayoutParams(edt_user_lp);
            edt_user.setSingleLine();
            lin_user.addView(edt_user);

        }
        {
            //短信验证码
            LinearLayout lin_verifycode = new LinearLayout(context);
            lin_verifycode.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams lin_verifycode_lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lin_verifycode_lp.leftMargin = dp2px(context, 20);
            lin_verifycode_lp.rightMargin = dp2px(context, 20);
            lin_verifycode_lp.bottomMargin = dp2px(context, 5);
            lin_verifycode.setLayoutParams(lin_verifycode_lp);

            main.addView(lin_verifycode);
            // An isshow value of 0 hides the whole code row; the register handler checks the code
            // only when isshow is exactly 1.
            if (XXwanAppService.isshow == 0) {
                lin_verifycode.setVisibility(View.GONE);
            }
            {
                //输入验证码
                LinearLayout lin_verifycode_edt = new LinearLayout(context);
                lin_verifycode_edt.setBackgroundResource(getDrawableId(context, "bjkyzh_login_edittext_bg"));
                LinearLayout.LayoutParams lin_verifycode_edt_lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Weights 3 and 2 split the code row, giving 60% to the input box and 40% to the
                // get-code button container.
                lin_verifycode_edt_lp.weight = 3;
                lin_verifycode_edt.setLayoutParams(lin_verifycode_edt_lp);
                lin_verifycode.addView(lin_verifycode_edt);

                edt_verifycode = new EditText(context);
                edt_verifycode.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                edt_verifycode.setBackgroundDrawable(null);
                edt_verifycode.setHint("短信验证码");
                LinearLayout.LayoutParams edt_verifycode_lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                edt_verifycode.setLayoutParams(edt_verifycode_lp);
                edt_verifycode.setSingleLine();
                lin_verifycode_edt.addView(edt_verifycode);
            }
            {
                //获取短信验证码按钮
                LinearLayout lin_verifycode_txt = new LinearLayout(context);
                LinearLayout.LayoutParams lin_verifycode_txt_lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                lin_verifycode_txt_lp.leftMargin = dp2px(context, 5);
                lin_verifycode_txt_lp.weight = 2;
                lin_verifycode_txt.setLayoutParams(lin_verifycode_txt_lp);
                lin_verifycode.addView(lin_verifycode_txt);

                txt_verifycode = new TextView(context);
                txt_verifycode.setGravity(Gravity.CENTER);
                txt_verifycode.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                txt_verifycode.setText("获取短信验证码");
                txt_verifycode.setTextColor(Color.parseColor("#ffffff"));
                txt_verifycode.setBackgroundColor(Color.parseColor("#ffffa200"));
                // Width 0 with weight 1 makes the label fill its container horizontally, and the
                // height is fixed at 35 dp.
                LinearLayout.LayoutParams txt_verifycode_lp = new LinearLayout.LayoutParams(0, dp2px(context, 35));
                txt_verifycode_lp.weight = 1;
                txt_verifycode.setLayoutParams(txt_verifycode_lp);
                lin_verifycode_txt.addView(txt_verifycode);

                // Checks the phone number for emptiness first and then for format, and shows one
                // toast at the first failure. Only a valid number starts the countdown and the
                // send-code task. Each accepted click creates a new timer and a new task.
                txt_verifycode.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String phonenum = edt_user.getText().toString().trim();
                        if (TextUtils.isEmpty(phonenum)) {
                            Toast.makeText(context, "手机号码不能为空!", Toast.LENGTH_SHORT).show();
                        } else {
                            if (!GameStringTool.isPhonenum(phonenum)) {
                                Toast.makeText(context, "手机号码不合法，请检查!", Toast.LENGTH_SHORT).show();
                            } else {
                                // 60000 ms in total with a 1000 ms interval gives one tick per
                                // second for 60 seconds, shown on txt_verifycode.
                                countDownTimerUtils = new CountDownTimerUtils(txt_verifycode, 60000, 1000);
                                countDownTimerUtils.start();


                                telCodeAsyncTask = new TelCodeAsyncTask(context);
                                telCodeAsyncTask.execute(phonenum);

                            }
                        }

                    }
                });
            }
        }
        {
            //密码
            LinearLayout lin_pass = new LinearLayout(context);
            lin_pass.setBackgroundResource(getDrawableId(context, "bjkyzh_login_edittext_bg"));
            LinearLayout.LayoutParams lin_pass_lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lin_pass_lp.leftMargin = dp2px(context, 20);
            lin_pass_lp.rightMargin = dp2px(context, 20);
            lin_pass_lp.bottomMargin = dp2px(context, 5);
            lin_pass.setLayoutParams(lin_pass_lp);
            main.addView(lin_pass);
            edt_pass = new EditText(context);
            edt_pass.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            edt_pass.setHint("请输入密码(6到12位字母或数字)");
            edt_pass.setBackgroundDrawable(null);
            LinearLayout.LayoutParams edt_pass_lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            edt_pass.setLayoutParams(edt_pass_lp);
            edt_pass.setSingleLine();

            lin_pass.addView(edt_pass);
        }
        {
            //确认密码
            LinearLayout lin_repass = new LinearLayout(context);
            lin_repass.setBackgroundResource(getDrawableId(context, "bjkyzh_login_edittext_bg"));
            LinearLayout.LayoutParams lin_repass_lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lin_repass_lp.leftMargin = dp2px(context, 20);
            lin_repass_lp.rightMargin = dp2px(context, 20);
            lin_repass_lp.bottomMargin = dp2px(context, 5);
            lin_repass.setLayoutParams(lin_repass_lp);
            main.addView(lin_repass);
            edt_repass = new EditText(context);
            edt_repass.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            edt_repass.setHint("请再次输入密码");
            edt_repass.setBackgroundDrawable(null);
            LinearLayout.LayoutParams edt_repass_lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            edt_repass.setLayoutParams(edt_repass_lp);
            edt_repass.setSingleLine();
            lin_repass.addView(edt_repass);

        }
        {
            //用户协议
            LinearLayout lin_proto = new LinearLayout(context);
            lin_proto.setOrientation(LinearLayout.HORIZONTAL);
            // Fixed at 280 dp wide instead of matching the parent, unlike the input rows above it.
            LinearLayout.LayoutParams lin_proto_lp = new LinearLayout.LayoutParams(dp2px(context,280), LinearLayout.LayoutParams.WRAP_CONTENT);
            lin_proto_lp.leftMargin = dp2px(context, 20);
            lin_proto_lp.rightMargin = dp2px(context, 20);
            lin_proto.setLayoutParams(lin_proto_lp);
            main.addView(lin_proto);
            {
                CheckBox checkBox = new CheckBox(context);
                checkBox.setBackgroundResource(getDrawableId(context, "bjkyzh_checkbox_seletor"));
                LinearLayout.LayoutParams checkBox_lp = new LinearLayout.LayoutParams(dp2px(context, 15), dp2px(context, 15));
                checkBox_lp.gravity = Gravity.CENTER;
                // Removing the default button drawable leaves the selector background as the only
                // indicator of the checked state.
                checkBox.setButtonDrawable(null);
                // Checked before the listener is attached, so building the view neither shows the
                // toast nor touches btn_reg, which is still null at this point.
                checkBox.setChecked(true);
                checkBox.setLayoutParams(checkBox_lp);
                lin_proto.addView(checkBox);
                // Unchecking makes the register button unclickable, recolors it and shows a toast;
                // checking restores clickability. setBackgroundColor replaces the shape drawable
                // set on the button, so after any toggle the button is a flat color.
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (!isChecked) {
                            //设置注册按钮不可点击
                            btn_reg.setClickable(false);
                            btn_reg.setBackgroundColor(Color.parseColor("#ffcc00"));
                            Toast.makeText(GamePhoneRegisterActivity.this,"不同意协议无法注册!",Toast.LENGTH_SHORT).show();
                        } else {
                            //设置注册按钮可点击
                            btn_reg.setClickable(true);
                            btn_reg.setBackgroundColor(Color.parseColor("#ffffa200"));
                        }
                    }
                });
            }
            {
                TextView txt_agree = new TextView(context);
                txt_agree.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                txt_agree.setTextColor(Color.parseColor("#ff9f9f9f"));
                txt_agree.setText("我已阅读并同意");
                LinearLayout.LayoutParams txt_agree_lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                txt_agree_lp.leftMargin = dp2px(context, 5);
                txt_agree_lp.gravity = Gravity.CENTER;
                txt_agree.setLayoutParams(txt_agree_lp);
                lin_proto.addView(txt_agree);
            }
            {
                txt_proto = new TextView(context);
                txt_proto.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                txt_proto.setTextColor(Color.parseColor("#ffffa200"));
                txt_proto.setText("《用户注册协议》");
                LinearLayout.LayoutParams txt_proto_lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                txt_proto_lp.gravity = Gravity.CENTER;
                txt_proto_lp.leftMargin = dp2px(context, 5);
                txt_proto.setLayoutParams(txt_proto_lp);
                lin_proto.addView(txt_proto);

                txt_proto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, AgreeActivity.class);
                        // Passes the current configuration orientation so the agreement screen can
                        // receive it.
                        intent.putExtra("fromorientation", getResources().getConfiguration().orientation);
                        context.startActivity(intent);
                    }
                });
            }

        }
        {
            //完成注册
            btn_reg = new Button(context);
            btn_reg.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            btn_reg.setTextColor(Color.parseColor("#ffffffff"));
            btn_reg.setText("完成注册");
            btn_reg.setGravity(Gravity.CENTER);
            btn_reg.setBackgroundResource(getDrawableId(context, "bjkyz_btn_login_shape"));
            LinearLayout.LayoutParams btn_reg_lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp2px(context, 43));
            btn_reg_lp.topMargin = dp2px(context, 10);
            btn_reg_lp.leftMargin = dp2px(context, 20);
            btn_reg_lp.rightMargin = dp2px(context, 20);
            btn_reg_lp.bottomMargin = dp2px(context, 20);
            btn_reg.setLayoutParams(btn_reg_lp);
            main.addView(btn_reg);

            // Validates in a fixed order: phone empty, phone format, SMS code (only when isshow is
            // 1), password empty, length 6 to 12, letters or digits only, confirmation empty, then
            // equality. The first failure shows a toast and stops. The request is built and sent
            // only when every check passes.
            btn_reg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String username = edt_user.getText().toString().trim();    //手机号码
                    String smscode = edt_verifycode.getText().toString().trim();  //短信验证码
                    String pass = edt_pass.getText().toString().trim();  //密码
                    String repass = edt_repass.getText().toString().trim(); //确认密码
                    //判断手机号码
                    if (TextUtils.isEmpty(username)) {
                        Toast.makeText(context, "手机号不能为空！", Toast.LENGTH_SHORT).show();
                    } else {
                        if (!GameStringTool.isPhonenum(username)) {
                            Toast.makeText(context, "手机号码不合法", Toast.LENGTH_SHORT).show();
                        } else {
                            //判断短信验证码

                            if (XXwanAppService.isshow == 1) {
                                if (TextUtils.isEmpty(smscode)) {
                                    Toast.makeText(context, "短信验证码不能为空!", Toast.LENGTH_SHORT).show();
                                    return;
                                } else {
                                    // The stored code comes from smslistener. If no code has been
                                    // saved, the default "" can never equal the entered code,
                                    // which is already known to be non-empty, so registration
                                    // stays blocked until a code arrives.
                                    String insmscode = SharedPreferencesUtils.getInstance(context).getString("smscode", "");

                                    if (!insmscode.equals(smscode)) {
                                        Toast.makeText(context, "短信验证码错误!", Toast.LENGTH_SHORT).show();
                                        return;
                                    }

                                }
                            }

                            //判断密码
                            if (TextUtils.isEmpty(pass)) {
                                Toast.makeText(context, "密码不能为空！", Toast.LENGTH_SHORT).show();
                            } else {
                                if (!GameStringTool.isBetween(pass, 6, 12)) {
                                    Toast.makeText(context, "密码长度在6到12之间！", Toast.LENGTH_SHORT).show();
                                } else {
                                    if (!GameStringTool.isLetterOrNumer(pass)) {
                                        Toast.makeText(context, "密码只能为数字和字母！", Toast.LENGTH_SHORT).show();
                                    } else {
                                        //判断确认密码
                                        if (TextUtils.isEmpty(repass)) {
                                            Toast.makeText(context, "请输入确认密码！", Toast.LENGTH_SHORT).show();
                                        } else {
                                            if (!pass.equals(repass)) {
                                                Toast.makeText(context, "前后两次输入的密码不一致！", Toast.LENGTH_SHORT).show();
                                            } else {
                                                //进行注册
                                                LoginRequest loginRequest = buildLoginRequest(username, pass);
                                                phoneRegisterAsyncTask = new PhoneRegisterAsyncTask(context);
                                                phoneRegisterAsyncTask.execute(loginRequest);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            });
        }
        return main;
    }

    /**
     * Casts the static IXXwanSdkAllManager.sdkReuqest to XXwanSdkRequest and forwards the result
     * to its listener's onRegister. onPostRegister passes 0 for a successful registration and -1
     * for any failure.
     */
    public void callback(Object object, int code) {
        XXwanSdkRequest request = (XXwanSdkRequest) IXXwanSdkAllManager.sdkReuqest;
        request.getMlist().onRegister(object, code);
    }

    /**
     * Counts as success only when isResult is true and the description is exactly "注册成功". Every
     * other case reports -1 and shows the description as a toast. In both branches the object is
     * cast to Result. The saved name and password are read from the input fields when the result
     * arrives, not taken from the request that was sent.
     */
    public void onPostRegister(boolean isResult, Object object) {
        if (isResult) {
            Result result = (Result) object;
            if (result.getDesc().equals("注册成功")) {
                callback(object, 0);
                String name = edt_user.getText().toString().trim();
                String pass = edt_pass.getText().toString().trim();
                // Stores the credentials under the "name" and "pass" keys of this SDK's
                // SharedPreferences.
                SharedPreferencesUtils.getInstance(context).putString("name",name);
                SharedPreferencesUtils.getInstance(context).putString("pass",pass);

            } else {
                callback(object, -1);
                Toast.makeText(context, result.getDesc(), Toast.LENGTH_SHORT).show();
            }
        } else {
            callback(object, -1);
            Toast.makeText(context, ((Result) object).getDesc(), Toast.LENGTH_SHORT).show();
        }

        // Runs for every outcome, including failures, so the user always returns to the login
        // screen after a registration attempt.
        context.finish();
        Intent intent = new Intent(context, GameLoginActivity.class);
        context.startActivity(intent);
    }

    /**
     * Only a description equal to "发送成功" is treated as a sent code: the result data is parsed as
     * JSON and the value of key "b" is stored as "smscode", which the register handler later
     * compares against. A parse failure is only printed, and any previously stored code stays in
     * place. Any other description is shown as a toast.
     */
    public void smslistener(Result result) {
        if (result.getDesc().equals("发送成功")) {
            try {
                JSONObject jo = new JSONObject(result.getData());
                String smscode = jo.getString("b");
                SharedPreferencesUtils.getInstance(context).putString("smscode",smscode);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            Toast.makeText(context, result.getDesc(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The back key finishes this activity and opens the login screen before falling through to the
     * default handling. All other keys go straight to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                context.finish();
                Intent intent = new Intent(context, GameLoginActivity.class);
                context.startActivity(intent);
                break;

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        super.finish();
        if (countDownTimerUtils != null) {
            countDownTimerUtils.cancel();
            countDownTimerUtils = null;
        }


    }


    /**
     * Fills a LoginRequest with the given credentials and device and channel identifiers read from
     * static fields of XXwanAppService. The device type is fixed at "2", and the device info is
     * "android |" plus the OS release, for example "android |10". The oaid comes from
     * SharedPreferences and defaults to an empty string.
     */
    public LoginRequest buildLoginRequest(String username, String pass) {
        LoginRequest loginRequest = new LoginRequest();

        loginRequest.setUsername(username);
        loginRequest.setPassword(pass);
        loginRequest.setImei(XXwanAppService.IMEI);            //设备码
        loginRequest.setAndroidId(XXwanAppService.ANDROIDID);             //设备标示
        loginRequest.setMac(XXwanAppService.MAC);
        loginRequest.setAgentId(XXwanAppService.AGENTID);                 //渠道
        loginRequest.setAppId(XXwanAppService.APPID);                      //游戏id
        loginRequest.setDevice("2");
        loginRequest.setDeviceInfo("android |" + Build.VERSION.RELEASE);   //平台版本
        String oaid = SharedPreferencesUtils.getInstance(context).getString("oaid","");
        loginRequest.setOaid(oaid);
        return loginRequest;
    }


    /**
     * Looks up a drawable resource by name in this app's package; getIdentifier returns 0 when no
     * drawable has that name.
     */
    public int getDrawableId(Context context, String drawableName) {
        return context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName());
    }
    /**
     * Multiplies by the display density and adds 0.5 before truncating, which rounds to the
     * nearest pixel; for example, 25 dp at density 2.75 gives 68.75 + 0.5 = 69.25, which becomes
     * 69 px.
     */
    public int dp2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }
}
