package com.obvavia.tasteofedmonton.xml;

import android.content.ContentValues;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the cloud directory's weather feed, Feeds/weather.xml: &lt;weather&gt; of &lt;item&gt;
 * elements, a day each, whose attributes are the WeatherItems table's columns (ID, InstanceID,
 * Day, Location, ImageURL, Icon, SkyIcon, TempHigh, TempLow, Precipitation, HeatIndex,
 * WindChill, Summary, Detail and Active). Day is the day's number in the forecast.
 */
public class WeatherXMLHandler extends DefaultHandler {
	/**
	 * The order must match WeatherDataItem's constructor parameters, because values are passed by
	 * position.
	 */
	static final String[] COLUMNS = {"ID", "InstanceID", "Day", "Location", "ImageURL", "Icon", "SkyIcon", "TempHigh",
			"TempLow", "Precipitation", "HeatIndex", "WindChill", "Summary", "Detail", "Active"};

	private final List<WeatherDataItem> mItems = new ArrayList<WeatherDataItem>();

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		// localName is empty when the parser is not namespace-aware, so qName is used then.
		if ("item".equals(localName.isEmpty() ? qName : localName)) {
			String[] v = new String[COLUMNS.length];
			for (int i = 0; i < v.length; i++) {
				// getValue gives null for a missing attribute, so that column is kept as null.
				v[i] = attributes.getValue(COLUMNS[i]);
			}
			mItems.add(new WeatherDataItem(v[0], v[1], v[2], v[3], v[4], v[5], v[6], v[7], v[8], v[9], v[10], v[11],
					v[12], v[13], v[14]));
		}
	}

	/**
	 * @return the feed's days, in the order it gives them
	 */
	public List<WeatherDataItem> getParsedData() {
		// This is the handler's own list, so later parsing with this handler adds to it.
		return mItems;
	}

	/**
	 * One day of the forecast, as the WeatherItems table holds it.
	 */
	public class WeatherDataItem {
		private final ContentValues mValues = new ContentValues();

		public WeatherDataItem(String id, String instanceId, String day, String location, String imageUrl, String icon,
				String skyIcon, String tempHigh, String tempLow, String precipitation, String heatIndex, String windChill,
				String summary, String detail, String active) {
			// Same order as COLUMNS, so values[i] goes to column COLUMNS[i].
			String[] values = {id, instanceId, day, location, imageUrl, icon, skyIcon, tempHigh, tempLow, precipitation,
					heatIndex, windChill, summary, detail, active};
			for (int i = 0; i < COLUMNS.length; i++) {
				mValues.put(COLUMNS[i], values[i]);
			}
		}

		public String getLocation() {
			return mValues.getAsString("Location");
		}

		public String getImageURL() {
			return mValues.getAsString("ImageURL");
		}

		public String getIcon() {
			return mValues.getAsString("Icon");
		}

		public String getTempHigh() {
			return mValues.getAsString("TempHigh");
		}

		public String getTempLow() {
			return mValues.getAsString("TempLow");
		}

		/**
		 * @return the day as a row of the WeatherItems table
		 */
		public ContentValues toContentValues() {
			// The caller gets a copy, so a change to the returned row leaves this item unchanged.
			return new ContentValues(mValues);
		}
	}
}
