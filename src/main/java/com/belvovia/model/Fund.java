package com.belvovia.model;

import java.io.Serializable;
import java.util.List;

/**
 * The result of the loan calculator (/rs/calculator/fund), read by Gson: the total repaid (sum),
 * the interest (lixi), the loan, the average monthly payment, the monthly decrease of the
 * payment (monthDec), and one entry a month in infos
 * (the payment, its principal and interest, and what is left to repay, surplus).
 */
public class Fund implements Serializable {

    public double sum;
    public double lixi;
    public double loan;
    public double avgMonthPay;
    public double monthDec;
    private List<Infos> infos;

    public List<Infos> getInfos() {
        return infos;
    }

    public static class Infos implements Serializable {
        private double monthPay;
        private double monthPrincipal;
        private double monthlixi;
        private double surplus;

        public double getMonthPay() {
            return monthPay;
        }

        public double getMonthPrincipal() {
            return monthPrincipal;
        }

        public double getMonthlixi() {
            return monthlixi;
        }

        public double getSurplus() {
            return surplus;
        }
    }
}
