/*
 * Builds the voting check box image for its pressed, selected and normal states. Each state
 * prefers an image file from a skin path pattern and falls back to a built-in drawable on its own.
 * The display metrics are read once so that each file-based bitmap is scaled to the screen
 * density. States are registered from most to least specific because the first matching entry
 * wins.
 */
package com.obvavia.tasteofedmonton.drawables;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.obvavia.tasteofedmonton.R;

import java.io.File;

public class VotingCheckboxDrawable extends StateListDrawable {

    /**
     * Pressed and selected use the same skin file name, so both states look alike.
     */
    public static final String SKIN_VOTING_CHECKBOX_PRESSED = "ind_voting_on.png";
    public static final String SKIN_VOTING_CHECKBOX_SELECTED = "ind_voting_on.png";
    public static final String SKIN_VOTING_CHECKBOX = "ind_voting_off.png";

    /**
     * The warning is suppressed for the getDrawable(int) calls below, which are deprecated on
     * newer platform levels.
     */
    @SuppressWarnings("deprecation") public VotingCheckboxDrawable(Context context, String resourcePath) {
        String pressedImage = VotingCheckboxDrawable.SKIN_VOTING_CHECKBOX_PRESSED;
        String selectedImage = VotingCheckboxDrawable.SKIN_VOTING_CHECKBOX_SELECTED;
        String defaultImage = VotingCheckboxDrawable.SKIN_VOTING_CHECKBOX;
        // The fallback resource ids keep the same pairing: pressed and selected share one
        // drawable, and normal has its own.
        int pressedResource = R.drawable.voting_selected;
        int selectedResource = R.drawable.voting_selected;
        int defaultResource = R.drawable.voting;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        Drawable drawable;
        /*
         * Each state image is loaded from the skin folder; if the skin file is missing,
         * the bundled drawable resource is used instead.
         */
        File pressed = new File(String.format(resourcePath, pressedImage));
        // The check is made per state, so a skin can replace some images and leave the rest built
        // in.
        if (pressed.exists()) {
            drawable = new BitmapDrawable(context.getResources(), pressed.getPath());
            ((BitmapDrawable) drawable).setTargetDensity(dm);
        } else {
            // Resource drawables are added as returned, without the target-density step applied to
            // file bitmaps.
            drawable = context.getResources().getDrawable(pressedResource);
        }
        addState(new int[] { android.R.attr.state_pressed }, drawable);

        File selected = new File(String.format(resourcePath, selectedImage));
        if (selected.exists()) {
            drawable = new BitmapDrawable(context.getResources(), selected.getPath());
            ((BitmapDrawable) drawable).setTargetDensity(dm);
        } else {
            drawable = context.getResources().getDrawable(selectedResource);
        }
        addState(new int[] { -android.R.attr.state_pressed, android.R.attr.state_selected }, drawable);

        File normal = new File(String.format(resourcePath, defaultImage));
        if (normal.exists()) {
            drawable = new BitmapDrawable(context.getResources(), normal.getPath());
            ((BitmapDrawable) drawable).setTargetDensity(dm);
        } else {
            drawable = context.getResources().getDrawable(defaultResource);
        }
        // Matches when the box is neither pressed nor selected, the resting unchecked case.
        addState(new int[] { -android.R.attr.state_pressed, -android.R.attr.state_selected }, drawable);

    }
}
