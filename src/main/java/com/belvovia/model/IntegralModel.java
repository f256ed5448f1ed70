package com.belvovia.model;

import java.io.Serializable;

/**
 * A points task (任务) of the task package, read by Gson: the field names are the reply's keys.
 * integral is the points the task gives, as text.
 */
public class IntegralModel implements Serializable {
    public long id;
    public String title;
    public String integral;
    public String reward;
    public String describle;
    public String content;
}
