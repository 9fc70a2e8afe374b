package com.obvavia.tasteofedmonton.xml;

import com.obvavia.tasteofedmonton.models.VersionDataset;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads the cloud directory's version file:
 * &lt;version&gt;&lt;UpdateVersion&gt;2&lt;/UpdateVersion&gt;&lt;UpdateUrl&gt;...&lt;/UpdateUrl&gt;
 * &lt;UpdateMessageText&gt;...&lt;/UpdateMessageText&gt;&lt;MessageVersion&gt;1&lt;/MessageVersion&gt;
 * &lt;MessageText&gt;...&lt;/MessageText&gt;&lt;/version&gt;.
 */
public class VersionXMLHandler extends DefaultHandler {
	private final Map<String, String> mValues = new HashMap<String, String>();
	private final StringBuilder mText = new StringBuilder();

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		// Text restarts at every opening tag, so an element without children keeps exactly its own
		// text.
		mText.setLength(0);
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		// A parser may deliver one element's text in several chunks, so the chunks are appended.
		mText.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		// localName is empty when the parser is not namespace-aware, and qName is used then. A
		// repeated element name keeps the last value.
		mValues.put(localName.isEmpty() ? qName : localName, mText.toString().trim());
	}

	/**
	 * @return the file's values, or null when it gives no update version as a number
	 */
	public VersionDataset getParsedData() {
		try {
			// parseInt throws NumberFormatException on null, so a missing or non-numeric
			// UpdateVersion gives null. A non-numeric MessageVersion also gives null.
			return new VersionDataset(Integer.parseInt(mValues.get("UpdateVersion")), mValues.get("UpdateUrl"),
					mValues.get("UpdateMessageText"), parse(mValues.get("MessageVersion")), mValues.get("MessageText"));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private static int parse(String number) {
		// A missing or empty MessageVersion counts as 0.
		return number == null || number.isEmpty() ? 0 : Integer.parseInt(number);
	}
}
