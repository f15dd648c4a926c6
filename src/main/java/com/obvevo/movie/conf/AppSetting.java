/*
 * Serializable holder for app-wide settings: data source identity, domain config, license text and
 * logo, background, VIP definition, start-screen options, data app id and model, two sets of
 * loading images, a history header, a mix mode and action switches. Nested static classes group
 * the sub-objects, and each is Serializable so the whole tree can be serialized together. Only
 * fields are defined here, with no validation or defaults.
 */
package com.obvevo.movie.conf;

import java.io.Serializable;
import java.util.List;

public class AppSetting implements Serializable {

    public Data_source data_source;
    public String domain_config;
    public String license;
    public String license_logo;
    public String app_bg;
    public String vip_definition;
    public Start_show start_show;
    public String data_app_id;
    public String data_model;
    public List<String> edu_loading_images;
    public List<Res_loading_images> res_loading_images;
    public History history;
    public int mixMode;
    public Action_switches action_switches;

    public static class Data_source implements Serializable {

        public String source;
        public String source_name;
        public String source_sign;

        @Override
        public String toString() {
            return "(source=" + source + ", source_name=" + source_name + ", source_sign=" + source_sign + ")";
        }
    }

    public static class Start_show implements Serializable {

        public String show_type;
        public String setting;
    }

    public static class Res_loading_images implements Serializable {

        public String color;
        public String url;
    }

    public static class Action_switches implements Serializable {

        public int fill_account_switch;
        public int trail_switch;
    }

    public static class History implements Serializable {

        public String head_icon;
        public String head_text;
    }

    @Override
    public String toString() {
        // Prints only data_source, domain_config, license and license_logo; every other field is
        // left out of the string.
        return "AppSetting={ " + "data_source=" + data_source + ", domain_config=" + domain_config + ", license=" + license + ", license_logo=" + license_logo + " }";
    }
}
