package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Billing stand-in for Alipay's PayTask, whose pay screens need the Alipay app. It answers unpaid: a
 * user-cancelled result (status 6001) in Alipay's result format. Only a test's own call to
 * answerNext makes the next pay answer another.
 */
public class PayTask {
	private static final String UNPAID = "resultStatus={6001};memo={用户中途取消};result={}";
	private static volatile String nextAnswer;

	public PayTask(Activity activity) {
	}

	public static void answerNext(String rawResult) {
		nextAnswer = rawResult;
	}

	public String pay(String orderInfo) {
		String answer = nextAnswer != null ? nextAnswer : UNPAID;
		nextAnswer = null;
		return answer;
	}
}
