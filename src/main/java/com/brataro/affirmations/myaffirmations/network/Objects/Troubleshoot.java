package com.brataro.affirmations.myaffirmations.network.Objects;

/**
 * One help entry for a phone vendor.
 */
public class Troubleshoot {

    private String title;
    private String description;

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }
}
