/*
 * Holds one beacon's configuration (identity, group, messages, thresholds, location, date range,
 * time windows) together with mutable runtime counters and timestamps. Post-process tasks such as
 * UpdateBeaconMessageTask and UpdateGroupMessageTask change the counters in place on instances
 * kept in a shared list, so every holder of that list sees the changes. The class is a plain bean:
 * no setter validates or copies its input, and most fields stay at Java defaults (0, false, null)
 * until something sets them.
 */
package com.obvavia.tasteofedmonton.gimbal.models;

import java.util.ArrayList;

public class CTBeacon {
	private int id;
	private int groupId;
	private String name;
	private String description;
	private String pushMessage;
	private String actionText;
	private String dispatchURI;
	private String identifier;
	/**
	 * Stored as an int; isShowDialog treats only the value 1 as true, so 0, 2 or -1 all read as
	 * false.
	 */
	private int showDialog;
	private int beaconType;
	private int majorID;
	private int minorId;
	private int signalThreshold;
	private int promptFrequency;
	private String customAtt1;
	private String customAtt2;
	private String customAtt3;
	private String customAtt4;
	private String customAtt5;
	private String groupName;
	private int maxMessages;
	private int timeFrame;
	private int groupMessageFrequency;
	private int groupMaxMessages;
	private double latitude;
    private double longitude;
	/**
	 * startDate and endDate are raw longs set and returned unchanged; nothing in this class
	 * compares them or checks their order.
	 */
	private long startDate;
	private long endDate;
	
	private boolean visitStart;
	private long arrivalTime;
    /**
     * Written by UpdateBeaconMessageTask in whole seconds (milliseconds divided by 1000), so a
     * reading of 5250 ms is stored as 5.
     */
    private long lastMessageTime = 0;
	/**
	 * Written by UpdateGroupMessageTask in the same seconds unit, on every beacon that shares the
	 * posting beacon's group.
	 */
	private long lastGroupMessageTime;
	/**
	 * One-way flag: setHasShownMessage only sets it to true, and nothing in this class clears it
	 * again.
	 */
	private boolean hasShownMessage = false;
	
	private int globalCount;
	private int globalFrequency;
	
	private int currentGroupCount;
	/**
	 * Public field that can be read and written directly, unlike the private counters that go
	 * through getters and setters.
	 */
	public int currentMessageCount;
	/**
	 * Raised by one for every beacon in the group on each post-process run, whether or not a
	 * message was posted.
	 */
	private int groupHitCount;
	/**
	 * Raised by one for each group member only when a message was posted.
	 */
	private int groupMessageCount;
	/**
	 * Raised by UpdateBeaconMessageTask on every list entry whose id matches the beacon that
	 * posted.
	 */
	private int messageCount;
	
	/**
	 * Stays null until it is first read or added to; the getter and addTimeWindow both create an
	 * empty list on demand.
	 */
	private ArrayList<BeaconTimeWindow> timeWindows;
	private String imageName;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getGroupId() {
		return groupId;
	}
	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getPushMessage() {
		return pushMessage;
	}
	public void setPushMessage(String pushMessage) {
		this.pushMessage = pushMessage;
	}
	public String getDispatchURI() {
		return dispatchURI;
	}
	public void setDispatchURI(String dispatchURI) {
		this.dispatchURI = dispatchURI;
	}
	public boolean isShowDialog() {
		return showDialog == 1;
	}
	public void setShowDialog(int showDialog) {
		this.showDialog = showDialog;
	}
	public int getBeaconType() {
		return beaconType;
	}
	public void setBeaconType(int beaconType) {
		this.beaconType = beaconType;
	}
	public String getIdentifier() {
		return identifier;
	}
	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}
	public int getMajorID() {
		return majorID;
	}
	public void setMajorID(int majorID) {
		this.majorID = majorID;
	}
	public int getMinorId() {
		return minorId;
	}
	public void setMinorId(int minorId) {
		this.minorId = minorId;
	}
	public int getSignalThreshold() {
		return signalThreshold;
	}
	public void setSignalThreshold(int signalThreshold) {
		this.signalThreshold = signalThreshold;
	}
	public int getPromptFrequency() {
		return promptFrequency;
	}
	public void setPromptFrequency(int promptFrequency) {
		this.promptFrequency = promptFrequency;
	}
	public String getCustomAtt1() {
		return customAtt1;
	}
	public void setCustomAtt1(String customAtt1) {
		this.customAtt1 = customAtt1;
	}
	public String getCustomAtt2() {
		return customAtt2;
	}
	public void setCustomAtt2(String customAtt2) {
		this.customAtt2 = customAtt2;
	}
	public String getCustomAtt3() {
		return customAtt3;
	}
	public void setCustomAtt3(String customAtt3) {
		this.customAtt3 = customAtt3;
	}
	public String getCustomAtt4() {
		return customAtt4;
	}
	public void setCustomAtt4(String customAtt4) {
		this.customAtt4 = customAtt4;
	}
	public String getGroupName() {
		return groupName;
	}
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	public int getMaxMessages() {
		return maxMessages;
	}
	public void setMaxMessages(int maxMessages) {
		this.maxMessages = maxMessages;
	}
	public int getTimeFrame() {
		return timeFrame;
	}
	public void setTimeFrame(int timeFrame) {
		this.timeFrame = timeFrame;
	}
	public int getGroupMessageFrequency() {
		return groupMessageFrequency;
	}
	public void setGroupMessageFrequency(int groupMessageFrequency) {
		this.groupMessageFrequency = groupMessageFrequency;
	}
	public String getImageName() {
		return imageName;
	}
	public void setImageName(String imageName) {
		this.imageName = imageName;
	}
	/**
	 * Never returns null. It returns the live list rather than a copy, so callers that change it
	 * change this beacon.
	 */
	public ArrayList<BeaconTimeWindow> getTimeWindows() {
		if(timeWindows == null)
			timeWindows = new ArrayList<BeaconTimeWindow>();
    	return timeWindows;
    }
    /**
     * Accepts null; the next get or add call then replaces that null with a new empty list.
     */
    public void setTimeWindows(ArrayList<BeaconTimeWindow> timeWindows) {
    	this.timeWindows = timeWindows;
    }
	/**
	 * Creates the list before adding so that the first add works. Duplicates and null entries are
	 * appended as given.
	 */
	public void addTimeWindow(BeaconTimeWindow timeWindow)
	{
		if(timeWindows == null)
			timeWindows = new ArrayList<BeaconTimeWindow>();
		
		timeWindows.add(timeWindow);
	}
	public int getGroupMaxMessages() {
		return groupMaxMessages;
	}
	public void setCustomAtt5(String customAtt5) {
		this.customAtt5 = customAtt5;
	}
	public String getCustomAtt5() {
		return customAtt5;
	}
	public void setGroupMaxMessages(int groupMaxMessages) {
		this.groupMaxMessages = groupMaxMessages;
	}
	public void setLongitude(double longitude)
	{
		this.longitude = longitude;
	}
	public void setLatitude(double latitude)
	{
		this.latitude = latitude;
	}
	public String getActionText() {
		return actionText;
	}
	public void setActionText(String actionText) {
		this.actionText = actionText;
	}
	public double getLongitude()
	{
		return this.longitude;
	}
	
	public double getLatitude()
	{
		return this.latitude;
	}
	public long getStartDate() {
		return startDate;
	}
	public long getEndDate() {
		return endDate;
	}
	public void setStartDate(long startDate) {
		this.startDate = startDate;
	}
	public void setEndDate(long endDate) {
		this.endDate = endDate;
	}
	public boolean isVisitStart() {
		return visitStart;
	}
	public void setVisitStart(boolean visitStart) {
		this.visitStart = visitStart;
	}
	public long getArrivalTime() {
		return arrivalTime;
	}
	public void setArrivalTime(long arrivalTime) {
		this.arrivalTime = arrivalTime;
	}
	
	public void setLastMessageTime(long lastMessageTime)
	{
		this.lastMessageTime = lastMessageTime;
	}
	
	public long getLastMessageTime()
	{
		return this.lastMessageTime;
	}
	public void setHasShownMessage()
	{
		hasShownMessage = true;
	}
	
	public boolean getHasShownMessage()
	{
		return hasShownMessage;
	}
	public int getCurrentGroupCount() {
		return currentGroupCount;
	}
	public int getGroupHitCount() {
		return groupHitCount;
	}
	public int getGlobalFrequency() {
		return globalFrequency;
	}
	public int getGlobalCount() {
		return globalCount;
	}
	/**
	 * Takes a whole new value rather than an increment, so callers read, add and write back; two
	 * tasks doing that at the same time could lose an update.
	 */
	public void setMessageCount(int messageCount) {
		this.messageCount = messageCount;
	}
	public void setGroupMessageCount(int groupMessageCount) {
		this.groupMessageCount = groupMessageCount;
	}
	public int getGroupMessageCount() {
		return groupMessageCount;
	}
	public int getMessageCount() {
		return messageCount;
	}
	public long getLastGroupMessageTime() {
		return lastGroupMessageTime;
	}
	public void setLastGroupMessageTime(long lastGroupMessageTime) {
		this.lastGroupMessageTime = lastGroupMessageTime;
	}
	public void setGroupHitCount(int groupHitCount) {
		this.groupHitCount = groupHitCount;
	}
}
