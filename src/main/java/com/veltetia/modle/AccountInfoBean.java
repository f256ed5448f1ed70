package com.veltetia.modle;

import java.util.List;

/**
 * The tenant's account: the balance and a page of its changes. Read by Gson, so the field names
 * are the reply's keys.
 */
public class AccountInfoBean {

    public AptUserBalance aptUserBalance;
    public List<AptUserBalanceHistory> aptUserBalanceHistory;
    public Page page;

    public static class AptUserBalance {
        public String balance;
    }

    /**
     * One change of the balance: its kind, the amount and when.
     */
    public static class AptUserBalanceHistory {
        public String changeType;
        public String changeValue;
        public String createDate;
    }

    public static class Page {
        public int isMore;
    }
}
