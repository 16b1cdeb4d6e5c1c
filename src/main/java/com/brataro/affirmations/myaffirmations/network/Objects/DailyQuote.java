package com.brataro.affirmations.myaffirmations.network.Objects;

import java.io.Serializable;

/**
 * The quote of the day, as the server sends it. It travels between screens as the "daily_quote"
 * extra.
 */
public class DailyQuote implements Serializable {

    private String quoteAuthor;
    private String quote;
    private String quoteType;
    private String authorId;
    private String image;
    private long favorites;
    private String id;
    private String _id;

    public String getAuthorId() {
        return authorId;
    }

    public long getFavorites() {
        return favorites;
    }

    public String getId() {
        if(id!=null)
            return id;
        else
            return _id;
    }

    public String getImage() {
        return image;
    }

    public String getQuote() {
        return quote;
    }

    public String getQuoteAuthor() {
        return quoteAuthor;
    }

    public String getQuoteType() {
        return quoteType;
    }
}
