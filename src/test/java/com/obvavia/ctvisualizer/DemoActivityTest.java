package com.obvavia.ctvisualizer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvavia.ctvisualizer.enums.Animation;
import com.obvavia.ctvisualizer.enums.Sensitivity;
import com.obvavia.ctvisualizer.enums.Speed;
import com.obvavia.ctvisualizer.glowstick.GlowStick;
import com.obvavia.ctvisualizer.glowstick.GlowStickActivity;
import com.obvavia.ctvisualizer.lighter.Lighter;
import com.obvavia.ctvisualizer.lighter.LighterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DemoActivityTest {

    @Test
    public void buttonsOpenTheLighterAndGlowStickWithTheChosenSettings() {
        DemoActivity activity = Robolectric.buildActivity(DemoActivity.class).setup().get();
        // Runs the layout tasks posted during setup, so the buttons can be found.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();

        findByText(root, "VOLCANO").performClick();
        Intent lighter = shadowOf(activity).getNextStartedActivity();
        assertEquals(LighterActivity.class.getName(), lighter.getComponent().getClassName());
        // The chosen image travels as a plain int extra.
        assertEquals(R.drawable.volcano, lighter.getIntExtra("IMAGE_ID", 0));
        // Nothing was changed, so these are the screen's initial choices.
        Lighter.Options options = lighter.getParcelableExtra(Lighter.EXTRA_LIGHTER_PARCEL);
        assertEquals(Sensitivity.HIGH, options.sensitivity);
        assertEquals(Animation.BY_FREQUENCY, options.animation);
        assertEquals(Speed.SLOW, options.speed);
        assertEquals(Color.rgb(78, 33, 6), options.flameColorPrimary);
        assertEquals(Color.CYAN, options.flameColor4);

        // "Show Flame" starts checked; this click unchecks it, and the next lighter carries flame
        // colour 0.
        findByText(root, "Show Flame").performClick();
        findByText(root, "CAMPFIRE").performClick();
        lighter = shadowOf(activity).getNextStartedActivity();
        assertEquals(R.drawable.campfire, lighter.getIntExtra("IMAGE_ID", 0));
        options = lighter.getParcelableExtra(Lighter.EXTRA_LIGHTER_PARCEL);
        assertEquals("unchecked: no flame colour", 0, options.flameColorPrimary);

        findByText(root, "GlowStick").performClick();
        Intent glowStick = shadowOf(activity).getNextStartedActivity();
        assertEquals(GlowStickActivity.class.getName(), glowStick.getComponent().getClassName());
        assertEquals(Color.RED, glowStick.getIntExtra(GlowStick.EXTRA_COLOR_1, 0));
        assertEquals(Color.CYAN, glowStick.getIntExtra(GlowStick.EXTRA_COLOR_4, 0));
        // The enum travels as a Serializable extra.
        assertEquals(Sensitivity.HIGH, glowStick.getSerializableExtra(GlowStick.EXTRA_SENSITIVITY));
    }

    /**
     * Depth-first search for the first TextView whose text equals the given text, or null.
     * contentEquals also matches styled text.
     */
    static View findByText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findByText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
