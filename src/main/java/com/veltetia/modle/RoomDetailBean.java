package com.veltetia.modle;

import java.util.List;

/**
 * A room of a shared house, read by Gson: its pictures (apartmentImage) and the room with its
 * house (rentType). isCollection is "true" when the tenant saved it.
 */
public class RoomDetailBean {

    public List<String> apartmentImage;
    public RentType rentType;

    public static class RentType {
        public String name;
        public String status;
        public String isCollection;
        public String unitFacility;
        public HouseDayDetailBean.ApartmentImage apartment;
    }
}
