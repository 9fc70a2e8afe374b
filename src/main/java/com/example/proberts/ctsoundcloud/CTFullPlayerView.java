/*
 * Shows the shared player's song list in a ListView beneath an embedded CTMiniPlayerView. The
 * views are built on the first attach. InitView reads the client ID and playlist URL from XML
 * attributes unless setInfo supplied them, creates the shared CTAudioPlayer if there is none, and
 * registers this view as its SongListListener. The player pushes the list through setList, and
 * footerUrl adds the footer and only then attaches the adapter. Tapping a row selects that song,
 * and detaching unregisters this view from the player.
 */
package com.example.proberts.ctsoundcloud;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

public class CTFullPlayerView extends RelativeLayout implements
		CTAudioPlayer.SongListListener
{
	private ListView mViewSongList;
	/**
	 * Created with no cursor in InitView and given a new one by each setList.
	 */
	SongListAdapter mAdapter;
	/**
	 * Inflated at the end of InitView, so footerUrl relies on InitView having run.
	 */
	View footerView;

	private Context mContext;
	private AttributeSet mAttrs;

	private String mClientID;
	private String mPlayListUrl;
	private CTSoundCloudPerams mPlayerInfo;

	public CTFullPlayerView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mContext = context;
		mAttrs = attrs;
		Log.i("stuff", "costructer was called1");

	}

	public CTFullPlayerView(Context context)
	{
		super(context);
		mContext = context;
		mAttrs = null;
		Log.i("stuff", "costructer was called2");
	}

	public CTFullPlayerView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		mContext = context;
		mAttrs = attrs;
		Log.i("stuff", "costructer was called3");
	}

	/**
	 * Inflates the views in the layout.
	 */
	private void InitView()
	{
		Log.i("stuff", "initView was called");
		TypedArray a = mContext.getTheme().obtainStyledAttributes(
				mAttrs, R.styleable.CTFullPlayerView, 0, 0);

		try
		{
			// XML attributes are read only when setInfo has not set both values before the first
			// attach.
			if (mClientID == null || mPlayListUrl == null)
			{
				mClientID = a
						.getString(R.styleable.CTFullPlayerView_clientID);
				mPlayListUrl = a
						.getString(R.styleable.CTFullPlayerView_playListUrl);
				
			}
		}
		finally
		{
			a.recycle();
		}
		// Needs both values. Otherwise it stays null and is passed on as null.
		if (mPlayerInfo == null && mClientID != null && mPlayListUrl != null)
		{
			mPlayerInfo = new CTSoundCloudPerams(mClientID, mPlayListUrl);
		}
		// Only the first view to initialize creates the player, so a later view's settings do not
		// replace its playlist.
		if (CTAudioPlayer.getPlayer() == null)
		{
			CTAudioPlayer.setPlayer(new CTAudioPlayer(mPlayerInfo));
		}

		LayoutInflater li;
		li = LayoutInflater.from(mContext);

		li.inflate(R.layout.full_player_view, this, true);

		Log.i("stuff", "after inflate was called");

		// Built in code and given the same player info.
		CTMiniPlayerView miniPlayerView = new CTMiniPlayerView(mContext);
		miniPlayerView.setId(R.id.mini_player);
		RelativeLayout.LayoutParams miniPlayerParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		miniPlayerView.setLayoutParams(miniPlayerParams);
		miniPlayerView.setInfo(mPlayerInfo);
		RelativeLayout miniContainer = (RelativeLayout) findViewById(R.id.miniContainer);
		miniContainer.addView(miniPlayerView);

		CTAudioPlayer.getPlayer().registerSongListListener(this);
		mViewSongList = (ListView) findViewById(R.id.songList);
		// Not set on the ListView here; footerUrl does that after adding the footer.
		mAdapter = new SongListAdapter(mContext, null);

		mViewSongList.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The item is the cursor moved to that row. SongNumber is 1-based, so subtracting
                // 1 gives the index setCurSong expects: "3" becomes setCurSong(2). Taps on the
                // footer or on the placeholder row, whose SongNumber is null, are ignored.
                Object item = mViewSongList.getItemAtPosition(position);
                if(view != footerView && ((MergeCursor) item).getString(((MergeCursor) item).getColumnIndex("SongNumber")) != null)
                {
                    CTAudioPlayer.getPlayer().setCurSong(Integer.valueOf(((MergeCursor) item).getString(((MergeCursor) item).getColumnIndex("SongNumber"))) - 1);
                }
            }
		});
		
		
		// A list already loaded, for example when this view is created after the player, is shown
		// at once.
		if( CTAudioPlayer.getPlayer().getSongList()!=null)
		{
			setList(CTAudioPlayer.getPlayer().getSongList());
		}
		
		LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is false, so the footer is only inflated here and is added to the list
        // later.
        footerView = mInflater.inflate(R.layout.list_footer, this, false);

	}
	
	@Override
	public void setList(ArrayList<CTSoundCloudSongInfo> songList)
	{
		// Each song becomes one row, and every row has _id "1". An empty list gives a single
		// placeholder row of nulls, and a null list leaves the adapter untouched.
		MatrixCursor matrixCursor = new MatrixCursor(new String[] { "_id", "SongNumber", "User", "Track", "Url" });
		if(songList != null)
		{
			if(songList.size() == 0)
			{
				matrixCursor.addRow(new String[] { "1", null, null, null, null });
			}
			else
			{
				for (int x = 0; x < songList.size(); x++)
				{
					matrixCursor.addRow(new String[] { "1", "" + songList.get(x).SongNumber, songList.get(x).User, songList.get(x).Track,songList.get(x).SongURL });
				}
			}
			// MergeCursor skips the null entry.
			Cursor songListCursor = new MergeCursor(new Cursor[] { matrixCursor,null });
			mAdapter.swapCursor(songListCursor);
		}
	}

	@Override
	public void highlightSong(CTSoundCloudSongInfo newInfo)
	{
		// newInfo is not used; the rows are only redrawn.
		mAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void footerUrl(String url)
	{
		AbsListView.LayoutParams lp;
        Log.i("stuff", "attempted to add the footer view ");
		// Only the first call adds the footer, so later calls, such as after a playlist reload,
		// keep the first URL.
		if(mViewSongList.getFooterViewsCount() == 0)
		{
			Log.i("stuff", "footer added");
            footerView.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Intent web = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url));
                    mContext.startActivity(web);
                }
            });
            // ListView footers need AbsListView.LayoutParams, so the inflated params are
            // converted.
            lp = new AbsListView.LayoutParams(footerView.getLayoutParams());
            footerView.setLayoutParams(lp);
	        // The footer is added before setAdapter, the order ListView requires on older Android
	        // versions.
	        mViewSongList.addFooterView(footerView, null, true);
			mViewSongList.setAdapter(mAdapter);
		}
		else
		{
			Log.i("stuff", "footer declined");
		}
	}
	
	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		// The views are built on the first attach only; a later attach registers for the player's
		// song list again, since the detach unregistered it.
		if (mViewSongList == null)
		{
			InitView();
		}
		else
		{
			CTAudioPlayer.getPlayer().registerSongListListener(this);
			if (CTAudioPlayer.getPlayer().getSongList() != null)
			{
				setList(CTAudioPlayer.getPlayer().getSongList());
			}
		}
	}
	
	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		// Stops the shared player from calling back into a detached view.
		CTAudioPlayer.getPlayer().unregisterSongListListener(this);
		Log.i("stuff!", "DESTROY: list" + mContext.hashCode());
	}

	/**
	 * Takes effect only when called before the first attach, since InitView runs once.
	 */
	public void setInfo(CTSoundCloudPerams info)
	{
		mPlayerInfo=info;
		mClientID = info.getClientID();
		mPlayListUrl = info.getPlaylistUrl();
	}
}
