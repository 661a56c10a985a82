/*
 * Integer codes for payment results, platforms and methods; MainService and MainUIActivity compare
 * payPlat and payType against them, and the 0 set by MainService.cleanup matches no platform or
 * method.
 */
package com.milazo.gf.client;

public final class Constants {
	// 定义&Unity层一致的支付结果常量
	public static final int PAY_RESULT_EXIT = 0;
	public static final int PAY_RESULT_OK = 1;
	public static final int PAY_RESULT_UNDO = 2;
	public static final int PAY_RESULT_FAILED = 3;
	public static final int PAY_RESULT_PAYING = 4;
	
	// 定义支付平台常量
	public static final int PAY_PLAT_ANDROID = 1;
	public static final int PAY_PLAT_IOS = 2;
	public static final int PAY_PLAT_IAPPPAY = 3;
	public static final int PAY_PLAT_PRIBETRA = 4;
	
	// 定义支付方式常量
	public static final int PAY_TYPE_ALIPAY = 1;
	public static final int PAY_TYPE_WECHAT = 2;
}
