package com.obvavia.tasteofedmonton;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Test helper: waits for background work while the main looper runs, finds views, and reads
 * the app's provider.
 */
public final class AppTestSupport {

	private AppTestSupport() {
	}

	/** Runs the main looper until the condition holds, for five seconds at most. */
	public static void await(BooleanSupplier condition) throws InterruptedException {
		// 250 rounds of 20 ms make the five seconds. Each round idles the main looper, so
		// callbacks that background work posts to it actually run.
		for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// Checked after the loop, so a timeout fails the test instead of returning quietly.
		assertTrue(condition.getAsBoolean());
	}

	/** Runs the main looper for a second while background work goes on. */
	public static void settle() throws InterruptedException {
		// 50 rounds of 20 ms make the one second.
		for (int i = 0; i < 50; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	/** Waits until the tasks queued on AsyncTask's serial executor have run, thirty seconds at most. */
	public static void awaitSerialTasks() throws InterruptedException {
		CountDownLatch done = new CountDownLatch(1);
		// The serial executor runs its tasks one at a time in queue order. When this countDown
		// runs, every task queued before it has finished.
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		assertTrue(done.await(30, TimeUnit.SECONDS));
	}

	/** The view under view, itself included, that shows the text, or null for none. */
	public static View find(View view, String text) {
		// contentEquals compares by characters, so a styled CharSequence also matches a plain
		// String.
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			return view;
		}
		// Depth first in child order, so the earliest match in the tree wins.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The first view of the type under view, itself included, or null for none. */
	public static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The first column of the first row the provider answers, or null for none. */
	public static String first(Context context, String path, String selection, String... columns) {
		Cursor c = context.getContentResolver().query(
				Uri.parse("content://com.obvavia.tasteofedmonton/" + path), columns, selection, null, null);
		try {
			// A null cursor and an empty result both give null. The cursor is closed either way.
			return c != null && c.moveToFirst() ? c.getString(0) : null;
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}
}
