package com.veltetia.modle;

/**
 * A housekeeper of a house, read by Gson.
 */
public class HousekeeperInfo {

    public String name;
    public String phone;
    public String photo;
    public String remarks;
}
