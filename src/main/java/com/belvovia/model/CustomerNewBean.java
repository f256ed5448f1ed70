/*
 * Gson fills a page of rows for one customer. The same row type serves all three lists, so each
 * reply fills only the fields it carries and leaves the others null, or 0 for the ints.
 */
package com.belvovia.model;

import java.io.Serializable;
import java.util.List;

/**
 * A page of one customer's reports, viewings or deals (/rs/baobei/baobeiListByCustomer,
 * daikanListByCustomer, chenjiaoListByCustomer), read by Gson: the field names are the keys.
 */
public class CustomerNewBean implements Serializable {

    private List<DataBean> data;
    /**
     * Null when the reply has no paginated key, so getPaginated() must be checked before it is
     * read.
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
         * An int flag that comes straight from the reply. It is not interpreted here.
         */
        private int isMore;
        private int totalRow;

        public int getIsMore() {
            return isMore;
        }

        public int getTotalRow() {
            return totalRow;
        }
    }

    public static class DataBean implements Serializable {
        /**
         * An int, so a missing status reads as 0 and cannot be told apart from a real status of 0.
         */
        private int status;
        private String productName;
        private String realty_name;
        private String fanghao;
        /**
         * createTime and create_time are both kept because the lists may spell the key either way.
         * Gson fills only the field whose name matches exactly, and the other stays null.
         */
        private String createTime;
        private String create_time;

        public int getStatus() {
            return status;
        }

        public String getProductName() {
            return productName;
        }

        public String getRealty_name() {
            return realty_name;
        }

        public String getFanghao() {
            return fanghao;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getCreate_time() {
            return create_time;
        }
    }
}
