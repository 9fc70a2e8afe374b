/*
 * Fetches a playlist as JSON on a background thread and turns it into a list of song records.
 * execute takes the client id first and the playlist URL second. The finished list goes to
 * CTAudioPlayer.CTSoundCloudAsyncReturn on the UI thread, so the shared player must be set by
 * then. Only tracks marked streamable become songs, and one trailing record carries the playlist's
 * own title and link.
 */
package com.example.proberts.ctsoundcloud;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class CTSoundCloudAsync extends AsyncTask<String, Void, ArrayList<CTSoundCloudSongInfo>> {
    protected ArrayList<CTSoundCloudSongInfo> doInBackground(String... urls) {
        return GetSongList(urls[0], urls[1]);
    }

    protected void onPostExecute(ArrayList<CTSoundCloudSongInfo> result) {
        CTAudioPlayer.getPlayer().CTSoundCloudAsyncReturn(result);
    }

    private ArrayList<CTSoundCloudSongInfo> GetSongList(String id, String url)
    {
        ArrayList<CTSoundCloudSongInfo> songArr = new ArrayList<CTSoundCloudSongInfo>();
        InputStream inputStream = null;
        // The id is joined with '&', so url must already carry a query string.
        String resolve = url + "&client_id=" + id;

        Log.i("stuff", url);

        try {
            HttpClient httpclient = new DefaultHttpClient();
            HttpResponse httpResponse = httpclient.execute(new HttpGet(resolve));
            inputStream = httpResponse.getEntity().getContent();

            if(inputStream != null)
            {
                String response = convertInputStreamToString(inputStream);
                JSONObject json = (JSONObject) new JSONTokener(response).nextValue();

                JSONArray errors = json.optJSONArray("errors");
                // A response with an errors array gives an empty list.
                if(errors == null)
                {
                    JSONArray tracks = json.getJSONArray("tracks");
                    for(int x = 0 ; x < tracks.length(); x++)
                    {
                        JSONObject track = tracks.getJSONObject(x);
                        if(track.getBoolean("streamable")) {
                            songArr.add(new CTSoundCloudSongInfo());
                            songArr.get(songArr.size() - 1).StreamURL = track.getString("stream_url");
                            songArr.get(songArr.size() - 1).Track = track.getString("title");
                            songArr.get(songArr.size() - 1).User = track.getJSONObject("user").getString("username");

                            songArr.get(songArr.size() - 1).SongURL = track.getString("permalink_url");
                            // A JSON null artwork comes back from getString as the text "null",
                            // which the mini player tests for.
                            songArr.get(songArr.size() - 1).ArtURL = track.getString("artwork_url");
                            songArr.get(songArr.size() - 1).WaveURL = track.getString("waveform_url");

                            // Counts streamable tracks only, from 1: if the first and third tracks
                            // stream, they get 1 and 2.
                            songArr.get(songArr.size() - 1).SongNumber = songArr.size();
                            songArr.get(songArr.size() - 1).PlayListName = json.getString("title");
                        }
                        else
                            Log.i("stuff", track.getString("title") + "   song failed to load");

                    }
                    // A trailer record, not a song: its StreamURL holds the playlist title and its
                    // Track holds the playlist permalink.
                    songArr.add(new CTSoundCloudSongInfo());
                    songArr.get(songArr.size() - 1).StreamURL = json.getString("title");
                    songArr.get(songArr.size() - 1).Track = json.getString("permalink_url");
                }
            }
            else
            {
                songArr = null;
            }
        }
        catch (Exception e)
        {
            // On failure the songs parsed so far are kept, so the list can be partial or empty.
            Log.d("stuff" , "" + e.getLocalizedMessage());
            Log.d("stuff", "here there be errors");
        }
        return songArr;
    }


    /**
     * readLine drops line breaks, so lines are joined with no separator, which JSON does not need;
     * the stream is closed at the end.
     */
    private static String convertInputStreamToString(InputStream inputStream) throws IOException{
        BufferedReader bufferedReader = new BufferedReader( new InputStreamReader(inputStream));
        String line = "";
        String result = "";
        while((line = bufferedReader.readLine()) != null)
            result += line;
        inputStream.close();
        return result;

    }

}
