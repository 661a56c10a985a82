/*
 * Receives WeChat's payment answer: onCreate hands the launching intent to the WeChat SDK, which
 * calls back onResp on this activity. onResp maps errCode 0 to the OK result, -2 to UNDO and any
 * other code to FAILED. It passes that result, with the raw code and message, to MainService and
 * then closes.
 */
package com.milazo.gf.client.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.milazo.gf.client.Constants;
import com.milazo.gf.client.MainService;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The activity in which WeChat answers a native WeChat payment. The result goes to MainService.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WXAPIFactory.createWXAPI(this, null).handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		int payResult = Constants.PAY_RESULT_FAILED;
		if (resp.errCode == 0) {
			payResult = Constants.PAY_RESULT_OK;
		} else if (resp.errCode == -2) {
			payResult = Constants.PAY_RESULT_UNDO;
		}
		MainService.getMainService().acceptOrderResult(payResult, String.valueOf(resp.errCode), resp.errStr);
		finish();
	}
}
