/*
 * Contract for one purchase round trip: goods arrive, order parameters are requested and received,
 * payment results are accepted and passed back to Unity, and a device id string can be read.
 * MainService implements it.
 */
package com.milazo.gf.client;

public interface DataTransit {
	// 接收商品基本信息
	void acceptOrderGoods(final String gameObjectName, final int goodsType, final int goodsId, final String goodsName, final float goodsPrice);
	
	void acceptOrderGoods(final int goodsType, final int goodsId, final String goodsName, final float goodsPrice);
	
	// 请求指定支付平台的订单参数
	void applyOrderParams(int payPlat, int payType, int goodsType, int goodsId);
	
	// 接受订单参数
	void acceptOrderParams(String orderId, String orderParams);
	
	// 将支付结果传回Unity层
	void passOrderResult(int payResult);
	
	// 接受支付平台反馈的支付结果
	void acceptOrderResult(int payResult, String orderStatus, String orderResult);
	
	String getDeviceUuid();
}
