/*
 * One announcement: its type (2 opens content as a link), title, content and image address.
 */
package com.selvidor.androidsdk.hcsdk.bean;

/**
 * An INoticeModel listener receives a list of these, and INoticeView.getNoticeList is handed such
 * a list to show. Each String field stays null and type stays 0 until its setter runs, so an unset
 * notice has no title, content or image.
 */
public class NoticeInfo {
    private int type;
    private String title;
    private String content;
    private String img;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
