/*
 * Payment-choice screen that shows the goods name and price passed as intent extras. A button
 * press becomes a platform and method choice, which is sent to MainService.applyOrderParams before
 * the screen closes. Every layout and view id goes through MainService.getResIdFromContext, so the
 * running package's ids are used. Back, escape and the back button open a confirm dialog whose OK
 * closes the screen, resets the order and reports PAY_RESULT_EXIT to Unity. A static reference,
 * set in onCreate and cleared in finish, lets MainService see whether the screen is open.
 */
package com.milazo.gf.client;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

public class MainUIActivity extends Activity implements View.OnClickListener {
	private static final String TAG = MainUIActivity.class.getSimpleName();
	private static MainUIActivity mainUIActivity;
	private int goodsType;
	private int goodsId;
	private String goodsName;
	private float goodsPrice;
	private int payPlat;
	private int payType;
	/**
	 * Read once at construction, so MainService must already exist; otherwise every call below
	 * fails.
	 */
	private MainService mainService = MainService.getMainService();
	
	public static MainUIActivity getMainUIActivity() {
		return mainUIActivity;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The layout is chosen from the current orientation, and onConfigurationChanged repeats
		// the choice on rotation.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			super.setContentView(mainService.getResIdFromContext(R.layout.gf_activity_main_portrait));
		} else {
			super.setContentView(mainService.getResIdFromContext(R.layout.gf_activity_main_landscape));
		}
		
		// Published for MainService.acceptOrderResult, which finishes or reopens the screen
		// depending on whether this is null.
		mainUIActivity = this;
		Intent intent = getIntent();
		// Missing extras fall back to 0 and null, so initUI then shows 0.0 and an empty name.
		goodsType = intent.getIntExtra("goodsType", 0);
		goodsId = intent.getIntExtra("goodsId", 0);
		goodsName = intent.getStringExtra("goodsName");
		goodsPrice = intent.getFloatExtra("goodsPrice", 0f);
		
		initUI();
	}
	
	@Override
	public void onClick(final View v) {
		// Clicked views carry runtime ids, so each local R id is translated before comparing.
		if (v.getId() == mainService.getResIdFromContext(R.id.gf_btn_back)) {
			openTipDialog(v);
		} else if (v.getId() == mainService.getResIdFromContext(R.id.gf_btn_alipay)) {
			payPlat = Constants.PAY_PLAT_ANDROID;
			payType = Constants.PAY_TYPE_ALIPAY;
			mainService.applyOrderParams(payPlat, payType, goodsType, goodsId);
			// The screen closes right after requesting parameters. MainService.acceptOrderResult
			// reopens it if the payment does not succeed.
			finish();
		} else if (v.getId() == mainService.getResIdFromContext(R.id.gf_btn_pribetra_wechatPay)) {
			// Disabled so that a repeated tap before finish cannot request a second order.
			v.setEnabled(false);
			payPlat = Constants.PAY_PLAT_PRIBETRA;
			payType = Constants.PAY_TYPE_WECHAT;
			mainService.applyOrderParams(payPlat, payType, goodsType, goodsId);
			finish();
		} else {
			// Any other click routed here shows a warning and re-enables the clicked view when the
			// warning is dismissed.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("警告")
			.setMessage("请选择支付方式！")
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					v.setEnabled(true);
				}
			})
			.show();
		}
	}
	
	private void openTipDialog(final View btn) {
		try {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View layoutView = inflater.inflate(mainService.getResIdFromContext(R.layout.gf_tip_dialog), null);
			// Fixed content size of 600 by 400 pixels.
			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(600, 400);
			final Dialog dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(layoutView, layoutParams);
			
			Button btnOk = dialog.findViewById(mainService.getResIdFromContext(R.id.gf_btn_ok));
			btnOk.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();
					// Ends the purchase: the screen closes, MainService forgets the goods and
					// platform, and Unity gets PAY_RESULT_EXIT.
					MainUIActivity.this.finish();
					mainService.cleanup();
					mainService.passOrderResult(Constants.PAY_RESULT_EXIT);
				}
			});
			
			Button btnNo = dialog.findViewById(mainService.getResIdFromContext(R.id.gf_btn_no));
			btnNo.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			
			dialog.show();
		} catch (Exception e) {
			// Any failure while building the dialog is shown as a long toast, including a
			// NullPointerException from a button id the layout lacks.
			Toast.makeText(this, Tools.getStackTrace(e), Toast.LENGTH_LONG).show();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true for every key consumes them all, so back and escape never close the
		// screen directly; they open the confirm dialog instead.
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE) {
			openTipDialog(null);
		}
		return true;
	}
	
	/**
	 * Only logs the values and does not change the displayed goods.
	 */
	public void acceptOrderGoods(final int goodsType, final int goodsId, final String goodsName, final float goodsPrice) {
		Log.d(TAG, "goodsType=" + goodsType + ", goodsId=" + goodsId + "goodsName=" + goodsName + ", goodsPrice=" + goodsPrice);
	}
	
	public void passDebugInfo(String debugInfo) {
		mainService.passDebugInfo(debugInfo);
	}
	
	@Override
	public void finish() {
		// Cleared before super.finish so that MainService sees the screen as closed at once.
		mainUIActivity = null;
		super.finish();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// A new content view drops the old text, so initUI fills it again. An orientation that
			// is neither landscape nor portrait keeps the current layout but still refills it.
			setContentView(mainService.getResIdFromContext(R.layout.gf_activity_main_landscape));
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			setContentView(mainService.getResIdFromContext(R.layout.gf_activity_main_portrait));
		}
		
		initUI();
	}
	
	private void initUI() {
		try {
			TextView goodsNameTextView = findViewById(mainService.getResIdFromContext(R.id.gf_text_goodsName));
			goodsNameTextView.setText(goodsName);
			
			TextView goodsPriceTextView = findViewById(mainService.getResIdFromContext(R.id.gf_text_goodsPrice));
			// Price and cost both show goodsPrice through Float.toString; for example, 6 becomes
			// "6.0".
			goodsPriceTextView.setText(Float.toString(goodsPrice));
			
			TextView goodsCostTextView = findViewById(mainService.getResIdFromContext(R.id.gf_text_goodsCost));
			goodsCostTextView.setText(Float.toString(goodsPrice));
		} catch (final Exception e) {
			// Posted through runOnUiThread. A missing TextView, for example, ends up here and its
			// stack trace is shown.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(MainUIActivity.this, Tools.getStackTrace(e), Toast.LENGTH_LONG).show();
				}
			});
		}
	}
	
}
