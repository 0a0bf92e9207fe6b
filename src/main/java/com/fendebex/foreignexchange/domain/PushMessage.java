package com.fendebex.foreignexchange.domain;

/**
 * The last pushed message, from findLastPushInfo; shown once per id. type "h5": content is a URL;
 * "html": content is page markup.
 */
public class PushMessage {

    private String id;
    private String title;
    private String content;
    private String type;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getType() {
        return type;
    }
}
