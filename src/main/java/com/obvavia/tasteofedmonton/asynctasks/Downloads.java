package com.obvavia.tasteofedmonton.asynctasks;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP GETs for the update tasks, from the cloud directory.
 */
public final class Downloads {
	/**
	 * Applies to the connect and to each read on its own, not to the whole download.
	 */
	private static final int TIMEOUT_MS = 15000;

	/** Told the share of a download done, from 0 to 100. */
	public interface Progress {
		void onProgress(int percent);
	}

	private Downloads() {
	}

	/**
	 * @return the body, or null when the server has nothing at url (any status but 200)
	 */
	public static byte[] read(String url) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		return copy(url, out, null) ? out.toByteArray() : null;
	}

	/**
	 * @return false, leaving no file, when the server has nothing at url
	 */
	public static boolean save(String url, File file, Progress progress) throws IOException {
		boolean saved;
		try (OutputStream out = new FileOutputStream(file)) {
			saved = copy(url, out, progress);
		}
		if (!saved) {
			// FileOutputStream has already created or emptied the file. Deleting it keeps the
			// promise of no file.
			file.delete();
		}
		return saved;
	}

	private static boolean copy(String url, OutputStream out, Progress progress) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(TIMEOUT_MS);
		connection.setReadTimeout(TIMEOUT_MS);
		try {
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			// -1 when the server sends no length; progress is then never reported.
			long length = connection.getContentLength();
			long done = 0;
			byte[] buffer = new byte[8192];
			try (InputStream in = connection.getInputStream()) {
				// Ends at the end of the stream.
				for (int read; (read = in.read(buffer)) > 0; ) {
					out.write(buffer, 0, read);
					done += read;
					if (progress != null && length > 0) {
						// done is a long so that 100 * done can't overflow on large files. For
						// example, 4096 of 8192 bytes gives 50.
						progress.onProgress((int) (100 * done / length));
					}
				}
			}
			return true;
		} finally {
			connection.disconnect();
		}
	}
}
