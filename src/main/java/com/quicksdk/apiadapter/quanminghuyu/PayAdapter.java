/*
 * Runs a purchase through the channel SDK and reports the outcome to QuickSDK's pay notifier. pay
 * stores the order, raises atPay and starts the channel payment. SdkAdapter's onPay listener then
 * calls paySuccessed or payFailed, which read the stored order. Because the order lives in one
 * shared instance, results always refer to the most recent pay call.
 */
package com.quicksdk.apiadapter.quanminghuyu;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.norteza.mylibrary.XXwanManager;
import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.IPayAdapter;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.quicksdk.utility.AppConfig;

public class PayAdapter implements IPayAdapter {

	/**
	 * QuickSDK order id from the last pay call. getOrderId falls back to the CP order id when this
	 * is empty.
	 */
	private String orderId;
	private OrderInfo orderInfo;
	/**
	 * True from the start of a channel payment until the payment throws or the activity resumes.
	 */
	private boolean atPay;
	private String logTag = ActivityAdapter.channelTag;

	private static class AdapterHolder {
		static PayAdapter instance = new PayAdapter();
	}

	public static PayAdapter getInstance() {
		return AdapterHolder.instance;
	}

	@Override
	public void charge(Activity activity, OrderInfo orderInfo,
			GameRoleInfo roleInfo) {
	}

	/**
	 * 提供支付参数
	 */
	@Override
	public String getPayParams() {
		return null;
	}

	/**
	 * 调用支付
	 */
	@Override
	public void pay(Activity activity, String sdkOrderId,
			String message, OrderInfo orderInfo,
			GameRoleInfo roleInfo) {
		Log.d(logTag, "pay");
		// The failure is reported with the order left from any earlier call, or with an empty CP
		// id if there was none.
		if (orderInfo == null) {
			Log.e(logTag, "pay orderInfo is null error, return");
			payFailed("没有订单信息");
			return;
		}
		orderId = sdkOrderId;
		this.orderInfo = orderInfo;
		try {

			CheckGameRoleInfo.setGameRoleInfo(roleInfo);

			atPay = true;
			// The amount is cast to int, which drops any fraction, and is sent as a decimal
			// string; for example, 30 becomes "30".
			XXwanManager.getInstance().sdkPay((int) orderInfo.getAmount() + "",
					roleInfo.getGameRoleID(),
					roleInfo.getServerID(),
					orderInfo.getGoodsName(), orderInfo.getGoodsDesc(),
					getOrderId());

		} catch (Exception e) {
			// A throw while starting the payment, for example from a null roleInfo, clears atPay
			// and reports the exception message.
			atPay = false;
			ExCollector.reportError(e, ExNode.PAY);
			payFailed(e);
		}
	}

	public void payFailed(String message) {
		Log.e(logTag, "pay failed: " + message);
		if (QuickSDK.getInstance().getPayNotifier() != null) {
			QuickSDK.getInstance().getPayNotifier()
					.onFailed(orderInfo == null ? "" : orderInfo.getCpOrderID(),
							message == null ? "" : message, "");
		}
	}

	public void payFailed(Throwable throwable) {
		Log.e(logTag, "pay failed");
		SdkAdapter.printThrowableInfo(throwable);
		if (QuickSDK.getInstance().getPayNotifier() != null) {
			QuickSDK.getInstance().getPayNotifier()
					.onFailed(orderInfo.getCpOrderID(),
							throwable.getMessage(), "");
		}
	}

	public void paySuccessed() {
		Log.d(logTag, "pay success");
		if (QuickSDK.getInstance().getPayNotifier() != null) {
			QuickSDK.getInstance().getPayNotifier()
					.onSuccess(orderId, orderInfo.getCpOrderID(),
							orderInfo.getExtrasParams());
		}
	}

	/**
	 * 取消支付
	 */
	public void payCanceled() {
		Log.d(logTag, "pay canceled");
		if (QuickSDK.getInstance().getPayNotifier() != null) {
			QuickSDK.getInstance().getPayNotifier()
					.onCancel(orderInfo.getCpOrderID());
		}
	}

	/**
	 * 渠道端回调地址，拼接的默认地址不被使用，实际返回配置项callbackUrl
	 * */
	public String getCallbackURL() {
		String url = "";
		url = "http://callback.sdk.quicksdk.net/callback/"
				+ AppConfig.getInstance().getChannelType() + "/"
				+ AppConfig.getInstance().getProductCode();
		url = AppConfig.getInstance().getConfigValue("callbackUrl");
		return url;
	}

	/**
	 * 获取quicksdk订单号，为空时返回CP订单号
	 * */
	public String getOrderId() {
		return TextUtils.isEmpty(orderId) ? orderInfo.getCpOrderID() : orderId;
	}

	/**
	 * 获取商品数量+商品名称格式的字符串，数量为1时省略数量
	 * 
	 */
	public String getGoodsDes() {
		// For example, count 3 with the name "Gem" gives "3Gem", and count 1 gives "Gem".
		return ((orderInfo.getCount() == 1) ? "" : orderInfo.getCount())
				+ orderInfo.getGoodsName();

	}

	public boolean isAtPay() {
		return atPay;
	}

	public void setAtPay(boolean atPay) {
		this.atPay = atPay;
	}

}
