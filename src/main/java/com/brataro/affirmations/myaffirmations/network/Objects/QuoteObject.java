/*
 * Holds one quote with its text, author fields, a bibleVerse text, a favorite count and a favorite
 * flag. There are two id fields, id and _id, and getId merges them into one value.
 */
package com.brataro.affirmations.myaffirmations.network.Objects;

public class QuoteObject {

    private String quoteAuthor;
    private String quote;
    private String bibleVerse;
    private String authorName;
    private String authorId;
    private long favorites;
    private String id;
    private String _id;
    private boolean fav;

    public String getAuthorId() {
        return authorId;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getBibleVerse() {
        return bibleVerse;
    }

    public long getFavorites() {
        return favorites;
    }

    /**
     * Returns id when it is non-null, else _id. For example, a null id and an _id of "q7" give
     * "q7". An empty id still wins, since only null triggers the fallback. _id has no setter here.
     */
    public String getId() {
        if(id!=null)
            return id;
        else
            return _id;
    }

    public String getQuote() {
        return quote;
    }

    public String getQuoteAuthor() {
        return quoteAuthor;
    }

    public boolean isFav() {
        return fav;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public void setBibleVerse(String bibleVerse) {
        this.bibleVerse = bibleVerse;
    }

    public void setFav(boolean fav) {
        this.fav = fav;
    }

    public void setFavorites(long favorites) {
        this.favorites = favorites;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setQuote(String quote) {
        this.quote = quote;
    }

    public void setQuoteAuthor(String quoteAuthor) {
        this.quoteAuthor = quoteAuthor;
    }
}
