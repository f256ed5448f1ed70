package com.veltetia.modle;

import java.util.List;

/**
 * The ways of paying for a house, read by Gson: each with its rent, deposit and service charge.
 */
public class DetailPayTypeBean {

    public List<ArtmentPrice> artmentPrice;

    public static class ArtmentPrice {
        public String payType;
        public String rentPrice;
        public String depositPrice;
        public String serviceCharge;
    }
}
