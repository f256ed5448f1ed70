package com.veltetia.modle;

/**
 * What the signing screens show before a lease is signed, read by Gson: the house (list), the
 * tenant's identity (Certificate) and emergency contact (Qualification). contactCall "1" is a man.
 */
public class SigningBean {

    public Data data;

    public static class Data {
        public House list;
        public Certificate Certificate;
        public Qualification Qualification;
    }

    public static class House {
        public String name;
        public String rentType;
        public String floor;
        public String area;
        public String url;
        public MoneyList moneyList;
    }

    public static class Certificate {
        public String contact;
        public String contactCall;
        public String phone;
        public String certificate;
    }

    public static class Qualification {
        public String emergencyContact;
        public String emergencyContactPhone;
    }
}
