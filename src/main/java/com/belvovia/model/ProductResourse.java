package com.belvovia.model;

import java.io.Serializable;

/**
 * An online showing resource of a property (/rs/realty/getOnlineShowingsResources), read by Gson:
 * its title and the resource id (rid) that the player opens.
 */
public class ProductResourse implements Serializable {

    private String rid;
    private String title;

    public String getRid() {
        return rid;
    }

    public String getTitle() {
        return title;
    }
}
