/*
 * Plays a streamed playlist through one MediaPlayer and reports changes to registered listeners.
 * The constructor and CTSoundCloudUpdatePlaylist start a background fetch. CTSoundCloudAsyncReturn
 * takes the resulting song list, builds mPlayOrder, starts playback and installs the prepared and
 * completion callbacks. mPlayOrder holds indexes into mSongList, in order or shuffled, and
 * mSongNum is the current position in it. next, prev and the completion callback move mSongNum and
 * hand mPlayOrder.get(mSongNum) to newSong. newSong prepares the stream asynchronously, and
 * onPrepared starts it. A static field holds the instance the views share.
 */
package com.example.proberts.ctsoundcloud;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Random;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class CTAudioPlayer
{
	/**
	 * Reused for every song: newSong resets it before each new data source.
	 */
	public MediaPlayer mMediaPlayer;
	/**
	 * Listeners are compared with equals, so registering an equal one twice adds it once. Each
	 * notification walks the list in registration order.
	 */
	public ArrayList<MiniListener> mMiniListenerList = new ArrayList<MiniListener>();
	public ArrayList<SongListListener> mSongListListenerList = new ArrayList<SongListListener>();

	private String mClientID;
	
	
	private boolean mPaused;
	private boolean mShuffling;
	private boolean mRepeating;
	private String mPlayListUrl;
	/**
	 * A position in mPlayOrder, not an index into mSongList. It is set to -1 when the playlist URL
	 * changes, so that the next completion moves to position 0.
	 */
	private int mSongNum = 0;
	
	
	/**
	 * A permutation of 0..mSongList.size()-1. It is in order when not shuffling and random when
	 * shuffling, and is rebuilt only by shuffle or unShuffle.
	 */
	private ArrayList<Integer> mPlayOrder;
	/**
	 * Scratch pool for shuffle, empty between calls.
	 */
	private ArrayList<Integer> mShuffleListTemp;
	
	private ArrayList<CTSoundCloudSongInfo> mSongList;
	private CTSoundCloudSongInfo mCurSong;
	
	/**
	 * The first view to initialize creates this instance, and later views reuse it.
	 */
	private static CTAudioPlayer mCTAudioPlayer;
	public static void setPlayer(CTAudioPlayer player){
		mCTAudioPlayer=player;
	}
	public static CTAudioPlayer getPlayer(){return mCTAudioPlayer;}
	
	
	///////////////////////////////////////////////////////////////////////////
	///////////////////////////// main code
	///////////////////////////////////////////////////////////////////////////
	public CTAudioPlayer(CTSoundCloudPerams info)
	{
		if(mMediaPlayer == null)
		{
			mClientID = info.getClientID();
			mPlayListUrl = info.getPlaylistUrl();
			new CTSoundCloudAsync().execute(mClientID, mPlayListUrl);
			mPaused=false;
			mMediaPlayer = new MediaPlayer();
			mPlayOrder = new ArrayList<Integer>();
			mShuffleListTemp = new ArrayList<Integer>();
		}
	}
	
	/**
	 * Adds the listener unless an equal one is already in the list.
	 */
	public void registerMiniListener(MiniListener listener)
	{
		boolean notRegistered = true;
		for(int x= 0;x < mMiniListenerList.size();x++)
		{
			if(mMiniListenerList.get(x).equals(listener))
			{
				notRegistered = false;
				Log.i("stuff", "it was already registered");
			}
		}
		if(notRegistered)
		{
			mMiniListenerList.add(listener);
			Log.i("stuff", "it was NOT already registered");
		}
	}
	
	public void unregisterMiniListener(MiniListener listener)
	{
		for(int x= 0;x < mMiniListenerList.size();x++)
		{
			if(mMiniListenerList.get(x).equals(listener))
			{
				mMiniListenerList.remove(x);
				Log.i("stuff", "it was already removed");
			}
		}
		 
	}
	
	public void registerSongListListener(SongListListener listener)
	{
		boolean notRegistered = true;
		for(int x= 0;x < mSongListListenerList.size();x++)
		{
			if(mSongListListenerList.get(x).equals(listener))
			{
				notRegistered = false;
				Log.i("stuff", "it was already registered");
			}
		}
		if(notRegistered)
		{
			mSongListListenerList.add(listener);
			Log.i("stuff", "it was NOT already registered");
		}
	}
	
	public void unregisterSongListListener(SongListListener listener)
	{
		for(int x= 0;x < mSongListListenerList.size();x++)
		{
			if(mSongListListenerList.get(x).equals(listener))
			{
				mSongListListenerList.remove(x);
				Log.i("stuff", "it was already removed");
			}
		}
		 
	}
	
	///////////////////////////////////////////////////////////////////////////
	///////////////////////////// Commands sent out
	///////////////////////////////////////////////////////////////////////////
	public Boolean togglePlay()
	{
		// Nothing changes until the song list has arrived, but listeners still get nowPausing and
		// the current paused state is returned.
		if(mMediaPlayer != null && mSongList != null)
		{		
			// No song has been chosen yet, so startPlay builds the play order and starts from its
			// first position.
			if(mCurSong == null && mPaused == false)
			{
				startPlay();
			}
			else
			{
				// Playing, so pause. Example: a playing, unpaused song leaves mPaused true, and
				// true is returned.
				if(mMediaPlayer.isPlaying() &&mPaused == false)
				{
					MiniListener_SetMessage(false);
					mMediaPlayer.pause();
					mPaused = true;
				}
				else if(mMediaPlayer.isPlaying() || mPaused == true)
				{
					MiniListener_SetMessage(true);   
					mMediaPlayer.start();
					mPaused = false;
				}
			}
		}
		MiniListener_nowPausing();
		return mPaused;
	}
	
	public Boolean next()
	{
		// With shuffle off, the in-order play order is rebuilt. unShuffle then realigns mSongNum
		// to the current song's index before the step.
		if(mShuffling == false && mSongList != null)
		{ 
			unShuffle();
		}
		if(mCurSong != null)
		{
			MiniListener_SetMessage(false);  
			// Wraps past the end: with 5 songs, position 4 becomes 5 and then 0.
			mSongNum++;
			if(mSongNum >= mSongList.size()){mSongNum = 0;}
			MiniListener_collapseSeek();
			if(mPlayOrder.size()>0)
			{
				newSong(mPlayOrder.get(mSongNum));
			}
		}
		return true;
	}
	
	
	public Boolean prev()
	{	
		if(mShuffling == false && mSongList != null)
		{ 
			unShuffle();
		}
		if(mCurSong != null)
		{
			MiniListener_SetMessage(false);
			mSongNum--;
			// Wraps to the end: position 0 becomes -1 and then size-1, for example 4 with 5 songs.
			// With an empty list it stays -1.
			if(mSongNum < 0 && mSongList.size()>0)
			{
				mSongNum = mSongList.size()-1;
			} 
			MiniListener_collapseSeek();
			if(mPlayOrder.size()>0)
			{
				newSong(mPlayOrder.get(mSongNum));
			}
		}
		return true;
	}
	
	
	public Boolean toggleRepeat()
	{
		// The completion callback reads this flag to replay the same song.
		if(mRepeating){mRepeating = false;}else{mRepeating = true;}
		MiniListener_nowRepeating();
		return mRepeating;
	}
	
	
	public Boolean toggleShuffle()
	{
		// The order is rebuilt only once songs exist. mSongNum is kept as is, so after shuffle is
		// turned on, the next song is the one at the following position of the new random order.
		if(mShuffling){ mShuffling = false; if(mSongList != null && mSongList.size()>0){unShuffle();} }else{ mShuffling = true; if(mSongList != null && mSongList.size()>0){shuffle();}}
		MiniListener_nowShuffling();
		return mShuffling;
	}
	
	
	
	public Boolean setCurSong(int num)
	{
		// num is an index into mSongList, not a play-order position, and the list must already
		// have arrived. Values outside the range are ignored, yet true is still returned.
		if(0<= num && num< mSongList.size())
		{
			MiniListener_SetMessage(false);  
			mSongNum = num;
			MiniListener_collapseSeek();
			mPaused = false;
			newSong(num);
		}
		return true;
	}
	
	
	public boolean isPaused(){return mPaused;}
	public boolean isShuffling(){return mShuffling;}
	public boolean isRepeating(){return mRepeating;}
	public CTSoundCloudSongInfo getCurSong(){return mCurSong;}
	/**
	 * An empty list is reported as null, so callers test one case.
	 */
	public ArrayList<CTSoundCloudSongInfo> getSongList(){return mSongList!=null && mSongList.size() > 0 ? mSongList: null; }
	
	///////////////////////////////////////////////////////////////////////////
	///////////////////////////// helper methods
	///////////////////////////////////////////////////////////////////////////
	private void shuffle()
	{
		Random r = new Random();
		mPlayOrder.clear();
		// Fills a pool with 0..n-1, then moves a random remaining entry into mPlayOrder until the
		// pool is empty. Example with 3 songs: pool [0,1,2], pick index 1 gives order [1] and pool
		// [0,2], then [1,0], then [1,0,2].
		for(int i = 0;i < mSongList.size();i++)
		{
			mShuffleListTemp.add(i,i);
		}
		while (mShuffleListTemp.isEmpty() == false)
		{
			int x =r.nextInt(mShuffleListTemp.size());
			mPlayOrder.add(mShuffleListTemp.get(x));
			mShuffleListTemp.remove(x);
		}
		mShuffleListTemp.clear();
	}  
	
	
	private void unShuffle()
	{		mPlayOrder.clear();
			// Identity order: position i plays song i.
			for(int i = 0;i < mSongList.size();i++)
			{
				mPlayOrder.add(i,i);
			}
			// mSongNum is realigned only when the current song's 1-based SongNumber still fits the
			// list and the song at that index has the same PlayListName. Example: SongNumber 3
			// gives mSongNum 2.
			if(mCurSong != null && mPlayOrder.size() > 0 && mCurSong.SongNumber-1<mPlayOrder.size() && mSongList.get(mPlayOrder.get(mCurSong.SongNumber - 1)).PlayListName.equals(mCurSong.PlayListName))
			{
			  mSongNum = mPlayOrder.indexOf(mCurSong.SongNumber - 1);
			}
	}
	

	/**
	 * Always begins at order position 0 of a freshly built order, and mSongNum follows it.
	 */
	private Boolean startPlay()
	{
		if(mShuffling == true){shuffle();}else{unShuffle();}
		mSongNum = 0;
		if(mPlayOrder.size() > 0) {newSong(mPlayOrder.get(0));}
		// newSong has set mPaused to false when a song was started.
		return mPaused;
	}
	
	/**
	 * songNum is an index into mSongList. The method returns before preparation finishes, and
	 * playback begins in the onPrepared callback installed by CTSoundCloudAsyncReturn.
	 */
	public void newSong(int songNum)
	{
		try
		{
				// The seek bar stays disabled until onPrepared enables it again.
				MiniListener_SeekBarTouchable(false);
				MiniListener_resetProgress();
				// With an empty list, mCurSong keeps its previous song.
				if(mSongList.size()>0)
				{
					mCurSong = mSongList.get(songNum);
				}
				// reset returns the player to the idle state, where setDataSource is accepted, so
				// it must come first.
				mMediaPlayer.reset();
				mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				// The client ID goes in as a query parameter of the stream URL.
				mMediaPlayer.setDataSource(mCurSong.StreamURL + "?client_id=" + mClientID);
				mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener()
				{
					@Override
					public boolean onError(MediaPlayer mp, int what, int extra)
					{ 
						Log.d("stuff", "this blew up!!!!");
						// Returning false makes MediaPlayer call the completion listener, which
						// advances to the next song.
						return false;
					}
				});
				// Does not block, and the player is not started here.
				mMediaPlayer.prepareAsync();
				mPaused=false;
				// Listeners hear of the new song only after the source was accepted.
				MiniListener_RecCurSong(mCurSong);
				SongListListener_highlightSong(mCurSong);
		}
		catch(IOException e)
		{
			Log.d("stuff", "" + e.getMessage());
		}
		catch(IllegalArgumentException e)
		{
			Log.d("stuff", "" + e.getMessage());
		}

	}
	
	private boolean CTSoundCloudFail()
	{
		Log.d("stuff", "before errors");
		try
		{
			HttpClient httpclient = new DefaultHttpClient();
			Log.d("stuff", "before errors");
			HttpResponse httpResponse = httpclient.execute(new HttpGet(mCurSong.StreamURL + "?client_id=" + mClientID));
			Log.d("stuff", "before errors");
			InputStream inputStream = httpResponse.getEntity().getContent();
			Log.d("stuff", "before errors");
			if(inputStream != null)
			{
				String result = convertInputStreamToString(inputStream);
				JSONObject json=(JSONObject)new JSONTokener(result).nextValue();	
				Log.d("stuff", "before errors");
				JSONArray errors = json.optJSONArray("errors");
				if(errors == null)
				{ Log.d("stuff", "no errors array.");}
				else
				{
					Log.d("stuff", "errors was not null");
					if(errors.getJSONObject(0).optJSONObject("reset_time")!= null)
					{
						Log.d("stuff", "it was a call rate error. we should do stuff.");
						mMediaPlayer.stop();
						mMediaPlayer.release();                    		
					}
				}
			}
		}
		catch(Exception e)
		{ 
			Log.d("stuff", "" + e.getLocalizedMessage());
		}
		return false;
	}
	
	private static String convertInputStreamToString(InputStream inputStream) throws IOException
	{
		BufferedReader bufferedReader = new BufferedReader( new InputStreamReader(inputStream));
		String line = "";
		String result = "";
		while((line = bufferedReader.readLine()) != null)
		{ result += line;}
		inputStream.close();
		return result;        
	}
	
	public void CTSoundCloudUpdatePlaylist(CTSoundCloudPerams info)
	{
		// A different playlist URL sets mSongNum to -1 (see the completion callback). The same URL
		// keeps the position.
		if(mPlayListUrl.equals(info.getPlaylistUrl())==false){
			mSongNum = -1;
		}
		mClientID = info.getClientID();
		mPlayListUrl = info.getPlaylistUrl();
		new CTSoundCloudAsync().execute(mClientID, mPlayListUrl);
	}

	public void CTSoundCloudAsyncReturn(ArrayList<CTSoundCloudSongInfo> result)
	{
		// True when the reloaded list is the one the current song came from. In that case playback
		// is not restarted.
		boolean samePlaylist = false;
		if(result.size() > 0)
		{
			// The last entry is a header rather than a song: its StreamURL holds the playlist name
			// compared with PlayListName, and its Track holds the footer URL. It is removed before
			// the list is stored.
			MiniListener_SetActionBarTitle(result.get(result.size() -1).StreamURL);
			SongListListener_footerUrl(result.get(result.size()-1).Track);
			if(mCurSong != null && mCurSong.PlayListName.equals(result.get(result.size() -1).StreamURL))
			{
				// Restores the position from the current song's 1-based number, for example
				// SongNumber 4 gives 3.
				mSongNum = mCurSong.SongNumber-1;
				samePlaylist = true;
			}
			result.remove(result.size()-1);

		}
		mSongList = result;
		if(mSongList.size() >0){SongListListener_setList(mSongList);}
		// Under shuffle, the restored song index is mapped with indexOf to its position in the new
		// random order.
		if(mShuffling){shuffle(); if(samePlaylist){mSongNum = mPlayOrder.indexOf(mSongNum);}}else{unShuffle();}
		// Starts from the first position only when nothing is playing and the playlist is new.
		if(mMediaPlayer.isPlaying()==false && samePlaylist == false){startPlay();}
		// Installed again on every return. onPrepared starts each song that newSong prepares.
		mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
		{  	
			@Override
			public void onPrepared(MediaPlayer player)
			{
				mPaused = false;
				MiniListener_SetMessage(true);
				MiniListener_SeekBarTouchable(true);
				MiniListener_ChangeButtonImage(mPaused);
				player.start();
			}
		});
		mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
		{
			@Override
			public void onCompletion(MediaPlayer player)
			{
				MiniListener_SetMessage(false);   
				// With repeat on, mSongNum stays the same, so the same song is played again; a song
				// of the playlist before (-1) moves on to the first song.
				if(!mRepeating || mSongNum < 0)
				{
					mSongNum++;
				}
				// Example with 4 songs: position 3 becomes 4 and then 0.
				if(mSongNum >= mSongList.size()){mSongNum = 0;}
				MiniListener_collapseSeek();
				if(mPlayOrder.size()>0)
				{
					newSong(mPlayOrder.get(mSongNum));	
				}            	
			}
		});
	}

	///////////////////////////////////////////////////////////////////////////
	///////////////////////////// Listener functions
	///////////////////////////////////////////////////////////////////////////
	private void MiniListener_SetMessage(boolean msg)
	{
		for(int x = 0; x <mMiniListenerList.size();x++)
		{
			mMiniListenerList.get(x).setMessage(msg);
		}
	}
	
	private void MiniListener_RecCurSong(CTSoundCloudSongInfo curSong)
	{
		for(int x = 0; x <mMiniListenerList.size();x++)
		{
			mMiniListenerList.get(x).recCurSong(curSong);
		}
	}
	
    private void MiniListener_SeekBarTouchable(boolean touchable)
    {
    	for(int x = 0; x <mMiniListenerList.size();x++)
		{
			mMiniListenerList.get(x).seekBarTouchable(touchable);
		}
    }
    
	private void MiniListener_ChangeButtonImage(boolean paused)
	{
		for(int x = 0; x <mMiniListenerList.size();x++)
		{
			mMiniListenerList.get(x).changeButtonImage(paused);
		}
	}
	
	private void MiniListener_collapseSeek()
	{
		for(int x = 0; x <mMiniListenerList.size();x++)
		{
			mMiniListenerList.get(x).collapseSeek();
		}
	}
	
	private void MiniListener_resetProgress()
	{
		for(int x = 0; x <mMiniListenerList.size();x++)
		{
			mMiniListenerList.get(x).resetProgress();
		}
	}
	
	private void MiniListener_SetActionBarTitle(String newTitle)
	{
		for(int x = 0; x <mMiniListenerList.size();x++)
		{
			mMiniListenerList.get(x).SetActionBarTitle(newTitle);
		}
	}
	
	private void MiniListener_nowShuffling()
	{
		for(int x = 0; x <mMiniListenerList.size();x++)
		{
			mMiniListenerList.get(x).nowShuffling();
		}
	}
	
	private void MiniListener_nowRepeating()
	{
		for(int x = 0; x <mMiniListenerList.size();x++)
		{
			mMiniListenerList.get(x).nowRepeating();
		}
	}
	
	private void MiniListener_nowPausing()
	{
		for(int x = 0; x <mMiniListenerList.size();x++)
		{
			mMiniListenerList.get(x).nowPausing();
		}
	}
	
	
	/**
	 * Callbacks sent to playback controls. The nowShuffling, nowRepeating and nowPausing calls
	 * carry no value, so the new state has to be read back through isShuffling, isRepeating and
	 * isPaused.
	 */
	public interface MiniListener
	{		
		public void setMessage(boolean msg);	
		public void recCurSong(CTSoundCloudSongInfo curSong);
		public void seekBarTouchable(boolean touchable);
		public void changeButtonImage(boolean paused);
		public void collapseSeek();
		public void resetProgress();
		public void SetActionBarTitle(String newTitle);
		public void nowShuffling();
		public void nowRepeating();
		public void nowPausing();
	}

	
	private void SongListListener_setList(ArrayList<CTSoundCloudSongInfo> songList)
	{
		for(int x = 0; x <mSongListListenerList.size();x++)
		{
			mSongListListenerList.get(x).setList(songList);
		}
	}
	
	private void SongListListener_highlightSong(CTSoundCloudSongInfo newInfo)
	{
		for(int x = 0; x <mSongListListenerList.size();x++)
		{
			mSongListListenerList.get(x).highlightSong(newInfo);
		}
	}
	
	private void SongListListener_footerUrl(String url)
	{
		for(int x = 0; x <mSongListListenerList.size();x++)
		{
			mSongListListenerList.get(x).footerUrl(url);
		}
	}
	
	/**
	 * Callbacks for song-list views: the whole list, the song now playing, and the footer URL.
	 */
	public interface SongListListener
	{
		public void setList(ArrayList<CTSoundCloudSongInfo> songList);
		public void highlightSong(CTSoundCloudSongInfo newInfo);
		public void footerUrl(String url);
	}
}
