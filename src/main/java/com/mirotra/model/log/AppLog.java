/*
 * Static helpers that write debug messages, exceptions and a trimmed stack trace to the Android
 * log under one fixed tag.
 */
package com.mirotra.model.log;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class AppLog {

	private static SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm:ss.SSS", Locale.getDefault());

	private static String formatElement(StackTraceElement e) {
		return e.getClassName() + "." + e.getMethodName() + " at " + e.getLineNumber();
	}

	public static void logException(Throwable ex) {
		Log.d("Notic", "Exception", ex);
		// Also prints the trace to standard error, so the exception reaches both outputs.
		ex.printStackTrace();
	}

	public static void logStackTrace() {
		StackTraceElement[] elements = Thread.currentThread().getStackTrace();

		StringBuilder str = new StringBuilder();
		str.append(formatElement(elements[4]));

		// Covers frames from index 4 up to index 19 at most, skipping the first four frames of the
		// captured stack.
		for (int i = 4; i < Math.min(elements.length, 20); ++i) {
			str.append("\n\t\t");
			str.append(formatElement(elements[i]));
		}

		Log.d("Notic", Thread.currentThread().getId() + ": " + str.toString());
	}

	/**
	 * Discards its input.
	 */
	public static void logEmpty() {
	}

	public static void logMessage(String message) {
		Log.d("Notic", message);
	}
}
