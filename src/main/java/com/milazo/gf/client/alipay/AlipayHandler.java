/*
 * Runs an Alipay payment off the main thread and routes its outcome back to MainService. doPay
 * starts a worker thread that calls PayTask.pay, then posts the raw result string to this Handler
 * as an SDK_PAY_FLAG message. handleMessage parses that string with PayResult and maps its status
 * to one of three Constants outcomes. Because results come back through the Handler,
 * acceptOrderResult runs on the looper thread this Handler is bound to, not on the worker thread.
 */
package com.milazo.gf.client.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.milazo.gf.client.Constants;
import com.milazo.gf.client.MainService;

public class AlipayHandler extends Handler
{
  public static final String RET_OK = "9000";     // 成功
  public static final String RET_FAIL = "4000";   // 系统异常
  public static final String RET_PAYING = "8000"; // 订单处理中
  public static final String RET_USER_CANCEL = "6001"; // 用户中途取消
  public static final String RET_NET_ERR = "6002"; // 网络连接出错

  /**
   * Message what-codes that let handleMessage tell payment results from check results.
   */
  private static final int SDK_PAY_FLAG = 1;
  private static final int SDK_CHECK_FLAG = 2;
  
  private final Activity mainActivity;
  private final MainService mainService;
  
  public AlipayHandler(Activity mainActivity, MainService mainService) {
    this.mainActivity = mainActivity;
    this.mainService = mainService;
  }
  
  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
      case SDK_PAY_FLAG: {
        // msg.obj is the raw string returned by PayTask.pay in doPay.
        PayResult payResult = new PayResult((String) msg.obj);

        String resultStatus = payResult.getResultStatus();
        String memo = payResult.getMemo();

        // 判断resultStatus 为9000则代表支付成功
        if (TextUtils.equals(resultStatus, RET_OK)) {
          mainService.acceptOrderResult(Constants.PAY_RESULT_OK, resultStatus, memo); // 支付成功
        }
        else if (TextUtils.equals(resultStatus, RET_USER_CANCEL)) {
          mainService.acceptOrderResult(Constants.PAY_RESULT_UNDO, resultStatus, memo); // 支付取消
        }
        else {
          // 其余状态均按支付失败处理
          mainService.acceptOrderResult(Constants.PAY_RESULT_FAILED, resultStatus, memo); // 支付失败
        }
      }
      break;
      case SDK_CHECK_FLAG: {
        // Check results only appear in a toast and never reach MainService.
        Toast.makeText(mainActivity, "检查结果为：" + msg.obj, Toast.LENGTH_LONG).show();
        break;
      }
      default:
        break;
    }
  }
  
  public void doPay(final String payInfoParams) {
    // 在后台线程中调用支付，结果通过消息回传
    final Runnable payRunnable = new Runnable()
    {
      @Override
      public void run() {
        // PayTask.pay waits for the payment to finish, which is why it runs on its own thread.
        PayTask alipay = new PayTask(mainActivity);
        String result = alipay.pay(payInfoParams);
        
        Message msg = new Message();
        msg.what = SDK_PAY_FLAG;
        msg.obj = result;
        // Hands the result back to the Handler's thread, where handleMessage processes it.
        sendMessage(msg);
      }
    };

    Thread payThread = new Thread(payRunnable);
    payThread.start();
  }
  
}
