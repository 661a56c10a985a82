/*
 * Holds the state of one purchase and routes it between the Unity layer, the payment-choice screen
 * and the payment handlers. acceptOrderGoods stores the goods and opens MainUIActivity. The chosen
 * platform and method come back through applyOrderParams, which records them and asks Unity for
 * order parameters. acceptOrderParams then dispatches on those recorded values, and
 * acceptOrderResult closes or reopens the screen and reports to Unity. The instance is published
 * in a static field for MainUIActivity, and it also maps local R ids to runtime resource ids.
 */
package com.milazo.gf.client;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.milazo.gf.client.alipay.AlipayHandler;
import com.milazo.gf.client.pribetra.PribetraHandler;
import com.milazo.gf.client.wxapi.WeChatPayHandler;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.util.AbstractMap;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class MainService implements DataTransit {
	private static final String TAG = MainActivity.class.getSimpleName();
	private static final String DEFAULT_GAME_OBJECT_NAME = "shopDialog";
	private static final String METHOD_APPLY_ORDER_PARAMS = "applyOrderParams";
	private static final String METHOD_PASS_ORDER_RESULT = "passOrderResult";
	/**
	 * Set by the constructor. MainUIActivity reads it when it is created, so a MainService must
	 * exist before that screen starts.
	 */
	private static MainService mainService;

	/**
	 * Unity object that receives every backToUnity message. Only acceptOrderGoods sets it and
	 * cleanup leaves it alone, so results sent after a reset still reach the same object.
	 */
	private String gameObjectName;
	private int goodsType;
	private int goodsId;
	private String goodsName;
	private float goodsPrice;
	/**
	 * Recorded by applyOrderParams and read by acceptOrderParams, acceptOrderResult,
	 * processPayCancel, onRestart and onActivityResult. cleanup sets both to 0.
	 */
	private int payPlat;
	private int payType;
	private Activity mainActivity;
	/**
	 * True from the moment an Android WeChat payment starts until a result arrives or onRestart
	 * reopens the screen.
	 */
	private boolean weChatPayPending = false;
	/**
	 * Maps a local R field value to the pair of R inner-class simple name and field name; filled
	 * once by initMapping.
	 */
	private Map<Integer, Map.Entry<String, String>> resIdToResNameMap;

	{
		resIdToResNameMap = new HashMap<Integer, Map.Entry<String, String>>();
	}

	public MainService(Activity mainActivity) {
		this.mainActivity = mainActivity;
		mainService = this;
		initMapping();
	}

	public static MainService getMainService() {
		return mainService;
	}

	/**
	 * The screen rebuilds its display from these extras, not by reading this object.
	 */
	private void startMainUIActivity() {
		Intent intent = new Intent(mainActivity, MainUIActivity.class);
		intent.putExtra("goodsType", goodsType);
		intent.putExtra("goodsId", goodsId);
		intent.putExtra("goodsName", goodsName);
		intent.putExtra("goodsPrice", goodsPrice);
		mainActivity.startActivity(intent);
	}

	@Override
	public void acceptOrderGoods(final String gameObjectName, final int goodsType, final int goodsId, final String goodsName, final float goodsPrice) {
		this.gameObjectName = gameObjectName;
		this.goodsType = goodsType;
		this.goodsId = goodsId;
		this.goodsName = goodsName;
		this.goodsPrice = goodsPrice;

		startMainUIActivity();
	}

	@Override
	public void acceptOrderGoods(final int goodsType, final int goodsId, final String goodsName, final float goodsPrice) {
		// When Unity gives no object name, results go to the default object.
		acceptOrderGoods(DEFAULT_GAME_OBJECT_NAME, goodsType, goodsId, goodsName, goodsPrice);
	}

	@Override
	public void applyOrderParams(int payPlat, int payType, int goodsType, int goodsId) {
		this.payPlat = payPlat;
		this.payType = payType;

		// Builds the JSON object by concatenation. For payPlat 4, payType 2, goodsType 1 and
		// goodsId 7 the string is {"payPlat":4,"payType":2,"goodsType":1,"goodsId":7}. The goods
		// values come from the arguments, not the stored fields.
		String orderParams = "{";
		orderParams += "\"payPlat\":" + payPlat + ",";
		orderParams += "\"payType\":" + payType + ",";
		orderParams += "\"goodsType\":" + goodsType + ",";
		orderParams += "\"goodsId\":" + goodsId;
		orderParams += "}";

		// acceptOrderParams dispatches on the payPlat and payType stored above, so this call must
		// come first.
		backToUnity(METHOD_APPLY_ORDER_PARAMS, orderParams);
	}

	@Override
	public void acceptOrderParams(final String orderId, final String orderParams) {
		Log.d(TAG, "payPlat=" + payPlat + ", payType=" + payType + ", orderId=" + orderId + ", orderParams=" + orderParams);

		// Null or empty parameters mean no order exists. The toast is posted to the UI thread and
		// Unity gets PAY_RESULT_EXIT.
		if (orderParams == null || "".equals(orderParams)) {
			mainActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(mainActivity, "订单生成失败！", Toast.LENGTH_LONG).show();
				}
			});

			passOrderResult(Constants.PAY_RESULT_EXIT);
			return;
		}

		// Only three combinations start a handler: Android Alipay, Android WeChat, and PRIBETRA
		// with WeChat or Alipay. Any other pair returns without starting a payment or sending a
		// result.
		if (payPlat == Constants.PAY_PLAT_ANDROID) {
			if (payType == Constants.PAY_TYPE_ALIPAY) {
				mainActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						AlipayHandler handler = new AlipayHandler(mainActivity, MainService.this);
						handler.doPay(orderParams);
					}
				});
			} else if (payType == Constants.PAY_TYPE_WECHAT) {
				// Set before doPay so that onRestart can recognise a return from WeChat that has
				// no result yet.
				weChatPayPending = true;
				WeChatPayHandler handler = new WeChatPayHandler(mainActivity);
				handler.doPay(orderParams);
			}
		} else if (payPlat == Constants.PAY_PLAT_PRIBETRA) {
			if (payType == Constants.PAY_TYPE_WECHAT || payType == Constants.PAY_TYPE_ALIPAY) {
				PribetraHandler handler = new PribetraHandler(mainActivity, this);
				handler.doPay(orderParams);
			}
		}
	}

	@Override
	public void passOrderResult(int payResult) {
		backToUnity(METHOD_PASS_ORDER_RESULT, String.valueOf(payResult));
	}

	@Override
	public void acceptOrderResult(int payResult, String orderStatus, String orderResult) {
		Log.d(TAG, "payResult=" + payResult + ", orderStatus=" + orderStatus + ", orderResult=" + orderResult);

		// Checked before cleanup below, because cleanup zeroes payPlat and payType.
		if (payPlat == Constants.PAY_PLAT_ANDROID && payType == Constants.PAY_TYPE_WECHAT) {
			weChatPayPending = false;
		}

		// Success closes the choice screen if it is open and resets the order. Any other result
		// reopens the screen unless it is already showing.
		if (payResult == Constants.PAY_RESULT_OK) {
			if (MainUIActivity.getMainUIActivity() != null) {
				MainUIActivity.getMainUIActivity().finish();
			}
			cleanup();
		} else if (MainUIActivity.getMainUIActivity() == null) {
			startMainUIActivity();
		}

		// Sent after cleanup. This still reaches Unity because cleanup keeps gameObjectName.
		passOrderResult(payResult);
	}

	public void processPayCancel() {
		if (payPlat == Constants.PAY_PLAT_PRIBETRA && payType == Constants.PAY_TYPE_WECHAT) {
			weChatPayPending = false;
		}
	}

	public void passDebugInfo(String debugInfo) {
		backToUnity("doDebug", debugInfo);
	}

	public void backToUnity(String methodName, String parameter) {
		UnityPlayer.UnitySendMessage(gameObjectName, methodName, parameter);
	}

	public void cleanup() {
		goodsType = 0;
		goodsId = 0;
		goodsName = null;
		goodsPrice = 0f;
		payPlat = 0;
		payType = 0;
	}

	protected void onRestart() {
		// Coming back from WeChat with no result yet reopens the screen once. Clearing
		// weChatPayPending stops it from repeating.
		if (payPlat == Constants.PAY_PLAT_ANDROID && payType == Constants.PAY_TYPE_WECHAT && weChatPayPending) {
			weChatPayPending = false;
			startMainUIActivity();
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a PRIBETRA WeChat payment reads the activity result, and a new handler is built for
		// each call.
		if (payPlat == Constants.PAY_PLAT_PRIBETRA && payType == Constants.PAY_TYPE_WECHAT) {
			PribetraHandler handler = new PribetraHandler(mainActivity, this);
			handler.processResult(requestCode, resultCode, data);
		}
	}

	@Override
	public String getDeviceUuid() {
		TelephonyManager tm = (TelephonyManager) mainActivity.getSystemService(Context.TELEPHONY_SERVICE);
		final String deviceId = tm.getDeviceId();
		final String simSerial = tm.getSimSerialNumber();
		final String androidId = Settings.Secure.getString(mainActivity.getContentResolver(),
				Settings.Secure.ANDROID_ID);

		// getHashCode gives 0 for a missing value, so an absent device ID, SIM serial or Android
		// ID still produces a UUID.
		long deviceIdHashCode = getHashCode(deviceId);
		long simSerialHashCode = getHashCode(simSerial);
		long androidIdHashCode = getHashCode(androidId);

		// The SIM serial's hash goes in the upper 32 bits of the second half and the Android ID's in
		// the lower 32, so the two don't overlap.
		UUID deviceUuid = new UUID(deviceIdHashCode, (simSerialHashCode << 32) | (androidIdHashCode & 0xFFFFFFFFL));
		return deviceUuid.toString();
	}

	/**
	 * Uses the same 31-based polynomial as String.hashCode but accumulates it in a long; null
	 * gives 0. Example: "ab" gives 31*97+98 = 3105.
	 */
	private long getHashCode(String s) {
		long h = 0;
		if (s == null) {
			return h;
		}
		for (int i = 0; i < s.length(); i++) {
			h = 31 * h + s.charAt(i);
		}
		return h;
	}

	private void initMapping() {
		try {
			// Each nested class of R, such as layout or id, supplies the type name, and each of
			// its fields supplies an entry name. For static fields, f.getInt ignores its argument.
			for (Class<?> cl : R.class.getClasses()) {
				for (Field f : cl.getFields()) {
					// If two fields share a value, the one visited last wins.
					resIdToResNameMap.put(f.getInt(cl),
							new AbstractMap.SimpleEntry<String, String>(cl.getSimpleName(), f.getName()));
				}
			}
		} catch (Exception e) {
			// A failure leaves the map partly filled, and ids missing from it are used unchanged.
			e.printStackTrace();
		}
	}

	// 将本地R类中的id按资源类型和名称转换为运行时包中的实际id，未登记的id原样返回
	public int getResIdFromContext(int rawId) {
		// Example: R.layout.gf_tip_dialog maps to ("layout", "gf_tip_dialog") and is looked up in
		// the running package. getIdentifier returns 0 if no such resource exists there.
		Map.Entry<String, String> resEntry = resIdToResNameMap.get(rawId);
		return (resEntry != null ? mainActivity.getResources().getIdentifier(resEntry.getValue(), resEntry.getKey(),
				mainActivity.getPackageName()) : rawId);
	}

}
