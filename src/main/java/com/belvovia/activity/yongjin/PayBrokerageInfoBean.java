/*
 * Gson fills the fields by reflection from keys of the same name; keys without a field are
 * skipped, and text or list fields whose key is missing stay null. Apart from setIszhankai there
 * are no setters, so everything else is fixed once parsed. All nested types are Serializable too,
 * which Java serialization requires of every object the bean reaches.
 */
package com.belvovia.activity.yongjin;

import java.io.Serializable;
import java.util.List;

/**
 * A commission statement with its deals, invoices and the account it is paid to
 * (/rs/manager/brokerage/statementInfo.jhtml, yesCommissionInfo.jhtml), read by Gson from the
 * whole reply: the field names are the keys. The times are those of the steps of the statement.
 */
public class PayBrokerageInfoBean implements Serializable {

    /**
     * Null when the reply has no data key; check it before reading any field.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String brand;
        private String name;
        private String bankNum;
        private String bankName;
        private String operator;
        private String content;
        private String mobile;
        private String daijieCommission;
        /**
         * isNotice is text while isInvoice is a boolean, so one flag is tested by comparing
         * strings and the other directly.
         */
        private String isNotice;
        /**
         * A primitive boolean, so a missing key reads as false rather than null.
         */
        private boolean isInvoice;
        /**
         * The four step times stay text as sent; each may be null on its own when its key is
         * absent, so each is checked separately before use.
         */
        private String pingtaiTime;
        private String fapiaoTime;
        private String pingShenTime;
        private String jieYonTime;
        /**
         * Null when absent and empty for an empty array; both lists keep the reply's order.
         */
        private List<DealProductInfoListBean> dealProductInfoList;
        private List<InvoiceInfoMListBean> invoiceInfoMList;

        public String getBrand() {
            return brand;
        }

        public String getName() {
            return name;
        }

        public String getBankNum() {
            return bankNum;
        }

        public String getBankName() {
            return bankName;
        }

        public String getOperator() {
            return operator;
        }

        public String getContent() {
            return content;
        }

        public String getMobile() {
            return mobile;
        }

        public String getDaijieCommission() {
            return daijieCommission;
        }

        public String getIsNotice() {
            return isNotice;
        }

        /**
         * The getter name comes from the field isInvoice; Gson reads the field itself, so renaming
         * the getter does not change which key fills it, but renaming the field does.
         */
        public boolean isIsInvoice() {
            return isInvoice;
        }

        public String getPingtaiTime() {
            return pingtaiTime;
        }

        public String getFapiaoTime() {
            return fapiaoTime;
        }

        public String getPingShenTime() {
            return pingShenTime;
        }

        public String getJieYonTime() {
            return jieYonTime;
        }

        public List<DealProductInfoListBean> getDealProductInfoList() {
            return dealProductInfoList;
        }

        public List<InvoiceInfoMListBean> getInvoiceInfoMList() {
            return invoiceInfoMList;
        }

        /**
         * A deal of the statement. iszhankai is whether its row is shown unfolded, kept on the
         * screen only.
         */
        public static class DealProductInfoListBean implements Serializable {
            private String sn;
            private String product;
            private String roomNo;
            /**
             * Only this per-deal type carries a commission field; the deal beans of the other two
             * classes do not.
             */
            private String commission;
            private String customerName;
            private String customerRealName;
            private String daikansn;
            private String viewMan;
            private String viewTel;
            private String daikanzhuan;
            private String dealTime;
            private String apartment;
            private String area;
            private String payment;
            private String totalPrice;
            private String unitPrice;
            private String evidence_url;
            /**
             * False after parsing unless the reply carries an iszhankai key, so every row starts
             * folded; setIszhankai changes it per deal, and as the field is part of the serialized
             * state, the flag travels with the bean when it is serialized.
             */
            private boolean iszhankai;

            public String getSn() {
                return sn;
            }

            public String getProduct() {
                return product;
            }

            public String getRoomNo() {
                return roomNo;
            }

            public String getCommission() {
                return commission;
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

            public boolean isIszhankai() {
                return iszhankai;
            }

            /**
             * The only setter in these beans: the value stays on this object and the bean sends it
             * nowhere.
             */
            public void setIszhankai(boolean iszhankai) {
                this.iszhankai = iszhankai;
            }
        }

        /**
         * An invoice uploaded for the statement.
         */
        public static class InvoiceInfoMListBean implements Serializable {
            /**
             * All four invoice fields are text, totalMoney included, so it needs parsing before
             * any arithmetic.
             */
            private String type;
            private String invoiceCode;
            private String totalMoney;
            private String image;

            public String getType() {
                return type;
            }

            public String getInvoiceCode() {
                return invoiceCode;
            }

            public String getTotalMoney() {
                return totalMoney;
            }

            public String getImage() {
                return image;
            }
        }
    }
}
