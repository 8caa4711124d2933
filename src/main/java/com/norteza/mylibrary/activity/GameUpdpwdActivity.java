/*
 * Builds a password-change dialog entirely in code and sends the change request. onCreate picks
 * the orientation from XXwanAppService.payOrientation and installs the view tree from draw(),
 * which also fills the input and button fields. The confirm button checks the account, old
 * password and new password locally, then starts UpdPwdAsyncTask with them. onPost handles the
 * outcome: on a success message it stores the credentials and returns to GameLoginActivity. The
 * close icon and the back key also return there. Drawables are resolved by name at runtime and
 * sizes are converted from dp.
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
import com.norteza.mylibrary.asyncTask.UpdPwdAsyncTask;
import com.norteza.mylibrary.util.GameStringTool;
import com.norteza.mylibrary.util.SharedPreferencesUtils;

public class GameUpdpwdActivity extends Activity{

	private UpdPwdAsyncTask updPwdAsyncTask;
	/**
	 * Holds this activity so the anonymous listeners can use it as a Context. It is set in
	 * onCreate before draw() runs.
	 */
	private GameUpdpwdActivity context;
	private EditText edt_user;
	private EditText edt_pass;
	private EditText edt_newpass;
	private TextView txt_proto;
	private Button btn_upd;
	private static String TAG=GameUpdpwdActivity.class.getSimpleName();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=this;		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	    // Keeps the dialog-styled window open when the user taps outside it. Leaving happens only
	    // through the close icon, the back key or a successful change.
	    setFinishOnTouchOutside(false);
		// "1" selects portrait and any other non-null value selects landscape. When the value is
		// null, the system default orientation is kept.
		String orientation=XXwanAppService.payOrientation;
		Log.d(TAG, "当前横竖屏:"+orientation);
		if (orientation != null) {
			if (orientation.equals("1")) {
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			} else {
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
		}
		// draw() assigns edt_user, edt_newpass and btn_upd. It must run before any listener,
		// onPost or getUsername reads them.
		setContentView(draw());
		
	}
	
	public LinearLayout draw(){
		//主布局
		LinearLayout main=new LinearLayout(context);
		main.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		main.setOrientation(LinearLayout.VERTICAL);
		// getDrawableId returns 0 when no drawable has this name, and a 0 resource clears the
		// background instead of failing.
		main.setBackgroundResource(getDrawableId(context, "bjkyzh_dialog_bg_shape"));
		
		//顶部布局，有修改密码text和关闭按钮
		LinearLayout lin_head=new LinearLayout(context);
		lin_head.setOrientation(LinearLayout.HORIZONTAL);
		LayoutParams lin_head_lp=new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lin_head.setLayoutParams(lin_head_lp);
		main.addView(lin_head);
		
		TextView txt_upd=new TextView(context);
		txt_upd.setTextSize(TypedValue.COMPLEX_UNIT_DIP,20);
		txt_upd.setText("修改密码");
		txt_upd.setGravity(Gravity.CENTER);
		// Width 0 with weights 20 and 1 splits the header row. The title gets 20/21 of the width
		// and the close icon gets 1/21.
		LinearLayout.LayoutParams txt_upd_lp=new LayoutParams(0,LayoutParams.WRAP_CONTENT);
		txt_upd_lp.weight=20;
		txt_upd.setLayoutParams(txt_upd_lp);
		lin_head.addView(txt_upd);
		
		ImageView back_img=new ImageView(context);
		back_img.setBackgroundResource(getDrawableId(context, "ic_close"));
		LinearLayout.LayoutParams back_img_lp=new LayoutParams(0,dp2px(context,25));
		back_img_lp.weight=1;
		back_img_lp.topMargin=dp2px(context,5);
		back_img_lp.rightMargin=dp2px(context,5);
		back_img_lp.bottomMargin=dp2px(context,5);
		back_img.setLayoutParams(back_img_lp);
		lin_head.addView(back_img);
		
		back_img.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Finishing this screen and starting the login screen is the same exit sequence
				// used in onPost and onKeyDown.
				context.finish();
				Intent intent = new Intent(context, GameLoginActivity.class);
				context.startActivity(intent);
			}
		});
		
		//输入账号布局
		LinearLayout lin_user=new LinearLayout(context);
		lin_user.setBackgroundResource(getDrawableId(context, "bjkyzh_login_edittext_bg"));
		LinearLayout.LayoutParams lin_user_lp=new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lin_user_lp.leftMargin=dp2px(context,20);
		lin_user_lp.rightMargin=dp2px(context,20);
		lin_user_lp.bottomMargin=dp2px(context,5);
		lin_user.setLayoutParams(lin_user_lp);
		main.addView(lin_user);
		
		
		edt_user=new EditText(context);
		edt_user.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		edt_user.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
		edt_user.setBackgroundDrawable(null);
		edt_user.setHint("请输入账号");
		edt_user.setSingleLine();
		// Prefills the account from the "name" preference, or empty if it is unset. onPost writes
		// the same key after a successful change.
		edt_user.setText(SharedPreferencesUtils.getInstance(context).getString("name", ""));
		lin_user.addView(edt_user);
		
		//输入旧密码布局
		LinearLayout lin_pass=new LinearLayout(context);
		lin_pass.setBackgroundResource(getDrawableId(context, "bjkyzh_login_edittext_bg"));
		LinearLayout.LayoutParams lin_pass_lp=new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lin_pass_lp.leftMargin=dp2px(context,20);
		lin_pass_lp.rightMargin=dp2px(context,20);
		lin_pass_lp.bottomMargin=dp2px(context,5);
		lin_pass.setLayoutParams(lin_pass_lp);
		main.addView(lin_pass);
		
		
		edt_pass=new EditText(context);
		edt_pass.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
		edt_pass.setBackgroundDrawable(null);
		edt_pass.setHint("请输入旧密码");
		edt_pass.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		edt_pass.setSingleLine();
		lin_pass.addView(edt_pass);
		
		//输入新密码布局
		LinearLayout lin_newpass=new LinearLayout(context);
		lin_newpass.setBackgroundResource(getDrawableId(context, "bjkyzh_login_edittext_bg"));
		LinearLayout.LayoutParams lin_newpass_lp=new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lin_newpass_lp.leftMargin=dp2px(context,20);
		lin_newpass_lp.rightMargin=dp2px(context,20);
		lin_newpass_lp.bottomMargin=dp2px(context,5);
		lin_newpass.setLayoutParams(lin_newpass_lp);
		main.addView(lin_newpass);
		
		
		edt_newpass=new EditText(context);
		edt_newpass.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
		edt_newpass.setBackgroundDrawable(null);
		edt_newpass.setHint("请输入新密码");
		LinearLayout.LayoutParams edt_newpass_lp=new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		edt_newpass.setLayoutParams(edt_newpass_lp);
		edt_newpass.setSingleLine();
		lin_newpass.addView(edt_newpass);
		
		//同意协议布局
		LinearLayout lin_proto=new LinearLayout(context);
		// A fixed 280dp width, unlike the full-width input rows above.
		LinearLayout.LayoutParams lin_proto_lp=new LayoutParams(dp2px(context,280),LayoutParams.WRAP_CONTENT);
		lin_proto_lp.leftMargin=dp2px(context,20);
		lin_proto_lp.rightMargin=dp2px(context,20);
		lin_proto.setLayoutParams(lin_proto_lp);
		main.addView(lin_proto);
		
		CheckBox checkBox=new CheckBox(context);
		checkBox.setBackgroundResource(getDrawableId(context, "bjkyzh_checkbox_seletor"));
		LinearLayout.LayoutParams checkBox_lp=new LayoutParams(dp2px(context,15),dp2px(context,15));
		checkBox_lp.leftMargin=dp2px(context,5);
		checkBox_lp.gravity=Gravity.CENTER;
		checkBox.setLayoutParams(checkBox_lp);
		// Starting checked means the confirm button is clickable from the first frame.
		checkBox.setChecked(true);
		checkBox.setButtonDrawable(null);
		lin_proto.addView(checkBox);
		
		checkBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(!isChecked){
					btn_upd.setClickable(false);
					btn_upd.setBackgroundColor(Color.parseColor("#ffcc00"));
					Toast.makeText(GameUpdpwdActivity.this, "不同意协议无法修改密码",Toast.LENGTH_SHORT).show();
			
				}else{
					btn_upd.setClickable(true);
					btn_upd.setBackgroundColor(Color.parseColor("#ffffa200"));
				}
			}
		});
		
		TextView txt_agree=new TextView(context);
		txt_agree.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
		txt_agree.setText("我已阅读并同意");
		LinearLayout.LayoutParams txt_agree_lp=new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		txt_agree_lp.leftMargin=dp2px(context,5);
		txt_agree_lp.gravity=Gravity.CENTER;
		txt_agree.setLayoutParams(txt_agree_lp);
		lin_proto.addView(txt_agree);
		
		txt_proto=new TextView(context);
		txt_proto.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
		txt_proto.setText("《用户注册协议》");
		txt_proto.setTextColor(Color.parseColor("#ffffa200"));
		LinearLayout.LayoutParams txt_proto_lp=new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		txt_proto_lp.gravity=Gravity.CENTER;
		txt_proto.setLayoutParams(txt_proto_lp);
		lin_proto.addView(txt_proto);
		
		txt_proto.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(context,AgreeActivity.class);
					// Passes the current configuration orientation so the agreement screen can
					// match it.
					intent.putExtra("fromorientation", getResources().getConfiguration().orientation);
					context.startActivity(intent);
				}
			});
		
		
		//确认修改密码布局
		btn_upd=new Button(context);
		btn_upd.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
		btn_upd.setText("确定");
		btn_upd.setGravity(Gravity.CENTER);
		btn_upd.setBackgroundResource(getDrawableId(context, "bjkyz_btn_login_shape"));
		LinearLayout.LayoutParams btn_upd_lp=new LayoutParams(LayoutParams.MATCH_PARENT,dp2px(context,43));
		btn_upd_lp.topMargin=dp2px(context,10);
		btn_upd_lp.leftMargin=dp2px(context,20);
		btn_upd_lp.rightMargin=dp2px(context,20);
		btn_upd_lp.bottomMargin=dp2px(context,20);
		btn_upd.setLayoutParams(btn_upd_lp);
		main.addView(btn_upd);
		
		btn_upd.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Values are trimmed, so length and equality checks ignore leading and trailing
				// spaces.
				String name=edt_user.getText().toString().trim();
				String old_pass=edt_pass.getText().toString().trim();
				String new_pass=edt_newpass.getText().toString().trim();
				// Checks run in a fixed order: account, then old password, then new password. Only
				// the first failure is shown as a toast, and no request is sent unless every check
				// passes.
				if(TextUtils.isEmpty(name)){
					Toast.makeText(context, "账号不能为空！", Toast.LENGTH_SHORT).show();
				}else if(!GameStringTool.isBetween(name, 8, 12)){
					Toast.makeText(context, "账号长度在8到12之间！", Toast.LENGTH_SHORT).show();
				}
				else if(!GameStringTool.isLetterOrNumer(name)){
					Toast.makeText(context, "账号只能为数字和字母！", Toast.LENGTH_SHORT).show();
				}
				else if(TextUtils.isEmpty(old_pass)){
					Toast.makeText(context, "旧密码不能为空！", Toast.LENGTH_SHORT).show();
				}
				else if(!GameStringTool.isBetween(old_pass, 6, 12)){
					Toast.makeText(context, "旧密码长度在6到12之间！", Toast.LENGTH_SHORT).show();
				}
				else if(!GameStringTool.isLetterOrNumer(old_pass)){
					Toast.makeText(context, "旧密码只能为数字和字母！", Toast.LENGTH_SHORT).show();
				}
				else if(TextUtils.isEmpty(new_pass)){
					Toast.makeText(context, "新密码不能为空！", Toast.LENGTH_SHORT).show();
				}
				else if(!GameStringTool.isBetween(new_pass, 6, 12)){
					Toast.makeText(context, "新密码长度在6到12之间！", Toast.LENGTH_SHORT).show();
				}
				else if(!GameStringTool.isLetterOrNumer(new_pass)){
					Toast.makeText(context, "新密码只能为数字和字母！", Toast.LENGTH_SHORT).show();
				}
				else if(old_pass.equals(new_pass)){
					Toast.makeText(context, "新密码和旧密码一致！", Toast.LENGTH_SHORT).show();
				}
				else{
					//提交修改密码
					updPwdAsyncTask=new UpdPwdAsyncTask(context);
					// Arguments are passed in the order account, old password, new password.
					updPwdAsyncTask.execute(name,old_pass,new_pass);
				}
			}
		});
		return main;
	}
	
	//修改密码请求的回调
	public void onPost(boolean isSuccess,Object obj){
		// Nothing is shown when isSuccess is false or the result is null. Only the exact
		// description "修改成功" counts as success, and any other description is shown to the user
		// as-is.
		if(isSuccess){
			Result result=(Result) obj;
			if(result!=null){
				String desc=result.getDesc();
				if(desc.equals("修改成功")){
					// The stored values are read from the fields when the result arrives, not
					// taken from the strings that were submitted.
					SharedPreferencesUtils.getInstance(context).putString("name",getUsername());
					SharedPreferencesUtils.getInstance(context).putString("pass", getNewPwd());
					Toast.makeText(context, "密码修改成功！", Toast.LENGTH_SHORT).show();
					context.finish();
					Intent intent=new Intent(context,GameLoginActivity.class);
					context.startActivity(intent);
				}else{
					Toast.makeText(context, desc, Toast.LENGTH_SHORT).show();
				}
			}
		}
		
	}
	//返回键作用
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Starts the login screen on back, then still defers to super, whose default handling of
		// back also closes this activity. Other keys pass straight through.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			context.finish();
			Intent intent=new Intent(context,GameLoginActivity.class);
			context.startActivity(intent);
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Trimmed the same way as on submit, so the stored name matches the validated form.
	 */
	public String getUsername() {
		return edt_user.getText().toString().trim();
	}
	
	public String getNewPwd(){
		return edt_newpass.getText().toString().trim();
	}
	
	/**
	 * Looks the name up among this package's drawable resources at runtime. The result is 0 when
	 * nothing matches.
	 */
	public int getDrawableId(Context context, String resourceName) {
		return context.getResources().getIdentifier(resourceName, "drawable", context.getPackageName());
	}
	
	public int dp2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;  
        // Multiplies by screen density and adds 0.5 before truncating, which rounds to the nearest
        // pixel. For example, at density 1.5, 5dp gives 7.5 + 0.5 = 8px; at density 2.0, 25dp
        // gives 50.5, which truncates to 50px.
        return (int) (dpValue * scale + 0.5f); 
	}
	
}
