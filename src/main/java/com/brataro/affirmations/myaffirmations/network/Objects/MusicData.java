/*
 * Describes one music track: its display name, download name, artist and artist link, license,
 * source, a download count kept as text, and an offline flag. The fields are private and only
 * offline has a setter, so the rest keep the values the eight-argument constructor gave them.
 */
package com.brataro.affirmations.myaffirmations.network.Objects;

public class MusicData {

    private String name;
    private String downloadName;
    private String artist;
    private String artistLink;
    private String license;
    private String foundFrom;
    private String downloads;
    private String id;
    /**
     * Starts false. The eight-argument constructor overwrites it with its offline argument.
     */
    private boolean offline = false;

    public MusicData(String name, String downloadName, String artist, String artistLink, String license, String foundFrom, String downloads, boolean offline) {
        this.name = name;
        this.downloadName = downloadName;
        this.artist = artist;
        this.artistLink = artistLink;
        this.license = license;
        this.foundFrom = foundFrom;
        this.downloads = downloads;
        this.offline = offline;
    }

    public MusicData(String id, String name, String downloadName) {
    }

    public String getArtist() {
        return artist;
    }

    public String getArtistLink() {
        return artistLink;
    }

    public String getDownloadName() {
        return downloadName;
    }

    public String getDownloads() {
        return downloads;
    }

    public String getFoundFrom() {
        return foundFrom;
    }

    public String getId() {
        return id;
    }

    public String getLicense() {
        return license;
    }

    public String getName() {
        return name;
    }

    public boolean isOffline() {
        return offline;
    }

    public void setOffline(boolean offline) {
        this.offline = offline;
    }


}
