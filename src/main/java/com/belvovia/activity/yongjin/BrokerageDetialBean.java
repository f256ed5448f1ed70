/*
 * Each reply is held as plain fields that Gson fills by reflection; nothing here writes them, so
 * after parsing the bean is read only through its getters, and any key missing from the reply
 * leaves its field null. The nested beans implement Serializable too, which Java serialization
 * needs for every object reachable from the top one.
 */
package com.belvovia.activity.yongjin;

import java.io.Serializable;
import java.util.List;

/**
 * A deal whose commission is not settled yet (/rs/manager/brokerage/notCommissionInfo.jhtml), read
 * by Gson from the whole reply: the field names are the keys. The commissions are amounts as text,
 * or a text containing "核算" while they are being worked out.
 */
public class BrokerageDetialBean implements Serializable {

    /**
     * Null when the reply has no data key, so it must be checked before any field is read.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String brand;
        private String product;
        private String sn;
        private String customerName;
        private String customerRealName;
        private String daikansn;
        private String viewMan;
        private String viewTel;
        private String daikanzhuan;
        private String dealTime;
        private String roomNo;
        private String apartment;
        private String area;
        private String payment;
        private String totalPrice;
        private String unitPrice;
        private String evidence_url;
        /**
         * The three commission fields stay text: parsing one as a number, for example with
         * Double.parseDouble, throws NumberFormatException when it holds the "核算" text, so any
         * numeric step has to test for that first.
         */
        private String yingjieCommission;
        private String yijieCommission;
        private String daijieCommission;
        /**
         * Null when the key is absent and empty for an empty array; entries keep the order the
         * reply gives them.
         */
        private List<CommissionLogListBean> commissionLogList;

        public String getBrand() {
            return brand;
        }

        public String getProduct() {
            return product;
        }

        public String getSn() {
            return sn;
        }

        public String getCustomerName() {
            return customerName;
        }

        public String getCustomerRealName() {
            return customerRealName;
        }

        public String getDaikansn() {
            return daikansn;
        }

        public String getViewMan() {
            return viewMan;
        }

        public String getViewTel() {
            return viewTel;
        }

        public String getDaikanzhuan() {
            return daikanzhuan;
        }

        public String getDealTime() {
            return dealTime;
        }

        public String getRoomNo() {
            return roomNo;
        }

        public String getApartment() {
            return apartment;
        }

        public String getArea() {
            return area;
        }

        public String getPayment() {
            return payment;
        }

        public String getTotalPrice() {
            return totalPrice;
        }

        public String getUnitPrice() {
            return unitPrice;
        }

        public String getEvidence_url() {
            return evidence_url;
        }

        public String getYingjieCommission() {
            return yingjieCommission;
        }

        public String getYijieCommission() {
            return yijieCommission;
        }

        public String getDaijieCommission() {
            return daijieCommission;
        }

        public List<CommissionLogListBean> getCommissionLogList() {
            return commissionLogList;
        }

        /**
         * One settlement: when, how much and its state.
         */
        public static class CommissionLogListBean implements Serializable {
            /**
             * A type of its own, separate from the same-shaped CommissionLogListBean in
             * PayBroKerageChargesBean, so a list of one cannot be assigned to the other.
             */
            private String create;
            private String jiesuanCommission;
            private String status;

            public String getCreate() {
                return create;
            }

            public String getJiesuanCommission() {
                return jiesuanCommission;
            }

            public String getStatus() {
                return status;
            }
        }
    }
}
