/*
 * Holds the parsed reply of the contract request: a status block with a succeed number and a data
 * block with contract, party and brand fields. ManagerGetContentInfoActivity builds it with Gson
 * from the whole response JSON. The pages then read it back through that activity's getBean. Gson
 * fills fields by their names, so each field name has to match its JSON key; a renamed field stays
 * at its default after parsing.
 */
package com.telsavan.manager.activity.distributionContent;

public class InfoFragMentBean {

    /**
     * Filled by Gson from the response's data object and read by the first page for every text it
     * shows.
     */
    private DataBean data;
    private StatusBean status;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public StatusBean getStatus() {
        return status;
    }

    public void setStatus(StatusBean status) {
        this.status = status;
    }

    /**
     * Mirrors the status object; succeed is a primitive int, so it reads as 0 when the key is
     * absent.
     */
    public static class StatusBean {

        private int succeed;

        public int getSucceed() {
            return succeed;
        }

        public void setSucceed(int succeed) {
            this.succeed = succeed;
        }
    }

    /**
     * Mirrors the data object. JcompanyInfoFragment writes the fields prefixed with j into its
     * text views, and puts contractName, indate and validity into the header lines. isType decides
     * whether its next button also shows the unfinished-contract toast.
     */
    public static class DataBean {

        private String contractName;
        private String indate;
        private String validity;
        private String jCorpName;
        private String jAddress;
        private String jLinkman;
        private String jLinkMoblie;
        private String jDuijieName;
        private String jDuijieMobile;
        private String jDuijieEm;
        private String jSignedName;
        private String jSignedMobile;
        private String jSignedNum;
        private String brandName;
        /**
         * brandId and contractTemp are primitive ints, so a missing key and a real 0 both read as
         * 0.
         */
        private int brandId;
        private String eqbContractId;
        private int contractTemp;
        /**
         * Compared by JcompanyInfoFragment with the text "1"; stays null when the key is missing
         * from the reply.
         */
        private String isType;


        public String getContractName() {
            return contractName;
        }

        public void setContractName(String contractName) {
            this.contractName = contractName;
        }

        public String getIndate() {
            return indate;
        }

        public void setIndate(String indate) {
            this.indate = indate;
        }

        public String getValidity() {
            return validity;
        }

        public void setValidity(String validity) {
            this.validity = validity;
        }

        public String getJCorpName() {
            return jCorpName;
        }

        public void setJCorpName(String jCorpName) {
            this.jCorpName = jCorpName;
        }

        public String getJAddress() {
            return jAddress;
        }

        public void setJAddress(String jAddress) {
            this.jAddress = jAddress;
        }

        public String getJLinkman() {
            return jLinkman;
        }

        public void setJLinkman(String jLinkman) {
            this.jLinkman = jLinkman;
        }

        public String getJLinkMoblie() {
            return jLinkMoblie;
        }

        public void setJLinkMoblie(String jLinkMoblie) {
            this.jLinkMoblie = jLinkMoblie;
        }

        public String getJDuijieName() {
            return jDuijieName;
        }

        public void setJDuijieName(String jDuijieName) {
            this.jDuijieName = jDuijieName;
        }

        public String getJDuijieMobile() {
            return jDuijieMobile;
        }

        public void setJDuijieMobile(String jDuijieMobile) {
            this.jDuijieMobile = jDuijieMobile;
        }

        public String getJDuijieEm() {
            return jDuijieEm;
        }

        public void setJDuijieEm(String jDuijieEm) {
            this.jDuijieEm = jDuijieEm;
        }

        public String getJSignedName() {
            return jSignedName;
        }

        public void setJSignedName(String jSignedName) {
            this.jSignedName = jSignedName;
        }

        public String getJSignedMobile() {
            return jSignedMobile;
        }

        public void setJSignedMobile(String jSignedMobile) {
            this.jSignedMobile = jSignedMobile;
        }

        public String getJSignedNum() {
            return jSignedNum;
        }

        public void setJSignedNum(String jSignedNum) {
            this.jSignedNum = jSignedNum;
        }

        public String getBrandName() {
            return brandName;
        }

        public void setBrandName(String brandName) {
            this.brandName = brandName;
        }

        public int getBrandId() {
            return brandId;
        }

        public void setBrandId(int brandId) {
            this.brandId = brandId;
        }

        public String getEqbContractId() {
            return eqbContractId;
        }

        public void setEqbContractId(String eqbContractId) {
            this.eqbContractId = eqbContractId;
        }

        public int getContractTemp() {
            return contractTemp;
        }

        public void setContractTemp(int contractTemp) {
            this.contractTemp = contractTemp;
        }

        /**
         * Getter and setter both carry the name isType instead of get/set; Gson reads and writes
         * the field itself, so this naming does not change parsing.
         */
        public String isType() {
            return isType;
        }

        public void isType(String isType) {
            this.isType = isType;
        }

    }
}
