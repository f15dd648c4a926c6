package com.evtanix.iotssemsg;

public final class R {

    public static final class color {
        public static final int colorAccent = 0x7f04007c;
        public static final int colorPrimary = 0x7f04007d;
        public static final int colorPrimaryDark = 0x7f04007e;
    }

    public static final class drawable {
        public static final int ic_launcher_background = 0x7f0600d3;
        public static final int ic_launcher_foreground = 0x7f0600d4;
    }

    public static final class layout {
        public static final int activity_main = 0x7f090019;
    }

    public static final class mipmap {
        public static final int ic_launcher = 0x7f0a0002;
        public static final int ic_launcher_round = 0x7f0a0003;
    }

    public static final class string {
        public static final int app_name = 0x7f0b0018;
    }

    public static final class xml {
        public static final int network_security_config = 0x7f0e0000;
    }
}
