/*
 * Serializable panel model holding id, version, source type, focus shape, title text and size,
 * title colour info, targeting ids and name.
 */
package com.rentator.model;

import java.io.Serializable;

/**
 * 面板数据模型
 */

public class Panel implements Serializable {
    public static class PanelTitleInfo implements Serializable {
        public String title_color = null;
    }

    public static class PanelTitle implements Serializable {
        public String text = "";
        public int size = 0;

        /**
         * Prints just the title text.
         */
        @Override
        public String toString() {
            return text;
        }
    }

    public PanelTitle title = null;
    public String panel_id;
    public String panel_version = "";
    public String panel_source_type = "";
    public String focus_shape;
    public PanelTitleInfo panel_title = null;
    public DmpInfo dmp_info;//策略id，人群包id
    public String panel_name = "";
}
