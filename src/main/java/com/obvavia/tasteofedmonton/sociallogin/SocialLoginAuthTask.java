package com.obvavia.tasteofedmonton.sociallogin;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.obvavia.tasteofedmonton.asynctasks.Downloads;
import com.obvavia.tasteofedmonton.util.SeedPreferences;

import java.nio.charset.StandardCharsets;

/**
 * Signs in to a social account: fetches the account's API address, hands the answer (RESPONSE,
 * the body) to processResults and tells the listener whether it was accepted. With no address
 * there is nothing to fetch and the sign-in fails.
 */
public abstract class SocialLoginAuthTask extends AsyncTask<Void, Void, Boolean> {
	private static final String TAG = "SocialLoginAuthTask";
	public static final String RESPONSE = "RESPONSE";

	/** Told how a sign-in ended. */
	public interface SocialLoginAuthListener {
		void onSocialLoginComplete(SocialLoginApiType apiType, boolean success);
	}

	protected final SeedPreferences mSettings;
	private final SocialLoginAuthListener mListener;

	public SocialLoginAuthTask(SeedPreferences settings, SocialLoginAuthListener listener) {
		mSettings = settings;
		mListener = listener;
	}

	protected abstract boolean processResults(Bundle result);

	protected abstract String getApiUrl();

	protected abstract SocialLoginApiType getApiType();

	@Override
	protected Boolean doInBackground(Void... params) {
		String url = getApiUrl();
		if (url == null) {
			return false;
		}
		try {
			byte[] body = Downloads.read(url);
			Bundle result = new Bundle();
			result.putString(RESPONSE, body == null ? null : new String(body, StandardCharsets.UTF_8));
			return processResults(result);
		} catch (Exception e) {
			Log.w(TAG, "No answer from " + url, e);
			return false;
		}
	}

	@Override
	protected void onPostExecute(Boolean success) {
		if (mListener != null) {
			mListener.onSocialLoginComplete(getApiType(), success);
		}
	}
}
