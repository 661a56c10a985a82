package com.unity3d.player;

import android.util.Log;

/**
 * Stand-in for Unity's UnityPlayer. The engine is not here, so each message that Unity would receive
 * is logged under the tag "Unity" as gameObject.method(parameter).
 */
public class UnityPlayer {
	public static final String TAG = "Unity";

	public static void UnitySendMessage(String gameObject, String method, String parameter) {
		Log.i(TAG, gameObject + "." + method + "(" + parameter + ")");
	}
}
