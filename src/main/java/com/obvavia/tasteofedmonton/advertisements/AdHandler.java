package com.obvavia.tasteofedmonton.advertisements;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.util.Log;

import com.obvavia.tasteofedmonton.R;
import com.obvavia.tasteofedmonton.asynctasks.Downloads;
import com.obvavia.tasteofedmonton.models.Instance;
import com.obvavia.tasteofedmonton.util.SeedPreferences;

import java.util.Random;

/**
 * Picks the app's sponsor ads from the Ads table (which UpdateAdsAsyncTask fills from the cloud
 * directory) and takes them down after their time. An Ads row's Image is the address of its
 * image, and its Url the page a tap opens.
 */
public final class AdHandler {
	private static final String TAG = "AdHandler";
	/** How long a banner or an interstitial stays up. */
	private static final long AD_MILLIS = 10000;
	private static final Random RANDOM = new Random();

	/** Told the ad found for a request, or null when there is none; on the main thread. */
	public interface AdLoadListener {
		void onAdLoaded(Context context, Advertisement ad);
	}

	private AdHandler() {
	}

	/**
	 * Loads one of the selected instance's ads of the type, at random, with its image; the
	 * listener hears later, never during this call.
	 */
	public static void requestAd(final Context context, final SeedPreferences settings, final AdLoadListener listener,
			final AdType adType) {
		new AsyncTask<Void, Void, Advertisement>() {
			@Override
			protected Advertisement doInBackground(Void... params) {
				return loadAd(context, Instance.getSelectedInstanceId(settings), adType);
			}

			@Override
			protected void onPostExecute(Advertisement ad) {
				listener.onAdLoaded(context, ad);
			}
		}.execute();
	}

	private static Advertisement loadAd(Context context, long instanceId, AdType adType) {
		Uri uri = Uri.parse(String.format(context.getString(R.string.ads_uri), context.getPackageName(), instanceId));
		Cursor c = context.getContentResolver().query(uri, new String[]{"Image", "Url", "AdType"},
				adType == AdType.ANY ? null : "AdType = ?",
				adType == AdType.ANY ? null : new String[]{String.valueOf(adType.ordinal())}, null);
		if (c == null) {
			return null;
		}
		try {
			if (!c.moveToPosition(c.getCount() == 0 ? -1 : RANDOM.nextInt(c.getCount()))) {
				return null;
			}
			byte[] data = Downloads.read(c.getString(0));
			Bitmap image = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
			return c.getInt(2) == AdType.INTERSTITIAL.ordinal() ? new InterstitialAd(image, c.getString(1))
					: new Advertisement(AdType.BANNER_BOTTOM, image, c.getString(1));
		} catch (Exception e) {
			Log.w(TAG, "No ad image", e);
			return null;
		} finally {
			c.close();
		}
	}

	/**
	 * Closes the interstitial's dialog after the ad's time.
	 */
	public static void scheduleAdDialogClose(Advertisement ad, final DialogFragment dialog, SeedPreferences settings) {
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				if (dialog.getDialog() != null) {
					dialog.dismissAllowingStateLoss();
				}
			}
		}, AD_MILLIS);
	}

	/**
	 * Takes the banner down after the ad's time.
	 */
	public static void scheduleAdClose(final Advertisement ad, SeedPreferences settings) {
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				ad.removeFromLayout(true);
			}
		}, AD_MILLIS);
	}
}
