package com.obvavia.tasteofedmonton.contactcapture;

import java.util.Map;

/**
 * A generic interface for any and all Contact Capture controls that user's can enter information in.  
 * We present this to user's as sets of form elements with labels next to them.
 */
public interface ContactCaptureControl {
	
	/**
	 * Gets the entry key for the entry data currently shown in this control.
	 * @param index				The 0-based index of which entry key to return.  If entry key is not index based, ignore this argument.
	 * @return					The entry key
	 */
	public String getEntryKey(int index);
	
	
	/**
	 * Gets the entry value for the entry data currently shown in this control
	 * @param index				The 0-based index of which entry value to return.  If entry value is not index based, ignore this argument.
	 * @return					The entry value as a String.
	 */
	public String getEntryValue(int index);
	

	/**
	 * Gets all of the entry keys paired with entry values for the entry data currently shown in this control
	 * @return					Returns a hashmap of entry keys paired into entry values as strings
	 */
	public Map<String, String> getEntries();
	

	/**
	 * Validates that all form contents entered by the User are acceptable 
	 * @return					Returns true if this control is valid, otherwise returns false.
	 */
	public boolean validate();
	
	
	/**
	 * In the case that validate() returns false, giveInputFocus() will give input focus to the first invalid field of the control
	 */
	public void giveInputFocus();

}
