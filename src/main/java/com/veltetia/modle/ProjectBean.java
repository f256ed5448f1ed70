package com.veltetia.modle;

import java.util.List;

/**
 * The list of projects (专题), read by Gson.
 */
public class ProjectBean {

    public List<ProjectInfo> list;

    public static class ProjectInfo {
        public String id;
        public String name;
        public String imageUrl;
    }
}
