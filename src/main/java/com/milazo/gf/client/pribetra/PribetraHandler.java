/*
 * Starts a payment through PribetraPlugin and turns its activity result into MainService order
 * outcomes. doPay launches the plugin on the UI thread. If the launch throws, the stack trace is
 * shown in a toast and reported as a failure. processResult takes onActivityResult-style arguments
 * and reads respCode from the result extras.
 */
package com.milazo.gf.client.pribetra;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.pribetra.plugin.api.PribetraPlugin;
import com.milazo.gf.client.Constants;
import com.milazo.gf.client.MainService;
import com.milazo.gf.client.Tools;

public class PribetraHandler
{
  static private final String TAG = PribetraHandler.class.getSimpleName();
  
  private final Activity mainActivity;
  private final MainService mainService;
  
  public PribetraHandler(Activity mainActivity, MainService mainService) {
    this.mainActivity = mainActivity;
    this.mainService = mainService;
  }
  
  public void doPay(final String payInfoParams) {
    Log.d(TAG, "doPay, payInfoParams = " + payInfoParams);
    mainActivity.runOnUiThread(new Runnable() {
      public void run() {
        try {
          PribetraPlugin.pay(mainActivity, payInfoParams);
        } catch (Exception e) {
          String stackTrace = Tools.getStackTrace(e);
          Toast.makeText(mainActivity, "支付异常：" + stackTrace, Toast.LENGTH_LONG).show();
          // An empty result code marks a failure raised before the plugin returned any code.
          mainService.acceptOrderResult(Constants.PAY_RESULT_FAILED, "", stackTrace); // 支付失败
        }
      }
    });
  }

  /**
   * Returns true only for respCode "01". The "00" and "-1" branches still report to MainService
   * but return false, and requestCode is not consulted.
   */
  public boolean processResult(int requestCode, int resultCode, Intent data) {
    boolean handled = false;
    
    // 4128: 支付插件返回的结果码
    if (resultCode == 4128) {
      String respCode = data.getExtras().getString("respCode");
      if ("01".equals(respCode)) {
        mainService.acceptOrderResult(Constants.PAY_RESULT_OK, respCode, ""); // 支付成功
        handled = true;
      } else if ("00".equals(respCode)) {
        mainService.acceptOrderResult(Constants.PAY_RESULT_PAYING, respCode, "");
      } else if ("-1".equals(respCode)) {
        mainService.acceptOrderResult(Constants.PAY_RESULT_FAILED, respCode, ""); // 支付失败
      }
    }
    
    return handled;
  }
  
}
