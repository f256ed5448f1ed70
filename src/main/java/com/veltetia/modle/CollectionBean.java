package com.veltetia.modle;

import java.util.List;

/**
 * A page of the tenant's saved houses, read by Gson. date holds the houses, isNext says whether
 * another page follows and size is the count shown on the tenant's page.
 */
public class CollectionBean {

    public List<CollectionInfo> date;
    public boolean isNext;
    public String size;

    public static class CollectionInfo {
        public String id;
        public String name;
        public String rentType;
        public String floor;
        public String url;
        public MoneyList moneyList;
        public List<String> featureList;
    }
}
