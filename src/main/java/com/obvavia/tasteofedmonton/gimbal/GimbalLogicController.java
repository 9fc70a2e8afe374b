/*
 * Decides, one beacon visit at a time, whether a visit should produce a message. The three handle
 * methods put visits on a queue. The queue is drained only while no query is under way, so chains
 * never overlap. Each chain loads the beacon row and then runs group log, beacon log and time
 * window queries through a CursorLoader. checkRules advances one step per result and ends the
 * chain with an analytics log at the first failing rule. At the end the listener gets the outcome
 * and a Bundle of the beacon's fields, querytype returns to NOQUERY and the next queued visit is
 * popped.
 */
package com.obvavia.tasteofedmonton.gimbal;

import android.content.ContentValues;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Loader;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.obvavia.tasteofedmonton.R;
import com.obvavia.tasteofedmonton.enums.BeaconLogType;
import com.obvavia.tasteofedmonton.enums.BeaconPromptFrequency;
import com.obvavia.tasteofedmonton.enums.BeaconTimeFrame;
import com.obvavia.tasteofedmonton.factories.ContentFactory;
import com.obvavia.tasteofedmonton.factories.contentfactory.Content;
import com.obvavia.tasteofedmonton.factories.contentfactory.gimbal.Beacon;
import com.obvavia.tasteofedmonton.util.SeedPreferences;
import com.obvavia.tasteofedmonton.util.StringUtils;
import com.flurry.android.FlurryAgent;
import com.ralrelix.android.Visit;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Receives CursorLoader results through onLoadComplete, while the beacon row itself comes back
 * through a ContentFactory listener.
 */
public class GimbalLogicController implements
		Loader.OnLoadCompleteListener<Cursor> {
	Context mContext;
	CursorLoader mCursorLoader;
	Resources res;
	private static final int BEACONQUERY = 0;
	private static final int GROUPLOGQUERY = 1;
	private static final int LOGQUERY = 2;
	private static final int BEACONTIMESQUERY = 3;
	private static final int NOQUERY = -1;
	private onResultListener mResultListener;
	ArrayList<Visit> mVisitStack = new ArrayList<Visit>();
	/** Whether each queued visit is an arrival, in the order of mVisitStack. */
	ArrayList<Boolean> mVisitStartStack = new ArrayList<Boolean>();
	/**
	 * Visit whose chain is running; its place name is the identifier the beacon row is looked up
	 * by.
	 */
	Visit mVisit;
	/**
	 * Epoch seconds of the last successful message for any beacon; it is 0 until the first one, so
	 * the first global interval check passes.
	 */
	long mLastGlobalEvent = 0;
	/**
	 * Group id to epoch seconds of that group's last successful message, kept in memory only; a
	 * group not yet seen is stored as 0 when first read.
	 */
	HashMap<Integer, Long> frequencies = new HashMap<Integer, Long>();
	/**
	 * Beacon row loaded in step 0; later steps, the logs and the result Bundle read row 0 of it,
	 * and step 6 may close it.
	 */
	Content mBeaconContent;
	/**
	 * Which query is under way, equal to the step its result runs; NOQUERY means idle, so a new
	 * visit may start a chain.
	 */
	int querytype = NOQUERY;
	/** Whether the visit whose chain is running is an arrival. */
	boolean mVisitStart;
	private static final int ANALYTICS = 1;
	private static final int MESSAGE = 0;
	private static final int GROUPFREQ = 0;
	private static final int GLOBALFREQ = 1;
	private static final String TAG = "LOGIC MODULE";
	/**
	 * Event kinds from getEventAction; logFlurry labels anything but ARRIVE as a departure.
	 */
	private static final int ARRIVE = 1;
	private static final int DEPART = 0;
	private static final int ACTION = 2;

	public GimbalLogicController(Context context) {
		mVisit = null;
		mBeaconContent = null;
		mContext = context;
		res = mContext.getResources();
	}

	/**
	 * Queued as an arrival, like handleVisitStart, and always returns true. The chain starts here
	 * only when idle; otherwise the running chain pops this visit when it ends.
	 */
	public boolean handleBeaconSighting(Visit visit) {
		mVisitStack.add(visit);
		mVisitStartStack.add(true);
		if (querytype == NOQUERY) {
			popEventStack();
		}
		return true;
	}

	public boolean handleVisitStart(Visit visit) {
		mVisitStack.add(visit);
		mVisitStartStack.add(true);
		if (querytype == NOQUERY) {
			popEventStack();
		}
		return true;
	}

	/**
	 * Queued as a departure, so step 6 and the result Bundle use the departure columns.
	 */
	public boolean handleVisitEnd(Visit visit) {
		mVisitStack.add(visit);
		mVisitStartStack.add(false);
		if (querytype == NOQUERY) {
			popEventStack();
		}
		return true;
	}

	/**
	 * Whether the popped visit is an arrival or a departure was queued with it. It decides which
	 * message column step 6 checks and how analytics label the event. Does nothing when the queue
	 * is empty, which is how the chain stops.
	 */
	private void popEventStack() {
		if (mVisitStack.size() != 0) {
			mVisit = mVisitStack.remove(0);
			mVisitStart = mVisitStartStack.remove(0);
			// The place name in single quotes is the identifier the Beacon content is looked up
			// by.
			final String name = "'" + mVisit.getPlace().getName() + "'";
			// Set before the load so the listener below routes its result to step 0.
			querytype = BEACONQUERY;
			ContentFactory.getContent(
					mContext, Beacon.class,
					new Content.ContentListener() {

						@Override
						public void onLoadFinished(Content content,
								String queryName) {
							StringBuilder strBuilder = new StringBuilder();
							switch (querytype) {
							case BEACONQUERY:
								checkRules(content, 0, mVisitStart);
								break;
							case GROUPLOGQUERY:
								checkRules(content, 1, mVisitStart);
								break;
							case LOGQUERY:
								checkRules(content, 2, mVisitStart);
								break;
							case BEACONTIMESQUERY:
								checkRules(content, 3, mVisitStart);
								break;
							default:
								break;
							}
						}

					}, new Beacon.BeaconContentInterface() {

						@Override
						public String getBeaconIdentifier() {
							return name;
						}

					});
		}
	}

	/**
	 * Only one listener is kept, and a later call replaces it. With none set, results are not
	 * reported and last-event times are not updated.
	 */
	public void addOnResultListener(onResultListener listener) {
		mResultListener = listener;
	}

	public static interface onResultListener {
		/**
		 * The Bundle is empty when the beacon row was closed before the result was reported.
		 */
		public void onResult(Boolean result, boolean visitStart, Bundle b);
	}

	/**
	 * Hands the result of the log or time query under way to its rule step.
	 */
	@Override
	public void onLoadComplete(Loader<Cursor> loader, Cursor cursor) {
		Content content = Content.fromCursor(cursor);
		loader.reset();
		// Results from a loader that is no longer current are dropped, as are results that arrive
		// while querytype is BEACONQUERY or NOQUERY. Values 1 to 3 are the step to run.
		if (loader == mCursorLoader && querytype > BEACONQUERY) {
			checkRules(content, querytype, mVisitStart);
		}
	}

	/**
	 * Shorthand used for steps 4 to 7, carrying the arrival flag of the running visit.
	 */
	private void checkRules(Content content, int step) {
		checkRules(content, step, mVisitStart);
	}

	/**
	 * Runs one rule step. A passing step either starts the next query and returns, leaving
	 * querytype set, or calls the next step directly. A failing step logs analytics and breaks to
	 * the tail, which reports to the listener, resets querytype and pops the next visit.
	 */
	private void checkRules(Content content, int step, boolean visitStart) {
		boolean result = false;
		if (step == 0)
			mBeaconContent = content;
		SeedPreferences settings = SeedPreferences.getSettings(mContext);
		int groupid = 0;
		Bundle b = new Bundle();
		String name;
		int beaconid;
		switch (step) {
		case 0:
			// No beacon row for this place, so the chain ends with a false result.
			if (mBeaconContent.getItemCount() == 0) {
				Log.i(TAG,
						"Geofence found, but no data exists: "
								+ mVisit.getPlace());
				break;
			}
			groupid = mBeaconContent.getValue(0, "BeaconGroupId").asInteger();
			int timeframe = mBeaconContent.getValue(0, "TimeFrame").asInteger();
			Log.v(TAG, "Step 0 Success. Group Id = " + groupid);
			// Counts this group's Message logs since the start of the beacon's time frame; the
			// result returns as step 1.
			queryGroupLogs(groupid, BeaconTimeFrame.fromInt(timeframe));
			return;

		case 1:
			beaconid = mBeaconContent.getValue(0, "_id").asInteger();
			int beaconsQueriedInGroup = content.getItemCount();
			int maxGroupMessages = mBeaconContent.getValue(0, "MaxMessages")
					.asInteger();
			// Example: with MaxMessages 3, three group messages already in the frame fail the
			// step; test mode skips the limit.
			if (beaconsQueriedInGroup >= maxGroupMessages && !GimbalManager.isInTestMode()) {
				Log.e(TAG, "Step 1 Test Failed. Beacons queried in group: "
						+ beaconsQueriedInGroup + " Max Group Messages: "
						+ maxGroupMessages);
				logFlurry(
						GimbalLogicController.ANALYTICS,
						getEventAction(mVisit,
								visitStart));
				insertLog(BeaconLogType.Analytics);
			} else {
				Log.v(TAG, "Step 1 Success. Beacons queried in group: "
						+ beaconsQueriedInGroup + " Max Group Messages: "
						+ maxGroupMessages);
				// Group limit met; next, this beacon's own message logs are counted.
				queryLogs(beaconid);
				return;
			}
			break;
		case 2:
			int prompt = mBeaconContent.getValue(0, "PromptFrequency")
					.asInteger();
			// Example: TwicePerDay gives 2, so a third message today fails. None gives 0, which
			// fails every time outside test mode. EveryTime never fails.
			int max = getFrequency(prompt);
			int beaconCnt = content.getItemCount();

			// "Once" frequency still allows a single message
			if (max == -1)
				max = 1;
			if (beaconCnt >= max && !GimbalManager.isInTestMode()) {
				Log.e(TAG, "Step 2 Test Failed. Beacon Message Count: "
						+ beaconCnt + " Max Beacon Messages: " + max);
				logFlurry(
						GimbalLogicController.ANALYTICS,
						getEventAction(mVisit,
								visitStart));
				insertLog(BeaconLogType.Analytics);
			} else {
				Log.v(TAG, "Step 2 Success. Beacon Message Count: "
						+ beaconCnt + " Max Beacon Messages: " + max
						);
				// The time window rows are looked up by the beacon's identifier and return as step
				// 3.
				name = mBeaconContent.getValue(0, "Identifier").asString();
				queryBeaconTimes(name);
				return;
			}
			break;
		case 3:
			// Times are compared in epoch seconds, and the first row whose StartDate to EndDate
			// span includes now passes, bounds included. No rows, or test mode, means no window
			// restriction.
			if (content.getItemCount() != 0 && !GimbalManager.isInTestMode()) {
				for (int i = 0; i < content.getItemCount(); i++) {
					long startdate = content.getValue(i, "StartDate")
							.asLong();
					long enddate = content.getValue(i, "EndDate").asLong();
					Calendar cal = Calendar.getInstance();
					long currenttime = cal.getTimeInMillis() / 1000;
					if (startdate <= currenttime && currenttime <= enddate) {
						Log.v(TAG,
								"Step 3 Success. StartDate: "
										+ startdate + " CurrentDate: "
										+ currenttime + " EndDate: "
										+ enddate);
						checkRules(content, 4);
						return;
					}
				}
				Log.e(TAG,
						"Step 3 Test Failed. Did not find time interval where current date is within.");
				logFlurry(
						GimbalLogicController.ANALYTICS,
						getEventAction(mVisit,
								visitStart));
				insertLog(BeaconLogType.Analytics);
				break;
			} else {
				Log.v(TAG, "Step 3 Success. No Time intervals found. Proceeding.");
				checkRules(content, 4);
				return;
			}
		// Step 4 has no rule of its own and passes straight on.
		case 4:
			checkRules(content, 5);
			return;
		case 5:
			int groupspecifiedinterval = mBeaconContent.getValue(0,
					"GroupMessageFrequency").asInteger();
			// Global minimum interval in seconds from settings; it is 0 when unset, which never
			// blocks.
			int globalspecifiedinterval = +settings.getInt(
					"AppBeaconFrequency", 0);
			groupid = mBeaconContent.getValue(0, "BeaconGroupId").asInteger();
			long secsincelastgroup = getSecondsFromLastSuccessfulBeacon(
					GROUPFREQ, groupid);
			long secsincelastapp = getSecondsFromLastSuccessfulBeacon(
					GLOBALFREQ, 0);
			// Both gaps must be met. Example: group interval 900, last group message at 1000s and
			// now 1600s give a gap of 600, which fails.
			if (secsincelastgroup >= groupspecifiedinterval
					&& secsincelastapp >= globalspecifiedinterval) {
				checkRules(content, 6);
				return;
			} else {
				Log.e(TAG,
						"Step 5 Test Failed. Beacon Event occured within the specified intervals");

				logFlurry(
						GimbalLogicController.ANALYTICS,
						getEventAction(mVisit,
								visitStart));
				insertLog(BeaconLogType.Analytics);
			}
			break;
		case 6:
			// An arrival needs a Description and a departure needs CustomAtt1 to have something to
			// show; without it the chain ends false.
			if (visitStart) {
				String arrivemessage = mBeaconContent.getValue(0, "Description")
						.asString();
				if (StringUtils.isNullOrEmpty(arrivemessage)) {
					logFlurry(
							GimbalLogicController.ANALYTICS,
							getEventAction(mVisit,
									visitStart));
					insertLog(BeaconLogType.Analytics);
					// Closing mBeaconContent here makes the tail skip filling the Bundle, so the
					// listener gets an empty one.
					cleanUpQueries(content);
					break;
				}
			} else {
				String departmessage = mBeaconContent.getValue(0, "CustomAtt1")
						.asString();
				if (StringUtils.isNullOrEmpty(departmessage)) {
					logFlurry(
							GimbalLogicController.ANALYTICS,
							getEventAction(mVisit,
									visitStart));
					insertLog(BeaconLogType.Analytics);
					cleanUpQueries(content);
					break;
				}
			}
			checkRules(content, 7);
			return;
		case 7:
			// Every rule passed: the message is logged to Flurry as opened and stored as a Message
			// log.
			result = true;
			logFlurry(GimbalLogicController.MESSAGE,
					getEventAction(mVisit, visitStart));
			insertLog(BeaconLogType.Message);
			break;
		default:
			break;
		}
		if (mResultListener != null) {
			if (!mBeaconContent.isClosed()) {
				boolean showdialog = mBeaconContent.getValue(0, "ShowDialog")
						.asInteger() == 1 ? true : false;
				String beaconname = mBeaconContent.getValue(0, "Name")
						.asString();
				name = mBeaconContent.getValue(0, "Identifier").asString();
				beaconid = mBeaconContent.getValue(0, "_id").asInteger();
				groupid = mBeaconContent.getValue(0, "BeaconGroupId")
						.asInteger();
				String actiontext = mBeaconContent.getValue(0, "ActionText")
						.asString();
				b.putString("Identifier", name);
				b.putInt("ID", beaconid);
				b.putInt("GroupId", groupid);
				b.putString("ActionText", actiontext);
				// The notification, the beacon dialog and the dispatch log read the message
				// under these keys.
				b.putString("BeaconName", beaconname);
				b.putInt("BeaconID", beaconid);
				b.putBoolean("BeaconISShowDialog", showdialog);
				b.putString("BeaconActionText", actiontext);
				// Arrival and departure read different columns for body and title: Description and
				// PushMessage, or CustomAtt1 and CustomAtt2.
				if (visitStart) {
					String arrivemessage = mBeaconContent.getValue(0,
							"Description").asString();
					String arrivetitle = mBeaconContent.getValue(0,
							"PushMessage").asString();
					b.putString("BeaconDescription", arrivemessage);
					b.putString("BeaconPushMessage", arrivetitle);
				} else {
					String departmessage = mBeaconContent.getValue(0,
							"CustomAtt1").asString();
					String departtitle = mBeaconContent.getValue(0,
							"CustomAtt2").asString();
					b.putString("BeaconDescription", departmessage);
					b.putString("BeaconPushMessage", departtitle);
				}
				String image = mBeaconContent.getValue(0, "ImageName")
						.asString();
				String url = mBeaconContent.getValue(0, "DispatchUri")
						.asString();
				b.putString("BeaconImageName", image);
				b.putString("BeaconURI", url);
			}
			// The group timestamp uses the groupid read into the Bundle above.
			if (result) {
				setLastEvent(GLOBALFREQ, 0);
				setLastEvent(GROUPFREQ, groupid);
			}
			mResultListener.onResult(result, visitStart, b);
		}
		// Resetting to idle before popping lets the next visit start its chain; with an empty
		// queue the controller stays idle.
		querytype = NOQUERY;
		popEventStack();
	}

	/**
	 * Closes whichever of the step result and the beacon row are still open; null is allowed for
	 * both.
	 */
	private void cleanUpQueries(Content content) {
		if (content != null && content.isClosed() == false)
			content.close();
		if (mBeaconContent != null && mBeaconContent.isClosed() == false)
			mBeaconContent.close();
	}

	/**
	 * Builds the Flurry parameters from row 0 of the beacon. Beacon Message is always the
	 * Description, even for departures.
	 */
	private void logFlurry(int logtype, int type) {
		Map<String, String> log = new HashMap<String, String>();
		Calendar cal = Calendar.getInstance();
		long currentTime = cal.getTimeInMillis() / 1000;
		String eventtype;
		if (type == ARRIVE)
			eventtype = "Arrival";
		else if (type == DEPART)
			eventtype = "Departure";
		else
			eventtype = "Departure";
		String name = mBeaconContent.getValue(0, "Identifier").asString();
		String message = mBeaconContent.getValue(0, "Description").asString();
		int beaconid = mBeaconContent.getValue(0, "_id").asInteger();
		int groupid = mBeaconContent.getValue(0, "BeaconGroupId").asInteger();
		String eventname;
		switch (logtype) {
		case MESSAGE:
			eventname = "Beacon Message Open";
			log.put("Beacon ID", String.valueOf(beaconid));
			log.put("Beacon Identifier", name);
			log.put("Beacon Group ID", String.valueOf(groupid));
			log.put("Beacon Message", message);
			FlurryAgent.logEvent(eventname, log);
			// falls through: a message open is also logged as a visit
		case ANALYTICS:
			eventname = "Beacon Visit";
			log.put("Beacon ID", String.valueOf(beaconid));
			log.put("Beacon Event Type", eventtype);
			log.put("Beacon Group ID", String.valueOf(groupid));
			log.put("Device Time", String.valueOf(currentTime));
			log.put("Beacon Identifier", name);
			log.put("Beacon Message", message);
			FlurryAgent.logEvent(eventname, log);
			break;
		default:
			break;
		}
	}

	/**
	 * Maps a prompt frequency to a maximum message count. -1 marks Once, which queryLogs treats as
	 * a lifetime window and step 2 as a limit of 1. Unknown values give 0.
	 */
	private int getFrequency(int type) {
		int max = 0;

		switch (BeaconPromptFrequency.fromInt(type)) {
		case None:
			max = 0;
			break;
		case Once:
			max = -1;
			break;
		case OncePerDay:
			max = 1;
			break;
		case TwicePerDay:
			max = 2;
			break;
		case EveryTime:
			max = Integer.MAX_VALUE;
			break;
		default:
			break;
		}
		return max;
	}

	/**
	 * Seconds from the last successful message, globally or for one group, up to now. A group
	 * never used counts from 0, so its gap is the whole epoch time and passes.
	 */
	private long getSecondsFromLastSuccessfulBeacon(int type, int groupnum) {
		long time = 0;
		Calendar cal = Calendar.getInstance();
		long currentTime = cal.getTimeInMillis() / 1000;
		if (type == GLOBALFREQ)
			time = currentTime - mLastGlobalEvent;
		else if (type == GROUPFREQ) {
			if (frequencies.get(groupnum) == null)
				frequencies.put(groupnum, (long) 0);
			time = currentTime - frequencies.get(groupnum);
		}
		return time;
	}

	/**
	 * Records now, in epoch seconds, as the last successful message globally or for one group.
	 */
	private void setLastEvent(int type, int groupnum) {
		Calendar cal = Calendar.getInstance();
		if (type == GLOBALFREQ)
			mLastGlobalEvent = cal.getTimeInMillis() / 1000;
		else if (type == GROUPFREQ)
			frequencies.put(groupnum, cal.getTimeInMillis() / 1000);
	}

	/**
	 * Lower bound, in epoch seconds, of the window the log queries count from. Lifetime and
	 * unknown frames give 0, which counts all logs. CalendarDay sets the hour, minute and
	 * millisecond fields to zero.
	 */
	private long getTimeFrame(BeaconTimeFrame timeframe) {
		long frame = 0;
		Calendar cal = Calendar.getInstance();
		switch (timeframe) {
		case OneHour:
			Log.i(TAG, "MODE: 1Hour, Time of day now = " + cal.getTime().toString());
			cal.add(Calendar.HOUR_OF_DAY, -1);
			Log.i(TAG, "MODE: 1Hour, Time of day result = " + cal.getTime().toString());
			frame = cal.getTimeInMillis() / 1000;
			break;
		case TwentyfourHours:
			Log.i(TAG, "MODE: 24Hours, Time of day now = " + cal.getTime().toString());
			cal.add(Calendar.HOUR_OF_DAY, -24);
			Log.i(TAG, "MODE: 24Hours, Time of day result = " + cal.getTime().toString());
			frame = cal.getTimeInMillis() / 1000;
			break;
		case CalendarDay:
			Log.i(TAG, "MODE: CALENDARDAY, Time of day now = " + cal.getTime().toString());
			cal.set(Calendar.HOUR_OF_DAY, 0);
			cal.set(Calendar.MINUTE, 0);
			cal.set(Calendar.MILLISECOND, 0);
			Log.i(TAG, "MODE: CALENDARDAY, Time of day result = " + cal.getTime().toString());
			frame = cal.getTimeInMillis() / 1000;
			break;
		case Lifetime:
			frame = 0;
			break;
		default:
			break;
		}
		return frame;
	}

	/**
	 * Counts this beacon's Message logs since the start of today, or over all time for a Once
	 * frequency; step 2 runs on the result.
	 */
	private void queryLogs(int beaconid) {
		long frame = getTimeFrame(BeaconTimeFrame.CalendarDay);
		int freq = mBeaconContent.getValue(0, "PromptFrequency").asInteger();
		if (getFrequency(freq) == -1)
			frame = 0;
		mCursorLoader = new CursorLoader(
				mContext,
				Uri.parse(String.format(
						res.getString(R.string.beacon_logs_uri),
						mContext.getPackageName(),
						beaconid,
						frame,
						BeaconLogType.Message)),
				res.getStringArray(R.array.beacon_logs_projection),
				null, null, null);
		// onLoadComplete runs the step that matches querytype, so querytype is set before loading
		// starts.
		mCursorLoader.registerListener(1, this);
		querytype = LOGQUERY;
		mCursorLoader.startLoading();
	}

	/**
	 * Step 0 passes the group id as beaconid here; the result returns as step 1.
	 */
	private void queryGroupLogs(int beaconid, BeaconTimeFrame timeframe) {
		long frame = getTimeFrame(timeframe);

		mCursorLoader = new CursorLoader(
				mContext,
				Uri.parse(String.format(
						res.getString(R.string.beacon_logs_groups_uri),
						mContext.getPackageName(),
						beaconid,
						frame,
						BeaconLogType.Message)),
				res.getStringArray(R.array.beacon_logs_groups_projection),
				null, null, null);
		mCursorLoader.registerListener(1, this);
		querytype = GROUPLOGQUERY;
		mCursorLoader.startLoading();
	}

	private void queryBeaconTimes(String name) {
		// Quoted the same way as the identifier in popEventStack.
		name = "'" + name + "'";
		mCursorLoader = new CursorLoader(
				mContext,
				Uri.parse(String.format(
						res.getString(R.string.beacon_times_uri),
						mContext.getPackageName(), name)),
				res.getStringArray(R.array.beacon_times_projection),
				null, null, null);

		mCursorLoader.registerListener(1, this);
		querytype = BEACONTIMESQUERY;
		mCursorLoader.startLoading();
	}

	private void insertLog(BeaconLogType logtype) {
		// In test mode a passed message is stored as an Analytics log rather than a Message log.
		if(GimbalManager.isInTestMode() && logtype == BeaconLogType.Message)
			logtype = BeaconLogType.Analytics;
		long createdat = System.currentTimeMillis() / 1000;
		int beaconid = mBeaconContent.getValue(0, "_id").asInteger();
		// CreatedAt is in epoch seconds, the unit getTimeFrame uses for the log query windows.
		Uri newuri = Uri.parse(String.format(
				res.getString(R.string.beacon_logs_uri),
				mContext.getPackageName(), beaconid,
				createdat, logtype.toInt()));
		ContentValues cv = new ContentValues();
		cv.put("BeaconId", beaconid);
		cv.put("LogType", logtype.toInt());
		cv.put("CreatedAt", createdat);
		mContext.getContentResolver().insert(newuri, cv);
	}

	/**
	 * Returns only ARRIVE or DEPART; the visit argument is not read.
	 */
	private int getEventAction(Visit visit, boolean visitstart) {
		int event = -1;
		if (visitstart)
			event = ARRIVE;
		else
			event = DEPART;
		return event;
	}
}
