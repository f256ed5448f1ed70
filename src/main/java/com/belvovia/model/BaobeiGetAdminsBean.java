package com.belvovia.model;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the filing types of /rs/manager/baobei/getAdmins, read by Gson.
 */
public class BaobeiGetAdminsBean implements Serializable {

    private List<DataBean> data;
    private PaginatedBean paginated;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * True when the paging says that another page follows.
     */
    public boolean hasMore() {
        return paginated != null && paginated.isMore == 1;
    }

    public static class PaginatedBean implements Serializable {
        private int isMore;
    }

    /**
     * One row of the picker; equal to another row of the same id, so a row chosen before shows
     * as checked.
     */
    public static class DataBean implements Serializable, SelectTypeBean {
        private String id;
        private String text;

        public String getId() {
            return id;
        }

        public String getText() {
            return text;
        }

        @Override
        public String getName() {
            return text;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof DataBean)) {
                return false;
            }
            return id != null && id.equals(((DataBean) o).id);
        }

        @Override
        public int hashCode() {
            return id == null ? 0 : id.hashCode();
        }
    }
}
