/*
 * Shows agreement text from an assets file in a scroll view above a close button. The screen is
 * locked to the orientation the caller passes. onCreate builds the whole layout in code, and
 * readAgreement fills the text before the view is added.
 */
package com.norteza.mylibrary.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 用户注册协议：以打开它的页面的横竖屏显示协议全文
 */
public class AgreeActivity extends Activity {
	public static final String AGREEMENT_FILE = "agreement.txt";
	public TextView txt_agreement;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView at the end of onCreate, or Android
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A missing extra defaults to portrait. Any value other than ORIENTATION_LANDSCAPE also
		// gives portrait.
		int from = getIntent().getIntExtra("fromorientation", Configuration.ORIENTATION_PORTRAIT);
		if (from == Configuration.ORIENTATION_LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		LinearLayout main = new LinearLayout(this);
		main.setOrientation(LinearLayout.VERTICAL);
		main.setBackgroundColor(Color.parseColor("#ffffff"));

		ScrollView scrollView = new ScrollView(this);
		// Height 0 with weight 1 lets the ScrollView take all the height the button leaves, so the
		// button stays on screen even for long text.
		scrollView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		main.addView(scrollView);
		txt_agreement = new TextView(this);
		txt_agreement.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
		txt_agreement.setTextColor(Color.parseColor("#333333"));
		txt_agreement.setPadding(20, 20, 20, 20);
		txt_agreement.setText(readAgreement());
		scrollView.addView(txt_agreement);

		Button btn_close = new Button(this);
		btn_close.setText("我已阅读");
		btn_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		main.addView(btn_close);
		setContentView(main);
	}

	private String readAgreement() {
		try {
			InputStream in = getAssets().open(AGREEMENT_FILE);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int n;
			// Copies in 1024-byte chunks until read returns -1 at end of file.
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			in.close();
			// All bytes are decoded at once, so a UTF-8 character split across two chunks still
			// decodes correctly.
			return out.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			// If the asset is missing or unreadable, the page shows empty text but still offers
			// the close button.
			return "";
		}
	}
}
