package com.veltetia.modle;

/**
 * What a booking costs, read by Gson: the rent, deposit, service charge and the total (money).
 */
public class PayMoneyBean {

    public Data data;

    public static class Data {
        public String rentPrice;
        public String depositPrice;
        public String serviceCharge;
        public String money;
    }
}
