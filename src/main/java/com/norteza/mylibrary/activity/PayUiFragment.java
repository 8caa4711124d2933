/*
 * Shows a modal payment-method dialog built entirely in code, lets the user pick one of two
 * options, and hands the request on to a payment activity. The host activity passes a serialized
 * PayRequest in the fragment arguments and must implement RelativeActivity. onCreateDialog wraps
 * the view from draw() in a window sized by the host's requested orientation, and the checkbox
 * listeners in draw() keep exactly one option checked. Starting a payment activity, tapping the
 * close image or pressing back each dismiss the dialog and call the host's recallback(); the last
 * two first report a -1 result through callback().
 */
package com.norteza.mylibrary.activity;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norteza.mylibrary.IXXwanSdkAllManager;
import com.norteza.mylibrary.PayActivity;
import com.norteza.mylibrary.entity.PayRequest;
import com.norteza.mylibrary.entity.QmPayResult;
import com.norteza.mylibrary.request.XXwanSdkRequest;

import java.util.List;

public class PayUiFragment extends DialogFragment {
    /**
     * Assigned in draw(), so they stay null until onCreateDialog has run; the two checkbox
     * listeners reach each other through these fields.
     */
    public CheckBox alicheckbox;
    public CheckBox wxcheckbox;
    public Button paybtn;
    public ImageView closeImage;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Touches outside are ignored, so the dialog closes only through the close image, the back
        // key or a started payment, each of which also tells the host.
        Dialog dialog =new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(draw(getActivity()));
        // Back is consumed by returning true, so the dialog's default cancel does not run; instead
        // a result with status -1 goes through callback(), which dismisses and lets the host
        // finish. Other keys return false and keep their default handling.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                boolean handled=false;
                if(keyCode==KeyEvent.KEYCODE_BACK){
                    QmPayResult result=new QmPayResult();
                    result.setStatucode(-1);
                    callback(result,-1);
                    handled=true;
                }
                return handled;
            }
        });
        Window window= dialog.getWindow();
        WindowManager.LayoutParams lp=window.getAttributes();
        lp.gravity= Gravity.CENTER;
        // UnitePayActivity sets this to PORTRAIT or LANDSCAPE from its caller. Portrait or sensor
        // portrait wraps the content; any other value, including unspecified, takes half the
        // screen width in integer pixels, e.g. 1920 px gives 960 and 1081 px gives 540.
        int acorientation=getActivity().getRequestedOrientation();
        if(acorientation==ActivityInfo.SCREEN_ORIENTATION_PORTRAIT||acorientation==ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT){
            lp.width= WindowManager.LayoutParams.WRAP_CONTENT;
            Log.d("PayUiFragment","竖屏下");
        }else{
            lp.width=getResources().getDisplayMetrics().widthPixels*1/2;
            Log.d("PayUiFragment","横屏下");
        }
        lp.height= WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        return dialog;
    }
    /**
     * Stacks vertically a header with a centered title and a close image pinned right, a 1 dp
     * divider, two 60 dp option rows and the pay button. Sizes go through dp2px and images through
     * getDrawableId, so the running app must contain drawables with the names used here.
     */
    public View draw(final Context context) {
        LinearLayout main =new LinearLayout(context);
        main.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        main.setBackgroundColor(Color.parseColor("#ffffff"));
        main.setOrientation(LinearLayout.VERTICAL);

        RelativeLayout rl=new RelativeLayout(context);
        rl.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        rl.setPadding(dp2px(context,10),dp2px(context,15),dp2px(context,10),dp2px(context,15));
        main.addView(rl);

        TextView payway=new TextView(context);
        RelativeLayout.LayoutParams paywayrllp=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        paywayrllp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        payway.setLayoutParams(paywayrllp);
        payway.setText("选择支付方式");
        payway.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
        rl.addView(payway);

        closeImage =new ImageView(context);
        RelativeLayout.LayoutParams imgrllp=new RelativeLayout.LayoutParams(dp2px(context,20),dp2px(context,20));
        imgrllp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeImage.setLayoutParams(imgrllp);
        closeImage.setImageResource(getDrawableId(context,"ic_close"));
        // Closing reports a result with status -1, the same as the back key, so the SDK listener
        // hears of every cancel.
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QmPayResult result=new QmPayResult();
                result.setStatucode(-1);
                callback(result,-1);
            }
        });
        rl.addView(closeImage);

        View divider=new View(context);
        divider.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,dp2px(context,1)));
        divider.setBackgroundColor(Color.parseColor("#eeeeee"));
        main.addView(divider);

        LinearLayout lla=new LinearLayout(context);
        LinearLayout.LayoutParams lpa=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,dp2px(context,60));
        lpa.setMargins(dp2px(context,10),dp2px(context,10),dp2px(context,10),dp2px(context,10));
        lla.setLayoutParams(lpa);
        lla.setGravity(Gravity.CENTER_VERTICAL);
        lla.setBackgroundResource(getDrawableId(context,"checp_price_bg"));
        lla.setOrientation(LinearLayout.HORIZONTAL);
        main.addView(lla);

        ImageView aliImage=new ImageView(context);
        LinearLayout.LayoutParams aliimglp=new LinearLayout.LayoutParams(dp2px(context,35),dp2px(context,35));
        aliimglp.leftMargin=dp2px(context,10);
        aliImage.setLayoutParams(aliimglp);
        aliImage.setImageResource(getDrawableId(context,"alipay"));
        lla.addView(aliImage);

        TextView alitxt=new TextView(context);
        LinearLayout.LayoutParams alitxtlp=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        alitxtlp.leftMargin=dp2px(context,15);
        alitxt.setLayoutParams(alitxtlp);
        alitxt.setText("支付宝");
        lla.addView(alitxt);

        RelativeLayout rla=new RelativeLayout(context);
        // A zero-width child with weight 1 takes the rest of the row, so the checkbox it holds,
        // aligned to its right edge, ends up at the row's right end after the icon and label.
        rla.setLayoutParams(new LinearLayout.LayoutParams(dp2px(context,0), ViewGroup.LayoutParams.WRAP_CONTENT,1));
        lla.addView(rla);

        alicheckbox =new CheckBox(context);
        RelativeLayout.LayoutParams alicklp=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        alicklp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        alicklp.rightMargin=dp2px(context,10);
        alicheckbox.setLayoutParams(alicklp);
        // Checked before its listener is attached, so this initial state fires nothing; wxcheckbox
        // is still null at this point.
        alicheckbox.setChecked(true);
        // Together with the listener on wxcheckbox this keeps exactly one box checked: tapping
        // either box flips both. Setting a box to the state it already has fires no change, so the
        // pair never loop; e.g. unchecking this box checks wxcheckbox, whose listener sets this
        // box to false, which it already is.
        alicheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    wxcheckbox.setChecked(false);
                }else {
                    wxcheckbox.setChecked(true);
                }
            }
        });
        rla.addView(alicheckbox);

        LinearLayout llb=new LinearLayout(context);
        LinearLayout.LayoutParams wxlllp=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,dp2px(context,60));
        wxlllp.leftMargin=dp2px(context,10);
        wxlllp.rightMargin=dp2px(context,10);
        llb.setLayoutParams(wxlllp);
        llb.setGravity(Gravity.CENTER_VERTICAL);
        llb.setBackgroundResource(getDrawableId(context,"checp_price_bg"));
        llb.setOrientation(LinearLayout.HORIZONTAL);
        main.addView(llb);

        ImageView wximg=new ImageView(context);
        LinearLayout.LayoutParams wximglp=new LinearLayout.LayoutParams(dp2px(context,40),dp2px(context,40));
        wximglp.leftMargin=dp2px(context,10);
        wximg.setLayoutParams(wximglp);
        wximg.setImageResource(getDrawableId(context,"wechat"));
        llb.addView(wximg);

        TextView wxtxt=new TextView(context);
        LinearLayout.LayoutParams wxtxtlp=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        wxtxtlp.leftMargin=dp2px(context,10);
        wxtxt.setLayoutParams(wxtxtlp);
        wxtxt.setText("微信支付");
        llb.addView(wxtxt);

        final RelativeLayout rlb=new RelativeLayout(context);
        rlb.setLayoutParams(new LinearLayout.LayoutParams(dp2px(context,0), ViewGroup.LayoutParams.WRAP_CONTENT,1));
        llb.addView(rlb);

        wxcheckbox =new CheckBox(context);
        RelativeLayout.LayoutParams wxcklp=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        wxcklp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        wxcklp.rightMargin=dp2px(context,10);
        wxcheckbox.setLayoutParams(wxcklp);
        wxcheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    alicheckbox.setChecked(false);
                }else{
                    alicheckbox.setChecked(true);
                }
            }
        });
        rlb.addView(wxcheckbox);

        paybtn =new Button(context);
        LinearLayout.LayoutParams paybtnlp=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        paybtnlp.setMargins(dp2px(context,10),dp2px(context,10),dp2px(context,10),dp2px(context,10));
        paybtn.setLayoutParams(paybtnlp);
        paybtn.setText("确认订单,去支付");
        paybtn.setTextColor(Color.parseColor("#FFFFFF"));
        paybtn.setBackgroundResource(getDrawableId(context,"btn_pay_bg"));
        paybtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is the one UnitePayActivity.jump put in the arguments; it is changed
                // in place with a payway code before being sent on. Since the checkboxes are
                // exclusive, at most one of the branches below runs.
                PayRequest payRequest=(PayRequest) getArguments().getSerializable("payRequest");
                boolean alipay=alicheckbox.isChecked();
                if(alipay){
                    payRequest.setPayway("2");
                    Intent intent = new Intent(getActivity(), AliWapActivity.class);
                    intent.putExtra("payRequest", payRequest);
                    getActivity().startActivityForResult(intent, 0);
                    PayUiFragment.this.dismiss();

                    // The host must implement RelativeActivity or this cast throws
                    // ClassCastException; UnitePayActivity finishes itself in recallback().
                    RelativeActivity listener = (RelativeActivity) getActivity();
                    if (listener != null) {
                        listener.recallback();
                    }
                    Log.d("PayUiFragment","传递过来的支付宝支付参数="+payRequest.toString());
                }
                boolean wxpay=wxcheckbox.isChecked();
                if(wxpay){
                    // When the package check fails only a toast is shown: the dialog stays open
                    // and the host is not told, so the user can still switch to the other option.
                    if (isWeixinAvilible(context)) {
                        payRequest.setPayway("19");
                        Log.d("PayUiFragment","传递过来的微信支付参数="+payRequest.toString());
                        Intent intent = new Intent(getActivity(), PayActivity.class);
                        intent.putExtra("payRequest", payRequest);
                        getActivity().startActivityForResult(intent, 0);
                        PayUiFragment.this.dismiss();

                        RelativeActivity listener = (RelativeActivity) getActivity();
                        if (listener != null) {
                            listener.recallback();
                        }
                    }else {
                        Toast.makeText(context,"请安装微信app后再尝试微信支付!",Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        main.addView(paybtn);
        return main;
    }
    /**
     *   判断支付宝客户端是否安装
     */
    public static boolean isAliPayInstalled(Context context) {
        // Counts as installed when some activity resolves an ACTION_VIEW intent for this URI
        // scheme; resolveActivity returns null when none does.
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }
    /**
     *   判断微信客户端是否安装
     */
    public static boolean isWeixinAvilible(Context context) {
        PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        // Scans every installed package for an exact name match and returns at the first hit; a
        // null or empty list gives false.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if(pinfo != null){
            for(int i = 0; i < pinfo.size(); i++){
                String pn = pinfo.get(i).packageName;
                if(pn.equals("com.tencent.mm")){// 判断pinfo是否包含tencent信息
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * obj must be a QmPayResult and IXXwanSdkAllManager.sdkReuqest an XXwanSdkRequest, or the
     * casts throw. The SDK listener from getMlist() is told first, then the dialog is dismissed
     * and the host asked to recallback(). Both callers in this file pass -1 both in the result and
     * as statuCode.
     */
    public void callback(Object  obj,int statuCode){
        XXwanSdkRequest request= (XXwanSdkRequest) IXXwanSdkAllManager.sdkReuqest;
        QmPayResult qmPayResult= (QmPayResult) obj;
        request.getMlist().onPay(qmPayResult,statuCode);
        this.dismiss();
        Log.d("PayUiFragment","接收到支付回调结果="+obj);
        RelativeActivity listener = (RelativeActivity) getActivity();
        if (listener != null) {
            listener.recallback();
        }
    }
    /**
     * Implemented by the host activity; the fragment calls it after dismissing itself so the host
     * can end too.
     */
    public interface RelativeActivity {
        public void recallback();
    }
    /**
     * 将dp转换为与之相等的px
     */
    public int dp2px(Context context, float dipValue) {
        // Scales by screen density and adds 0.5 before the int cast truncates, which rounds
        // positive values to nearest: 15 dp at density 1.5 gives 22.5 + 0.5 = 23 px, 10 dp at
        // density 2 gives 20.5, so 20 px.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }
    public int getDrawableId(Context context, String name) {
        // Looks the name up among the drawables of the running app's package at run time, so no
        // generated resource ID is needed; getIdentifier returns 0 when no such drawable exists.
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
