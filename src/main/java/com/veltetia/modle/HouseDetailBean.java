package com.veltetia.modle;

import java.util.List;

/**
 * The photo albums of a house, read by Gson: the album titles (name) and, in the same order, the
 * pictures of each album (list).
 */
public class HouseDetailBean {

    public List<String> name;
    public List<Album> list;

    public static class Album {
        public List<String> url;
    }
}
