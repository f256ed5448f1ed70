/*
 * A plain Serializable bean with a private field, a getter and a setter for each value; nothing
 * here parses or computes, so callers fill it through the setters. getRisk, getResponsibility and
 * getTradeDescription return placeholder text instead of null when their field is null. The five
 * string constants name status values, but setStatus accepts any string and nothing in the class
 * checks it against them.
 */
package com.belvovia.model;

import java.io.Serializable;

public class CrowdFundingInfo implements Serializable
{
    /**
     * Fixed at 1L; changing it stops previously serialized instances from deserializing.
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * Boxed, so id, copies, lastCopies and limitedCopies are null until set, while the primitive
     * fields start at 0.
     */
    private Long id;
    
    // 开始日期
    private String beginDate;
    
    // 结束日期
    private String endDate;
    
    // 客户所占份数
    private Long copies;
    
    private String retaliationDate;
    
    // 风控
    private String risk;
    
    // 责任
    private String responsibility;
    
    // 交易说明
    private String tradeDescription;
    
    // 投资最低额
    private double startMoney;
    
    // 预测收益
    private String forecastIncome;
    
    // 剩余份数
    private Long lastCopies;
    
    // 限购份数
    private Long limitedCopies;
    
    // 满额时间
    private String fullAmountTime;
    
    // 状态 进行中，已关闭，已完成,未开始，已结束
    public static final String CARRIED_OUT = "进行中";
    
    public static final String HAS_CLOSE = "已关闭";
    
    public static final String HAS_FINISH = "已完成";
    
    public static final String NOT_START = "未开始";
    
    public static final String HAS_ENDED = "已结束";
    
    /**
     * Compare this with the constants above using equals; a status string built or parsed
     * elsewhere need not be the same instance as the constant, so == can fail.
     */
    private String status;
    
    // 距离开始的剩余时间
    private long remainTime;
    
    // 年
    private String year;
    
    // 月
    private String month;
    
    // 日
    private String day;
    
    // 支付比例
    private double payscale;
    
    // 是否显示购物车按钮
    private boolean isShowShoppingBnt;
    
    // 提示信息
    private String message;
    
    // 实际购买份数
    private long paycopies;
    
    // 是否支付定金
    private Boolean payEarnest;
    
    // 是否支付全款
    private Boolean payReceivables;
    
    public Long getId()
    {
        return id;
    }
    
    public void setId(Long id)
    {
        this.id = id;
    }
    
    public String getBeginDate()
    {
        return beginDate;
    }
    
    public void setBeginDate(String beginDate)
    {
        this.beginDate = beginDate;
    }
    
    public String getEndDate()
    {
        return endDate;
    }
    
    public void setEndDate(String endDate)
    {
        this.endDate = endDate;
    }
    
    public Long getCopies()
    {
        return copies;
    }
    
    public void setCopies(Long copies)
    {
        this.copies = copies;
    }
    
    /**
     * A null risk reads back as "暂无介绍", but an empty string is returned unchanged. The field
     * itself stays null, so the getter cannot tell an unset value from one set to that text.
     */
    public String getRisk()
    {
        if (risk == null)
        {
            return "暂无介绍";
        }
        return risk;
    }
    
    public void setRisk(String risk)
    {
        this.risk = risk;
    }
    
    /**
     * Uses the same null fallback and the same text as getRisk.
     */
    public String getResponsibility()
    {
        if (responsibility == null)
        {
            return "暂无介绍";
        }
        return responsibility;
    }
    
    public void setResponsibility(String responsibility)
    {
        this.responsibility = responsibility;
    }
    
    /**
     * Falls back to "暂无说明", which differs from the text used by the two getters above, and again
     * only for null.
     */
    public String getTradeDescription()
    {
        if (tradeDescription == null)
        {
            return "暂无说明";
        }
        return tradeDescription;
    }
    
    public void setTradeDescription(String tradeDescription)
    {
        this.tradeDescription = tradeDescription;
    }
    
    public double getStartMoney()
    {
        return startMoney;
    }
    
    public void setStartMoney(double startMoney)
    {
        this.startMoney = startMoney;
    }
    
    public String getForecastIncome()
    {
        return forecastIncome;
    }
    
    public void setForecastIncome(String forecastIncome)
    {
        this.forecastIncome = forecastIncome;
    }
    
    public Long getLastCopies()
    {
        return lastCopies;
    }
    
    public void setLastCopies(Long lastCopies)
    {
        this.lastCopies = lastCopies;
    }
    
    public Long getLimitedCopies()
    {
        return limitedCopies;
    }
    
    public void setLimitedCopies(Long limitedCopies)
    {
        this.limitedCopies = limitedCopies;
    }
    
    public String getFullAmountTime()
    {
        return fullAmountTime;
    }
    
    public void setFullAmountTime(String fullAmountTime)
    {
        this.fullAmountTime = fullAmountTime;
    }
    
    public String getRetaliationDate()
    {
        return retaliationDate;
    }
    
    public void setRetaliationDate(String retaliationDate)
    {
        this.retaliationDate = retaliationDate;
    }
    
    public String getYear()
    {
        return year;
    }
    
    public void setYear(String year)
    {
        this.year = year;
    }
    
    public String getMonth()
    {
        return month;
    }
    
    public void setMonth(String month)
    {
        this.month = month;
    }
    
    public String getDay()
    {
        return day;
    }
    
    public void setDay(String day)
    {
        this.day = day;
    }
    
    /**
     * A primitive double, 0.0 until set; the value is stored as given, with no range check.
     */
    public double getPayscale()
    {
        return payscale;
    }
    
    public void setPayscale(double payscale)
    {
        this.payscale = payscale;
    }
    
    /**
     * The getter isShowShoppingBnt and the setter setShowShoppingBnt together form the bean
     * property showShoppingBnt.
     */
    public boolean isShowShoppingBnt()
    {
        return isShowShoppingBnt;
    }
    
    public void setShowShoppingBnt(boolean isShowShoppingBnt)
    {
        this.isShowShoppingBnt = isShowShoppingBnt;
    }
    
    public String getMessage()
    {
        return message;
    }
    
    public void setMessage(String message)
    {
        this.message = message;
    }
    
    /**
     * A primitive long that reads 0 until set, whereas copies and lastCopies are boxed and read
     * null.
     */
    public long getPaycopies()
    {
        return paycopies;
    }
    
    public void setPaycopies(long paycopies)
    {
        this.paycopies = paycopies;
    }
    
    /**
     * Returns null until set, so unboxing it directly in a condition throws NullPointerException;
     * the same holds for getPayReceivables.
     */
    public Boolean getPayEarnest()
    {
        return payEarnest;
    }
    
    public void setPayEarnest(Boolean payEarnest)
    {
        this.payEarnest = payEarnest;
    }
    
    public Boolean getPayReceivables()
    {
        return payReceivables;
    }
    
    public void setPayReceivables(Boolean payReceivables)
    {
        this.payReceivables = payReceivables;
    }
    
    public String getStatus()
    {
        return status;
    }
    
    public void setStatus(String status)
    {
        this.status = status;
    }
    
    public long getRemainTime()
    {
        return remainTime;
    }
    
    public void setRemainTime(long remainTime)
    {
        this.remainTime = remainTime;
    }
    
}
