/*
 * Gson fills these fields by name: aptSubject carries the project's own name, text, picture and
 * update time, apartment its houses, each naming its unit through apartmentUnit.
 */
package com.veltetia.modle;

import java.util.List;

/**
 * A project (专题) with its houses, read by Gson.
 */
public class ProjecDetelBean {

    public AptSubject aptSubject;
    public List<ProjecItemBean> apartment;

    public static class AptSubject {
        public String name;
        public String content;
        public String imageUrl;
        public String updateDate;
    }

    public static class ProjecItemBean {
        public String id;
        public String image;
        public String dayPrice;
        public String aroundIntroduce;
        public ApartmentUnit apartmentUnit;
    }

    public static class ApartmentUnit {
        public String id;
        public String name;
        public String amount;
        /**
         * The unit's url holds several strings, unlike the single image field of each house.
         */
        public List<String> url;
    }
}
