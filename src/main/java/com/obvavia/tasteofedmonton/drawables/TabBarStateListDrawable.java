/*
 * Builds a tab button background whose image follows the button's pressed and selected state. It
 * decodes three image files from one path pattern and scales each to the screen density, which is
 * read once from the default display. The states are added pressed first, then selected, then
 * neither, and the drawable uses the first entry that matches.
 */
package com.obvavia.tasteofedmonton.drawables;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class TabBarStateListDrawable extends StateListDrawable {
     public TabBarStateListDrawable(Context context, String resourcePath) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        BitmapDrawable drawable;

        // resourcePath is a format pattern whose placeholder takes the file name; for example
        // "/skin/%s" becomes "/skin/button_tab_filter_pressed.png".
        drawable = new BitmapDrawable(context.getResources(), String.format(resourcePath, "button_tab_filter_pressed.png"));
        drawable.setTargetDensity(dm);
        addState(new int[] { android.R.attr.state_pressed }, drawable);
        drawable = new BitmapDrawable(context.getResources(), String.format(resourcePath, "button_tab_filter_selected.png"));
        drawable.setTargetDensity(dm);
        // The negated pressed attribute keeps this entry from matching while pressed, though the
        // pressed entry above would already win.
        addState(new int[] { -android.R.attr.state_pressed, android.R.attr.state_selected }, drawable);
        drawable = new BitmapDrawable(context.getResources(), String.format(resourcePath, "button_tab_filter.png"));
        drawable.setTargetDensity(dm);
        addState(new int[] { -android.R.attr.state_pressed, -android.R.attr.state_selected }, drawable);

    }
}
