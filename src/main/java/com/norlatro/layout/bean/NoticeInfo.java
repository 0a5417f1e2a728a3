/*
 * A mutable holder of a notice's numeric id, title and detail address.
 */
package com.norlatro.layout.bean;

import java.io.Serializable;

/**
 * One notice.
 */
public class NoticeInfo implements Serializable {

    /**
     * An int id defaults to 0 when it is never set, so 0 cannot be told apart from a missing id.
     */
    private int noticeId;

    private String title;

    private String detailUrl;

    public int getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(int noticeId) {
        this.noticeId = noticeId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }
}
