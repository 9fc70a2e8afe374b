/*
 * Sends the contact form off the UI thread. doInBackground gathers each control's entries into a
 * parameter map and posts them through HTTPRequestHelper to the URL from the
 * "ContactCaptureFormUrl" setting, then records the outcome in mSuccess. onPostExecute or
 * onCancelled then reports that outcome to the listener on the UI thread as a success, a failure
 * or a cancellation. Cancellation is checked before the loop starts, for each entry, and again
 * just before the request is sent.
 */
package com.obvavia.tasteofedmonton.contactcapture;

import android.os.AsyncTask;

import com.obvavia.tasteofedmonton.network.HTTPRequestHelper;
import com.obvavia.tasteofedmonton.util.SeedPreferences;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ContactCaptureSubmitTask extends AsyncTask<ContactCaptureControl[], Void, Void>
{
	public static interface ContactCaptureSubmitListener
	{	
		public void onSuccessfulSubmit();
		
		public void onCancelSubmit(boolean success);

		public void onFailedSubmit();
	}

	public SeedPreferences mSettings;
	public ContactCaptureSubmitListener mListener;
	/**
	 * Written on the background thread and read in the callbacks; it stays false unless the
	 * request completes with an accepted status, so a task cancelled early always reports false.
	 */
	public boolean mSuccess;

	public ContactCaptureSubmitTask(SeedPreferences settings)
	{
		this(settings, null);
	}

	public ContactCaptureSubmitTask(SeedPreferences settings, ContactCaptureSubmitListener listener)
	{
		super();
		this.mSettings = settings;
		this.mListener = listener;
	}

	@Override
	protected Void doInBackground(ContactCaptureControl[]... controlArrays)
	{
		// Becomes true once the first pair is appended, so "&" goes before every later pair,
		// giving for example "entry.1=x&entry.2=y".
		boolean wasFirst = false;
		StringBuilder build = new StringBuilder();
		// requestMap is the part that gets posted; the encoded string in build is only used for
		// the Content-Length header.
		HashMap<String, String> requestMap = new HashMap<String, String>();

		if(this.isCancelled())
		{
			mSuccess = false;
			return null;
		}

		try
		{
    		for(ContactCaptureControl[] controlArray : controlArrays)
    		{
        		for(ContactCaptureControl control : controlArray)
        		{
        			Map<String, String> entryMap = control.getEntries();
        			Iterator<String> iter = entryMap.keySet().iterator();
        			while(iter.hasNext())
        			{
        				String key = iter.next();

               			if(this.isCancelled())
            			{
            				mSuccess = false;
            				return null;
            			}
        				
        				requestMap.put(key, entryMap.get(key));

        				if(wasFirst)
        				{
        					build.append("&");
        				}
        				build.append(key);
        				build.append("=");
        				build.append(URLEncoder.encode(entryMap.get(key), "UTF-8"));

        				wasFirst = true;
        			}
        		}
    		}
		}
		catch(UnsupportedEncodingException e)
		{
			e.printStackTrace();
			mSuccess = false;
			return null;
		}

		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put("Content-Length", String.valueOf(build.length()));
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		headers.put("Accept", "application/xml");

		if(this.isCancelled())
		{
			mSuccess = false;
			return null;
		}
		
		String url = mSettings.getString("ContactCaptureFormUrl", ContactCaptureFragment.DEFAULT_FORM_URL);
		HTTPRequestHelper httpHelper = new HTTPRequestHelper();
		int statusCode = httpHelper.performPostResponse(url, null, null, headers, requestMap).getInt("STATUSCODE");
		
		// 200, 201 and 202 all count as a successful submission.
		mSuccess = statusCode == 200 || statusCode == 201 || statusCode == 202;

		return null;
	}

	@Override
	protected void onCancelled()
	{
		super.onCancelled();
		// The listener is optional, since the one-argument constructor leaves it null, and in that
		// case no callback is made.
		if(mListener != null)
		{
			mListener.onCancelSubmit(mSuccess);
		}
	}

	@Override
	protected void onPostExecute(Void result)
	{
		if(mListener != null)
		{
			// Checks for cancellation again, so a task cancelled late still reports through
			// onCancelSubmit rather than as a success or failure.
			if(isCancelled())
			{
				mListener.onCancelSubmit(mSuccess);
			}
			else if(!mSuccess)
			{
				mListener.onFailedSubmit();
			}
			else
			{
				mListener.onSuccessfulSubmit();
			}
		}
	}
}
