/*
 * Hosts the payment dialog in a transparent, title-less activity: it reads the PayRequest and the
 * caller's orientation from its intent, fixes its own orientation to match, and shows
 * PayUiFragment over an empty layout. It implements RelativeActivity so the fragment can finish it
 * once the dialog is gone.
 */
package com.norteza.mylibrary.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import com.norteza.mylibrary.entity.PayRequest;

public class UnitePayActivity extends FragmentActivity implements PayUiFragment.RelativeActivity {
    public int fromorientation;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        PayRequest payRequest= (PayRequest) getIntent().getSerializableExtra("payRequest");
        // A missing extra defaults to portrait; below, only Configuration.ORIENTATION_LANDSCAPE
        // maps to landscape and every other value becomes portrait.
        fromorientation=getIntent().getIntExtra("fromorientation",Configuration.ORIENTATION_PORTRAIT);
        Log.d("UnitePayActivity-------",fromorientation+"");
        // The caller's configuration orientation becomes this host's requested one, which
        // PayUiFragment reads to size its dialog.
        setRequestedOrientation(fromorientation==Configuration.ORIENTATION_LANDSCAPE?ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(draw(this));
        // The content view is set first so the activity has a view before the dialog fragment is
        // shown. A recreated activity gets its dialog back from the fragment manager.
        if (savedInstanceState == null) {
            jump(this,payRequest);
        }
    }
    public LinearLayout draw(Context context) {
        LinearLayout main =new LinearLayout(context);
        main.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        main.setOrientation(LinearLayout.VERTICAL);
        return main;
    }
    /**
     * Hands the request over through fragment arguments, which PayUiFragment reads when pay is
     * pressed. The context must be a FragmentActivity or the cast throws.
     */
    public void jump(Context context, PayRequest payRequest){
        PayUiFragment payUiFragment=new PayUiFragment();
        Bundle bundle=new Bundle();
        bundle.putSerializable("payRequest",payRequest);
        bundle.putInt("fromorientation",fromorientation);
        payUiFragment.setArguments(bundle);

        FragmentActivity activity=(FragmentActivity)context;
        FragmentManager fragmentManager=activity.getSupportFragmentManager();
        payUiFragment.show(fragmentManager, "payUiFragment");

    }
    @Override
    public void recallback() {
        finish();
    }
}
