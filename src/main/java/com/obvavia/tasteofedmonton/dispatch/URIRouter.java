package com.obvavia.tasteofedmonton.dispatch;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;

import com.obvavia.tasteofedmonton.enums.DispatchActions;
import com.obvavia.tasteofedmonton.util.SeedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs the app's internal dispatch URIs, the Custom value of menu items, featured rows and beacon
 * messages: content://&lt;package&gt;/dispatch/&lt;DispatchActions code&gt;?key=value&amp;... For
 * example content://com.obvavia.tasteofedmonton/dispatch/27?url=http%3A%2F%2Fexample.org opens a
 * web page. The query parameters become the action's PropertyBag.
 */
public final class URIRouter {
	private static final String TAG = "URIRouter";
	private static final String DISPATCH = "dispatch";

	private URIRouter() {
	}

	public static boolean launchClassByUri(Activity activity, Context context, SeedPreferences settings,
			FragmentManager fragmentManager, String title, String uri) {
		// Not a child app, and -1 for the menu item.
		return launchClassByUri(activity, context, settings, fragmentManager, title, uri, false, -1);
	}

	/**
	 * @return false, having done nothing, when the URI is not a dispatch URI or names no known
	 * action
	 */
	public static boolean launchClassByUri(Activity activity, Context context, SeedPreferences settings,
			FragmentManager fragmentManager, String title, String uri, boolean isChildApp, int menuItemId) {
		DispatchActions action = null;
		JSONObject values = new JSONObject();
		try {
			Uri parsed = Uri.parse(uri);
			// Only a path of exactly two segments counts, for example /dispatch/27. Any other path
			// leaves no action.
			if (parsed.getPathSegments().size() == 2 && DISPATCH.equals(parsed.getPathSegments().get(0))) {
				action = DispatchActions.fromInt(Integer.parseInt(parsed.getPathSegments().get(1)));
			}
			// Values are decoded. A repeated key keeps its first value only.
			for (String key : parsed.getQueryParameterNames()) {
				values.put(key, parsed.getQueryParameter(key));
			}
		} catch (RuntimeException | JSONException e) {
			// A code that is not a number, or an opaque URI such as mailto:, lands here. The URI
			// is refused instead of run on partial values.
			action = null;
		}
		if (action == null) {
			Log.w(TAG, "Not a dispatch URI of a known action: " + uri);
			return false;
		}
		// Callers without a fragment manager (beacon messages) get their activity's, for the
		// actions' dialogs.
		if (fragmentManager == null && activity instanceof FragmentActivity) {
			fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
		}
		// The action and its values go to GlobalActions by constructing it. The instance is not
		// kept.
		new GlobalActions(activity, settings, title, action, new PropertyBag(values), fragmentManager, isChildApp, menuItemId);
		return true;
	}
}
