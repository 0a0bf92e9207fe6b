package com.fendebex.foreignexchange.domain;

/**
 * One notice of the market tab's notice bar, from findNoticeInfos. type "h5": content is a URL;
 * "html": content is page markup.
 */
public class NoticeInfo {

    private String type;
    private String title;
    private String descTitle;
    private String content;

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getDescTitle() {
        return descTitle;
    }

    public String getContent() {
        return content;
    }
}
