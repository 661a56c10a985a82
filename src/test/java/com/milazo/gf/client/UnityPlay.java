package com.milazo.gf.client;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays Unity's part under Robolectric: launches MainActivity, opens the payment screen from the
 * intent that it started, and reads what Unity receives from the Unity stand-in's log.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class UnityPlay {
	protected ActivityController<MainActivity> controller;
	protected MainActivity main;

	@Before
	public void launchMainActivity() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		main = controller.get();
	}

	@After
	public void closePaymentScreen() {
		if (MainUIActivity.getMainUIActivity() != null) {
			MainUIActivity.getMainUIActivity().finish();
		}
	}

	protected MainUIActivity openScreen() {
		main.acceptOrderGoods("shop", 1, 7, "Gold", 6.5f);
		return openStartedScreen();
	}

	protected MainUIActivity openStartedScreen() {
		return openStarted(shadowOf(main).getNextStartedActivity()).get();
	}

	protected static ActivityController<MainUIActivity> openStarted(Intent intent) {
		return Robolectric.buildActivity(MainUIActivity.class, intent).setup();
	}

	protected static int id(int rawId) {
		return MainService.getMainService().getResIdFromContext(rawId);
	}

	protected static String text(MainUIActivity screen, int rawId) {
		return ((TextView) screen.findViewById(id(rawId))).getText().toString();
	}

	// Each message Unity received, as gameObject.method(parameter)
	protected static List<String> unity() {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG)) {
			messages.add(item.msg);
		}
		return messages;
	}

	protected static String lastUnity() {
		List<String> messages = unity();
		return messages.isEmpty() ? null : messages.get(messages.size() - 1);
	}

	// Runs main-looper work until Unity has count messages, as a pay answer may come from a worker thread
	protected static void awaitUnity(int count) throws InterruptedException {
		for (int i = 0; i < 300 && unity().size() < count; i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
	}
}
