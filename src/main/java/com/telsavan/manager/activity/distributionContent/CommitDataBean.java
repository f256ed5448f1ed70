/*
 * Gson fills data from the reply's "data" object, and the screen then reads and edits the inner
 * bean's strings through its getters and setters before the whole object is sent back. The field
 * names must match the reply's keys exactly for Gson to fill them, so renaming any field here
 * leaves that value null.
 */
package com.telsavan.manager.activity.distributionContent;

/**
 * The contract details of /rs/eqb/getContract that the manager may edit, read by Gson from the
 * whole reply (the field names are the keys) and sent back by CompanyDao.saveEqb.
 */
public class CommitDataBean {

    /**
     * Stays null when the reply has no "data" key. The class has no setter, so only Gson's
     * reflection assigns it, and any edits go through the bean that getData returns.
     */
    private DataBean data;

    public DataBean getData() {
        // Returns the held bean itself, not a copy. Changes made through its setters therefore
        // show in the object that is later sent.
        return data;
    }

    /**
     * There are twelve string fields, one per key inside "data". A key missing from the reply
     * leaves its field null, and every setter stores its argument as given, null included.
     */
    public static class DataBean {
        private String address;
        private String linkman;
        private String linkMoblie;
        private String duijieName;
        private String duijieMobile;
        private String duijieEm;
        private String bankUser;
        private String bankName;
        private String bankNum;
        private String signedName;
        private String signedMobile;
        private String signedNum;

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getLinkman() {
            return linkman;
        }

        public void setLinkman(String linkman) {
            this.linkman = linkman;
        }

        public String getLinkMoblie() {
            return linkMoblie;
        }

        public void setLinkMoblie(String linkMoblie) {
            this.linkMoblie = linkMoblie;
        }

        public String getDuijieName() {
            return duijieName;
        }

        public void setDuijieName(String duijieName) {
            this.duijieName = duijieName;
        }

        public String getDuijieMobile() {
            return duijieMobile;
        }

        public void setDuijieMobile(String duijieMobile) {
            this.duijieMobile = duijieMobile;
        }

        public String getDuijieEm() {
            return duijieEm;
        }

        public void setDuijieEm(String duijieEm) {
            this.duijieEm = duijieEm;
        }

        public String getBankUser() {
            return bankUser;
        }

        public void setBankUser(String bankUser) {
            this.bankUser = bankUser;
        }

        public String getBankName() {
            return bankName;
        }

        public void setBankName(String bankName) {
            this.bankName = bankName;
        }

        public String getBankNum() {
            return bankNum;
        }

        public void setBankNum(String bankNum) {
            this.bankNum = bankNum;
        }

        public String getSignedName() {
            return signedName;
        }

        public void setSignedName(String signedName) {
            this.signedName = signedName;
        }

        public String getSignedMobile() {
            return signedMobile;
        }

        public void setSignedMobile(String signedMobile) {
            this.signedMobile = signedMobile;
        }

        public String getSignedNum() {
            return signedNum;
        }

        public void setSignedNum(String signedNum) {
            this.signedNum = signedNum;
        }
    }
}
