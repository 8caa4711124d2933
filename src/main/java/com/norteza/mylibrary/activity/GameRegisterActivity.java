/*
 * Builds a registration dialog entirely in code, checks the typed account and passwords, and
 * starts an AnotherRegisterAsyncTask with a LoginRequest built from them plus device fields kept
 * in XXwanAppService. onPostRegister takes a registration Result, reports it to the SDK listener
 * through callback, fires tracker events only for trackers whose keys are set, saves the
 * credentials on success, and in every branch returns to GameLoginActivity. The edit fields are
 * shared state: onPostRegister reads them again, so it sees whatever they hold when it runs.
 */
package com.norteza.mylibrary.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bytedance.applog.GameReportHelper;
import com.kwai.monitor.log.TurboAgent;
import com.norteza.mylibrary.IXXwanSdkAllManager;
import com.norteza.mylibrary.Result;
import com.norteza.mylibrary.XXwanAppService;
import com.norteza.mylibrary.asyncTask.AnotherRegisterAsyncTask;
import com.norteza.mylibrary.entity.LoginRequest;
import com.norteza.mylibrary.request.XXwanSdkRequest;
import com.norteza.mylibrary.util.GameStringTool;
import com.norteza.mylibrary.util.SharedPreferencesUtils;
import com.reyun.tracking.sdk.Tracking;

import org.json.JSONObject;

public class GameRegisterActivity extends Activity {

	/**
	 * Self-reference set in onCreate before draw runs; every view constructor, listener and helper
	 * here goes through it, so draw called before onCreate would build views with a null Context.
	 */
	private GameRegisterActivity context;
	private static String TAG = GameRegisterActivity.class.getSimpleName();

	private EditText edt_user;
	private EditText edt_pass;
	private EditText edt_repass;
	private TextView txt_proto;
	private Button btn_reg;

	private AnotherRegisterAsyncTask anotherRegisterAsyncTask;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setFinishOnTouchOutside(false);
		// Orientation rule: "1" forces portrait, any other non-null value forces landscape, and
		// null leaves the system default untouched.
		String orientation = XXwanAppService.payOrientation;
		Log.d(TAG, "当前横竖屏:"+orientation);
		if (orientation != null) {
			if (orientation.equals("1")) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			} else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
		}
		// draw needs context already assigned, which is why it runs as the last step here.
		setContentView(draw());
	}

	/**
	 * Builds the full view tree and also assigns edt_user, edt_pass, edt_repass, txt_proto and
	 * btn_reg, which the click handlers and onPostRegister read later.
	 */
	public LinearLayout draw() {
		// 外部主布局
		LinearLayout main = new LinearLayout(context);
		main.setOrientation(LinearLayout.VERTICAL);
		main.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		// getDrawableId returns 0 when no drawable has that name, and a 0 resource id clears the
		// background instead of failing.
		main.setBackgroundResource(getDrawableId(context, "bjkyzh_dialog_bg_shape"));

		// 标题栏
		LinearLayout lin_head = new LinearLayout(context);
		lin_head.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams lin_head_lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		lin_head.setLayoutParams(lin_head_lp);
		main.addView(lin_head);

		// 标题
		TextView txt_reg = new TextView(context);
		txt_reg.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
		txt_reg.setText("账号注册");
		txt_reg.setGravity(Gravity.CENTER);
		// Width 0 with weight 20 against the close icon's weight 1 gives the title 20/21 of the
		// row's free width and the icon 1/21.
		LinearLayout.LayoutParams txt_reg_lp = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
		txt_reg_lp.gravity = Gravity.CENTER;
		txt_reg_lp.weight = 20;
		txt_reg.setLayoutParams(txt_reg_lp);
		lin_head.addView(txt_reg);

		// 关闭按钮
		ImageView back_img = new ImageView(context);
		back_img.setBackgroundResource(getDrawableId(context, "ic_close"));
		LinearLayout.LayoutParams back_img_lp = new LinearLayout.LayoutParams(0, dp2px(context, 25));
		back_img_lp.weight = 1;
		back_img_lp.topMargin = dp2px(context, 5);
		back_img_lp.rightMargin = dp2px(context, 5);
		back_img_lp.bottomMargin = dp2px(context, 5);
		back_img.setLayoutParams(back_img_lp);
		lin_head.addView(back_img);
		back_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closing this screen always opens the login screen in its place, the same path
				// the back key and onPostRegister take.
				context.finish();
				Intent intent = new Intent(context, GameLoginActivity.class);
				context.startActivity(intent);
			}
		});

		// 账号布局
		LinearLayout lin_user = new LinearLayout(context);
		lin_user.setBackgroundResource(getDrawableId(context, "bjkyzh_login_edittext_bg"));
		LinearLayout.LayoutParams lin_user_lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		lin_user_lp.leftMargin = dp2px(context, 20);
		lin_user_lp.rightMargin = dp2px(context, 20);
		lin_user_lp.bottomMargin = dp2px(context, 5);
		lin_user.setLayoutParams(lin_user_lp);
		main.addView(lin_user);

		// 账号输入框
		edt_user = new EditText(context);
		edt_user.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
		// Removing the EditText's own background lets the rounded background of the wrapping
		// LinearLayout show through as the input frame.
		edt_user.setBackgroundDrawable(null);
		edt_user.setHint("请输入账号(8到12位的字母或数字)");
		LinearLayout.LayoutParams edt_user_lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		edt_user.setLayoutParams(edt_user_lp);
		edt_user.setSingleLine();
		lin_user.addView(edt_user);

		// 密码布局
		LinearLayout lin_pass = new LinearLayout(context);
		lin_pass.setBackgroundResource(getDrawableId(context, "bjkyzh_login_edittext_bg"));
		LinearLayout.LayoutParams lin_pass_lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		lin_pass_lp.leftMargin = dp2px(context, 20);
		lin_pass_lp.rightMargin = dp2px(context, 20);
		lin_pass_lp.bottomMargin = dp2px(context, 5);
		lin_pass.setLayoutParams(lin_pass_lp);
		main.addView(lin_pass);

		// 密码输入框
		edt_pass = new EditText(context);
		edt_pass.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
		edt_pass.setHint("请输入密码(6到12位字母或数字)");
		edt_pass.setBackgroundDrawable(null);
		LinearLayout.LayoutParams edt_pass_lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		edt_pass.setLayoutParams(edt_pass_lp);
		edt_pass.setSingleLine();
		lin_pass.addView(edt_pass);

		// 再次密码布局
		LinearLayout lin_repass = new LinearLayout(context);
		lin_repass.setBackgroundResource(getDrawableId(context, "bjkyzh_login_edittext_bg"));
		LinearLayout.LayoutParams lin_repass_lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		lin_repass_lp.leftMargin = dp2px(context, 20);
		lin_repass_lp.rightMargin = dp2px(context, 20);
		lin_repass_lp.bottomMargin = dp2px(context, 5);
		lin_repass.setLayoutParams(lin_repass_lp);
		main.addView(lin_repass);

		// 再次密码输入框
		edt_repass = new EditText(context);
		edt_repass.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
		edt_repass.setHint("请再次输入密码");
		edt_repass.setBackgroundDrawable(null);
		LinearLayout.LayoutParams edt_repass_lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		edt_repass.setLayoutParams(edt_repass_lp);
		edt_repass.setSingleLine();
		lin_repass.addView(edt_repass);

		// 协议布局
		LinearLayout lin_proto = new LinearLayout(context);
		lin_proto.setOrientation(LinearLayout.HORIZONTAL);
		// Fixed 280dp width, converted with dp2px, so the row does not stretch with the dialog.
		LinearLayout.LayoutParams lin_proto_lp = new LinearLayout.LayoutParams(dp2px(context, 280),
				LayoutParams.WRAP_CONTENT);
		lin_proto_lp.leftMargin = dp2px(context, 20);
		lin_proto_lp.rightMargin = dp2px(context, 20);
		lin_proto.setLayoutParams(lin_proto_lp);
		main.addView(lin_proto);

		// 协议选择框
		CheckBox checkBox = new CheckBox(context);
		checkBox.setBackgroundResource(getDrawableId(context, "bjkyzh_checkbox_seletor"));
		LinearLayout.LayoutParams checkBox_lp = new LinearLayout.LayoutParams(dp2px(context, 15), dp2px(context, 15));
		checkBox_lp.gravity = Gravity.CENTER;
		checkBox.setButtonDrawable(null);
		// Starts checked, so the register button is clickable before the user touches the box; the
		// listener only fires on later changes.
		checkBox.setChecked(true);
		checkBox.setLayoutParams(checkBox_lp);
		lin_proto.addView(checkBox);
		checkBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Unchecking makes the button unclickable and recolors it; re-checking restores
				// both. The box state is not read again in the register click handler.
				if (!isChecked) {
					btn_reg.setClickable(false);
					btn_reg.setBackgroundColor(Color.parseColor("#FFCC00"));
					Toast.makeText(GameRegisterActivity.this, "不同意协议无法注册!", Toast.LENGTH_SHORT).show();
				} else {
					btn_reg.setClickable(true);
					btn_reg.setBackgroundColor(Color.parseColor("#FFFFa200"));
				}
			}
		});
		// 阅读文字
		TextView txt_agree = new TextView(context);
		txt_agree.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
		txt_agree.setTextColor(Color.parseColor("#FF9f9f9f"));
		txt_agree.setText("我已阅读并同意");
		LinearLayout.LayoutParams txt_agree_lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		txt_agree_lp.leftMargin = dp2px(context, 5);
		txt_agree_lp.gravity = Gravity.CENTER;
		txt_agree.setLayoutParams(txt_agree_lp);
		lin_proto.addView(txt_agree);
		// 协议文字
		txt_proto = new TextView(context);
		txt_proto.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
		txt_proto.setTextColor(Color.parseColor("#FFFFa200"));
		txt_proto.setText("《用户注册协议》");
		LinearLayout.LayoutParams txt_proto_lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		txt_proto_lp.gravity = Gravity.CENTER;
		txt_proto_lp.leftMargin = dp2px(context, 5);
		txt_proto.setLayoutParams(txt_proto_lp);
		lin_proto.addView(txt_proto);
		txt_proto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, AgreeActivity.class);
				// Passes the current Configuration orientation so AgreeActivity can open in the
				// same orientation.
				intent.putExtra("fromorientation", getResources().getConfiguration().orientation);
				context.startActivity(intent);
			}
		});

		// 完成按钮
		btn_reg = new Button(context);
		btn_reg.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		btn_reg.setTextColor(Color.parseColor("#FFffffff"));
		btn_reg.setText("完成注册");
		btn_reg.setGravity(Gravity.CENTER);
		btn_reg.setBackgroundResource(getDrawableId(context, "bjkyz_btn_login_shape"));
		LinearLayout.LayoutParams btn_reg_lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				dp2px(context, 43));
		btn_reg_lp.topMargin = dp2px(context, 10);
		btn_reg_lp.leftMargin = dp2px(context, 20);
		btn_reg_lp.rightMargin = dp2px(context, 20);
		btn_reg_lp.bottomMargin = dp2px(context, 20);
		btn_reg.setLayoutParams(btn_reg_lp);
		main.addView(btn_reg);
		btn_reg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Values are trimmed, so input of only spaces counts as empty and leading or
				// trailing spaces never reach the request.
				String username = edt_user.getText().toString().trim();
				String pass = edt_pass.getText().toString().trim();
				String repass = edt_repass.getText().toString().trim();
				// Checks run in this order and the first failing one shows its toast and stops;
				// the task starts only when every check passes. The letter-or-digit check is
				// applied to the password alone.
				if (TextUtils.isEmpty(username)) {
					Toast.makeText(context, "账号不能为空！", Toast.LENGTH_SHORT).show();
				} else if (GameStringTool.isBetween(username, 8, 12) != true) {
					Toast.makeText(context, "账号长度在8和12之间！", Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(pass)) {
					Toast.makeText(context, "密码不能为空！", Toast.LENGTH_SHORT).show();
				} else if (GameStringTool.isBetween(pass, 6, 12) != true) {
					Toast.makeText(context, "密码长度在6到12之间！", Toast.LENGTH_SHORT).show();
				} else if (GameStringTool.isLetterOrNumer(pass) != true) {
					Toast.makeText(context, "密码只能为数字和字母！", Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(repass)) {
					Toast.makeText(context, "请输入确认密码！", Toast.LENGTH_SHORT).show();
				} else if (pass.equals(repass) != true) {
					Toast.makeText(context, "前后两次输入的密码不一致！", Toast.LENGTH_SHORT).show();
				} else {
					LoginRequest loginRequest = buildLoginRequest(username, pass);
					// Each valid click creates and executes a new task, replacing the field's
					// earlier reference.
					anotherRegisterAsyncTask = new AnotherRegisterAsyncTask(context);
					anotherRegisterAsyncTask.execute(loginRequest);
				}
			}
		});
		return main;
	}

	/**
	 * Forwards the result to the listener held by the global request object; onPostRegister passes
	 * 0 for success and -1 for any failure.
	 */
	public void callback(Object obj, int code) {
		XXwanSdkRequest request = (XXwanSdkRequest) IXXwanSdkAllManager.sdkReuqest;
		request.getMlist().onRegister(obj, code);
	}

	/**
	 * Casts object to Result in both branches, so any other type throws ClassCastException.
	 * Success needs both isReg true and the server description equal to the exact text 注册成功.
	 */
	public void onPostRegister(boolean isReg, Object object) {
		if (isReg == true) {
			Result result = (Result) object;
			String desc = result.getDesc();
			if (desc.equals("注册成功")) {
				// Each tracker call is gated on its own configuration fields in XXwanAppService,
				// so unset keys simply skip that event.
				if (XXwanAppService.dyappid != null) {
					//自定义注册事件，第一个参数是注册方式，如手机注册、QQ注册、微信注册，第二个参数注册是否成功。
					GameReportHelper.onEventRegister("qmhyaccount", true);
				}
				if (XXwanAppService.ksappname != null && XXwanAppService.ksappid != null) {
					TurboAgent.onRegister();
				}

				if (XXwanAppService.trackingioappkey != null) {
					try {
						// result.getData() must be JSON text; the value under key "a" is passed to
						// Tracking, and any parse or lookup failure is only printed so callback
						// and credential saving still run.
						JSONObject jsonObject = new JSONObject(result.getData());
						String uid = jsonObject.get("a").toString();
						Tracking.setRegisterWithAccountID(uid);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				callback(object, 0);
				// Credentials are read back from the input fields, not from the request that was
				// sent, and stored under "name" and "pass".
				String name = edt_user.getText().toString().trim();
				String pass = edt_pass.getText().toString().trim();
				SharedPreferencesUtils.getInstance(context).putString("name", name);
				SharedPreferencesUtils.getInstance(context).putString("pass", pass);
			} else {
				callback(object, -1);
				Toast.makeText(context, result.getDesc(), Toast.LENGTH_SHORT).show();
			}
		} else {
			callback(object, -1);
			Toast.makeText(context, ((Result) object).getDesc(), Toast.LENGTH_SHORT).show();
		}
		// Reached on success and on both failure paths: the failure toast appears first, then the
		// screen closes and login opens.
		context.finish();
		Intent intent = new Intent(context, GameLoginActivity.class);
		context.startActivity(intent);
	}

	// 短信验证码发送结果：保存服务器下发的验证码
	public void smslistener(Result result) {
		// Only the exact description 发送成功 counts as success; then the "b" value from the data JSON
		// is stored as "smscode", and a bad payload is just printed.
		if (result.getDesc().equals("发送成功")) {
			try {
				String smscode = new JSONObject(result.getData()).getString("b");
				SharedPreferencesUtils.getInstance(context).putString("smscode", smscode);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Toast.makeText(context, result.getDesc(), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens the login screen but still falls through to super, so the default back
		// handling also runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			context.finish();
			Intent intent = new Intent(context, GameLoginActivity.class);
			context.startActivity(intent);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void finish() {
		super.finish();
	}

	/**
	 * Combines the typed credentials with device and app identifiers from XXwanAppService static
	 * fields, which must already be filled in or the request carries nulls.
	 */
	public LoginRequest buildLoginRequest(String username, String pass) {
		LoginRequest loginRequest = new LoginRequest();
		loginRequest.setUsername(username);
		loginRequest.setPassword(pass);
		loginRequest.setImei(XXwanAppService.IMEI);
		loginRequest.setAndroidId(XXwanAppService.ANDROIDID);
		loginRequest.setMac(XXwanAppService.MAC);
		loginRequest.setAgentId(XXwanAppService.AGENTID);
		loginRequest.setAppId(XXwanAppService.APPID);
		loginRequest.setDevice("2");
		// For example a device on release 13 sends "android |13".
		loginRequest.setDeviceInfo("android |" + android.os.Build.VERSION.RELEASE);
		// An empty string is sent when no "oaid" has been saved yet.
		String oaid = SharedPreferencesUtils.getInstance(context).getString("oaid", "");
		loginRequest.setOaid(oaid);
		return loginRequest;
	}

	public int getDrawableId(Context context, String resourceName) {
		// Looks up by name at run time, so a misspelled name yields 0 rather than a compile error.
		return context.getResources().getIdentifier(resourceName, "drawable", context.getPackageName());
	}

	// 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	public int dp2px(Context context, float dpValue) {
		// Adding 0.5 before the int cast rounds to the nearest pixel: at density 2.0, 25dp gives
		// 50.5 and becomes 50; at density 1.5, 5dp gives 8.0 and becomes 8.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
