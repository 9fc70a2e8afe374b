package com.obvavia.tasteofedmonton.activities;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.obvavia.tasteofedmonton.asynctasks.Downloads;
import com.obvavia.tasteofedmonton.photoflair.Constants;
import com.obvavia.tasteofedmonton.photoflair.PhotoFlairInstance;
import com.obvavia.tasteofedmonton.photoflair.base.BasePhotoFlairActivity;
import com.obvavia.tasteofedmonton.photoflair.base.BasePhotoFlairFragment;
import com.obvavia.tasteofedmonton.photoflair.enums.PhotoFlairFragType;
import com.obvavia.tasteofedmonton.photoflair.store.StoreFragment;
import com.obvavia.tasteofedmonton.photoflair.utils.PfFileUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;

/**
 * The photo feature's host, which opens the pack store. On the first start it installs the
 * starter pack from the pack server (starter.zip); each start it merges the server's assets JSON
 * into the local one, which queues the packs the store has newer. The gallery and the editor are
 * not part of this program: where the store asks for the gallery, the host closes.
 */
public class PhotoEditActivity extends BasePhotoFlairActivity {
	private static final String TAG = "PhotoEditActivity";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String title = getIntent().getStringExtra(CardSliderActivity.INTENT_EXTRA_CARDSLIDER_TITLE);
		if (title != null) {
			setTitle(title);
		}
		PhotoFlairInstance.getInstance().initialize(this);
		new PrepareStoreTask().execute();
	}

	@Override
	protected BasePhotoFlairFragment createFragment(PhotoFlairFragType type) {
		if (type == PhotoFlairFragType.STORE) {
			return new StoreFragment();
		}
		finish();
		return null;
	}

	private File getLocalAssetsFile() {
		return new File(String.format(PfFileUtils.getPfScriptsJSONPath(this), Constants.STRING_LOCAL_ASSETS_JSON_FILE));
	}

	/**
	 * Installs the starter pack when there is no local assets file, then merges the remote one.
	 */
	private class PrepareStoreTask extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected Boolean doInBackground(Void... params) {
			String server = PhotoFlairInstance.getInstance().getServerUrlString();
			File base = PfFileUtils.getCacheDirectory(PhotoEditActivity.this, PfFileUtils.getPfBaseFolder(), false);
			try {
				if (!getLocalAssetsFile().exists()) {
					byte[] starter = Downloads.read(server + "starter.zip");
					if (starter != null) {
						PfFileUtils.unzipStarterPack(new ByteArrayInputStream(starter), base);
					}
				}
				File remote = File.createTempFile("remote", Constants.STRING_LOCAL_ASSETS_JSON_FILE, getCacheDir());
				if (Downloads.save(server + Constants.STRING_LOCAL_ASSETS_JSON_FILE, remote, null)) {
					PfFileUtils.compareLocalAssetsToRemoteAssets(PhotoEditActivity.this, remote);
					remote.delete();
				}
			} catch (IOException e) {
				Log.w(TAG, "The pack server could not be reached.", e);
			}
			return getLocalAssetsFile().exists();
		}

		@Override
		protected void onPostExecute(Boolean installed) {
			if (isFinishing()) {
				return;
			}
			if (installed) {
				showFragment(PhotoFlairFragType.STORE, null);
			} else {
				Toast.makeText(PhotoEditActivity.this, "The photo packs could not be loaded.", Toast.LENGTH_LONG).show();
				finish();
			}
		}
	}
}
