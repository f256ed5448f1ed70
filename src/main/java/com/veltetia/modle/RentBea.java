package com.veltetia.modle;

import java.util.List;

/**
 * The options of the house filter, read by Gson: each a list of label and value.
 */
public class RentBea {

    public List<Rommmodel> apartOrientation;
    public List<Rommmodel> unit;
    public List<Rommmodel> housingCharacteristics;
    public List<Rommmodel> surroundingHouse;
    public List<Rommmodel> payType;

    public static class Rommmodel {
        public String label;
        public String value;
    }
}
