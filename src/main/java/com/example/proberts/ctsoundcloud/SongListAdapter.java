/*
 * Shows songs from a cursor with SongNumber, User, Track and Url columns as list rows. newView
 * inflates a row and stores its child views in a holder on the view's tag, and bindView fills that
 * holder from the current cursor row. Each row's link icon opens the song's URL. A row turns
 * orange when its number and track match the current song of the CTAudioPlayer singleton.
 */
package com.example.proberts.ctsoundcloud;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class SongListAdapter extends CursorAdapter {
    /**
     * Used to inflate rows and to start the link activity, so the context must be able to start
     * activities.
     */
    Context mContext;

    public SongListAdapter(Context context, Cursor c) {
        super(context, c, 0);
        mContext = context;

    }
    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // The holder set in newView saves a findViewById lookup on every bind, including when a
        // view is reused.
        CTSoundCloudListInfoHolder holder = (CTSoundCloudListInfoHolder) view.getTag();

        // Populate Loaded View
        holder.songnum.setText(cursor.getString(cursor.getColumnIndex("SongNumber")));
        holder.user.setText(cursor.getString(cursor.getColumnIndex("User")));
        holder.track.setText(cursor.getString(cursor.getColumnIndex("Track")));
        holder.url  = cursor.getString(cursor.getColumnIndex("Url"));
        // Copied into a local so the click listener keeps this row's URL even after the holder is
        // rebound to another row.
        String temp = holder.url;
        holder.urlButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null Url column leaves the icon clickable but does nothing.
                if (temp != null) {
                    Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(temp));
                    mContext.startActivity(web);
                }
            }
        });
        // Only if there is a current song should it be highlighted in orange.
        if (CTAudioPlayer.getPlayer().getCurSong() != null) {
            // Song number and track combination identifies the current playing song.
            int songnum = Integer.valueOf(holder.songnum.getText().toString());
            // Compares against the bound text, so a SongNumber value that is not an integer makes
            // Integer.valueOf throw.
            String track = holder.track.getText().toString();
            if ((songnum == CTAudioPlayer.getPlayer().getCurSong().SongNumber) &&
                    track.equals(CTAudioPlayer.getPlayer().getCurSong().Track)) {
                holder.songnum.setTextColor(Color.parseColor("#f05722"));
                holder.user.setTextColor(Color.parseColor("#f05722"));
                holder.hyphen.setTextColor(Color.parseColor("#f05722"));
                holder.track.setTextColor(Color.parseColor("#f05722"));
            } else {
                // Resets the default colors so a reused view no longer shows an earlier orange
                // highlight. With no current song, colors are not changed at all.
                holder.songnum.setTextColor(Color.parseColor("#323232"));
                holder.user.setTextColor(Color.parseColor("#989898"));
                holder.hyphen.setTextColor(Color.parseColor("#989898"));
                holder.track.setTextColor(Color.parseColor("#323232"));
            }
        }
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.song_list_adapter, null);

        CTSoundCloudListInfoHolder holder = new CTSoundCloudListInfoHolder();
        holder.songnum = (TextView) view.findViewById(R.id.infoSongNum);
        holder.user = (TextView) view.findViewById(R.id.infoUser);
        holder.track = (TextView) view.findViewById(R.id.infoTrack);
        holder.hyphen = (TextView) view.findViewById(R.id.hyphan);
        holder.urlButton = (ImageView) view.findViewById(R.id.listLinkIcon);

        // bindView reads this tag back, so every view it gets must come from this method.
        view.setTag(holder);
        return view;
    }
}
