/*
 * Plain holder for one affirmation: the id and name of its tag, the quote object it wraps, a
 * favorite count and a favorite flag. Values are stored and returned as given, with no checks.
 */
package com.brataro.affirmations.myaffirmations.network.Objects;

public class AffirmationObject {

    private String quoteId;
    private String tagId;
    private String tagName;
    private long favorites;
    /**
     * Starts false until setFav is called, so a new object reads as not favorited.
     */
    private boolean fav=false;
    private QuoteObject quote;

    public long getFavorites() {
        return favorites;
    }

    public QuoteObject getQuote() {
        return quote;
    }

    public String getQuoteId() {
        return quoteId;
    }

    public String getTagId() {
        return tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public boolean isFav() {
        return fav;
    }

    public void setFav(boolean fav) {
        this.fav = fav;
    }

    public void setFavorites(long favorites) {
        this.favorites = favorites;
    }

    public void setQuote(QuoteObject quote) {
        this.quote = quote;
    }

    public void setQuoteId(String quoteId) {
        this.quoteId = quoteId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }
}
