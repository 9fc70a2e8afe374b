/*
 * Listener for dialog outcomes. Overloads differ by what each dialog returns: a clicked view with
 * a remember flag, an auto-login flag, an item index, an event's id, times and text with a share
 * flag, or a start and end time with an all-day flag.
 */
package com.obvavia.tasteofedmonton.activities.interfaces;

import android.view.View;

public interface OnDialogSelectedListener {
    public void onDialogPositiveSelected(View viewClicked, boolean shouldRemember);

    public void onDialogPositiveSelected(boolean isAutoLogin);

    public void onDialogPositiveSelected();

    public void onDialogPositiveSelected(int itemClicked);

    /**
     * Event variant: the id, start and end values, title, description and location, plus whether
     * to share.
     */
    public void onDialogPositiveSelected(long id, long startLong, long endLong, String title, String description, String location, boolean share);

    public void onDialogPositiveSelected(long startTime, long endTime, boolean allday);

    public void onDialogNegativeSelected(View viewClicked, boolean shouldRemember);

    public void onDialogNegativeSelected(boolean isAutoLogin);

    public void onDialogNegativeSelected(View viewClicked);

    public void onDialogNegativeSelected();

    public void onDialogItemSelected(int itemClicked);
}
