package com.veltetia.modle;

import java.util.List;

/**
 * The other rooms of a shared house, read by Gson.
 */
public class RoomListInfiBean {

    public List<MylistBean> list;

    public static class MylistBean {
        public String room;
        public String name;
        public String status;
        public String amount;
    }
}
