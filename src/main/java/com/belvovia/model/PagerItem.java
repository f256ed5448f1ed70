package com.belvovia.model;

/**
 * One page title of the image pagers: its title, a time and a content line.
 */
public class PagerItem {
    public String title;
    public String time;
    public String content;
}
