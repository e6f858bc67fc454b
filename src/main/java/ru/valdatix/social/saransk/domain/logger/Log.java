/*
 * Prints tagged messages to standard output; debug and error calls produce identical "tag -
 * message" lines.
 */
package ru.valdatix.social.saransk.domain.logger;

public class Log {

	public static void d(final String TAG, final String message) {
		print(TAG, message);
	}

	public static void e(final String TAG, final String message) {
		print(TAG, message);
	}

	private static void print(String tag, String message) {
		System.out.println(tag + " - " + message);
	}

}
