package com.belvovia.model;

import java.io.Serializable;
import java.util.List;

/**
 * The agent's customer groups (/rs/customer/groupList), read by Gson: the field names are the
 * keys. type "1" marks a group that can be renamed.
 */
public class GroupBean implements Serializable {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String groupId;
        private String groupName;
        private int groupCustomerCount;
        private String type;

        public String getGroupId() {
            return groupId;
        }

        public String getGroupName() {
            return groupName;
        }

        public int getGroupCustomerCount() {
            return groupCustomerCount;
        }

        public String getType() {
            return type;
        }
    }
}
