/*
 * Drives each pay route from MainActivity: Alipay through PayTask, the Pribetra plug-in through an
 * activity result, and native WeChat through a PayReq answered in WXPayEntryActivity. Tests check
 * the passOrderResult code Unity receives and whether the payment screen is reopened or closed.
 * Alipay answers may come from a worker thread, so those tests wait with awaitUnity.
 */
package com.milazo.gf.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alipay.sdk.app.PayTask;
import com.milazo.gf.client.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class PayHandlersTest extends UnityPlay {
	/**
	 * Carries every key WeChatPayHandler reads, so parsing succeeds and sendReq is reached.
	 */
	private static final String WECHAT_ORDER = "{\"appid\":\"wx1\",\"partnerid\":\"p1\",\"prepayid\":\"pp1\","
			+ "\"package\":\"Sign=WXPay\",\"noncestr\":\"n1\",\"timestamp\":\"1700000000\",\"sign\":\"s1\"}";

	private void assertScreenReopened() {
		assertEquals(MainUIActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	private void payAlipay(String answer, int unityCount) throws InterruptedException {
		// A null answer leaves PayTask's default user-cancelled 6001 reply in place.
		if (answer != null) {
			PayTask.answerNext("resultStatus={" + answer + "};memo={m};result={}");
		}
		main.acceptOrderParams("o1", "order");
		// unityCount is the total message count, including the applyOrderParams message sent by
		// the Alipay tap.
		awaitUnity(unityCount);
	}

	@Test
	public void alipayPaidClosesOrderAndTellsUnityOk() throws Exception {
		openScreen().findViewById(id(R.id.gf_btn_alipay)).performClick();
		payAlipay("9000", 2);
		assertEquals("shop.passOrderResult(1)", lastUnity());
		assertNull(shadowOf(main).getNextStartedActivity());
		// The order is cleared, so a second answer from Unity pays nothing.
		main.acceptOrderParams("o2", "order");
		// A fixed wait, then a looper idle, gives any worker-thread answer time to arrive.
		Thread.sleep(100);
		ShadowLooper.idleMainLooper();
		assertEquals(2, unity().size());
	}

	@Test
	public void alipayCancelAndFailureReopenScreenUntilPaid() throws Exception {
		openScreen().findViewById(id(R.id.gf_btn_alipay)).performClick();
		payAlipay(null, 2);
		assertEquals("shop.passOrderResult(2)", lastUnity());
		assertScreenReopened();
		// After a cancel the order is still held, so new params start another Alipay payment, and
		// the count grows by one per answer.
		payAlipay("4000", 3);
		assertEquals("shop.passOrderResult(3)", lastUnity());
		MainUIActivity screen = openStartedScreen();
		payAlipay("9000", 4);
		assertEquals("shop.passOrderResult(1)", lastUnity());
		assertTrue(screen.isFinishing());
	}

	private Intent payPribetra() {
		openScreen().findViewById(id(R.id.gf_btn_pribetra_wechatPay)).performClick();
		main.acceptOrderParams("o1", "payinfo");
		// The plug-in starts its pay screen for a result, and answers are delivered against that
		// intent.
		return shadowOf(main).getNextStartedActivityForResult().intent;
	}

	private void answerPribetra(Intent pay, int resultCode, String respCode) {
		shadowOf(main).receiveResult(pay, resultCode, new Intent().putExtra("respCode", respCode));
	}

	@Test
	public void pribetraPaidTellsUnityOk() {
		answerPribetra(payPribetra(), 4128, "01");
		assertEquals("shop.passOrderResult(1)", lastUnity());
	}

	@Test
	public void pribetraAnswersMapToResultsAndOtherCodesDoNothing() {
		Intent pay = payPribetra();
		// A resultCode other than 4128, here RESULT_CANCELED, sends nothing: Unity still holds
		// only the applyOrderParams message.
		answerPribetra(pay, Activity.RESULT_CANCELED, "01");
		assertEquals(1, unity().size());
		answerPribetra(pay, 4128, "00");
		assertEquals("shop.passOrderResult(4)", lastUnity());
		answerPribetra(pay, 4128, "-1");
		assertEquals("shop.passOrderResult(3)", lastUnity());
	}

	@Test
	public void pribetraPlugInThatThrowsShowsToast() {
		// Checking activities makes the unresolvable plug-in intent throw
		// ActivityNotFoundException, which the pay path shows in a Toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		openScreen().findViewById(id(R.id.gf_btn_pribetra_wechatPay)).performClick();
		main.acceptOrderParams("o1", "payinfo");
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("支付异常：android.content.ActivityNotFoundException"));
	}

	private void payNativeWechat() {
		main.acceptOrderGoods("shop", 1, 7, "Gold", 6.5f);
		shadowOf(main).getNextStartedActivity();
		// Selects the native WeChat route on the service directly, without a screen tap, for goods
		// type 1 and id 7.
		MainService.getMainService().applyOrderParams(Constants.PAY_PLAT_ANDROID, Constants.PAY_TYPE_WECHAT, 1, 7);
		main.acceptOrderParams("o1", WECHAT_ORDER);
	}

	private WXPayEntryActivity answerWechat(int errCode) {
		// Built without a WeChat intent, the activity then has onResp called directly with the
		// chosen errCode.
		WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
		PayResp resp = new PayResp();
		resp.errCode = errCode;
		entry.onResp(resp);
		return entry;
	}

	@Test
	public void nativeWechatSendsPayReqAndPaidTellsUnityOk() {
		payNativeWechat();
		// No Toast means the JSON parsed and no JSONException was caught.
		assertNull(ShadowToast.getTextOfLatestToast());
		// No WeChat app is installed, so the SDK logs that it could not send the parsed request.
		assertTrue(ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream().anyMatch(log -> log.msg.startsWith("sendReq")));
		assertTrue(answerWechat(0).isFinishing());
		assertEquals("shop.passOrderResult(1)", lastUnity());
	}

	@Test
	public void nativeWechatCancelAndOtherCodesMapToUndoAndFailed() {
		payNativeWechat();
		answerWechat(-2);
		assertEquals("shop.passOrderResult(2)", lastUnity());
		answerWechat(-1);
		assertEquals("shop.passOrderResult(3)", lastUnity());
	}

	@Test
	public void restartWithWechatPendingOpensScreenOnce() {
		payNativeWechat();
		// The first restart with a WeChat payment pending reopens the payment screen.
		controller.pause().stop().restart();
		assertScreenReopened();
		// A second restart starts nothing, so the reopen is not repeated.
		controller.start().resume().pause().stop().restart();
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void missingOrderShowsToastAndExits() {
		main.acceptOrderGoods("shop", 1, 7, "Gold", 6.5f);
		// Both null and empty order strings count as a failed order.
		for (String order : new String[] { null, "" }) {
			ShadowToast.reset();
			main.acceptOrderParams("o1", order);
			assertEquals("订单生成失败！", ShadowToast.getTextOfLatestToast());
		}
		assertEquals(Arrays.asList("shop.passOrderResult(0)", "shop.passOrderResult(0)"), unity());
	}
}
