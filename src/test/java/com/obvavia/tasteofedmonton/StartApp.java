package com.obvavia.tasteofedmonton;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import stubs.server.LoopbackServer;

/**
 * The start command: starts the app under Robolectric, its host, and shows what its first screen holds.
 * <p>
 * Run by name only (it is not a test of the suite):
 * {@code mvn -q test -Dtest=StartApp [-Dactivity=<class>] [-Dextras="KEY=value;KEY=int:5;KEY=enum:<Enum>.NAME"]}.
 * Without -Dactivity it starts the manifest's launcher activity. It prints the window's title and visible
 * texts and writes a PNG screenshot of the window to target/screenshots/. The loopback server in
 * stubs/ runs meanwhile, standing in for the outside servers the app reads.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		LoopbackServer.start();
		Context context = RuntimeEnvironment.getApplication();
		String name = System.getProperty("activity", "");
		Intent intent = name.isEmpty()
				? context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
				: new Intent().setClassName(context, name);
		if (intent == null) {
			throw new IllegalStateException("The manifest names no launcher activity");
		}
		putExtras(intent, System.getProperty("extras", ""));
		Class<? extends Activity> activityClass;
		try {
			activityClass = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(intent.getComponent().getClassName()
					+ " is not built yet: it waits in the pom's excludes", e);
		}

		Activity activity = Robolectric.buildActivity(activityClass, intent).setup().get();
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
		}

		View decor = activity.getWindow().getDecorView();
		System.out.println("Activity: " + activityClass.getName());
		System.out.println("Title: " + activity.getTitle());
		printTexts(decor);

		int width = decor.getWidth() > 0 ? decor.getWidth() : 480;
		int height = decor.getHeight() > 0 ? decor.getHeight() : 800;
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File file = new File("target/screenshots/" + activityClass.getSimpleName() + ".png");
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + file.getAbsolutePath());
	}

	/** Prints the text of each shown TextView under the view, in layout order. */
	private static void printTexts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("Text: " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i));
			}
		}
	}

	/** Reads "KEY=value" pairs, split by ';'; a value may carry a type: int:, long:, boolean:, float:, enum:. */
	@SuppressWarnings({"unchecked", "rawtypes"})
	private static void putExtras(Intent intent, String extras) throws ClassNotFoundException {
		for (String pair : extras.split(";")) {
			int equals = pair.indexOf('=');
			if (equals < 0) {
				continue;
			}
			String key = pair.substring(0, equals).trim();
			String value = pair.substring(equals + 1).trim();
			if (value.startsWith("int:")) {
				intent.putExtra(key, (int) Long.decode(value.substring(4)).longValue());
			} else if (value.startsWith("long:")) {
				intent.putExtra(key, Long.decode(value.substring(5)));
			} else if (value.startsWith("boolean:")) {
				intent.putExtra(key, Boolean.parseBoolean(value.substring(8)));
			} else if (value.startsWith("float:")) {
				intent.putExtra(key, Float.parseFloat(value.substring(6)));
			} else if (value.startsWith("enum:")) {
				String constant = value.substring(5);
				int dot = constant.lastIndexOf('.');
				Class enumClass = Class.forName(constant.substring(0, dot));
				intent.putExtra(key, Enum.valueOf(enumClass, constant.substring(dot + 1)));
			} else {
				intent.putExtra(key, value);
			}
		}
	}
}
