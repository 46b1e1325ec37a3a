package com.valmeren.teacher.user.favorite;

/**
 * A favourite book: id is the book's, favouriteId the favourite record's, which delete sends.
 */
public class FavorBookBean extends FavorSongBean {
    public int favouriteId;
}
