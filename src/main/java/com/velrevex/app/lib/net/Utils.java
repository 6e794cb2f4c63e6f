/*
 * Static precondition helpers. asserts throws AssertionError on false, and notNull returns its
 * argument or throws IllegalArgumentException naming the module.
 */
package com.velrevex.app.lib.net;

public class Utils {
	public static void asserts(boolean expression, String msg) {
		if (!expression) {
			throw new AssertionError(msg);
		}
	}

	public static <T> T notNull(T nonNullReference, String module) {
		if (nonNullReference == null) {
			throw new IllegalArgumentException(module + " should not be null!");
		}
		return nonNullReference;
	}
}
