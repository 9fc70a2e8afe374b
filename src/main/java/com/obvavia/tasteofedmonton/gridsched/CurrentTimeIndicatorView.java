/*
 * A horizontal list that shows only the current-time marker. It passes its settings, skin path and
 * scale to a CurrentTimeIndicatorAdapter. setTimeInterval stores the interval, creates the adapter
 * the first time, and refreshes it. updateIndicator moves the marker for the stored interval
 * without rebuilding anything. reset drops the adapter, so the next setTimeInterval builds a fresh
 * one.
 */
package com.obvavia.tasteofedmonton.gridsched;

import android.content.Context;
import android.view.MotionEvent;

import com.obvavia.tasteofedmonton.gridsched.widget.HListView;
import com.obvavia.tasteofedmonton.util.SeedPreferences;

public class CurrentTimeIndicatorView extends HListView {

    protected int mStartTime;
    protected int mEndTime;
    protected String mSkinPath;
    protected CurrentTimeIndicatorAdapter mIndicatorAdapter;
    protected float mPixelsPerSecond;
    protected SeedPreferences mSettings;

    public CurrentTimeIndicatorView(Context context, SeedPreferences settings, String skinPath, float pixelsPerSecond) {
        super(context);
        mSettings = settings;
        mSkinPath = skinPath;
        mPixelsPerSecond = pixelsPerSecond;
    }
    
    public void setTimeInterval(int startTimeInSeconds, int endTimeInSeconds) {
        mStartTime = startTimeInSeconds;
        mEndTime = endTimeInSeconds;

        // Instantiate adapter
        if(mIndicatorAdapter == null){
            // The scale and skin path are fixed here. A later change to them reaches the adapter
            // only after reset followed by setTimeInterval.
            mIndicatorAdapter = new CurrentTimeIndicatorAdapter(getContext(), mSettings, mSkinPath, mPixelsPerSecond);
            setAdapter(mIndicatorAdapter);
        }
        
        updateIndicator();
    }

        
    /**
     * Method used to update the indicator without clearing adapter
     */
    public void updateIndicator(){
        // Does nothing until setTimeInterval has created the adapter.
        if(mIndicatorAdapter != null){
            mIndicatorAdapter.update(mStartTime, mEndTime);
        }
    }

    
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        super.onTouchEvent(ev);
        // The list still handles the event, but reporting it as not consumed lets the touch reach
        // whatever handles it next.
        return false;
    }

    /**
     * Method used for setting all data related to the view to null.
     */
    public void reset(){
        setAdapter(null);
        mIndicatorAdapter = null;
    }
}
