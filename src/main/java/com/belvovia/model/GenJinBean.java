package com.belvovia.model;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the customer follow-ups, to-dos or remarks (/rs/customer/customerMyFollow,
 * customerTodoList, customerRemark and their searches), read by Gson: the field names are the keys.
 * state "1" marks an unread row.
 */
public class GenJinBean implements Serializable {

    private List<DataBean> data;
    /**
     * Null when the reply has no paginated key.
     */
    private PaginatedBean paginated;

    public List<DataBean> getData() {
        return data;
    }

    public PaginatedBean getPaginated() {
        return paginated;
    }

    public static class PaginatedBean implements Serializable {
        /**
         * Copied unchanged from the reply. Callers compare it to decide whether to load another
         * page.
         */
        private int isMore;

        public int getIsMore() {
            return isMore;
        }
    }

    public static class DataBean implements Serializable {
        private String customerMyFollowId;
        private String customerTodoId;
        private String customerName;
        private String productName;
        private String followContent;
        private String todoContent;
        private String remark;
        private String intent;
        private String budget;
        private String createDate;
        /**
         * Text, not a number, so it has to be compared as a String, for example "1".equals(state).
         */
        private String state;
        private String type;
        private String businessId;

        public String getCustomerMyFollowId() {
            return customerMyFollowId;
        }

        public String getCustomerTodoId() {
            return customerTodoId;
        }

        public String getCustomerName() {
            return customerName;
        }

        public String getProductName() {
            return productName;
        }

        public String getFollowContent() {
            return followContent;
        }

        public String getTodoContent() {
            return todoContent;
        }

        public String getRemark() {
            return remark;
        }

        public String getIntent() {
            return intent;
        }

        public String getBudget() {
            return budget;
        }

        public String getCreateDate() {
            return createDate;
        }

        public String getState() {
            return state;
        }

        /**
         * The only setter. It lets a screen mark a row as read in place after opening it, so the
         * unread mark goes away without reloading the page.
         */
        public void setState(String state) {
            this.state = state;
        }

        public String getType() {
            return type;
        }

        public String getBusinessId() {
            return businessId;
        }
    }
}
