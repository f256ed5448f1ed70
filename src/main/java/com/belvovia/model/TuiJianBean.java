package com.belvovia.model;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the customers recommended for a property (/rs/customer/customerRecommend), read by
 * Gson: the field names are the keys.
 */
public class TuiJianBean implements Serializable {

    private List<DataBean> data;
    private PaginatedBean paginated;

    public List<DataBean> getData() {
        return data;
    }

    public PaginatedBean getPaginated() {
        return paginated;
    }

    public static class PaginatedBean implements Serializable {
        private int isMore;

        public int getIsMore() {
            return isMore;
        }
    }

    public static class DataBean implements Serializable {
        private String customerId;
        private String customerName;
        private String gender;
        private String mobile;
        private String productName;
        private String dynamic;
        private String type;

        public String getCustomerId() {
            return customerId;
        }

        public String getCustomerName() {
            return customerName;
        }

        public String getGender() {
            return gender;
        }

        public String getMobile() {
            return mobile;
        }

        public String getProductName() {
            return productName;
        }

        public String getDynamic() {
            return dynamic;
        }

        public String getType() {
            return type;
        }
    }
}
