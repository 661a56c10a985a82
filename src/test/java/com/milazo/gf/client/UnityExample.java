/*
 * Runs one whole purchase and prints each step: the device uuid, the screen contents, the tap,
 * then every Unity message and started activity. System properties choose the route, the goods and
 * the order string. The defaults are Alipay, goods type 1, id 7 and price 6.0.
 */
package com.milazo.gf.client;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;

import java.util.List;

/**
 * The start. Unity is not here, so this plays its part under Robolectric:
 *   mvn test -Dtest=UnityExample -Dpay=alipay|wechat [-DgoodsType=1 -DgoodsId=7 -DgoodsName=.. -DgoodsPrice=6.0]
 */
public class UnityExample extends UnityPlay {
	/**
	 * Index of the next unprinted Unity message, so each message is printed once.
	 */
	private int shown;

	private void showUnityMessages() {
		List<String> messages = unity();
		for (; shown < messages.size(); shown++) {
			System.out.println("Unity receives: " + messages.get(shown));
		}
	}

	@Test
	public void run() throws Exception {
		boolean wechat = "wechat".equals(System.getProperty("pay", "alipay"));
		System.out.println("getDeviceUuid: " + main.getDeviceUuid());
		main.acceptOrderGoods(Integer.getInteger("goodsType", 1), Integer.getInteger("goodsId", 7),
				System.getProperty("goodsName", "金币x100"), Float.parseFloat(System.getProperty("goodsPrice", "6.0")));
		MainUIActivity screen = openStartedScreen();
		System.out.println("Payment screen: " + text(screen, R.id.gf_text_goodsName) + ", price "
				+ text(screen, R.id.gf_text_goodsPrice) + ", cost " + text(screen, R.id.gf_text_goodsCost));
		System.out.println("Tapping " + (wechat ? "WeChat" : "Alipay"));
		screen.findViewById(id(wechat ? R.id.gf_btn_pribetra_wechatPay : R.id.gf_btn_alipay)).performClick();
		showUnityMessages();
		main.acceptOrderParams("ORDER-1", System.getProperty("order", "out_trade_no=ORDER-1&total_fee=6.00"));
		// Only Alipay answers on its own; the WeChat route waits for the plug-in screen's result,
		// which nothing supplies here.
		if (!wechat) {
			awaitUnity(shown + 1);
		}
		showUnityMessages();
		for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null;) {
			System.out.println("MainActivity starts: " + next);
		}
	}
}
