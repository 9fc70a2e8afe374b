/*
 * Shows a full-screen visualizer, either a lighter or a glow stick, chosen from parcelable options
 * in the launching intent. onCreate requests an overlaid action bar and builds two cross-fade
 * drawables between the skin's title bitmap and transparency. It then creates a FrameLayout root
 * and lets handleIntent add at most one visualizer view to it. Taps on the root fade the bar back
 * in, and a shared Handler fades it out three seconds later. Lifecycle callbacks start and stop
 * the audio processor, the optional gravity processor and whichever view exists, and report each
 * stage to MemoryManager.
 */
package com.obvavia.tasteofedmonton.activities;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.obvavia.ctvisualizer.BackgroundView;
import com.obvavia.ctvisualizer.glowstick.GlowStick;
import com.obvavia.ctvisualizer.glowstick.GlowStickObject;
import com.obvavia.ctvisualizer.glowstick.GlowStickView;
import com.obvavia.ctvisualizer.lighter.Lighter;
import com.obvavia.ctvisualizer.lighter.view.LighterRenderer;
import com.obvavia.ctvisualizer.lighter.view.LighterView;
import com.obvavia.ctvisualizer.sensor.audio.AudioProcessor;
import com.obvavia.ctvisualizer.sensor.gravity.GravityProcessor;
import com.obvavia.memory.MemoryManager;
import com.obvavia.tasteofedmonton.util.SeedUtils;

public class VisualizerActivity extends BaseFragmentActivity {

    /**
     * Milliseconds, used both as the delay before the bar fades out and as the minimum gap between
     * accepted taps.
     */
    private static final long THREE_SECONDS = 3000;
    private static final String TAG = "Visualizer Activity";
    public static final String EXTRA_MOTION_ENABLED = "EXTRA_MOTION_ENABLED";
    public static final String EXTRA_BACKGROUND_IMAGE = "EXTRA_BACKGROUND_IMAGE";
    /**
     * Suffix appended to the log tag. It stays empty until a visualizer is created, so the
     * handleIntent error logs under the bare tag.
     */
    private String visualizerType = "";

    private FrameLayout root;
    private LighterView lighterView;
    private GlowStickView glowStickView;
    private AudioProcessor audioProcessor;
    private GravityProcessor gravityProcessor;
    private String backgroundImage;

    private long lastTime; // this holds the System time from the last
    //ActionBar transition.  Used to ignore
    // transition attempts if less than three seconds has elapsed.
    private TransitionDrawable toActionBar;
    private TransitionDrawable toTransparent;
    private final ColorDrawable transparent = new ColorDrawable(0);
    private final Handler handler = new Handler();
    /**
     * Posted three seconds after the root is built and again after each accepted tap. It swaps in
     * toTransparent and fades over 500 ms, and does nothing when there is no action bar.
     */
    private final Runnable hideActionBar = new Runnable() {
        public void run() {
            if (VisualizerActivity.this.getSupportActionBar() != null) {
                VisualizerActivity.this.getSupportActionBar().setBackgroundDrawable(toTransparent);
                toTransparent.startTransition(500);
            }
        }
    };

    /**
     * Read from the intent only on the lighter path, so it stays false for glow sticks.
     */
    private boolean motionEnabled = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set. The overlay lets the bar
        // float above the root, so fading it reveals the visualizer underneath.
        this.getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        this.getWindow().requestFeature(Window.FEATURE_ACTION_BAR);              //must set this before calling super.onCreate
        // Keeps the display on for as long as this window is visible.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // memory management
        MemoryManager.activityCreate(this);

        this.setAnalyticString("Visualizer");
        super.onCreate(savedInstanceState);

        // The skin path serves as a format pattern that receives the file name. This one bitmap
        // instance is the initial bar background and the shared layer in both transitions.
        BitmapDrawable backTitleBitmap = new BitmapDrawable(getResources(), String.format(this.getSkinPath(), "back_title.png"));
        ActionBar customBar = getSupportActionBar();
        customBar.setDisplayShowCustomEnabled(true);
        customBar.setBackgroundDrawable(backTitleBitmap);
        customBar.setDisplayHomeAsUpEnabled(true);
        // Starting the clock at creation means taps in the first three seconds, while the bar is
        // still shown, are ignored.
        lastTime = System.currentTimeMillis();

        // With cross-fade on, the outgoing layer fades out while the incoming one fades in,
        // instead of the second being drawn over an opaque first.
        this.toActionBar = new TransitionDrawable(
                new Drawable[]{transparent, backTitleBitmap});
        this.toActionBar.setCrossFadeEnabled(true);
        this.toTransparent = new TransitionDrawable(
                new Drawable[]{backTitleBitmap, transparent});
        this.toTransparent.setCrossFadeEnabled(true);
        // The root must exist before handleIntent, because the visualizer views are added to it.
        // setContentView comes last so the finished tree is shown.
        this.createRootLayout();
        handleIntent();
        this.setContentView(this.root);
    }

    private void createRootLayout() {

        // Schedules the first fade-out three seconds after creation.
        this.handler.postDelayed(this.hideActionBar, THREE_SECONDS);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        this.root = new FrameLayout(this);
        this.root.setLayoutParams(lp);
        this.root.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (VisualizerActivity.this.getSupportActionBar() != null) {
                    long now = System.currentTimeMillis();
                    // The comparison is strict. Example: with lastTime at 0, a tap at 3500 ms
                    // shows the bar and sets lastTime to 3500. A tap at 5000 ms gives 1500, which
                    // is ignored. A tap exactly 3000 ms later is also ignored.
                    if (now - lastTime > THREE_SECONDS) {
                        VisualizerActivity.this.getSupportActionBar()
                                .setBackgroundDrawable(VisualizerActivity.this.toActionBar);
                        VisualizerActivity.this.toActionBar.startTransition(500);
                        VisualizerActivity.this.handler.postDelayed(
                                VisualizerActivity.this.hideActionBar, THREE_SECONDS);
                        // Only accepted taps reset the clock, so ignored taps do not extend the
                        // wait.
                        lastTime = now;
                    }
                }
            }
        });
        // onDestroy later unbinds drawables from getRootView() and then sets the root view to
        // null.
        this.setRootView(this.root);
    }

    private void handleIntent() {
        Intent i = this.getIntent();
        Lighter.Options lOptions = i.getParcelableExtra("EXTRA_LIGHTER_PARCEL");
        GlowStick.Options gOptions = i.getParcelableExtra("EXTRA_GLOW_STICK_PARCEL");

        // When both parcels are present, the lighter wins. The motion and background extras are
        // read only on this path.
        if (lOptions != null) {
            this.motionEnabled = i.getBooleanExtra(EXTRA_MOTION_ENABLED, false);
            this.backgroundImage = i.getStringExtra(EXTRA_BACKGROUND_IMAGE);
            this.createLighter(lOptions);
        } else if (gOptions != null) {
            this.createGlowStick(gOptions);
        } else {
            // When neither parcel is present, the error is logged with an exception for its stack
            // trace, and the root stays empty.
            Log.e(TAG + visualizerType, "No visualizer can be created. " +
                    "Options are invalid.",
                    new IllegalStateException());
        }
    }

    private void createLighter(Lighter.Options options) {
        this.visualizerType = " - Lighter";

        this.lighterView = new LighterView(this);

        // Tests the field. A null or empty path only logs a reason and skips the background.
        if (this.backgroundImage != null && !this.backgroundImage.isEmpty()) {
            String bgPath = String.format(this.getSkinPath(), backgroundImage);
            // This local shadows the field inside this block. decodeFile returns null when the
            // file is missing or cannot be decoded.
            Bitmap backgroundImage = BitmapFactory.decodeFile(bgPath);
            if (backgroundImage != null) {
                // The lighter is told about a background only when a bitmap was actually decoded.
                this.lighterView.enableBackground();
                BackgroundView backgroundView = new BackgroundView(this);
                backgroundView.setImageBitmap(backgroundImage);
                // Added before lighterView, so the FrameLayout draws the lighter on top of the
                // background.
                this.root.addView(backgroundView);
            } else {
                Log.e(TAG + visualizerType, "Background could not be added. Bitmap is null.");
            }
        } else {
            String reason;
            // Outside the if block, backgroundImage again refers to the field.
            if (backgroundImage == null) {
                reason = "Image path was null.";
            } else {
                reason = "Image path was empty.";
            }
            Log.e(TAG + visualizerType, "Background could not be added. " + reason);
        }

        if (options.lighterImagePath != null && !options.lighterImagePath.isEmpty()) {
            // Rewrites the options object in place to the full skin path. A null or empty path is
            // passed on unchanged.
            options.lighterImagePath = String.format(this.getSkinPath(), options.lighterImagePath);
        }
        LighterRenderer renderer = Lighter.createLighterRenderer(this, options);
        this.lighterView.setRenderer(renderer);
        this.root.addView(this.lighterView);

        // The gravity processor is created only when motion is enabled. Otherwise the field stays
        // null and the lifecycle null checks skip it.
        if (this.motionEnabled) {
            this.gravityProcessor = new GravityProcessor(this);
            this.gravityProcessor.start();
        }
    }

    private void createGlowStick(GlowStick.Options options) {
        this.visualizerType = " - Glow Stick";

        this.glowStickView = new GlowStickView(this);

        if (options.glowStickImagePath != null && !options.glowStickImagePath.isEmpty()) {
            // Same in-place rewrite as the lighter path. A null or empty path is left as is.
            options.glowStickImagePath = String.format(this.getSkinPath(), options.glowStickImagePath);
        }

        GlowStickObject glowStick = GlowStick.createGlowStick(this, options);
        this.glowStickView.setGlowStick(glowStick);
        this.root.addView(this.glowStickView);
    }

    /**
     * The view exists only on the glow-stick path, hence the null check. stopGlowStick below
     * guards the same way.
     */
    private void startGlowStick() {
        if (this.glowStickView != null) {
            this.glowStickView.resume();
        }
    }

    private void stopGlowStick() {
        if (this.glowStickView != null) {
            this.glowStickView.pause();
        }
    }

    @Override
    public void onResume() {
        // Fetched on every resume and kept in the field so onPause stops the same instance.
        this.audioProcessor = AudioProcessor.getInstance();
        this.audioProcessor.start();
        if (this.gravityProcessor != null) {
            this.gravityProcessor.start();
        }

        if (this.lighterView != null) {
            this.lighterView.onResume();
        }

        this.startGlowStick();

        // memory management
        MemoryManager.activityResume(this);

        super.onResume();
    }

    @Override
    public void onPause() {
        // Android calls onPause only after onResume, so audioProcessor has been set by this point.
        this.audioProcessor.stop();
        if (this.gravityProcessor != null) {
            this.gravityProcessor.stop();
        }
        if (this.lighterView != null) {
            this.lighterView.onPause();
        }

        this.stopGlowStick();
        super.onPause();

        // memory management
        MemoryManager.activityPause(this);
    }

    @Override
    public void onStop() {
        super.onStop();

        // memory management
        MemoryManager.activityStop(this);
    }

    @Override
    protected void onDestroy() {
        System.gc();
        // Drawables are unbound from the view tree and the reference is dropped before
        // super.onDestroy runs.
        SeedUtils.unbindDrawables(this.getRootView());
        this.setRootView(null);

        super.onDestroy();

        // Standard SQLite call that asks the library to free the memory it can release.
        SQLiteDatabase.releaseMemory();

        // memory management
        MemoryManager.activityDestroy(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnval = true;

        switch (item.getItemId()) {
            // The home arrow is enabled in onCreate, and pressing it finishes this activity. Other
            // items go to the base class.
            case android.R.id.home:
                this.finish();
                break;
            default:
                returnval = super.onOptionsItemSelected(item);
        }

        return returnval;
    }

    @Override
    protected boolean showMySchedButtonInActionBar() {
        return false;
    }

    @Override
    protected boolean containsActionBar() {
        return true;
    }
}
