package com.belvovia.model.conversation;

import java.io.Serializable;

/**
 * A member of a group conversation ("users" of /rs/rongCloud/queryUser), read by Gson: the field
 * names are the keys. type is sent with the id when the user joins a group.
 */
public class GroupUser implements Serializable {

    private Long id;
    private String userId;
    private String name;
    private String image;
    private Long type;
    private Boolean isMainGroup;

    public Long getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public Long getType() {
        return type;
    }

    public void setType(Long type) {
        this.type = type;
    }

    public Boolean getIsMainGroup() {
        return isMainGroup;
    }
}
