/*
 * Collects a real name and an 18-character ID number in a form built in code. VerifyAsyncTask
 * sends them to the verification URL, and the reply comes back to onPost. On success, onPost
 * stores both values, sets XXwanAppService.isyoung from the age in the ID, and opens
 * GameLoginActivity. On failure, it shows the server's message. The static context field holds the
 * current instance, and draw, addEdit and the click handlers use it as their Context.
 */
package com.norteza.mylibrary.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.norteza.mylibrary.XXwanAppService;
import com.norteza.mylibrary.asyncTask.VerifyAsyncTask;
import com.norteza.mylibrary.constants.Constants;
import com.norteza.mylibrary.util.GameStringTool;
import com.norteza.mylibrary.util.PropertiesUtils;
import com.norteza.mylibrary.util.SharedPreferencesUtils;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 实名认证：姓名和身份证号经核验接口一致后保存，再进入登录
 */
public class GameVerifyActivity extends Activity {

	/**
	 * Set at the start of onCreate, before draw runs. Every view, toast and the async task here
	 * use it.
	 */
	private static GameVerifyActivity context;
	private EditText edt_name;
	private EditText edt_idcard;
	private VerifyAsyncTask verifyAsyncTask;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Touching outside the window does not close the form.
		setFinishOnTouchOutside(false);
		String orientation = XXwanAppService.payOrientation;
		// If payOrientation is null, the orientation is left as it is. "1" gives portrait, and any
		// other value gives landscape.
		if (orientation != null) {
			if (orientation.equals("1")) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			} else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
		}
		setContentView(draw());
	}

	public LinearLayout draw() {
		LinearLayout main = new LinearLayout(context);
		main.setOrientation(LinearLayout.VERTICAL);
		main.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		// Drawables are found by name at runtime. getIdentifier returns 0 when the host app lacks
		// the resource, which leaves the view with no background.
		main.setBackgroundResource(getDrawableId(context, "bjkyzh_dialog_bg_shape"));

		LinearLayout lin_head = new LinearLayout(context);
		lin_head.setOrientation(LinearLayout.HORIZONTAL);
		lin_head.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		main.addView(lin_head);

		TextView txt_title = new TextView(context);
		txt_title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
		txt_title.setText("实名认证");
		txt_title.setGravity(Gravity.CENTER);
		// Width 0 with weights 20 and 1 splits the header row: the title gets 20/21 of the width
		// and the close icon 1/21.
		LayoutParams txt_title_lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
		txt_title_lp.weight = 20;
		txt_title.setLayoutParams(txt_title_lp);
		lin_head.addView(txt_title);

		ImageView back_img = new ImageView(context);
		back_img.setBackgroundResource(getDrawableId(context, "ic_close"));
		LayoutParams back_img_lp = new LayoutParams(0, dp2px(context, 25));
		back_img_lp.weight = 1;
		back_img_lp.topMargin = dp2px(context, 5);
		back_img_lp.rightMargin = dp2px(context, 5);
		back_img_lp.bottomMargin = dp2px(context, 5);
		back_img.setLayoutParams(back_img_lp);
		lin_head.addView(back_img);
		back_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		edt_name = addEdit(main, "请输入真实姓名");
		// addEdit appends each field's wrapper to main in call order, so the name field sits above
		// the ID field.
		edt_idcard = addEdit(main, "请输入18位身份证号码");

		Button btn_verify = new Button(context);
		btn_verify.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		btn_verify.setTextColor(Color.parseColor("#ffffffff"));
		btn_verify.setText("提交认证");
		btn_verify.setBackgroundResource(getDrawableId(context, "bjkyz_btn_login_shape"));
		LayoutParams btn_verify_lp = new LayoutParams(LayoutParams.MATCH_PARENT, dp2px(context, 43));
		btn_verify_lp.topMargin = dp2px(context, 10);
		btn_verify_lp.leftMargin = dp2px(context, 20);
		btn_verify_lp.rightMargin = dp2px(context, 20);
		btn_verify_lp.bottomMargin = dp2px(context, 20);
		btn_verify.setLayoutParams(btn_verify_lp);
		main.addView(btn_verify);
		btn_verify.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String realname = edt_name.getText().toString().trim();
				String idcard = edt_idcard.getText().toString().trim();
				if (TextUtils.isEmpty(realname)) {
					Toast.makeText(context, "姓名不能为空！", Toast.LENGTH_SHORT).show();
				} else if (!GameStringTool.isBetween(idcard, 18, 18)) {
					Toast.makeText(context, "请输入18位身份证号码！", Toast.LENGTH_SHORT).show();
				} else {
					HashMap<String, String> param = new HashMap<String, String>();
					param.put("name", realname);
					param.put("idcard", idcard);
					// A missing appcode entry is sent as an empty string instead of null.
					String appCode = new PropertiesUtils(context).getProperty("appcode");
					verifyAsyncTask = new VerifyAsyncTask(context);
					// Passes the URL, app code and parameter map. The reply arrives in onPost.
					verifyAsyncTask.execute(Constants.VERIFY_URL, appCode == null ? "" : appCode, param);
				}
			}
		});
		return main;
	}

	private EditText addEdit(LinearLayout main, String hint) {
		LinearLayout lin = new LinearLayout(context);
		lin.setBackgroundResource(getDrawableId(context, "bjkyzh_login_edittext_bg"));
		LayoutParams lin_lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lin_lp.leftMargin = dp2px(context, 20);
		lin_lp.rightMargin = dp2px(context, 20);
		lin_lp.bottomMargin = dp2px(context, 5);
		lin.setLayoutParams(lin_lp);
		main.addView(lin);
		EditText edt = new EditText(context);
		edt.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		edt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
		// Removing the EditText's own background lets the wrapper's drawable show through.
		edt.setBackgroundDrawable(null);
		edt.setHint(hint);
		edt.setSingleLine();
		lin.addView(edt);
		return edt;
	}

	/**
	 * 核验结果：code为0表示姓名与身份证号一致
	 */
	public void onPost(boolean isSuccess, String result) {
		try {
			// A reply that is not JSON, or that lacks code or message, falls into the catch and
			// shows the generic failure toast.
			JSONObject json = new JSONObject(result);
			// If isSuccess is false, a body with code 0 still goes to the message branch.
			if (isSuccess && json.getInt("code") == 0) {
				// Values are re-read from the fields when the reply arrives, so any edits made
				// while the request ran are what get saved.
				String idcard = edt_idcard.getText().toString().trim();
				SharedPreferencesUtils.getInstance(context).putString("realname", edt_name.getText().toString().trim());
				SharedPreferencesUtils.getInstance(context).putString("idcard", idcard);
				// Sets 0 for an age of 18 or more and 1 otherwise. An ID that calcuAge rejects
				// gives age 0, so the user is marked young.
				XXwanAppService.isyoung = GameStringTool.calcuAge(idcard) >= 18 ? 0 : 1;
				Toast.makeText(context, "实名认证成功", Toast.LENGTH_SHORT).show();
				// Finishing first means the form is not left on the back stack behind the login
				// page.
				finish();
				startActivity(new Intent(context, GameLoginActivity.class));
			} else {
				Toast.makeText(context, json.getString("message"), Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(context, "实名认证失败，请稍后重试", Toast.LENGTH_SHORT).show();
		}
	}

	public int getDrawableId(Context context, String resourceName) {
		return context.getResources().getIdentifier(resourceName, "drawable", context.getPackageName());
	}

	public int dp2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel. For example, 25 dp at density
		// 2.75 is 68.75, plus 0.5 is 69.25, which gives 69 px.
		return (int) (dpValue * scale + 0.5f);
	}
}
