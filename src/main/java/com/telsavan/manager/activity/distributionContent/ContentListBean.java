/*
 * Gson puts one DataBean per contract into data and the paging flag into paginated; the getters
 * return what was read, unchanged. The list starts empty, so a reply without a "data" key yields
 * an empty page rather than a null list.
 */
package com.telsavan.manager.activity.distributionContent;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of the contracts (/rs/eqb/contractList), read by Gson: the field names are the keys.
 * status: 0 to start, 1 signing, 2 signed, 3 expired, 4 void.
 */
public class ContentListBean {

    private List<DataBean> data = new ArrayList<DataBean>();
    private PaginatedBean paginated;

    public List<DataBean> getData() {
        return data;
    }

    public PaginatedBean getPaginated() {
        return paginated;
    }

    public static class PaginatedBean {
        /**
         * Stays 0 when the reply has no "isMore" key, since an int field keeps its default.
         */
        private int isMore;

        public int getIsMore() {
            return isMore;
        }
    }

    public static class DataBean {
        private String contractName;
        private String date;
        private String createDate;
        /**
         * Also 0 when the key is missing, so a missing status reads the same as the first state.
         */
        private int status;
        private String url;

        public String getContractName() {
            return contractName;
        }

        public String getDate() {
            return date;
        }

        public String getCreateDate() {
            return createDate;
        }

        public int getStatus() {
            return status;
        }

        public String getUrl() {
            return url;
        }
    }
}
