package com.obvavia.tasteofedmonton.data;

import android.content.Context;
import android.content.res.Resources;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.obvavia.tasteofedmonton.util.FileUtils;
import com.obvavia.tasteofedmonton.util.LogUtils;
import com.obvavia.tasteofedmonton.util.SeedPreferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;

import org.acra.ErrorReporter;
import org.apache.commons.io.IOUtils;

/**
 * Helper class to interact with the application database.
 */
public class DBHelper extends SQLiteOpenHelper {

	private static final String TAG = LogUtils.makeLogTag(DBHelper.class);
	private int mDBVersion = 1;
	private String mDBPath;
	private String mDBName;
	private String mDBRawName;
	private SQLiteDatabase mDB;
	private final Context mContext;
	/**
	 * Copy buffer of 0x5C00 bytes, which is 23552.
	 */
	private final int BUFFER_SIZE = 0x5C00;
	private static final int DB_VERSION = 1;

	/**
	 * Constructor initializes the application to read or create the default
	 * database if one does not exist
	 * 
	 * @param ctx
	 */
	public DBHelper(Context ctx) {
		super(ctx, String.format("%1$s_%2$s.sqlite",
				"", DB_VERSION), null, DB_VERSION);

		mContext = ctx;
		mDBName = String.format("%1$s_%2$s.sqlite", "", DB_VERSION);
		mDBRawName = String.format("db%1$s_%2$s", "", DB_VERSION);
		mDBPath = ctx.getDatabasePath(mDBName).getPath();
	}

	public DBHelper(Context ctx, int version) {
		super(ctx, String.format("%1$s_%2$s.sqlite",
				"", version), null, version);
		mContext = ctx;
		mDBName = String.format("%1$s_%2$s.sqlite", "", version);
		mDBRawName = String.format("db%1$s_%2$s", "", version);
		mDBPath = ctx.getDatabasePath(mDBName).getPath();
	}

	// A version of -100 means the file names carry no version suffix
	public DBHelper(Context ctx, String filePrefix, int dBVersion) {
		super(
				ctx,
				(dBVersion == -100) ? String
						.format("%1$s.sqlite", filePrefix) : String.format(
						"%1$s_%2$s.sqlite", filePrefix, dBVersion),
				null,
				DB_VERSION);
		mDBVersion = dBVersion;
		mContext = ctx;
		mDBName = (dBVersion == -100) ? String
				.format("%1$s.sqlite", filePrefix) : String.format(
				"%1$s_%2$s.sqlite", filePrefix, dBVersion);
		mDBRawName = (dBVersion == -100) ? String
				.format("db%1$s", filePrefix) : String.format("db%1$s_%2$s",
				filePrefix, mDBVersion);
		mDBPath = ctx.getDatabasePath(mDBName).getPath();
	}

	public DBHelper(Context ctx, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(ctx, String.format("%1$s_%2$s.sqlite", name, version), factory, version);
		mContext = ctx;
		mDBName = String.format("%1$s_%2$s.sqlite", name, version);
		mDBRawName = String.format("db%1$s_%2$s", name, version);
		mDBPath = ctx.getDatabasePath(mDBName).getPath();
	}

	public DBHelper(Context context, String filePrefix) {
		// No version suffix on the file or resource name.
		this(context, filePrefix, -100);
	}

	public String getDBName() {
		return mDBName;
	}

	/**
	 * Creates a empty database on the system and rewrites it with your own
	 * database.
	 */
	public void createDataBase() throws IOException {

		boolean dbExist = checkDatabase();

		if (!dbExist) {
			// By calling this method and empty database will be created into
			// the default system path
			// of your application so we are gonna be able to overwrite that
			// database with our database.
			this.getReadableDatabase().close();

			try {
				copyDatabase();
			} catch (IOException e) {
				// A copy failure is raised as an Error, not an IOException, so ordinary
				// IOException handlers do not catch it.
				throw new Error("Error copying database", e);
			}
		}
	}

	/**
	 * Creates a empty database on the system and rewrites it with your own
	 * database.
	 * 
	 * @param is
	 *            an InputStream to the database file desired to use
	 * @throws IOException
	 */
	public void createDataBase(InputStream is) throws IOException {

		boolean dbExist = checkDatabase();

		if (!dbExist) {
			// By calling this method and empty database will be created into
			// the default system path
			// of your application so we are gonna be able to overwrite that
			// database with our database.
			this.getReadableDatabase().close();

			try {
				copyDatabase(is, true);
			} catch (IOException e) {
				throw new Error("Error copying database", e);
			}
		}
	}

	public void createUnitTestDataBase(InputStream is) throws IOException {

		boolean dbExist = checkDatabase();

		// The unit test database is always rebuilt, even if it already exists.
		if (!dbExist || mDBName.equals("unit_test.sqlite")) {
			// By calling this method and empty database will be created into
			// the default system path
			// of your application so we are gonna be able to overwrite that
			// database with our database.
			this.getReadableDatabase().close();

			try {
				StringWriter writer = new StringWriter();
				IOUtils.copy(is, writer, "UTF-8");
				// Statements are split on every ";", so a semicolon inside a string literal would
				// break a statement in two. The blank piece after the last ";" is no statement.
				String[] sqlArray = writer.toString().split(";");
				SQLiteDatabase m_db = getWritableDatabase();
				m_db.beginTransaction();
				try {
					for (String sql : sqlArray) {
						// Statements naming android_metadata are skipped because Android keeps
						// that table itself.
						if (!sql.contains("android_metadata") && sql.trim().length() > 0) {
							getWritableDatabase().execSQL(sql);
						}
					}
					m_db.setTransactionSuccessful();
				} catch (Exception ex) {
					// The transaction is rolled back, and the caller learns that no database was built.
					throw new Error("Error creating unit test database", ex);
				} finally {
					m_db.endTransaction();
					m_db.close();
				}

				is.close();
			} catch (IOException e) {
				throw new Error("Error creating unit test database", e);
			}
		}
	}

	/**
	 * Check if the database already exist to avoid re-copying the file each
	 * time you open the application.
	 * 
	 * @return true if it exists, false if it doesn't
	 */
	public boolean checkDatabase() {

		return checkDatabase(mDBPath);

	}

	/**
	 * Existence is tested by opening read-only; a missing or unreadable file both give false.
	 */
	public boolean checkDatabase(String dbPath) {

		SQLiteDatabase checkDB = null;
		try {
			checkDB = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READONLY
					+ SQLiteDatabase.NO_LOCALIZED_COLLATORS);

		} catch (SQLiteException e) {
			LogUtils.LOGI(TAG, "checkDatabase", e);

		}

		if (checkDB != null) {
			checkDB.close();
		}

		return checkDB != null;
	}

	public void resetDatabase() throws IOException {
		// Close the current open connection to the database
		close();
		mContext.deleteDatabase(mDBName);
	}

	/**
	 * Copies the default database in to the data of the application in the
	 * internal device.
	 */
	protected void copyDatabase() throws IOException {

		Resources r = mContext.getResources();
		// The raw resource name must match mDBRawName, e.g. "dbevent_3", or the lookup returns 0
		// and opening fails.
		InputStream is = r.openRawResource(r.getIdentifier(mDBRawName, "raw",
				mContext.getPackageName()));
		copyDatabase(is, false);
		is.close();
	}

	protected void copyDatabase(InputStream is, boolean isChild)
			throws IOException {

		LogUtils.LOGI(TAG, "Copy Database - " + mDBName);

		// Overwrites the file at mDBPath outright; the helper's own connection should be closed
		// first.
		FileOutputStream os = new FileOutputStream(mDBPath);

		byte[] buffer = new byte[BUFFER_SIZE];
		int length;

		while ((length = is.read(buffer)) != -1) {
			os.write(buffer, 0, length);
		}

		// Close the streams
		os.flush();
		if (os != null) {
			try {
				// Syncing forces the copied bytes to storage before use; a sync failure is
				// reported quietly, not thrown.
				os.getFD().sync();
			} catch (IOException e) {
				ErrorReporter.getInstance().handleSilentException(e);
			}
		}
		os.close();

		// Clean the app if this is not part of the creating of a new Child DB
		if (!isChild) {
			cleanApp();
		}
	}

	/**
	 * Copies the current database to the database cache directory
	 * 
	 * @throws IOException
	 */
	public void copyDatabaseToSDCard() throws IOException {

		LogUtils.LOGI(TAG, "Copy Database To SD Card - " + mDBName);

		InputStream is = new FileInputStream(mDBPath);
		StringBuilder sb = new StringBuilder(FileUtils.getCacheDirectory(
				mContext, "database", true, false).getPath());
		sb.append(File.separator);
		sb.append("eventdata.sql");
		FileOutputStream os = new FileOutputStream(sb.toString());

		byte[] buffer = new byte[BUFFER_SIZE];
		int length;

		while ((length = is.read(buffer)) != -1) {
			os.write(buffer, 0, length);
		}

		// Close the streams
		os.flush();
		if (os != null) {
			try {
				os.getFD().sync();
			} catch (IOException e) {
				ErrorReporter.getInstance().handleSilentException(e);
			}
		}
		os.close();
		is.close();

	}

	private void cleanApp() {
		// Clear the cache
		File cache = FileUtils.getCacheDirectory(mContext, true);
		FileUtils.deleteFileOrDirectory(cache);
		// Reset the settings
		SeedPreferences settings = SeedPreferences.getSettings(mContext);
		SeedPreferences.Editor editor = settings.edit();
		editor.clear();
		editor.commit();
	}

	public void openDatabase() throws SQLException {
		mDB = SQLiteDatabase.openDatabase(mDBPath, null,
				SQLiteDatabase.NO_LOCALIZED_COLLATORS);

	}

	@Override
	public synchronized void close() {

		if (mDB != null) {
			mDB.close();
		}

		super.close();

	}

	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	public int getDBVersion() {
		return mDBVersion;
	}
}
