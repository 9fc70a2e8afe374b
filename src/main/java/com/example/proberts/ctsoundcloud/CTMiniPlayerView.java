/*
 * Shows the current track's artist, title, cover art and waveform, and drives the shared
 * CTAudioPlayer from play, skip, repeat, shuffle and link buttons. InitView does all setup on each
 * attach and hands mPlayerInfo to the player, so setInfo should be called before the view is
 * attached. A MessageHandler tick moves the seek bar about once a second while playback runs. The
 * player calls back through the MiniListener methods to swap button images, reset or collapse the
 * bar and load a new song. The waveform is downloaded into imageDrawWave and only appears when the
 * bar grows to 40 dp; the flags WaveReady and WaveVisable carry that state between the download,
 * the play button and the progress tick.
 */
package com.example.proberts.ctsoundcloud;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;

/**
 * Compact player bar that mirrors the shared CTAudioPlayer; it builds its children on its first
 * attach, registers as a mini listener each time it is attached, and unregisters on detach.
 */
public class CTMiniPlayerView extends RelativeLayout implements CTAudioPlayer.MiniListener {

    private Context mContext;
    /**
     * Null when the view is built from code; InitView passes it on when reading styled attributes.
     */
    private AttributeSet mAttrs;

    private ImageView mImgArt;
    private ImageView mImgWave;

    private SeekBar mProgressBar;
    private TextView mTxtArtist;
    private TextView mTxtTitle;
    /**
     * True while the user drags the seek bar; setProgress stops moving the bar and the handler
     * stops rescheduling while it holds.
     */
    private boolean mDragging;
    private MessageHandler mHandler;

    /**
     * The only message code the handler acts on; each one refreshes the bar and, while playing,
     * queues the next.
     */
    static final int SHOW_PROGRESS = 2;


    private ImageView mBtnPlay;
    private ImageView mBtnNext;
    private ImageView mBtnPrev;
    private ImageView mBtnRepeat;
    private ImageView mBtnShuffle;
    private ImageView mBtnSongUrl;

    private String mClientID;
    private String mPlayListUrl;

    /**
     * Set when a waveform is loaded and playback runs; the next setProgress grows the bar to show
     * it and clears the flag, so each setting causes one expand.
     */
    private boolean WaveReady = false;
    /**
     * True once a waveform bitmap arrived for the current song; it lets a resume from pause set
     * WaveReady again.
     */
    private boolean WaveVisable = false;
    /**
     * Tinted waveform waiting to be shown; anim puts it on the wave view when an expand begins.
     */
    Drawable imageDrawWave;
    /**
     * Duration in milliseconds of every expand and collapse of the seek bar.
     */
    private int animSpeed = 400;
    /**
     * The latest art and wave downloads, kept so they can be cancelled when the song changes or
     * the view detaches.
     */
    private DownloadImageTask mArtTask, mWaveTask;
    /**
     * SRC_ATOP draws the tint colour only where the waveform bitmap is opaque, keeping its shape.
     */
    private PorterDuff.Mode mTintMode = PorterDuff.Mode.SRC_ATOP;

    private CTSoundCloudPerams mPlayerInfo;



    /**
     * Constructors only record context and attributes; children are built later, in InitView, once
     * the view is attached.
     */
    public CTMiniPlayerView(Context context) {
        super(context);
        this.mContext = context;
        this.mAttrs = null;
        Log.i("stuff", "costructer was called2");

    }

    public CTMiniPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        this.mAttrs = attrs;
        Log.i("stuff", "costructer was called1");

    }

    public CTMiniPlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        this.mAttrs = attrs;
        Log.i("stuff", "costructer was called3");

    }

    /**
     * Connects to or creates the shared player, inflates the children once, binds them again and
     * syncs the buttons with the player's state. The player must exist before registerMiniListener
     * and the state reads below.
     */
    private void InitView() {
        Log.i("stuff", "initView was called");


        mContext.getTheme().
                obtainStyledAttributes(mAttrs, R.styleable.CTFullPlayerView, 0, 0);


        // A fresh handler on each attach; onDetachedFromWindow removes the queued ticks of the one
        // before.
        mHandler = new MessageHandler(this);

        // The first view to attach creates the player from the settings; later ones hand it the
        // settings and start the progress tick at once.
        if (CTAudioPlayer.getPlayer() == null)
        {
            CTAudioPlayer.setPlayer(new CTAudioPlayer(mPlayerInfo));
        }
        else
        {
            CTAudioPlayer.getPlayer().CTSoundCloudUpdatePlaylist(mPlayerInfo);
            mHandler.sendEmptyMessage(SHOW_PROGRESS);
        }

        CTAudioPlayer.getPlayer().registerMiniListener(this);
        // Both flags start cleared, so no expand happens until a waveform for the current song has
        // loaded.
        WaveReady = false;
        WaveVisable = false;

        Log.i("stuff!", "Resume: mini " + mContext.hashCode() );

        // Starts the progress tick when attached while music is already playing.
        if(CTAudioPlayer.getPlayer().mMediaPlayer.isPlaying())
            mHandler.sendEmptyMessage(SHOW_PROGRESS);

        LayoutInflater li = LayoutInflater.from(mContext);
        // The children are inflated on the first attach only; a later attach binds them again.
        if (getChildCount() == 0)
            li.inflate(R.layout.mini_player_view, this, true);

        Log.i("stuff", "after inflate was called");
        mImgArt = (ImageView) findViewById(R.id.coverArt);
        mImgWave = (ImageView) findViewById(R.id.waveForm);
        // Hidden until an expand of the bar makes it visible.
        mImgWave.setVisibility(View.INVISIBLE);


        mBtnPlay = (ImageView) findViewById(R.id.play);
        mBtnNext = (ImageView) findViewById(R.id.next);
        mBtnPrev = (ImageView) findViewById(R.id.previous);
        mBtnRepeat = (ImageView) findViewById(R.id.repeat);
        mBtnShuffle = (ImageView) findViewById(R.id.shuffle);
        mBtnSongUrl = (ImageView) findViewById(R.id.linkIcon);

        mTxtArtist = (TextView) findViewById(R.id.uploader);
        mTxtTitle = (TextView) findViewById(R.id.title);

        mProgressBar = (SeekBar) findViewById(R.id.waveSeek);

        // Seeking starts off; seekBarTouchable turns it on once playback has a position.
        mProgressBar.setOnSeekBarChangeListener(null);
        // Progress is kept in thousandths of the track, so 250 means a quarter of the way through.
        mProgressBar.setMax(1000);

        // Images are read from the player, so a re-attached view shows the current repeat, shuffle
        // and pause state.
        if (CTAudioPlayer.getPlayer().isRepeating())
            mBtnRepeat.setImageDrawable(getResources().getDrawable(R.drawable.button_soundcloud_repeat_on));
        else
            mBtnRepeat.setImageDrawable(getResources().getDrawable(R.drawable.button_soundcloud_repeat_off));

        if (CTAudioPlayer.getPlayer().isShuffling())
            mBtnShuffle.setImageDrawable(getResources().getDrawable(R.drawable.button_soundcloud_shuffle_on));
        else
            mBtnShuffle.setImageDrawable(getResources().getDrawable(R.drawable.button_soundcloud_shuffle_off));

        if (CTAudioPlayer.getPlayer().isPaused() == true)
            mBtnPlay.setImageDrawable(getResources().getDrawable(R.drawable.button_soundcloud_play));
        else
            mBtnPlay.setImageDrawable(getResources().getDrawable(R.drawable.button_soundcloud_pause));

        // Opens the current song's page in whichever app handles ACTION_VIEW; nothing happens when
        // no song is loaded.
        mBtnSongUrl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CTAudioPlayer.getPlayer().getCurSong() != null) {
                    Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(CTAudioPlayer.getPlayer().getCurSong().SongURL));
                    mContext.startActivity(web);
                }
            }
        });

        // Toggles first, then picks the image from the player's new state; pausing shrinks the bar
        // to 4 dp, and resuming with a loaded waveform sets WaveReady so the next tick grows it
        // back.
        mBtnPlay.setOnClickListener(new OnClickListener (){
            @Override
            public void onClick(View v) {
                CTAudioPlayer.getPlayer().togglePlay();
                if (CTAudioPlayer.getPlayer().isPaused() == true) {
                    mBtnPlay.setImageDrawable(getResources().getDrawable(R.drawable.button_soundcloud_play));
                    anim(mProgressBar, 4, animSpeed);
                }
                else {
                    mBtnPlay.setImageDrawable(getResources().getDrawable(R.drawable.button_soundcloud_pause));
                    if (CTAudioPlayer.getPlayer().mMediaPlayer.isPlaying() && WaveVisable == true)
                        WaveReady = true;
                }
            }
        });
        // Downloads for the old song are cancelled before the player is asked to skip.
        mBtnNext.setOnClickListener(new OnClickListener (){
            @Override
            public void onClick(View v) {
                if(mArtTask != null)
                    mArtTask.cancel(true);
                if(mWaveTask != null)
                    mWaveTask.cancel(true);
                CTAudioPlayer.getPlayer().next();
            }
        });
        mBtnPrev.setOnClickListener(new OnClickListener (){
            @Override
            public void onClick(View v) {
                if(mArtTask != null)
                    mArtTask.cancel(true);
                if(mWaveTask != null)
                    mWaveTask.cancel(true);
                CTAudioPlayer.getPlayer().prev();
            }
        });
        mBtnRepeat.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                CTAudioPlayer.getPlayer().toggleRepeat();
                if (CTAudioPlayer.getPlayer().isRepeating())
                    mBtnRepeat.setImageDrawable(getResources().getDrawable(R.drawable.button_soundcloud_repeat_on));
                else
                    mBtnRepeat.setImageDrawable(getResources().getDrawable(R.drawable.button_soundcloud_repeat_off));
            }

        });
        mBtnShuffle.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                CTAudioPlayer.getPlayer().toggleShuffle();
                if (CTAudioPlayer.getPlayer().isShuffling())
                    mBtnShuffle.setImageDrawable(getResources().getDrawable(R.drawable.button_soundcloud_shuffle_on));
                else
                    mBtnShuffle.setImageDrawable(getResources().getDrawable(R.drawable.button_soundcloud_shuffle_off));
            }

        });
        // Fills labels and images for a song that is already loaded; seeking is enabled only if
        // playback has moved past 0 ms.
        if (CTAudioPlayer.getPlayer().getCurSong() != null) {
            recCurSong(CTAudioPlayer.getPlayer().getCurSong());
            if (CTAudioPlayer.getPlayer().mMediaPlayer.getCurrentPosition() != 0)
                seekBarTouchable(true);
        }
    }

    @Override
    @SuppressLint("NewApi")
    public void recCurSong(CTSoundCloudSongInfo newInfo) {
        // Downloads still under way for the song before are cancelled, so their late results
        // cannot paint over this song.
        if(mArtTask != null)
            mArtTask.cancel(true);
        if(mWaveTask != null)
            mWaveTask.cancel(true);
        mTxtArtist.setText(newInfo.User);
        mTxtTitle.setText(newInfo.Track);

        // The text "null" marks a track without artwork: the bundled default image is set and
        // nothing is downloaded.
        if (newInfo.ArtURL.equals("null")) {
            // setBackground exists from API 16; older versions take setBackgroundDrawable.
            if (Build.VERSION.SDK_INT < 16)
                mImgArt.setBackgroundDrawable(getResources().getDrawable(R.drawable.soundcloud_default));
            else
                mImgArt.setBackground(getResources().getDrawable(R.drawable.soundcloud_default));
        }
        else {
            mArtTask = new DownloadImageTask(mImgArt);
            mArtTask.execute(newInfo.ArtURL);
        }
        // The waveform is always fetched, but onPostExecute only stores it until an expand shows
        // it.
        mWaveTask = new DownloadImageTask(mImgWave);
        mWaveTask.execute(newInfo.WaveURL);
    }

    /**
     * Animates the height of v from its present pixel height to targetHeight dp over time ms. A
     * target above 20 dp (40 is used) shows the waveform as it starts; a target below 20 dp (4 is
     * used) hides it at the end.
     */
    @SuppressLint("NewApi")
    public void anim(final View v, final int targetHeight, int time){
        final int startingHeight = v.getHeight();
        // dp to pixels: a target of 40 at density 2.0 gives 80 px.
        final int newHeight = (int)(targetHeight * v.getContext().getResources().getDisplayMetrics().density);
        Animation a = new Animation()
        {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // The last frame takes the exact target, so rounding cannot leave the view a pixel
                // short.
                if(interpolatedTime==1) {
                    v.getLayoutParams().height = newHeight;
                }
                else {
                    // Linear blend: going from 8 px to 80 px, halfway gives 8 + 72 × 0.5 = 44 px.
                    v.getLayoutParams().height = (int)(startingHeight+(newHeight-startingHeight)*interpolatedTime);
                }
                v.requestLayout();
            }
            @Override
            public boolean willChangeBounds() {
                // Tells the framework that the view's bounds change during the animation.
                return true;
            }
        };
        a.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
                // Applied at the start, so the waveform shows while the bar grows.
                if (targetHeight > 20) {
                    mImgWave.setVisibility(VISIBLE);
                    if (Build.VERSION.SDK_INT < 16)
                        mImgWave.setBackgroundDrawable(imageDrawWave);
                    else
                        mImgWave.setBackground(imageDrawWave);
                }
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0){
                if (targetHeight < 20)
                    mImgWave.setVisibility(INVISIBLE);
            }
        });
        a.setDuration(time);
        v.startAnimation(a);
    }

    /**
     * Fetches one image URL off the main thread, then on the UI thread either sets it as the
     * target's background or, for the waveform view, stores it tinted for a later expand.
     */
    private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        ImageView bmImage;

        public DownloadImageTask(ImageView bmImage) {
            this.bmImage = bmImage;
        }

        protected Bitmap doInBackground(String... urls) {
            String url = urls[0];
            Bitmap bitmap = null;
            // A task cancelled before it runs skips the network; any failure leaves bitmap null.
            if(!isCancelled()) {
                try {
                    InputStream in = new URL(url).openStream();
                    bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                } catch (Exception e) {
                    // getMessage() can return null, which Log.e does not take.
                    Log.e("Error", "" + e.getMessage());
                    e.printStackTrace();
                }
            }
            return bitmap;
        }

        @SuppressLint("NewApi")
        protected void onPostExecute(Bitmap result) {
            // Checked again here because a cancel may come after the download has already
            // finished.
            if(!isCancelled()) {
                Drawable drawable = new BitmapDrawable(getResources(),result);
                // The two targets are told apart by view id.
                if (bmImage.getId() == R.id.waveForm) {
                    drawable.setColorFilter(Color.parseColor("#efefef"), mTintMode);
                    // Both flags follow whether a bitmap arrived, so a failed wave download never
                    // triggers an expand.
                    WaveReady = result != null;
                    WaveVisable = result != null;
                    imageDrawWave = drawable;
                } else {
                    if (Build.VERSION.SDK_INT < 16)
                        bmImage.setBackgroundDrawable(drawable);
                    else
                        bmImage.setBackground(drawable);
                }
            }

        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }

    /**
     * Active only after seekBarTouchable(true). A touch stops the ticks, each move by the user
     * seeks the player, and release refreshes the bar and restarts the tick.
     */
    private SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
        public void onStartTrackingTouch(SeekBar bar) {
            mDragging = true;
            mHandler.removeMessages(SHOW_PROGRESS);
        }

        public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
            // Changes made by setProgress are ignored, so updates from code never seek.
            if (!fromuser){
                return;
            }

            long duration = CTAudioPlayer.getPlayer().mMediaPlayer.getDuration();
            // Progress 250 on a 120000 ms track seeks to 30000 ms; long math keeps duration ×
            // progress from overflowing int on long tracks.
            long newposition = (duration * progress) / 1000L;
            CTAudioPlayer.getPlayer().mMediaPlayer.seekTo( (int) newposition);
        }

        public void onStopTrackingTouch(SeekBar bar) {
            mDragging = false;
            setProgress();
            mHandler.sendEmptyMessage(SHOW_PROGRESS);
        }
    };

    /**
     * Moves the bar to the player's position and returns that position in ms, or 0 while dragging
     * or with no media player; the handler uses the result to time the next tick.
     */
    private int setProgress() {
        if (CTAudioPlayer.getPlayer().mMediaPlayer == null || mDragging) {
            return 0;
        }
        int position = CTAudioPlayer.getPlayer().mMediaPlayer.getCurrentPosition();
        int duration = CTAudioPlayer.getPlayer().mMediaPlayer.getDuration();
        if (mProgressBar != null) {

            // A duration of 0 leaves the bar as it is and avoids a division by zero.
            if (duration > 0) {
                // Example: 30000 ms into a 120000 ms track gives 1000 × 30000 / 120000 = 250.
                long pos = 1000L * position / duration;
                // Collapses the bar within the final second: for a 185400 ms track, 185 > 184
                // first holds at position 185000.
                if (position / 1000 > duration / 1000 - 1)
                    anim(mProgressBar, 4, animSpeed);
                mProgressBar.setProgress((int) pos);
            }
        }

        // Grows the bar to reveal the waveform once, then clears the flag.
        if (WaveReady == true)
        {
            anim(mProgressBar, 40, animSpeed);
            WaveReady = false;
        }

        return position;
    }

    @Override
    public void setMessage(boolean send)
    {
        // Lets the player start or stop the progress tick.
        if (send == true)
            mHandler.sendEmptyMessage(SHOW_PROGRESS);
        else
            mHandler.removeMessages(SHOW_PROGRESS);
    }

    @Override
    public void changeButtonImage(boolean paused) {
        if (paused == true)
            mBtnPlay.setImageDrawable(getResources().getDrawable(R.drawable.button_soundcloud_play));
        else
            mBtnPlay.setImageDrawable(getResources().getDrawable(R.drawable.button_soundcloud_pause));
    }

    @Override
    public void collapseSeek() {
        anim(mProgressBar, 4, animSpeed);
    }

    @Override
    public void resetProgress() {
        mProgressBar.setProgress(0);
    }

    /**
     * This view has no action bar title to change, so the call does nothing.
     */
    @Override
    public void SetActionBarTitle(String newTitle) {}

    @Override
    public void seekBarTouchable(boolean touchable) {
        // Adding or removing the listener is what turns seeking on or off.
        if (touchable == true)
            mProgressBar.setOnSeekBarChangeListener(mSeekListener);
        else
            mProgressBar.setOnSeekBarChangeListener(null);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Setup runs here rather than in the constructors, so it runs again each time the view
        // returns to a window.
        InitView();
    }
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        Log.i("stuff!", "Pause: mini " + mContext.hashCode() );

        // Undoes what InitView started: the player stops calling back, queued ticks are dropped
        // and downloads are cancelled.
        CTAudioPlayer.getPlayer().unregisterMiniListener(this);

        mHandler.removeMessages(SHOW_PROGRESS);
        if(mArtTask != null)
            mArtTask.cancel(true);
        if(mWaveTask != null)
            mWaveTask.cancel(true);

        Log.i("stuff!", "DESTROY: mini" + mContext.hashCode());
    }

    @Override
    public void nowShuffling() {
        if (CTAudioPlayer.getPlayer().isShuffling())
            mBtnShuffle.setImageDrawable(getResources().getDrawable(R.drawable.button_soundcloud_shuffle_on));
        else
            mBtnShuffle.setImageDrawable(getResources().getDrawable(R.drawable.button_soundcloud_shuffle_off));

    }
    @Override
    public void nowRepeating() {
        if (CTAudioPlayer.getPlayer().isRepeating())
            mBtnRepeat.setImageDrawable(getResources().getDrawable(R.drawable.button_soundcloud_repeat_on));
        else
            mBtnRepeat.setImageDrawable(getResources().getDrawable(R.drawable.button_soundcloud_repeat_off));

    }

    @Override
    public void nowPausing() {
        // Same handling as the play button, for pause changes that come from the player.
        if (CTAudioPlayer.getPlayer().isPaused() == true) {
            mBtnPlay.setImageDrawable(getResources().getDrawable(R.drawable.button_soundcloud_play));
            anim(mProgressBar, 4, animSpeed);
        }
        else {
            mBtnPlay.setImageDrawable(getResources().getDrawable(R.drawable.button_soundcloud_pause));
            if (CTAudioPlayer.getPlayer().mMediaPlayer.isPlaying() && WaveVisable == true)
                WaveReady = true;
        }

    }



    public void setmClientID(String clientID)
    {
        this.mClientID = clientID;
    }

    public void setmPlayListUrl(String playListUrl)
    {
        this.mPlayListUrl = playListUrl;
    }
    /**
     * Read by InitView at the next attach.
     */
    public void setInfo(CTSoundCloudPerams info) { mPlayerInfo = info; }

    static class MessageHandler extends Handler {

        /*This is a static class coded like this so, even though this handler is in the view we wont
          leak an activity.
         */
        private final WeakReference<CTMiniPlayerView> mView;

        MessageHandler(CTMiniPlayerView view) {
            mView = new WeakReference<>(view);
        }
        @Override
        public void handleMessage(Message msg) {
            // The view may already be gone; then the message is dropped.
            CTMiniPlayerView view = mView.get();
            if (view != null) {
                switch (msg.what)
                {
                    case SHOW_PROGRESS:
                        int pos = view.setProgress();
                        if (!view.mDragging && CTAudioPlayer.getPlayer().mMediaPlayer.isPlaying()) {
                            msg = obtainMessage(SHOW_PROGRESS);
                            // Lines ticks up with whole seconds: at pos 30250 the next one runs
                            // after 750 ms. No reschedule happens while dragging or once playback
                            // stops, which ends the loop.
                            sendMessageDelayed(msg, 1000 - (pos % 1000));
                        }
                        break;
                }
            }
        }
    }
}
