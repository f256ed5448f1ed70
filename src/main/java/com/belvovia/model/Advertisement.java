package com.belvovia.model;

import java.io.Serializable;

/**
 * An advertisement between the overseas properties, read by Gson: opens url when tapped.
 */
public class Advertisement implements Serializable
{
    private String title;
    private String imageUrl;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getUrl() {
        return url;
    }
}
