/*
 * Tests the payment screen MainUIActivity opened by acceptOrderGoods: which layout it inflates for
 * the device orientation, the goods it shows, and what each tap or key sends to Unity. Pay taps
 * close the screen and send applyOrderParams with payPlat, payType and the goods as JSON. Leaving
 * through the tip dialog sends passOrderResult(0). Resource ids pass through id(), which maps them
 * with MainService.getResIdFromContext.
 */
package com.milazo.gf.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

public class PaymentScreenTest extends UnityPlay {

	/**
	 * The first child under android.R.id.content is the inflated layout, so its orientation shows
	 * which layout was chosen.
	 */
	private static int layoutOrientation(MainUIActivity screen) {
		ViewGroup content = screen.findViewById(android.R.id.content);
		return ((LinearLayout) content.getChildAt(0)).getOrientation();
	}

	private static void assertGoodsShown(MainUIActivity screen) {
		assertEquals("Gold", text(screen, R.id.gf_text_goodsName));
		// Price and cost both show 6.5 for the 6.5f order.
		assertEquals("6.5", text(screen, R.id.gf_text_goodsPrice));
		assertEquals("6.5", text(screen, R.id.gf_text_goodsCost));
	}

	@Test
	public void acceptOrderGoodsOpensScreenWithGoods() {
		MainUIActivity screen = openScreen();
		assertGoodsShown(screen);
		assertEquals(LinearLayout.VERTICAL, layoutOrientation(screen));
	}

	@Test
	@Config(qualifiers = "land")
	public void landscapeDeviceGetsLandscapeLayout() {
		assertEquals(LinearLayout.HORIZONTAL, layoutOrientation(openScreen()));
	}

	@Test
	public void turningDeviceFillsOtherLayout() {
		main.acceptOrderGoods("shop", 1, 7, "Gold", 6.5f);
		ActivityController<MainUIActivity> screen = openStarted(shadowOf(main).getNextStartedActivity());
		MainUIActivity before = screen.get();
		RuntimeEnvironment.setQualifiers("+land");
		// configurationChange keeps the same activity, so the screen itself must fill the
		// landscape layout with the goods again.
		screen.configurationChange();
		assertSame(before, screen.get());
		assertEquals(LinearLayout.HORIZONTAL, layoutOrientation(before));
		assertGoodsShown(before);
	}

	@Test
	public void alipayTapClosesScreenAndAsksDefaultObjectForOrder() {
		// The overload without a game object name sends to the shopDialog object, as the expected
		// message shows.
		main.acceptOrderGoods(1, 7, "Gold", 6.5f);
		MainUIActivity screen = openStartedScreen();
		screen.findViewById(id(R.id.gf_btn_alipay)).performClick();
		assertTrue(screen.isFinishing());
		assertEquals(Arrays.asList("shopDialog.applyOrderParams({\"payPlat\":1,\"payType\":1,\"goodsType\":1,\"goodsId\":7})"), unity());
	}

	@Test
	public void wechatTapDisablesButtonAndAsksForPribetraOrder() {
		MainUIActivity screen = openScreen();
		View wechat = screen.findViewById(id(R.id.gf_btn_pribetra_wechatPay));
		wechat.performClick();
		assertFalse(wechat.isEnabled());
		assertTrue(screen.isFinishing());
		// The WeChat button asks for payPlat 4 and payType 2, where the Alipay tap asked for 1 and
		// 1.
		assertEquals(Arrays.asList("shop.applyOrderParams({\"payPlat\":4,\"payType\":2,\"goodsType\":1,\"goodsId\":7})"), unity());
	}

	@Test
	public void backButtonThenOkLeavesWithExit() {
		MainUIActivity screen = openScreen();
		screen.findViewById(id(R.id.gf_btn_back)).performClick();
		Dialog tip = ShadowDialog.getLatestDialog();
		tip.findViewById(id(R.id.gf_btn_ok)).performClick();
		assertFalse(tip.isShowing());
		assertTrue(screen.isFinishing());
		// OK also clears the static screen reference returned by getMainUIActivity.
		assertNull(MainUIActivity.getMainUIActivity());
		assertEquals(Arrays.asList("shop.passOrderResult(0)"), unity());
	}

	@Test
	public void backAndEscapeKeysOpenTipDialogWhoseNoKeepsScreen() {
		MainUIActivity screen = openScreen();
		for (int key : new int[] { KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_ESCAPE }) {
			// Back and Escape each open the tip dialog, and No only dismisses it.
			screen.onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key));
			Dialog tip = ShadowDialog.getLatestDialog();
			assertTrue(tip.isShowing());
			tip.findViewById(id(R.id.gf_btn_no)).performClick();
			assertFalse(tip.isShowing());
		}
		// Other keys open no dialog, so the dismissed tip stays the latest one.
		screen.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(screen.isFinishing());
		assertTrue(unity().isEmpty());
	}

	@Test
	public void otherViewGetsWarningWhoseOkEnablesIt() {
		MainUIActivity screen = openScreen();
		View name = screen.findViewById(id(R.id.gf_text_goodsName));
		name.setEnabled(false);
		// A click from a view other than the pay buttons shows a warning instead of paying.
		screen.onClick(name);
		AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("请选择支付方式！", shadowOf(warning).getMessage().toString());
		warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The looper is idled so any work queued by the OK button runs before the view is checked.
		ShadowLooper.idleMainLooper();
		assertTrue(name.isEnabled());
		assertFalse(screen.isFinishing());
	}

	@Test
	public void debugInfoGoesToUnityDoDebug() {
		openScreen().passDebugInfo("from screen");
		MainService.getMainService().passDebugInfo("from service");
		// Both the screen and the service send debug text to shop.doDebug, where shop is the game
		// object given to acceptOrderGoods.
		assertEquals(Arrays.asList("shop.doDebug(from screen)", "shop.doDebug(from service)"), unity());
	}
}
