package com.brataro.affirmations.myaffirmations.network.Objects;

/**
 * A user who shares quotes. provider is "facebook" or "google"; profileId and image come from it.
 */
public class Author {

    private String provider;
    private String name;
    private String profileId;
    private String image;

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getProfileId() {
        return profileId;
    }

    public String getProvider() {
        return provider;
    }
}
