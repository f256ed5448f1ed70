package com.veltetia.modle;

import java.util.List;

/**
 * The ways of paying the rent to choose from when signing, read by Gson.
 */
public class PayTypeBean {

    public List<PayList> data;

    public static class PayList {
        public String id;
        public String name;
    }
}
