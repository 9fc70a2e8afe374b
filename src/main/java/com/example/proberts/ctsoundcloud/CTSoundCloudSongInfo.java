/*
 * Mutable record of one track's text, URLs and position; CTSoundCloudAsync fills its public fields
 * directly.
 */
package com.example.proberts.ctsoundcloud;

public class CTSoundCloudSongInfo {
    public String Track;
    public String User;
    public String StreamURL;
    public String PlayListName;
    public String ArtURL;
    public String WaveURL;
    public int SongNumber;
    public String SongURL;
}
