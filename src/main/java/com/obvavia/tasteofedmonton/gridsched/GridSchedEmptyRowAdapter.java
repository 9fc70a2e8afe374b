/*
 * Supplies one blank cell whose width in pixels matches a time interval at the given scale. It
 * works as an empty row on a horizontal schedule. The width is stored in a field and recomputed
 * whenever the scale or the interval changes. Each setter then calls notifyDataSetChanged, so
 * getView gives the shown cell the new width.
 */
package com.obvavia.tasteofedmonton.gridsched;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obvavia.tasteofedmonton.gridsched.widget.AbsHListView;

import java.util.ArrayList;
import java.util.List;

public class GridSchedEmptyRowAdapter extends BaseAdapter {
    protected Context mContext;
    protected float mPixelsPerSecond;
    protected List<String> mTimeHeaders;
    protected Integer mStartTime;
    protected int mEndTime;
    protected int mCellWidth;

    public GridSchedEmptyRowAdapter(Context context, float pixelsPerSecond, int startTime, int endTime) {
        mTimeHeaders = new ArrayList<String>();
        mContext = context;
        mPixelsPerSecond = pixelsPerSecond;
        mStartTime = startTime;
        mEndTime = endTime;

        // Computed here so the first getView already has a width.
        calculateCellWidth();
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public Object getItem(int position) {
        // Returns a new placeholder object on every call, because the cell carries no data.
        return new Object();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View cell = convertView;

        if (cell == null) {
            cell = new View(mContext);
        }
        // A recycled cell takes the current width too, so a width change resizes it.
        cell.setLayoutParams(new AbsHListView.LayoutParams(mCellWidth, ViewGroup.LayoutParams.MATCH_PARENT));
        return cell;
    }

    public void setPixelsPerSecond(float pixelsPerSecond) {
        mPixelsPerSecond = pixelsPerSecond;
        calculateCellWidth();
        // Without this the list would keep the old width until some other refresh.
        notifyDataSetChanged();
    }

    public void setTimeInterval(int startTime, int endTime) {
        mStartTime = startTime;
        mEndTime = endTime;
        calculateCellWidth();
        notifyDataSetChanged();
    }

    public void calculateCellWidth(){
        // Example: an interval from 0 to 3600 seconds at 0.05 pixels per second gives 180 pixels.
        // An end before the start gives a negative width.
        mCellWidth = Math.round((mEndTime - mStartTime) * mPixelsPerSecond);
    }
}
