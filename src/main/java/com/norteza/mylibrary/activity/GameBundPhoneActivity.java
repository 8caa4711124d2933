/*
 * Builds a form screen entirely in code, with account, password and phone fields, an agreement
 * checkbox and link, and a submit button, then passes validated input to BindPhoneAsyncTask.
 * onCreate sets the window flags and orientation before draw() builds the view tree. The listeners
 * that draw() wires up share the activity's field references to the inputs and the button. Leaving
 * through the close icon or the back key finishes this screen and starts GameLoginActivity.
 * onPostRegister takes a Result, shows its description and closes the screen.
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
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.norteza.mylibrary.Result;
import com.norteza.mylibrary.XXwanAppService;
import com.norteza.mylibrary.asyncTask.BindPhoneAsyncTask;
import com.norteza.mylibrary.util.GameStringTool;
import com.norteza.mylibrary.util.SharedPreferencesUtils;

public class GameBundPhoneActivity extends Activity {

	/**
	 * Holds this activity so the anonymous listeners in draw() can use it as their Context and
	 * call finish() or startActivity() on it.
	 */
	private GameBundPhoneActivity context;
	private static String TAG = GameLoginActivity.class.getName();
	private EditText edt_user, edt_pass, edt_phone;
	private Button btn_reg;
	private TextView txt_proto;
	/**
	 * Replaced by a new instance on every submit that passes validation.
	 */
	private BindPhoneAsyncTask bindPhoneAsyncTask;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Listeners created in draw() read this field, so it must be set before draw()
		// runs.
		super.onCreate(savedInstanceState);
		context = this;

		// Android requires window features to be requested before setContentView at the end of
		// onCreate, so this call must stay ahead of it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Keeps a touch outside the window from finishing the activity, so the user must leave
		// through the close icon or the back key.
		setFinishOnTouchOutside(false);
		String orientation = XXwanAppService.payOrientation;
		Log.d(TAG, "\u5f53\u524d\u6a2a\u7ad6\u5c4f:" + orientation);
		// The value "1" selects portrait and any other non-null value selects landscape. A null
		// value leaves the requested orientation unchanged.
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
	 * Builds the hierarchy top to bottom and assigns edt_user, edt_pass, edt_phone, txt_proto and
	 * btn_reg, which the listeners read later. It relies on the context field, so it must run
	 * after that field is set.
	 */
	public LinearLayout draw() {
		// main
		LinearLayout main = new LinearLayout(context);
		main.setOrientation(LinearLayout.VERTICAL);
		main.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		// getDrawableId returns 0 for an unknown name, and a resource id of 0 leaves the view
		// without a background.
		main.setBackgroundResource(getDrawableId(context, "bjkyzh_dialog_bg_shape"));

		// 头部，title
		LinearLayout lin_head = new LinearLayout(context);
		LinearLayout.LayoutParams lin_head_lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		lin_head.setLayoutParams(lin_head_lp);
		lin_head.setOrientation(LinearLayout.HORIZONTAL);
		main.addView(lin_head);

		TextView txt_login = new TextView(context);
		txt_login.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
		txt_login.setText("\u7ed1\u5b9a\u624b\u673a");
		txt_login.setGravity(Gravity.CENTER);
		// A width of 0 with weight 20, against weight 1 for the close icon, splits the header row
		// so the title gets 20/21 of its width and the icon 1/21.
		LinearLayout.LayoutParams txt_login_lp = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
		txt_login_lp.weight = 20;
		txt_login.setLayoutParams(txt_login_lp);
		lin_head.addView(txt_login);

		ImageView back_img = new ImageView(context);
		back_img.setBackgroundResource(getDrawableId(context, "ic_close"));
		LinearLayout.LayoutParams back_img_lp = new LinearLayout.LayoutParams(0, dp2px(context, 25));
		back_img_lp.weight = 1;
		back_img_lp.topMargin = dp2px(context, 5);
		back_img_lp.rightMargin = dp2px(context, 5);
		back_img_lp.bottomMargin = dp2px(context, 5);
		back_img.setLayoutParams(back_img_lp);
		lin_head.addView(back_img);
		// Finishes this screen and opens GameLoginActivity, the same path the back key takes in
		// onKeyDown.
		back_img.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				context.finish();
				Intent intent = new Intent(context, GameLoginActivity.class);
				context.startActivity(intent);
			}
		});

		// 账号
		LinearLayout lin_user = new LinearLayout(context);
		LinearLayout.LayoutParams lin_user_lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		lin_user.setBackgroundResource(getDrawableId(context, "bjkyzh_login_edittext_bg"));
		lin_user_lp.leftMargin = dp2px(context, 20);
		lin_user_lp.rightMargin = dp2px(context, 20);
		lin_user_lp.bottomMargin = dp2px(context, 5);
		lin_user.setLayoutParams(lin_user_lp);
		main.addView(lin_user);
		edt_user = new EditText(context);
		edt_user.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		edt_user.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
		edt_user.setHint("\u8bf7\u8f93\u5165\u8d26\u53f7(8\u523012\u4f4d\u7684\u5b57\u6bcd\u6216\u6570\u5b57)");
		edt_user.setBackgroundDrawable(null);
		// Prefilled from the stored "name" entry, or left empty when nothing is stored. The
		// password field does the same with "pass".
		edt_user.setText(SharedPreferencesUtils.getInstance(context).getString("name", ""));
		edt_user.setSingleLine();
		lin_user.addView(edt_user);

		// 密码
		LinearLayout lin_pass = new LinearLayout(context);
		LinearLayout.LayoutParams lin_pass_lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		lin_pass.setBackgroundResource(getDrawableId(context, "bjkyzh_login_edittext_bg"));
		lin_pass_lp.leftMargin = dp2px(context, 20);
		lin_pass_lp.rightMargin = dp2px(context, 20);
		lin_pass_lp.bottomMargin = dp2px(context, 5);
		lin_pass.setLayoutParams(lin_pass_lp);
		main.addView(lin_pass);
		edt_pass = new EditText(context);
		edt_pass.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		edt_pass.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
		edt_pass.setHint("\u8bf7\u8f93\u5165\u5bc6\u7801(6\u523012\u7684\u5b57\u6bcd\u6216\u6570\u5b57)");
		edt_pass.setBackgroundDrawable(null);
		edt_pass.setText(SharedPreferencesUtils.getInstance(context).getString("pass", ""));
		edt_pass.setSingleLine();
		lin_pass.addView(edt_pass);

		// 手机号码
		LinearLayout lin_phone = new LinearLayout(context);
		LinearLayout.LayoutParams lin_phone_lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		lin_phone.setBackgroundResource(getDrawableId(context, "bjkyzh_login_edittext_bg"));
		lin_phone_lp.leftMargin = dp2px(context, 20);
		lin_phone_lp.rightMargin = dp2px(context, 20);
		lin_phone_lp.bottomMargin = dp2px(context, 5);
		lin_phone.setLayoutParams(lin_phone_lp);
		main.addView(lin_phone);
		edt_phone = new EditText(context);
		edt_phone.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		edt_phone.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
		edt_phone.setHint("\u8bf7\u8f93\u516511\u4f4d\u5408\u6cd5\u624b\u673a\u53f7\u7801");
		edt_phone.setBackgroundDrawable(null);
		// Unlike the account and password fields, the phone field always starts empty.
		edt_phone.setSingleLine();
		lin_phone.addView(edt_phone);

		// 协议
		LinearLayout lin_proto = new LinearLayout(context);
		lin_proto.setOrientation(LinearLayout.HORIZONTAL);
		// This row has a fixed width of 280 dp instead of matching its parent like the input rows.
		LinearLayout.LayoutParams lin_proto_lp = new LinearLayout.LayoutParams(dp2px(context, 280),
				LayoutParams.WRAP_CONTENT);
		lin_proto_lp.leftMargin = dp2px(context, 20);
		lin_proto_lp.rightMargin = dp2px(context, 20);
		lin_proto.setLayoutParams(lin_proto_lp);
		main.addView(lin_proto);

		CheckBox checkBox = new CheckBox(context);
		checkBox.setBackgroundResource(getDrawableId(context, "bjkyzh_checkbox_seletor"));
		LinearLayout.LayoutParams checkBox_lp = new LinearLayout.LayoutParams(dp2px(context, 15), dp2px(context, 15));
		checkBox_lp.gravity = Gravity.CENTER;
		// Removing the default check mark leaves the background selector as the only visible sign
		// of the checked state.
		checkBox.setButtonDrawable(null);
		// The box is checked before the listener is attached, so this call does not fire it. That
		// matters because btn_reg is still null at this point.
		checkBox.setChecked(true);
		checkBox.setLayoutParams(checkBox_lp);
		lin_proto.addView(checkBox);
		checkBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// btn_reg is read only when the box is toggled, and by then it has been assigned
				// further down in draw().
				if (!isChecked) {
					// While unchecked, the button ignores taps. Either branch replaces the shape
					// background set on the button with a flat colour, and that colour stays after
					// the box is checked again.
					btn_reg.setClickable(false);
					btn_reg.setBackgroundColor(Color.parseColor("#ffcc00"));
					Toast.makeText(context, "\u4e0d\u540c\u610f\u534f\u8bae\u65e0\u6cd5\u6ce8\u518c!", Toast.LENGTH_SHORT).show();
				} else {
					btn_reg.setClickable(true);
					btn_reg.setBackgroundColor(Color.parseColor("#ffffa200"));
				}
			}
		});
		TextView txt_agree = new TextView(context);
		txt_agree.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
		txt_agree.setTextColor(Color.parseColor("#ff9f9f9f"));
		txt_agree.setText("\u6211\u5df2\u9605\u8bfb\u5e76\u540c\u610f");
		LinearLayout.LayoutParams txt_agree_lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		txt_agree_lp.leftMargin = dp2px(context, 5);
		txt_agree_lp.gravity = Gravity.CENTER;
		txt_agree.setLayoutParams(txt_agree_lp);
		lin_proto.addView(txt_agree);
		txt_proto = new TextView(context);
		txt_proto.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
		txt_proto.setTextColor(Color.parseColor("#ffffa200"));
		txt_proto.setText("\u300a\u7528\u6237\u6ce8\u518c\u534f\u8bae\u300b");
		LinearLayout.LayoutParams txt_proto_lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		txt_proto_lp.gravity = Gravity.CENTER;
		txt_proto_lp.leftMargin = dp2px(context, 5);
		txt_proto.setLayoutParams(txt_proto_lp);
		lin_proto.addView(txt_proto);
		txt_proto.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, AgreeActivity.class);
				// Sends the current configuration orientation, a numeric Configuration constant,
				// to AgreeActivity under "fromorientation".
				intent.putExtra("fromorientation", getResources().getConfiguration().orientation);
				context.startActivity(intent);
			}
		});

		// 完成绑定
		btn_reg = new Button(context);
		btn_reg.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		btn_reg.setTextColor(Color.parseColor("#ffffffff"));
		btn_reg.setText("\u5b8c\u6210\u7ed1\u5b9a");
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
		btn_reg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String username = edt_user.getText().toString().trim();
				String pass = edt_pass.getText().toString().trim();
				String phonenum = edt_phone.getText().toString().trim();
				// The checks run in order, and the first one that fails shows its toast and stops
				// the rest. The account name is only checked for being non-empty. The password
				// must pass the length check for 6 and 12 and then the letters-or-digits check,
				// and the phone number is checked last.
				if (TextUtils.isEmpty(username)) {
					Toast.makeText(context, "\u7528\u6237\u540d\u4e0d\u80fd\u4e3a\u7a7a\uff01", Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(pass)) {
					Toast.makeText(context, "\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a\uff01", Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(phonenum)) {
					Toast.makeText(context, "\u624b\u673a\u53f7\u7801\u4e0d\u80fd\u4e3a\u7a7a\uff01", Toast.LENGTH_SHORT).show();
				} else if (!GameStringTool.isBetween(pass, 6, 12)) {
					Toast.makeText(context, "\u5bc6\u7801\u957f\u5ea6\u57286\u523012\u4e4b\u95f4\uff01", Toast.LENGTH_SHORT).show();
				} else if (!GameStringTool.isLetterOrNumer(pass)) {
					Toast.makeText(context, "\u5bc6\u7801\u53ea\u80fd\u4e3a\u6570\u5b57\u548c\u5b57\u6bcd\uff01", Toast.LENGTH_SHORT).show();
				} else if (!GameStringTool.isPhonenum(phonenum)) {
					Toast.makeText(context, "\u624b\u673a\u53f7\u7801\u4e0d\u5408\u6cd5!", Toast.LENGTH_SHORT).show();
				} else {
					// An AsyncTask instance can be executed only once, so each valid tap creates a
					// new one. The arguments are passed in the order username, password, phone
					// number.
					bindPhoneAsyncTask = new BindPhoneAsyncTask(context);
					bindPhoneAsyncTask.execute(username, pass, phonenum);
				}
			}
		});
		return main;
	}

	public void onPostRegister(Result result) {
		// A null result does nothing: no toast is shown and the screen stays open.
		if (result != null) {
			Log.d(TAG, result.toString());
			Toast.makeText(context, result.getDesc(), Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// For the back key this screen finishes and the login screen starts, and super still
		// handles the event afterwards. Every other key goes straight to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			context.finish();
			Intent intent = new Intent(context, GameLoginActivity.class);
			context.startActivity(intent);
		}
		return super.onKeyDown(keyCode, event);
	}

	public int getDrawableId(Context context, String resourceName) {
		// Resolves the drawable by name in this app's package at run time and returns 0 when no
		// drawable of that name exists.
		return context.getResources().getIdentifier(resourceName, "drawable", context.getPackageName());
	}

	public int dp2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds to the nearest pixel, so 15 dp at density 1.5 gives
		// 22.5 + 0.5 = 23, and 25 dp at density 2.0 gives 50.
		return (int) (dpValue * scale + 0.5f);
	}

}
