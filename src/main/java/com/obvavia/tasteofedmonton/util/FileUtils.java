/*
 * Collects static file helpers for the app: reading text from paths, raw resources or assets,
 * recursive copy and delete, extracting zip archives, and choosing cache or media folders on
 * external storage or the internal cache. The zip path is the busiest: unzip(File) opens a stream
 * and hands it to unzip(InputStream), which writes entries, passes skin databases to DBHelper and
 * recurses into nested archives, sending map archives through unzipMap, which itself calls back
 * into unzip. unzipMap, unzipSlideshow and checkSkin find their folders through getCacheDirectory
 * and use marker files to remember finished work. getDrawable looks in the selected skin folder
 * before falling back to bundled drawables.
 */
package com.obvavia.tasteofedmonton.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.obvavia.tasteofedmonton.AppConstants;
import com.obvavia.tasteofedmonton.EventApplication;
import com.obvavia.tasteofedmonton.data.DBHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.SyncFailedException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileUtils {
	/**
	 * Copy buffer for each extracted zip entry, 23 × 1024 = 23552 bytes.
	 */
	static final int BUFFER_SIZE = 23 * 1024;
	private static final String LOG_TAG = "FileUtils";

	public static String loadFile(String path, Context context) throws IOException {

		InputStream inputStream = new FileInputStream(new File(path));

		// The buffer is sized from available() and filled with one read call, and the bytes are
		// decoded by ByteArrayOutputStream.toString() with the platform default charset.
		byte[] buffer = new byte[inputStream.available()];
		inputStream.read(buffer);
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		outputStream.write(buffer);
		outputStream.close();
		inputStream.close();
		return outputStream.toString();
	}

	public static String loadFile(String name, boolean isRaw, Context context) throws IOException {

		Resources resources = context.getResources();

		InputStream inputStream = null;

		if (isRaw) {
			// The id comes from a fully qualified name such as "<package>:raw/<name>", so name
			// must leave out the file extension; an unknown name gives id 0, which openRawResource
			// rejects with NotFoundException.
			int resID = resources.getIdentifier(new StringBuilder(context.getPackageName()).append(":raw/").append(name).toString(), null, null);
			inputStream = resources.openRawResource(resID);
		}
		else {
			// Assets are opened by their path relative to the assets folder.
			inputStream = resources.getAssets().open(name);
		}

		byte[] buffer = new byte[inputStream.available()];
		inputStream.read(buffer);
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		outputStream.write(buffer);
		outputStream.close();
		inputStream.close();
		return outputStream.toString();
	}

	/**
	 * Deletes depth first, children before the directory itself, because File.delete() fails on a
	 * non-empty directory; a null argument is ignored.
	 */
	public static void deleteFileOrDirectory(final File fileOrDirectory) {
		if (fileOrDirectory != null) {
			if (fileOrDirectory.isDirectory()) {
				for (File child : fileOrDirectory.listFiles()) {
					deleteFileOrDirectory(child);
				}
			}
			fileOrDirectory.delete();
		}
	}

	/**
	 * Copies recursively, mirroring the source tree under destLocation; destination files that
	 * already exist are overwritten.
	 */
	public static void copyFileOrDirectory(final File srcLocation, final File destLocation) throws IOException {
		if (srcLocation.isDirectory()) {
			if (!destLocation.exists()) {
				// mkdir creates only one level, so destLocation's parent must already exist; the
				// recursion then creates each child directory before its contents.
				destLocation.mkdir();
			}

			String list[] = srcLocation.list();
			for (int i = 0; i < list.length; i++) {
				File dest1 = new File(destLocation, list[i]);
				File src1 = new File(srcLocation, list[i]);
				copyFileOrDirectory(src1, dest1);
			}
		}
		else {
			InputStream in = new FileInputStream(srcLocation);
			OutputStream out = new FileOutputStream(destLocation);

			// Plain 1 KB copy loop that ends when read returns -1 at end of file.
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
			in.close();
			out.close();
		}
	}

	/**
	 * These overloads default isSkin to false and dbPrefix to the current client event id, all
	 * ending in the InputStream version below.
	 */
	public static boolean unzip(File zipFile, File outputDirectory) {
		return unzip(zipFile, outputDirectory, false);
	}

	public static boolean unzip(File zipFile, File outputDirectory, boolean isSkin) {
		return unzip(zipFile, outputDirectory, isSkin, EventApplication.getClientEventID());
	}

	/**
	 * Opens the archive file and delegates; a missing file is logged and reported as false.
	 */
	public static boolean unzip(File zipFile, File outputDirectory, boolean isSkin, String dbPrefix) {
		boolean result = false;
		InputStream fileInputStream = null;
		try {
			fileInputStream = new FileInputStream(zipFile);
			result = unzip(fileInputStream, outputDirectory, isSkin, dbPrefix);
		}
		catch (FileNotFoundException fileNotFound) {
			fileNotFound.printStackTrace();
		}
		finally {
			try {
				fileInputStream.close();
			}
			catch (Exception exception) {
			}
		}
		return result;
	}

	public static boolean unzip(InputStream zipStream, File outputDirectory) {
		return unzip(zipStream, outputDirectory, false);
	}

	public static boolean unzip(InputStream zipStream, File outputDirectory, boolean isSkin) {
		return unzip(zipStream, outputDirectory, isSkin, EventApplication.getClientEventID());
	}

	/**
	 * Returns true only if every entry was handled; null arguments, or an output path that is an
	 * existing file, return false before anything is read.
	 */
	public static boolean unzip(InputStream zipStream, File outputDirectory, boolean isSkin, String dbPrefix) {
		boolean result = true;
		if (outputDirectory == null || zipStream == null) {
			new NullPointerException().printStackTrace();
			return false;
		}
		if (outputDirectory.exists()) {
			if (!outputDirectory.isDirectory()) {
				new Exception("Tried to unzip into a file instead of a directory.").printStackTrace();
				return false;
			}
		}
		else {
			// Only one directory level is made here; deeper folders are made per entry below.
			outputDirectory.mkdir();
		}
		ZipInputStream zipInputStream = new ZipInputStream(zipStream);
		try {
			ZipEntry zipEntry = null;
			while ((zipEntry = zipInputStream.getNextEntry()) != null) {
				String zipEntryName = zipEntry.getName();
				// Names starting with "__" or "." are skipped here by their full path, and again
				// below by their last name segment.
				if (zipEntryName.startsWith("__") || zipEntryName.startsWith(".")) {
					continue;
				}
				File newFile = new File(outputDirectory, zipEntryName);
				// Canonical paths resolve ".." segments, so an entry like "../x" that would land
				// outside outputDirectory is skipped rather than written.
				if (!isInsideDirectory(outputDirectory, newFile)) {
					continue;
				}
				String newFileName = newFile.getName();
				// A nested name such as "a/.hidden" passes the first check but is caught here, as
				// are file names beginning with "CTMap".
				if (newFileName.startsWith("__") || newFileName.startsWith(".") || newFileName.startsWith("CTMap")) {
					continue;
				}
				// Skin databases are installed through DBHelper instead of being written out
				if (isSkin && newFileName.endsWith(".sqlite")) {
					// Example: "dbmenu.sqlite" gives "menu" after cutting the extension and the
					// first "db"; the open zip stream, positioned at this entry, goes to
					// createDataBase and nothing is written to outputDirectory.
					String dbName = newFileName.substring(0, newFileName.indexOf(".sqlite"));
					if (dbName.startsWith("db")) {
						dbName = dbName.replaceFirst("db", "");
					}
					DBHelper db = new DBHelper(EventApplication.getContext(), dbName);
					db.createDataBase(zipInputStream);
					continue;
				}
				if (zipEntry.isDirectory()) {
					newFile.mkdir();
				}
				/* Ensure specified directories have been made */
				newFile.getParentFile().mkdirs();
				/* Do not unzip folders */
				if (!zipEntry.isDirectory()) {
					FileOutputStream fileOutputStream = null;
					fileOutputStream = new FileOutputStream(newFile);

					int length = -1;
					byte[] buffer = new byte[BUFFER_SIZE];
					// Reading from the ZipInputStream stops at the end of the current entry, not
					// of the whole archive.
					while ((length = zipInputStream.read(buffer)) != -1) {
						fileOutputStream.write(buffer, 0, length);
					}
					if (zipEntryName.startsWith("db")) {
						fileOutputStream.flush();
						// getFD().sync() forces the written bytes to storage before a nested
						// archive is reopened from newFile below; a failure surfaces as
						// SyncFailedException and ends extraction with false.
						fileOutputStream.getFD().sync();
						fileOutputStream.close();
					}
					else {
						fileOutputStream.flush();
						fileOutputStream.getFD().sync();
						fileOutputStream.close();
					}

				}
				// Nested archives in a skin are extracted in turn and then removed
				if (isSkin && newFileName.endsWith(".zip")) {
					// Map archives go to the shared maps cache through unzipMap rather than next
					// to this entry, and the copied zip is deleted only when that succeeded; a
					// failure clears result and stops the loop below.
					if (newFileName.startsWith("map")) {
						InputStream mapData = null;
						try {
							mapData = new FileInputStream(newFile);
							unzipMap(EventApplication.getContext(), newFile.getName(), mapData, false, dbPrefix);
						}
						catch (Exception ex) {
							ex.printStackTrace();
							result = false;
						}
						finally {
							try {
								mapData.close();
							}
							catch (Exception ex) {
							}
						}
						if (result) {
							deleteFileOrDirectory(newFile);
						}
					}
					else {
						// Other nested archives unpack into a folder named after the entry without
						// ".zip", e.g. "extra/pack.zip" becomes outputDirectory/extra/pack,
						// recursing with isSkin true and the same dbPrefix.
						File subDirectory = new File(outputDirectory, zipEntryName.replace(".zip", ""));
						if (!isInsideDirectory(outputDirectory, subDirectory) || !unzip(new FileInputStream(newFile), subDirectory, true, dbPrefix)) {
							result = false;
							break;
						}
						deleteFileOrDirectory(newFile);
					}
				}
				// Any failure in a nested archive ends processing of the remaining entries.
				if (!result)
					break;
			}
		}
		catch (FileNotFoundException e) {
			e.printStackTrace();
			result = false;
		}
		catch (SyncFailedException e) {
			e.printStackTrace();
			result = false;
		}
		catch (IOException e) {
			e.printStackTrace();
			result = false;
		}
		finally {
			try {
				zipInputStream.close();
			}
			catch (IOException ex) {
			}
		}
		return result;
	}

	/**
	 * Compares canonical paths, and the separator is appended so that a sibling such as
	 * /cache/maps2 does not count as inside /cache/maps; equal paths count as inside.
	 */
	private static boolean isInsideDirectory(File directory, File file) throws IOException {
		String base = directory.getCanonicalPath();
		String target = file.getCanonicalPath();
		return target.equals(base) || target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
	}

	public static File getCacheDirectory(Context context, boolean doNotCreate) {
		return getCacheDirectory(context, null, false, doNotCreate);
	}

	public static File getCacheDirectory(Context context, String baseDirectory, boolean doNotCreate) {
		return getCacheDirectory(context, baseDirectory, false, doNotCreate);
	}

	public static File getCacheDirectory(Context context, String baseDirectory, boolean hide, boolean doNotCreate) {
		return getCacheDirectory(context, baseDirectory, null, hide, doNotCreate);
	}

	/**
	 * Builds <external storage>/<package>/[userBase/][sub/] when external storage is mounted
	 * writable, otherwise <app cache>/[userBase/][sub/]; null or empty parts are left out.
	 */
	public static File getCacheDirectory(Context context, String userBaseDirectory, String additionalSubDirectory, boolean hide, boolean doNotCreate) {
		boolean canWrite = false;
		File result = null;
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			// We can read and write the media
			canWrite = true;
		}
		else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			// We can only read the media
			canWrite = false;
		}
		else {
			// Something else is wrong. It may be one of many other states, but
			// all we need
			// to know is we can neither read nor write
			canWrite = false;
		}
		if (canWrite) {
			StringBuilder cacheBuilder = new StringBuilder(Environment.getExternalStorageDirectory().getAbsolutePath()).append(File.separator);
			cacheBuilder.append(context.getPackageName()).append(File.separator);
			if (!StringUtils.isNullOrEmpty(userBaseDirectory)) {
				cacheBuilder.append(userBaseDirectory).append(File.separator);
			}
			if (!StringUtils.isNullOrEmpty(additionalSubDirectory)) {
				cacheBuilder.append(additionalSubDirectory).append(File.separator);
			}
			File cacheDirectory = new File(cacheBuilder.toString());
			// doNotCreate lets callers get the path without making it; the internal fallback below
			// ignores it and hide, and always creates the folder.
			if (!cacheDirectory.exists() && !doNotCreate) {
				cacheDirectory.mkdirs();
			}
			// Creates/ensures a .nomedia file exists for this directory.
			if (hide) {
				// The builder already ends with a separator, so this gives <dir>/.nomedia, which
				// keeps media scanners out of the folder; creation errors are ignored.
				cacheBuilder.append(".nomedia");
				File noMedia = new File(cacheBuilder.toString());
				if (!noMedia.exists()) {
					try {
						noMedia.createNewFile();
					}
					catch (IOException ex) {
					}
				}
			}
			result = cacheDirectory;
		}
		else {
			StringBuilder cacheBuilder = new StringBuilder(context.getCacheDir().getAbsolutePath()).append(File.separator);
			if (!StringUtils.isNullOrEmpty(userBaseDirectory)) {
				cacheBuilder.append(userBaseDirectory).append(File.separator);
			}
			if (!StringUtils.isNullOrEmpty(additionalSubDirectory)) {
				cacheBuilder.append(additionalSubDirectory).append(File.separator);
			}
			File cacheDirectory = new File(cacheBuilder.toString());
			if (!cacheDirectory.exists()) {
				cacheDirectory.mkdirs();
			}
			result = cacheDirectory;
		}
		return result;
	}

	/**
	 * Example: feedID 12 and feedType "news" give the base "12/news", so on external storage the
	 * result is .../<package>/12/news/<subDirectory>/.
	 */
	public static File getFeedCacheDirectory(Context context, int feedID, String feedType, String subDirectory, boolean hide, boolean doNotCreate) {
		return getCacheDirectory(context, new StringBuilder().append(feedID).append("/").append(feedType).toString(), subDirectory, hide, doNotCreate);
	}

	/**
	 * Type 0 maps to media/wallpaper/, type 1 to media/audio/notifications/, and any other type to
	 * media/ itself; returns null unless external storage is mounted writable.
	 */
	public static File getMediaDirectory(Context context, int type) {
		boolean canWrite = false;
		File result = null;
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			// We can read and write the media
			canWrite = true;
		}
		else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			// We can only read the media
			canWrite = false;
		}
		else {
			// Something else is wrong. It may be one of many other states, but
			// all we need
			// to know is we can neither read nor write
			canWrite = false;
		}
		if (canWrite) {
			StringBuilder mediaBuilder = new StringBuilder(Environment.getExternalStorageDirectory().getAbsolutePath()).append(File.separator);
			mediaBuilder.append("media").append(File.separator);
			if (type == 0) {
				mediaBuilder.append("wallpaper");
			}
			else if (type == 1) {
				mediaBuilder.append("audio").append(File.separator);
				mediaBuilder.append("notifications");
			}
			mediaBuilder.append(File.separator);
			File mediaDirectory = new File(mediaBuilder.toString());
			if (!mediaDirectory.exists()) {
				mediaDirectory.mkdirs();
			}
			result = mediaDirectory;
		}
		return result;
	}

	public static boolean checkSkin(Context context) {
		boolean skinFinished = false;
		// These arguments create skins/<client event id> with a .nomedia file if missing; the skin
		// counts as finished only when the .skin_completed marker exists there.
		File skinDirectory = getCacheDirectory(context, "skins", EventApplication.getClientEventID(), true, false);
		File completedFile = new File(skinDirectory.getPath(), ".skin_completed");
		skinFinished = completedFile.exists();
		return skinFinished;
	}

	public static void unzipMap(Context context, String mapName, InputStream data, boolean overwriteCache) throws Exception {
		unzipMap(context, mapName, data, overwriteCache, EventApplication.getClientEventID());
	}

	/**
	 * Extracts into maps/<dbPrefix>, marked by ".<mapName>_completed", e.g. "map1.zip" gives
	 * ".map1.zip_completed". An existing marker skips extraction unless overwriteCache is set; a
	 * failed unzip throws a plain Exception and leaves no marker, so an interrupted run repeats
	 * next time.
	 */
	public static void unzipMap(Context context, String mapName, InputStream data, boolean overwriteCache, String dbPrefix) throws Exception {
		boolean unzipped = false;
		File mapDirectory = getCacheDirectory(context, "maps", dbPrefix, true, false);
		File completedFile = new File(mapDirectory.getPath(), String.format(".%1$s_completed", mapName));
		if (!completedFile.exists() || overwriteCache) {
			// With isSkin true, any map archive nested inside comes back through this method.
			unzipped = unzip(data, mapDirectory, true, dbPrefix);
			if (!unzipped) {
				throw new Exception();
			}
			else {
				try {
					completedFile.createNewFile();
				}
				catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static void unzipSlideshow(Context context, String slideshowName, InputStream data) throws Exception {
		// Extraction runs only while slideshow.html is absent from the slideshow cache folder, so
		// an existing copy is kept.
		File slideshowDirectory = getCacheDirectory(context, "slideshow", true, false);
		StringBuilder slideshowBuilder = new StringBuilder(slideshowDirectory.getPath());
		slideshowBuilder.append(File.separator).append("slideshow.html");
		File slideshowFile = new File(slideshowBuilder.toString());
		if (!slideshowFile.exists()) {
			unzip(data, slideshowDirectory, true);
		}
	}

	@SuppressLint("SdCardPath")
	public static boolean isInstalledOnSDCard(Context context) {
		// When the flag is set, the package's ApplicationInfo flags decide; if the package lookup
		// fails, control drops to the path check below.
		if (AppConstants.SUPPORTS_ECLAIR) {
			PackageManager pm = context.getPackageManager();
			try {
				PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
				ApplicationInfo ai = pi.applicationInfo;

				if ((ai.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) == ApplicationInfo.FLAG_EXTERNAL_STORAGE) {
					return true;
				}
				else {
					return false;
				}
			}
			catch (PackageManager.NameNotFoundException e) {
			}
		}

		// Fall back to inspecting the location of the files directory
		boolean installedOnSdCard = false;
		try {
			// The files directory path decides: "/data/" at the start means internal, "/mnt/" or
			// "/sdcard/" anywhere means external, and anything else or any error gives false.
			String appFilesDirectory = context.getFilesDir().getAbsolutePath();
			if (appFilesDirectory.startsWith("/data/")) {
				installedOnSdCard = false;
			}
			else if (appFilesDirectory.contains("/mnt/")) {
				installedOnSdCard = true;
			}
			else if (appFilesDirectory.contains("/sdcard/")) {
				installedOnSdCard = true;
			}
		}
		catch (Throwable e) {
			installedOnSdCard = false;
		}

		return installedOnSdCard;
	}

	/**
	 * Returns -100 if the unsuffixed raw resource "db" plus key exists; otherwise probes
	 * "db<key>_0", "db<key>_100" and on in steps of 100, returning the first suffix found, so if
	 * only "_200" exists the result is 200. If nothing is found up to 10000, a toast is shown and
	 * 10000 is returned.
	 */
	public static int getLatestDatabaseVersion(Context context) {
		int dbCount = -100;
		String dbRawName = "db%1$s";
		Resources res = context.getResources();
		String dbKey = "4767";
		String dbResourceKey = String.format(dbRawName, dbKey);
		int rID = res.getIdentifier(dbResourceKey, "raw", context.getPackageName());
		if (rID == 0) {
			do {
				dbCount += 100;
				dbRawName = "db%1$s_%2$s";
				dbResourceKey = String.format(dbRawName, dbKey, dbCount);
				rID = res.getIdentifier(dbResourceKey, "raw", context.getPackageName());
			} while (rID == 0 && dbCount < 10000);
		}
		if (rID == 0) {
			Toast.makeText(context, "No valid database found.", Toast.LENGTH_SHORT).show();
		}
		return dbCount;
	}

	/**
	 * baseImagePath is a format string with a %1$s slot for the image name; by default it is
	 * <skins cache>/<selected skin>/%1$s, found without creating folders, so "logo.png" becomes
	 * .../skins/<skin>/logo.png.
	 */
	public static Drawable getDrawable(Context context, String imageName, String baseImagePath) {
		Drawable drawable = null;
		String selectedSkin = SeedPreferences.getSelectedSkin(context);
		if (StringUtils.isNullOrEmpty(baseImagePath)) {
			baseImagePath = String.format("%1$s/%2$s/%3$s", getCacheDirectory(context, "skins", false, true).getPath(), selectedSkin, "%1$s");
		}
		Resources res = context.getResources();
		File f = new File(String.format(baseImagePath, imageName));
		if (f.exists()) {
			drawable = new BitmapDrawable(res, String.format(baseImagePath, imageName));
			// Skin files get bounds from SeedUtils.getScaledRectFromDrawable, while bundled
			// drawables below use their intrinsic size.
			Rect rect = SeedUtils.getScaledRectFromDrawable(drawable);
			drawable.setBounds(rect);
		}
		else {
			try {
				// The fallback drops everything from the first dot, so "logo.png" looks for
				// drawable "logo"; a missing name gives id 0, whose lookup throws
				// NotFoundException, and null is returned after a warning.
				int id = res.getIdentifier(imageName.split("[.]")[0], "drawable", context.getPackageName());
				drawable = res.getDrawable(id);
				Rect rect = new Rect(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
				drawable.setBounds(rect);
			}
			catch (Resources.NotFoundException e) {
				Log.w(LOG_TAG, imageName + " not found in resources!");
			}
		}

		return drawable;
	}

	public static Drawable getDrawable(Context context, String imageName) {
		return getDrawable(context, imageName, null);
	}

	/**
	 * Appends "Images/<path>/" to the CloudDirectory setting, e.g. path "large" gives
	 * "<CloudDirectory>Images/large/"; an unset setting yields the relative "Images/large/".
	 */
	public static String getImageDirectory(Context context, String path) {
		String imageSize = path;
		String cloudDirectory = SeedPreferences.getSettings(context).getString("CloudDirectory", "");
		StringBuilder imageDirectory = new StringBuilder(cloudDirectory);
		imageDirectory.append("Images/").append(imageSize).append("/");
		return imageDirectory.toString();
	}
}
