/*
 * Places a current-time marker on a horizontal strip built from three cells: a left spacer, the
 * indicator image, and a right spacer. The constructor decodes only the image's bounds, which
 * gives its width in pixels and, through the scale, in seconds. update takes the shown interval
 * and reads the clock. It then sets the spacer widths so the image is centred on the current time.
 * When the image would not fit, the left spacer fills the whole interval instead. Each change
 * calls notifyDataSetChanged, so getView reapplies the widths.
 */
package com.obvavia.tasteofedmonton.gridsched;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.obvavia.tasteofedmonton.gridsched.widget.AbsHListView;
import com.obvavia.tasteofedmonton.models.Instance;
import com.obvavia.tasteofedmonton.util.SeedPreferences;

import org.apache.commons.io.IOUtils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class CurrentTimeIndicatorAdapter extends BaseAdapter {

    protected Context mContext;

    protected int mStartTime;
    protected int mEndTime;
    /**
     * The horizontal scale. Seconds times this value gives pixels, for both the spacer widths and
     * the image width in seconds.
     */
    protected float mPixelsPerSecond;
    /**
     * The width of the left spacer cell in pixels, set by update or hideIndicator.
     */
    protected int mLeftPixelMargin;
    protected int mRightPixelMargin;
    protected int mDrawableWidthInPixels;
    protected int mDrawableWidthInSeconds;
    protected String mDrawablePath;
    protected boolean mShowDrawable;
    public static final String SKIN_CURRENT_TIME_INDICATOR = "ind_gridschedule_currenttime.png";
    protected SeedPreferences mSettings;

    public CurrentTimeIndicatorAdapter(Context context, SeedPreferences settings, String skinPath, float pixelsPerSecond) {
        mContext = context;
        mSettings = settings;
        mPixelsPerSecond = pixelsPerSecond;
        // skinPath is used as a format pattern, and the indicator file name fills its placeholder.
        mDrawablePath = String.format(skinPath, SKIN_CURRENT_TIME_INDICATOR);
        
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Only the bounds are decoded, so outWidth is filled in without loading the bitmap's
            // pixels.
            options.inJustDecodeBounds = true;
            FileInputStream drawableStream = new FileInputStream(mDrawablePath);
            BitmapFactory.decodeStream(drawableStream, null, options);
            IOUtils.closeQuietly(drawableStream);
            mDrawableWidthInPixels = options.outWidth;
            // Example: 20 pixels at 0.1 pixels per second gives 200 seconds.
            mDrawableWidthInSeconds = Math.round(mDrawableWidthInPixels * (1f / pixelsPerSecond));
            
        } catch (FileNotFoundException e) {
            // With no image file the width stays zero, so update always hides the indicator.
            mDrawableWidthInPixels = 0;
            mDrawableWidthInSeconds = 0;
        }
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // No cell can be selected or clicked.
        return false;
    }

    @Override
    public int getCount() {
        // The left spacer, the indicator and the right spacer.
        return 3;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position has its own view type, so a recycled view comes back only to the position
        // that made it.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View result = convertView;

        switch (position) {
           case 0:
                if (result == null) {
                    result = new View(mContext);
                }
                // The width is set again on a reused view too, so new margins take effect.
                result.setLayoutParams(new AbsHListView.LayoutParams(mLeftPixelMargin, ViewGroup.LayoutParams.MATCH_PARENT));
                break;
            case 1:
                // The indicator keeps its width; the margin cells around it take the new margins
                // on every notifyDataSetChanged.
                if (result == null) {
                    if (mShowDrawable) {
                        ImageView indicator = new ImageView(mContext);
                        result = indicator;
                        indicator.setLayoutParams(new AbsHListView.LayoutParams(mDrawableWidthInPixels, ViewGroup.LayoutParams.MATCH_PARENT));
                        indicator.setImageDrawable(new BitmapDrawable(mContext.getResources(), mDrawablePath));
                        indicator.setScaleType(ImageView.ScaleType.FIT_XY);
                    } else {
                        result = new View(mContext);
                    }
                }
                break;
            case 2:
                if (result == null) {
                    result = new View(mContext);
                }
                result.setLayoutParams(new AbsHListView.LayoutParams(mRightPixelMargin, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return result;
    }

    public void update(int startTime, int endTime) {
        mStartTime = startTime;
        mEndTime = endTime;
        // Set before the checks. hideIndicator clears it again if the image has no width or falls
        // outside the interval.
        mShowDrawable = true;

        // No image width means there is nothing to draw, so the left spacer takes the whole
        // interval.
        if(mDrawableWidthInPixels <= 0){
            hideIndicator();
            return;
        }

        Calendar cal = new GregorianCalendar(TimeZone.getTimeZone(Instance.getSelectedInstanceTimeZone(mSettings)));
        int currentTimeInSeconds = (int) (cal.getTimeInMillis() / 1000);

        // If part (or all) of the drawable falls outside the set date
        // range, then hide the indicator
        if (isDrawableOffScreen(currentTimeInSeconds)) {
            hideIndicator();
            return;
        }

        // The indicator is within bounds. Adjust margins and show indicator

        mLeftPixelMargin = Math.round((currentTimeInSeconds - mStartTime) * mPixelsPerSecond) - (mDrawableWidthInPixels / 2);
        // Half the image is taken off each spacer so the image is centred on now. Example:
        // interval 0 to 3600, now 1800, 0.1 pixels per second, image 20 pixels: each spacer is 180
        // - 10 = 170, and 170 + 20 + 170 = 360 = 3600 × 0.1.
        mRightPixelMargin = Math.round((mEndTime - currentTimeInSeconds) * mPixelsPerSecond) - (mDrawableWidthInPixels / 2);

        notifyDataSetChanged();
    }

    protected boolean isDrawableOffScreen(int currentTimeInSeconds){
        boolean result = false;
        int halfOfDrawableWidthInSeconds = mDrawableWidthInSeconds / 2;
        // The image counts as off screen when its centre is closer than half its width in seconds
        // to either end. Example: half width 100 seconds and interval 0 to 3600 means now must lie
        // between 100 and 3500.
        boolean drawableOffLeftSide = currentTimeInSeconds < mStartTime + halfOfDrawableWidthInSeconds;
        boolean drawableOffRightSide = currentTimeInSeconds > mEndTime - halfOfDrawableWidthInSeconds;
        
        if (drawableOffLeftSide || drawableOffRightSide) {
            result = true;
        }

        return result;
    }
    
    protected void hideIndicator(){
        mShowDrawable = false;
        // The left spacer spans the full interval width and the right one is zero, which puts the
        // indicator cell at the interval's right end.
        mLeftPixelMargin = Math.round((mEndTime - mStartTime) * mPixelsPerSecond);
        mRightPixelMargin = 0;
        notifyDataSetChanged();
    }
}
