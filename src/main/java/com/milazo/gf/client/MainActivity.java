/*
 * Unity host activity that creates a MainService in onCreate and forwards goods, order parameters,
 * restart and activity-result events to it. The static reference returned by currentActivity is
 * null until onCreate runs, and every forwarding method needs onCreate to have built mainService
 * first.
 */
package com.milazo.gf.client;

import android.content.Intent;
import android.os.Bundle;

import com.unity3d.player.UnityPlayerActivity;

public class MainActivity extends UnityPlayerActivity {

	private static MainActivity mainActivity;
	private MainService mainService;
	
	public static MainActivity currentActivity() {
		return mainActivity;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Each onCreate replaces both the static reference and the MainService, and the new
		// MainService also replaces its own static instance.
		mainActivity = this;
		mainService = new MainService(this);
	}
	
	public void acceptOrderGoods(final String gameObjectName, final int goodsType, final int goodsId, final String goodsName, final float goodsPrice) {
		mainService.acceptOrderGoods(gameObjectName, goodsType, goodsId, goodsName, goodsPrice);
	}
	
	public void acceptOrderGoods(final int goodsType, final int goodsId, final String goodsName, final float goodsPrice) {
		mainService.acceptOrderGoods(goodsType, goodsId, goodsName, goodsPrice);
	}
	
	public void acceptOrderParams(final String orderId, final String orderParams) {
		mainService.acceptOrderParams(orderId, orderParams);
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Lets MainService reopen the payment screen when the player returns from an Android
		// WeChat payment that has no result yet.
		mainService.onRestart();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarded so that Pribetra WeChat payments can read their result.
		mainService.onActivityResult(requestCode, resultCode, data);
	}
	
	public String getDeviceUuid() {
		return mainService.getDeviceUuid();
	}

}
