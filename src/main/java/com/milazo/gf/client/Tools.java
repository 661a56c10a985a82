/*
 * Prints a throwable, with its causes, into an in-memory StringWriter and returns that text.
 */
package com.milazo.gf.client;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class Tools {
	// 将异常堆栈转为文本，供Toast显示
	public static String getStackTrace(Throwable t) {
		StringWriter writer = new StringWriter();
		t.printStackTrace(new PrintWriter(writer));
		return writer.toString();
	}
}
