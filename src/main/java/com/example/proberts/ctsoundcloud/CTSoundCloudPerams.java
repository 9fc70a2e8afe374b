/*
 * Holds a client id and a playlist URL, set once by the constructor and only read afterwards
 * through getters.
 */
package com.example.proberts.ctsoundcloud;

public class CTSoundCloudPerams {

    private String ClientID;
    private String PlaylistUrl;

    public CTSoundCloudPerams(String clientid, String playlisturl)
    {
        this.ClientID = clientid;
        this.PlaylistUrl = playlisturl;
    }

    public String getClientID() {
        return ClientID;
    }
    public String getPlaylistUrl() {
        return PlaylistUrl;
    }

}
