/*
 * Gson sets each field whose name matches a key and skips keys with no field, which is how one
 * reply can fill this bean and a PayBrokerageInfoBean alike, each taking only its own part.
 * Missing keys leave fields null, and with no setters the parsed bean is read only through its
 * getters; every nested type is Serializable as well, as Java serialization requires of everything
 * the bean reaches.
 */
package com.belvovia.activity.yongjin;

import java.io.Serializable;
import java.util.List;

/**
 * The settled commission of a deal (/rs/manager/brokerage/yesCommissionInfo.jhtml), read by Gson
 * from the whole reply: the field names are the keys. The same reply also fills a
 * PayBrokerageInfoBean.
 */
public class PayBroKerageChargesBean implements Serializable {

    /**
     * Null when the reply has no data key; check it before reading the deal or the log.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String brand;
        /**
         * yingjie and yijie are read as text, so any sum or comparison needs a parse that also
         * copes with text that is not a number.
         */
        private String yingjie;
        private String yijie;
        /**
         * Null when absent, empty for an empty array; entries keep the reply's order.
         */
        private List<CommissionLogListBean> commissionLogList;
        /**
         * The deal details sit in their own object here, while BrokerageDetialBean keeps the same
         * fields directly on its DataBean, so code that shows either has to read them along
         * different paths.
         */
        private DealProductInfoModelBean dealProductInfoModel;

        public String getBrand() {
            return brand;
        }

        public String getYingjie() {
            return yingjie;
        }

        public String getYijie() {
            return yijie;
        }

        public List<CommissionLogListBean> getCommissionLogList() {
            return commissionLogList;
        }

        public DealProductInfoModelBean getDealProductInfoModel() {
            return dealProductInfoModel;
        }

        /**
         * One settlement: when, how much and its state.
         */
        public static class CommissionLogListBean implements Serializable {
            /**
             * Same shape as the log entry of BrokerageDetialBean but a separate type, so one list
             * cannot stand in for the other without copying.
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

        /**
         * The deal the commission is for.
         */
        public static class DealProductInfoModelBean implements Serializable {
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
        }
    }
}
