/*
 * Plain holder of the title, content, image address and link for a share request, with a toString
 * for logging.
 */
package com.dorrivan.integrate.bean;

/**
 * 分享参数
 */
public class ShareParams {

    public String title;
    public String content;
    public String imageUrl;
    public String url;

    @Override
    public String toString() {
        return "ShareParams{title=" + title + ", content=" + content + ", imageUrl=" + imageUrl + ", url=" + url + "}";
    }
}
