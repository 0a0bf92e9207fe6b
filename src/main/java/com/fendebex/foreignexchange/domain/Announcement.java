package com.fendebex.foreignexchange.domain;

/**
 * A product's article, from articleDetail. type 1: content is page markup; type 2: url names the
 * page.
 */
public class Announcement {

    private int type;
    private String title;
    private String content;
    private String url;

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }
}
