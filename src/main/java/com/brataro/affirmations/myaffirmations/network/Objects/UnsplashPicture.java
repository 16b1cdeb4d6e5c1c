package com.brataro.affirmations.myaffirmations.network.Objects;

import java.util.Map;

/**
 * A picture of the picture search: its id, its sizes by name ("regular", ...) and its author.
 */
public class UnsplashPicture {
    private String id;
    private Map<String, String> urls;
    private User user;

    public static class User {
        private String name;
        private Map<String, String> links;

        public String getName() {
            return name;
        }

        public Map<String, String> getLinks() {
            return links;
        }
    }

    public String getId() {
        return id;
    }

    public Map<String, String> getUrls() {
        return urls;
    }

    public User getUser() {
        return user;
    }
}
