package com.brataro.affirmations.myaffirmations.network.Objects;

import java.util.List;

/**
 * One page of picture-search results.
 */
public class UnsplashBase {
    private List<UnsplashPicture> results;

    public List<UnsplashPicture> getResults() {
        return results;
    }
}
