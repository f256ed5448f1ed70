package com.belvovia.model;

import java.io.Serializable;

/**
 * The result of the tax calculator, read by Gson: each tax or fee and their total.
 */
public class Shuifei implements Serializable {

    public double deed;       // 契税
    public double duty;       // 印花税
    public double fees;
    public double leave;      // 委托办理产权手续费
    public double deal;       // 房屋买卖手续费
    public double apply;
    public double value;      // 增值税
    public double totalFees;
}
