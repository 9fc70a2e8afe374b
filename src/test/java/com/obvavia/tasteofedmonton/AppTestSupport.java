package com.obvavia.tasteofedmonton;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import java.util.function.BooleanSupplier;

/**
 * Test helper: waits for background work while the main looper runs, and reads the app's
 * provider.
 */
public final class AppTestSupport {

	private AppTestSupport() {
	}

	/** Runs the main looper until the condition holds, for five seconds at most. */
	public static void await(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(condition.getAsBoolean());
	}

	/** Runs the main looper for a second while background work goes on. */
	public static void settle() throws InterruptedException {
		for (int i = 0; i < 50; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	/** The first column of the first row the provider answers, or null for none. */
	public static String first(Context context, String path, String selection, String... columns) {
		Cursor c = context.getContentResolver().query(
				Uri.parse("content://com.obvavia.tasteofedmonton/" + path), columns, selection, null, null);
		try {
			return c != null && c.moveToFirst() ? c.getString(0) : null;
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}
}
