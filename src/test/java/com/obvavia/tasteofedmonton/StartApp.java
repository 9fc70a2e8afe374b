package com.obvavia.tasteofedmonton;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.MarkerOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubs.beacon.BeaconRadio;
import stubs.server.LoopbackServer;

/**
 * The start command: starts the app under Robolectric, its host, and shows what its first screen holds.
 * <p>
 * Run by name only (it is not a test of the suite):
 * {@code mvn -q test -Dtest=StartApp [-Dactivity=<class>] [-Dextras="KEY=value;KEY=int:5;KEY=enum:<Enum>.NAME"]
 * [-Dtap="<text>;<text>"]}.
 * Without -Dactivity it starts the manifest's launcher activity. It prints the window's title and visible
 * texts, taps in order the views that show the -Dtap texts (or have them as their description), printing
 * after each what it started and the dialog it shows. A -Dtap entry "sight:PLACE", "arrive:PLACE" or
 * "depart:PLACE" feeds the beacon radio stand-in instead and prints the notifications then posted, and
 * "notification" opens the latest one. A text that no view shows taps the info window of the shown map's
 * marker of that title. Each screen shown gets a PNG screenshot in target/screenshots/. The loopback server in
 * stubs/ runs meanwhile, standing in for the outside servers the app reads.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
public class StartApp {

	/** The activity resumed last. */
	private static Activity sResumed;
	/** The services running, by class name. */
	private static final Map<String, ServiceController<?>> SERVICES = new HashMap<>();
	/** The screens shown, the top one first. */
	private static final Deque<Activity> SCREENS = new ArrayDeque<>();

	@Test
	public void start() throws Exception {
		// The server must be running before any activity is built, because start-up work reads
		// from it.
		LoopbackServer.start();
		// The host plays any media as three minutes of sound.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(180000, 0));
		// Every player has it, even one with no song yet, whose duration the mini player reads.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.doSetDataSource(DataSource.toDataSource("none")));
		Context context = RuntimeEnvironment.getApplication();
		// Keeps the activity resumed last, so tap() can find a screen built anew or brought back
		// that no build call here returned.
		RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new ActivityLifecycleAdapter() {
			@Override
			public void onActivityResumed(Activity resumed) {
				sResumed = resumed;
			}
		});
		// An empty name means -Dactivity was not given, and the manifest's launcher is used.
		String name = System.getProperty("activity", "");
		Intent intent = name.isEmpty()
				? context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
				: new Intent().setClassName(context, name);
		// getLaunchIntentForPackage gives null when the manifest declares no launcher activity.
		if (intent == null) {
			throw new IllegalStateException("The manifest names no launcher activity");
		}
		putExtras(intent, System.getProperty("extras", ""));
		Class<? extends Activity> activityClass;
		try {
			// Loading the class here makes a screen left out of the build fail with a plain
			// message, not deep inside Robolectric.
			activityClass = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(intent.getComponent().getClassName()
					+ " is not built yet: it waits in the pom's excludes", e);
		}

		// setup() runs create, start and resume; the screen is pushed so SCREENS always has the
		// shown one on top.
		Activity activity = Robolectric.buildActivity(activityClass, intent).setup().get();
		SCREENS.push(activity);
		// Settling before show() lets texts filled in by background work appear in the printout.
		settle();
		show(activity);
		printDialog(activity);
		// The first screen may start another at once; openStarted builds it and returns it as the
		// current one.
		activity = openStarted(activity);

		// With no -Dtap, split gives one empty string, which the check below skips, so nothing is
		// tapped.
		for (String text : System.getProperty("tap", "").split(";")) {
			if (!text.trim().isEmpty()) {
				activity = tap(activity, text.trim());
			}
		}
		// Files are named by the class's simple name, so this shot overwrites the one show() wrote
		// for the same screen.
		screenshot(activity);
	}

	/** Prints the activity's title and texts, and writes its screenshot. */
	private static void show(Activity activity) throws Exception {
		System.out.println("Activity: " + activity.getClass().getName());
		System.out.println("Title: " + activity.getTitle());
		printTexts(activity.getWindow().getDecorView());
		for (GoogleMap map : maps(activity.getWindow().getDecorView())) {
			for (MarkerOptions marker : map.getMarkers()) {
				System.out.println("Marker: " + marker.getTitle());
			}
		}
		screenshot(activity);
	}

	private static void screenshot(Activity activity) throws Exception {
		View decor = activity.getWindow().getDecorView();
		// Before a layout pass the decor measures 0, and createBitmap rejects a zero size, so
		// 480x800 is used instead.
		int width = decor.getWidth() > 0 ? decor.getWidth() : 480;
		int height = decor.getHeight() > 0 ? decor.getHeight() : 800;
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File file = new File("target/screenshots/" + activity.getClass().getSimpleName() + ".png");
		// mkdirs returns false when the folder already exists; the result is not needed.
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality argument of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + file.getAbsolutePath());
	}

	/** Lifecycle callbacks that do nothing but where overridden. */
	private static class ActivityLifecycleAdapter implements Application.ActivityLifecycleCallbacks {
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		}

		public void onActivityStarted(Activity activity) {
		}

		public void onActivityResumed(Activity activity) {
		}

		public void onActivityPaused(Activity activity) {
		}

		public void onActivityStopped(Activity activity) {
		}

		public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		}

		public void onActivityDestroyed(Activity activity) {
		}
	}

	/** Lets the app's start-up and background work run for two seconds. */
	private static void settle() throws InterruptedException {
		// Twenty rounds of 100 ms advance the main looper by 2 s of its own time. The real 50 ms
		// sleeps, about 1 s in all, give background threads time to finish between rounds.
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
		}
	}

	/**
	 * Clicks the view that shows the text, in the dialog on top or else in the activity, then prints
	 * the activity it started, with its extras, and the dialog then shown.
	 *
	 * @return the activity then on top: the started one when it is built, else the same one
	 */
	private static Activity tap(Activity activity, String text) throws Exception {
		// Beacon entries are checked before any view, so a screen text such as "arrive:Gate" is
		// never tapped. The pattern needs at least one character after the colon.
		if (text.matches("(sight|arrive|depart):.+")) {
			// Everything after the first colon is the place, so "arrive:Gate:2" gives "Gate:2".
			String place = text.substring(text.indexOf(':') + 1);
			System.out.println("Beacon radio: " + text);
			if (text.startsWith("sight:")) {
				BeaconRadio.sight(place);
			} else if (text.startsWith("arrive:")) {
				BeaconRadio.arrive(place);
			} else {
				BeaconRadio.depart(place);
			}
			settle();
			// Prints every notification posted so far, not only the new ones.
			for (Notification notification : shadowOf((NotificationManager) activity.getSystemService(
					Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
				System.out.println("  notification: " + notification.extras.getCharSequence(Notification.EXTRA_TITLE)
						+ " - " + notification.extras.getCharSequence(Notification.EXTRA_TEXT));
			}
			return activity;
		}
		if (text.equals("notification")) {
			List<Notification> notifications = shadowOf((NotificationManager) activity.getSystemService(
					Context.NOTIFICATION_SERVICE)).getAllNotifications();
			System.out.println("Tap: the latest notification");
			if (notifications.isEmpty()) {
				System.out.println("  no notification");
				return activity;
			}
			// The last one in the list is taken as the latest. send() fires its pending intent the
			// way a tap on it would.
			notifications.get(notifications.size() - 1).contentIntent.send();
			settle();
			activity = openStarted(activity);
			printDialog(activity);
			return activity;
		}
		// The dialog is searched first because it covers the activity.
		Dialog dialog = dialogOf(activity);
		View view = dialog != null ? find(dialog.getWindow().getDecorView(), text) : null;
		view = view != null ? view : find(activity.getWindow().getDecorView(), text);
		System.out.println("Tap: " + text);
		// A map marker is tried only when no view shows the text.
		if (view == null && tapMarker(activity.getWindow().getDecorView(), text)) {
			System.out.println("  the info window of the map's marker");
			settle();
			return openStarted(activity);
		}
		if (view == null) {
			System.out.println("  no view shows this text");
			return activity;
		}
		// Climbs from the matched view to its clickable ancestor, e.g. from a label to its row. It
		// stops at a list row, which lists click through performItemClick, and at the root, whose
		// parent is not a View.
		while (!view.isClickable() && view.getParent() instanceof View && !(view.getParent() instanceof AdapterView)) {
			view = (View) view.getParent();
		}
		// A list row gets an item click with its position and id, as a finger tap would give it.
		if (view.getParent() instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) view.getParent();
			int position = list.getPositionForView(view);
			list.performItemClick(view, position, list.getItemIdAtPosition(position));
		} else {
			view.performClick();
		}
		settle();
		// The screen may have been built anew by the tap, or closed, showing the one below it.
		if (sResumed != null && !sResumed.isFinishing() && !SCREENS.contains(sResumed)) {
			// Replaces the top screen with the resumed one, so the stack keeps its depth.
			SCREENS.pop();
			SCREENS.push(sResumed);
		}
		// Pops finished screens but always keeps the last one, so peek() never returns null.
		while (SCREENS.size() > 1 && SCREENS.peek().isFinishing()) {
			SCREENS.pop();
			System.out.println("Back to: " + SCREENS.peek().getClass().getName());
		}
		Activity tapped = SCREENS.peek();
		activity = openStarted(tapped);
		// openStarted returns the same object when nothing was started.
		if (activity == tapped) {
			// Nothing was started: the screen may have changed in place.
			show(activity);
		}
		printDialog(activity);
		return activity;
	}

	/**
	 * Prints each activity started since the last call, with its extras, and builds it as a device
	 * would.
	 *
	 * @return the activity then on top
	 */
	private static Activity openStarted(Activity activity) throws Exception {
		// Stops are handled before starts, so a service stopped and started again in one step is
		// destroyed and then built fresh.
		for (Intent service; (service = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService()) != null; ) {
			ServiceController<?> running = SERVICES.remove(service.getComponent().getClassName());
			if (running != null) {
				running.destroy();
			}
		}
		for (Intent service; (service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
			String name = service.getComponent().getClassName();
			// A service that is already running gets only another start command, not a second
			// create, as on a device.
			if (!SERVICES.containsKey(name)) {
				System.out.println("  service started: " + name);
				SERVICES.put(name, Robolectric.buildService(Class.forName(name).asSubclass(Service.class), service).create());
			}
			SERVICES.get(name).startCommand(0, 1);
		}
		// getNextStartedActivity takes each intent off the queue, so each started activity is
		// printed once.
		for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
			System.out.println("  started: " + (started.getComponent() != null ? started.getComponent().getClassName()
					: started.getAction() + " " + started.getData()));
			Bundle extras = started.getExtras();
			// The keys are sorted so the printout keeps the same order from run to run.
			for (String key : extras == null ? new java.util.TreeSet<String>() : new java.util.TreeSet<>(extras.keySet())) {
				Object value = extras.get(key);
				// Arrays are printed by their contents rather than by identity.
				System.out.println("    " + key + " = " + (value instanceof Object[] ? Arrays.toString((Object[]) value)
						: value instanceof int[] ? Arrays.toString((int[]) value) : value));
			}
			try {
				// An implicit intent, such as a view action, is printed but not built.
				if (started.getComponent() != null) {
					activity = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName())
							.asSubclass(Activity.class), started).setup().get();
					SCREENS.push(activity);
					settle();
					show(activity);
				}
			} catch (ClassNotFoundException e) {
				// The current activity stays the same when the class is missing.
				System.out.println("  (no such screen in this build)");
			}
		}
		return activity;
	}

	/** The shown view, under view, whose text is the text. */
	private static View find(View view, String text) {
		// A hidden or gone view is skipped together with all its children.
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		// Searches depth first, so the first match in layout order wins. A match on either the
		// text or the content description is enough.
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())
				|| text.contentEquals(String.valueOf(view.getContentDescription()))) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Taps the info window of the marker titled text on a map under view; false when none has it. */
	private static boolean tapMarker(View view, String text) {
		for (GoogleMap map : maps(view)) {
			for (MarkerOptions marker : map.getMarkers()) {
				// Only the first marker with this title, over all maps, is tapped.
				if (text.equals(marker.getTitle())) {
					map.clickInfoWindow(marker);
					return true;
				}
			}
		}
		return false;
	}

	/** The maps of the map views under view. */
	private static List<GoogleMap> maps(View view) {
		List<GoogleMap> maps = new ArrayList<>();
		if (view instanceof MapView) {
			((MapView) view).getMapAsync(maps::add);
			// Idling the main looper runs any callback posted to it, so the map is in the list
			// before it is returned.
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The instanceof check in the loop condition means a view that is not a group has no
		// children to visit.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			maps.addAll(maps(((ViewGroup) view).getChildAt(i)));
		}
		return maps;
	}

	/** The dialog showing over the activity, if any. */
	private static Dialog dialogOf(Activity activity) {
		// Only the latest dialog is looked at; an older one still showing under it is not found.
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing()
				&& (dialog.getOwnerActivity() == null || dialog.getOwnerActivity() == activity) ? dialog : null;
	}

	/** Prints the texts of the dialog showing over the activity, if any. */
	private static void printDialog(Activity activity) {
		Dialog dialog = dialogOf(activity);
		if (dialog != null) {
			System.out.println("Dialog:");
			printTexts(dialog.getWindow().getDecorView());
		}
	}

	/** Prints the text of each shown TextView under the view, in layout order. */
	private static void printTexts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty texts are not printed.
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
		// A pair without '=' is skipped, so an empty -Dextras adds nothing.
		for (String pair : extras.split(";")) {
			// The first '=' splits the pair, so a value may itself hold '='.
			int equals = pair.indexOf('=');
			if (equals < 0) {
				continue;
			}
			String key = pair.substring(0, equals).trim();
			String value = pair.substring(equals + 1).trim();
			if (value.startsWith("int:")) {
				// Long.decode also reads hex and negative numbers. The cast keeps the low 32 bits,
				// so "int:0xFFFFFFFF" gives -1.
				intent.putExtra(key, (int) Long.decode(value.substring(4)).longValue());
			} else if (value.startsWith("long:")) {
				intent.putExtra(key, Long.decode(value.substring(5)));
			} else if (value.startsWith("boolean:")) {
				// Anything other than "true", in any letter case, gives false.
				intent.putExtra(key, Boolean.parseBoolean(value.substring(8)));
			} else if (value.startsWith("float:")) {
				intent.putExtra(key, Float.parseFloat(value.substring(6)));
			} else if (value.startsWith("enum:")) {
				String constant = value.substring(5);
				// The last dot splits the class from the constant, so a nested enum needs its
				// binary name, as in "a.b.Outer$Kind.NAME".
				int dot = constant.lastIndexOf('.');
				Class enumClass = Class.forName(constant.substring(0, dot));
				intent.putExtra(key, Enum.valueOf(enumClass, constant.substring(dot + 1)));
			} else {
				// A value with no type prefix is put as a trimmed String.
				intent.putExtra(key, value);
			}
		}
	}
}
