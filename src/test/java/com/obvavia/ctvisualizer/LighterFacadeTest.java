package com.obvavia.ctvisualizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Parcel;

import com.obvavia.ctvisualizer.enums.Animation;
import com.obvavia.ctvisualizer.enums.Sensitivity;
import com.obvavia.ctvisualizer.enums.Speed;
import com.obvavia.ctvisualizer.glowstick.GlowStick;
import com.obvavia.ctvisualizer.glowstick.GlowStickObject;
import com.obvavia.ctvisualizer.glowstick.GlowStickView;
import com.obvavia.ctvisualizer.lighter.Lighter;
import com.obvavia.ctvisualizer.lighter.view.LighterRenderer;
import com.obvavia.ctvisualizer.sensor.gravity.GravityEvent;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The façades the app's VisualizerActivity uses: the Options parcels and the renderers they build.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LighterFacadeTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void lighterOptionsCrossAParcelAndBuildARunningRenderer() {
        Lighter.Options options = new Lighter.Options();
        options.lighterImagePath = "/nowhere/lighter.png";
        options.flameColor3 = Color.MAGENTA;
        options.sensitivity = Sensitivity.LOW;
        options.animation = Animation.RANDOM;
        options.speed = Speed.FAST;
        // Write, rewind to position 0, then read back, as Android does across processes.
        Parcel parcel = Parcel.obtain();
        options.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Lighter.Options copy = Lighter.Options.CREATOR.createFromParcel(parcel);
        assertEquals("/nowhere/lighter.png", copy.lighterImagePath);
        // flameColorPrimary was never set; its default survives the parcel.
        assertEquals(Color.rgb(78, 33, 6), copy.flameColorPrimary);
        assertEquals(Color.MAGENTA, copy.flameColor3);
        assertEquals(Sensitivity.LOW, copy.sensitivity);
        assertEquals(Animation.RANDOM, copy.animation);
        assertEquals(Speed.FAST, copy.speed);

        // The GL calls draw nothing here; the shaders' raw sources, the textures and the flame's
        // emitter are all built, and the flame listens for gravity.
        LighterRenderer renderer = Lighter.createLighterRenderer(context, copy);
        renderer.onSurfaceCreated(null, null);
        // A 480 × 800 surface.
        renderer.onSurfaceChanged(null, 480, 800);
        renderer.onDrawFrame(null);
        renderer.onDrawFrame(null);
        // Building the renderer registers the flame on the default bus.
        assertTrue(EventBus.getDefault().hasSubscriberForEvent(GravityEvent.class));
    }

    @Test
    public void glowStickOptionsBuildAStickThatDraws() {
        GlowStick.Options options = new GlowStick.Options();
        Parcel parcel = Parcel.obtain();
        options.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // Built from default options.
        GlowStickObject glowStick = GlowStick.createGlowStick(context, GlowStick.Options.CREATOR.createFromParcel(parcel));

        glowStick.setDimensions(200, 400);
        // Pixel reads need the native graphics mode set on this class.
        Bitmap bitmap = Bitmap.createBitmap(200, 400, Bitmap.Config.ARGB_8888);
        glowStick.draw(new Canvas(bitmap));
        // Left of the band the canvas stays black.
        assertEquals(Color.BLACK, bitmap.getPixel(10, 200));
        int band = bitmap.getPixel(88, 200); // 44 %: the band fades in, left of the stick image
        assertTrue(Color.green(band) > 100 && Color.red(band) < 50);
        int stick = bitmap.getPixel(100, 200);
        assertTrue("the default stick image lies over the band", Color.red(stick) > 150);

        // On a screen, the stick listens until the screen is destroyed.
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        GlowStickView view = new GlowStickView(screen.get());
        view.setGlowStick(glowStick);
        screen.get().setContentView(view);
        // Attaching the view registers the stick on the bus.
        assertTrue(EventBus.getDefault().isRegistered(glowStick));
        // Tearing the screen down detaches the view, which unregisters the stick.
        screen.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(glowStick));
    }
}
