/*
 * Serializable description of a theme's tab artwork: the theme id plus lists of tag backgrounds,
 * tag icons and corner badges. Each nested type is also Serializable, so the whole tree can be
 * written out. Tag_bg and Tag_icon share the same shape, an id with a list of image entries, but
 * each declares its own Icon_imgs class, so their image lists are different Java types. Fields are
 * public and also exposed through getters and setters that pass list references through unchanged;
 * nothing is initialised, so any list may be null.
 */
package com.galbera.theme;

import java.io.Serializable;
import java.util.List;

public class ThemeIconData implements Serializable, Comparable<ThemeIconData> {
    /**
     * Values for Tag_corner.position; that field is a plain int, so values outside 0 to 3 are not
     * rejected.
     */
    public static final int CORNER_ICON_POS_LEFT_TOP=0;
    public static final int CORNER_ICON_POS_RIGHT_TOP=1;
    public static final int CORNER_ICON_POS_RIGHT_BOTTOM=2;
    public static final int CORNER_ICON_POS_LEFT_BOTTOM=3;

    public String theme_id;            // 主题ID
    public List<Tag_bg> tag_bg;        // 标签背景列表
    public List<Tag_icon> tag_icon;
    /**
     * Corner badges; the position in each one selects the corner using the constants above.
     */
    public List<Tag_corner> tag_corner;


    public List<Tag_bg> getTag_bg() {
        return tag_bg;
    }


    public List<Tag_corner> getTag_corner() {
        return tag_corner;
    }

    public List<Tag_icon> getTag_icon() {
        return tag_icon;
    }

    public String getTheme_id() {
        return theme_id;
    }

    public void setTag_bg(List<Tag_bg> tag_bg) {
        this.tag_bg = tag_bg;
    }

    public void setTag_corner(List<Tag_corner> tag_corner) {
        this.tag_corner = tag_corner;
    }

    public void setTag_icon(List<Tag_icon> tag_icon) {
        this.tag_icon = tag_icon;
    }

    public void setTheme_id(String theme_id) {
        this.theme_id = theme_id;
    }

    /**
     * Nested types must stay Serializable, or writing a ThemeIconData that holds them fails with
     * NotSerializableException.
     */
    public static class Tag_bg implements Serializable {
        public String icon_id; //标签ID
        public List<Icon_imgs> icon_imgs;// 图片列表

        public String getIcon_id() {
            return icon_id;
        }

        public List<Icon_imgs> getIcon_imgs() {
            return icon_imgs;
        }

        public void setIcon_id(String icon_id) {
            this.icon_id = icon_id;
        }

        public void setIcon_imgs(List<Icon_imgs> icon_imgs) {
            this.icon_imgs = icon_imgs;
        }

        /**
         * All four fields are strings, including size, so no numeric parsing happens in this
         * class.
         */
        public static class Icon_imgs implements Serializable {
            public String icon_type;  // 图片类型
            public String icon_size; // 图片尺寸
            public String icon_style; // 图片样式
            public String icon_url; // 图片url

            public String getIcon_type() {
                return icon_type;
            }

            public String getIcon_size() {
                return icon_size;
            }

            public String getIcon_style() {
                return icon_style;
            }

            public String getIcon_url() {
                return icon_url;
            }

            public void setIcon_type(String icon_type) {
                this.icon_type = icon_type;
            }

            public void setIcon_size(String icon_size) {
                this.icon_size = icon_size;
            }

            public void setIcon_style(String icon_style) {
                this.icon_style = icon_style;
            }

            public void setIcon_url(String icon_url) {
                this.icon_url = icon_url;
            }
        }
    }

    /**
     * Same fields as Tag_bg, but its Icon_imgs is a separate class; a Tag_bg.Icon_imgs list cannot
     * be assigned here without copying.
     */
    public static class Tag_icon implements Serializable {
        public String icon_id; //标签ID
        public List<Icon_imgs> icon_imgs;// 图片列表

        public String getIcon_id() {
            return icon_id;
        }

        public List<Icon_imgs> getIcon_imgs() {
            return icon_imgs;
        }

        public void setIcon_id(String icon_id) {
            this.icon_id = icon_id;
        }

        public void setIcon_imgs(List<Icon_imgs> icon_imgs) {
            this.icon_imgs = icon_imgs;
        }

        public static class Icon_imgs implements Serializable {
            public String icon_type;  // 图片类型
            public String icon_size; // 图片尺寸
            public String icon_style; // 图片样式
            public String icon_url; // 图片url

            public String getIcon_type() {
                return icon_type;
            }

            public String getIcon_size() {
                return icon_size;
            }

            public String getIcon_style() {
                return icon_style;
            }

            public String getIcon_url() {
                return icon_url;
            }

            public void setIcon_type(String icon_type) {
                this.icon_type = icon_type;
            }

            public void setIcon_size(String icon_size) {
                this.icon_size = icon_size;
            }

            public void setIcon_style(String icon_style) {
                this.icon_style = icon_style;
            }

            public void setIcon_url(String icon_url) {
                this.icon_url = icon_url;
            }
        }
    }


    /**
     * A single badge per entry, with both a static and an animated image URL.
     */
    public static class Tag_corner implements Serializable {
        public int position; //0：左上  1：右上  2：右下   3：左下

        public String corner_icon_id; //角标ID
        public String static_icon_url; //静态图片
        public String animate_icon_url;//动态图标

        public String getAnimate_icon_url() {
            return animate_icon_url;
        }

        public String getCorner_icon_id() {
            return corner_icon_id;
        }

        public int getPosition() {
            return position;
        }

        public String getStatic_icon_url() {
            return static_icon_url;
        }

        public void setAnimate_icon_url(String animate_icon_url) {
            this.animate_icon_url = animate_icon_url;
        }

        public void setCorner_icon_id(String corner_icon_id) {
            this.corner_icon_id = corner_icon_id;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public void setStatic_icon_url(String static_icon_url) {
            this.static_icon_url = static_icon_url;
        }


    }

    /**
     * Returns -1 whatever other is and reads no field, so no ordering of themes or icons follows
     * from this method.
     */
    @Override
    public int compareTo( ThemeIconData other) {
        return -1;
    }

    @Override
    public String toString() {
        // Prints only theme_id; the three lists are left out, and a null theme_id appears as the
        // text null.
        return new StringBuffer().append("ThemeIconData@").append("theme_id=")
                .append(theme_id).toString();
    }
}
