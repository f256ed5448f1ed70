package com.belvovia.model.conversation;

import java.io.Serializable;

/**
 * A group conversation (/rs/rongCloud/queryGroup, "groupInfo" of /rs/rongCloud/queryUser), read by
 * Gson: the field names are the keys. num is shown after the name; isMainGroup marks the group
 * of which the agent is the owner.
 */
public class Group implements Serializable {

    private String id;
    private String groupName;
    private String num;
    private String image;
    private String createDate;
    private String username;
    private Boolean isMainGroup;

    public String getId() {
        return id;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getNum() {
        return num;
    }

    public String getImage() {
        return image;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getUsername() {
        return username;
    }

    public Boolean getIsMainGroup() {
        return isMainGroup;
    }
}
