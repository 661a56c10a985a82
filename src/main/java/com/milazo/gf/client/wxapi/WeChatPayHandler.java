/*
 * Turns the order JSON into a WeChat PayReq and hands it to the WeChat SDK from the given
 * activity. The answer comes back later through WXPayEntryActivity, not from doPay.
 */
package com.milazo.gf.client.wxapi;

import android.app.Activity;
import android.widget.Toast;

import com.milazo.gf.client.Tools;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Native WeChat pay: sends WeChat a PayReq built from the order params. WeChat answers in
 * WXPayEntryActivity.
 */
public class WeChatPayHandler
{
  private final Activity mainActivity;

  public WeChatPayHandler(Activity mainActivity) {
    this.mainActivity = mainActivity;
  }

  public void doPay(final String payInfoParams) {
    // Every key is required: getString throws JSONException when any is missing, so no request is
    // sent and the trace is shown in a Toast instead.
    try {
      JSONObject json = new JSONObject(payInfoParams);
      PayReq req = new PayReq();
      req.appId = json.getString("appid");
      req.partnerId = json.getString("partnerid");
      req.prepayId = json.getString("prepayid");
      req.packageValue = json.getString("package");
      req.nonceStr = json.getString("noncestr");
      req.timeStamp = json.getString("timestamp");
      req.sign = json.getString("sign");

      IWXAPI api = WXAPIFactory.createWXAPI(mainActivity, req.appId);
      api.registerApp(req.appId);
      api.sendReq(req);
    } catch (JSONException e) {
      Toast.makeText(mainActivity, "支付异常：" + Tools.getStackTrace(e), Toast.LENGTH_LONG).show();
    }
  }
}
