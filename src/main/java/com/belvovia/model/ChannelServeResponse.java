package com.belvovia.model;

import java.io.Serializable;

/**
 * The agent's channel contact, the "data" of the channel service reply, read by Gson.
 */
public class ChannelServeResponse implements Serializable
{
    private String name;
    private String phone;
    private String type;

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getType() {
        return type;
    }
}
