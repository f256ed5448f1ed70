package com.belvovia.model;

import java.io.Serializable;

/**
 * The custom content of a push message, read by Gson; it travels to BelvoviaMainActivity as an
 * Intent extra. action names the screen to open and actionId the item on it; type "2" is a message
 * for agents, productType "0" a property at home.
 */
public class PushData implements Serializable {

    private String type;
    private String action;
    private String actionId;
    private String productType;
    private String title;
    private String content;
    private String imageUrl;
    private String url;
    private String createDate;

    public String getType() {
        return type;
    }

    public String getAction() {
        return action;
    }

    public String getActionId() {
        return actionId;
    }

    public String getProductType() {
        return productType;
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

    public String getImageUrl() {
        return imageUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getCreateDate() {
        return createDate;
    }
}
