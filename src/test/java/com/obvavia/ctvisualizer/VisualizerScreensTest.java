package com.obvavia.ctvisualizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.obvavia.ctvisualizer.enums.Animation;
import com.obvavia.ctvisualizer.enums.Sensitivity;
import com.obvavia.ctvisualizer.glowstick.GlowStick;
import com.obvavia.ctvisualizer.glowstick.GlowStickActivity;
import com.obvavia.ctvisualizer.glowstick.GlowStickView;
import com.obvavia.ctvisualizer.lighter.Lighter;
import com.obvavia.ctvisualizer.lighter.LighterActivity;
import com.obvavia.ctvisualizer.lighter.view.LighterView;
import com.obvavia.ctvisualizer.sensor.audio.AudioProcessor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;

/**
 * The full-screen glow stick and lighter: each shows its view, keeps the screen on, listens to
 * the microphone while resumed and stops when paused.
 */
@RunWith(RobolectricTestRunner.class)
public class VisualizerScreensTest {
    private AudioCounter counter;

    @Before
    public void setUp() {
        // A microphone that gives a frame of silence every 5 ms.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                try {
                    // Paces reads at one frame every 5 ms.
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    // An interrupt ends the read with zero samples instead of an exception.
                    return 0;
                }
                return size;
            }
        });
        // Counting starts only once the silent microphone is in place.
        counter = new AudioCounter();
    }

    @After
    public void tearDown() {
        // The processor is shared; stopping it keeps its events out of the next test.
        AudioProcessor.getInstance().stop();
        counter.unregister();
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void glowStickScreenFromItsIntent() throws Exception {
        GlowStick.Options options = new GlowStick.Options();
        options.sensitivity = Sensitivity.HIGH;
        options.animation = Animation.RANDOM;
        Intent intent = GlowStick.getGlowStickIntent(RuntimeEnvironment.getApplication(), options);

        ActivityController<GlowStickActivity> controller =
                Robolectric.buildActivity(GlowStickActivity.class, intent).setup();
        assertTrue(content(controller.get()).getChildAt(0) instanceof GlowStickView);
        assertListensUntilPaused(controller);
    }

    @Test
    public void lighterScreenShowsItsBackdropUnderTheLighter() throws Exception {
        Lighter.Options options = new Lighter.Options();
        // A path with no leading slash.
        options.lighterImagePath = "no-slash.png";
        Intent intent = Lighter.getLighterIntent(RuntimeEnvironment.getApplication(), options);
        // The backdrop image the lighter screen shows under the lighter.
        intent.putExtra("IMAGE_ID", R.drawable.zombie);

        ActivityController<LighterActivity> controller =
                Robolectric.buildActivity(LighterActivity.class, intent).setup();
        LighterActivity activity = controller.get();
        assertNotNull(((BackgroundView) activity.findViewById(R.id.background)).getDrawable());
        assertTrue(activity.findViewById(R.id.lighter) instanceof LighterView);
        assertListensUntilPaused(controller);
    }

    private void assertListensUntilPaused(ActivityController<? extends Activity> controller) throws Exception {
        int flags = controller.get().getWindow().getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        // More than two events show frames keep coming, not a single one.
        assertTrue("audio runs while resumed", counter.awaitMoreThan(2));

        controller.pause();
        // Lets an event already in flight land before the baseline is taken.
        Thread.sleep(50);
        int paused = counter.count.get();
        Thread.sleep(100);
        assertEquals("audio stops on pause", paused, counter.count.get());

        controller.resume();
        // Counts from the paused baseline, so only events after resume count.
        assertTrue("and starts again on resume", counter.awaitMoreThan(paused));
    }

    private static ViewGroup content(Activity activity) {
        return (ViewGroup) activity.findViewById(android.R.id.content);
    }
}
