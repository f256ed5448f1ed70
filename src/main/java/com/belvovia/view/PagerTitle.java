package com.belvovia.view;

/**
 * One title of a picture pager: the text shown and the id of what it stands for ("" when none).
 */
public class PagerTitle {
    public String title;
    public String id;
}
