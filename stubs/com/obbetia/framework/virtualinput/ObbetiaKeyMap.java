// Stand-in for the TV system's virtual key table (com.obbetia.framework.virtualinput.ObbetiaKeyMap).
package com.obbetia.framework.virtualinput;

public class ObbetiaKeyMap {
    /**
     * TV keys with their Linux input key codes.
     */
    public enum ObbetiaKey {
        SKY_KEY_UP(103),
        SKY_KEY_DOWN(108),
        SKY_KEY_LEFT(105),
        SKY_KEY_RIGHT(106),
        SKY_KEY_CENTER(28),
        SKY_KEY_BACK(158),
        SKY_KEY_TV_INPUT(373),
        SKY_KEY_VOLUME_DOWN(114),
        SKY_KEY_VOLUME_UP(115),
        SKY_KEY_VOLUME_MUTE(113),
        SKY_KEY_0(11),
        SKY_KEY_1(2),
        SKY_KEY_2(3),
        SKY_KEY_3(4),
        SKY_KEY_4(5),
        SKY_KEY_5(6),
        SKY_KEY_6(7),
        SKY_KEY_7(8),
        SKY_KEY_8(9),
        SKY_KEY_9(10),
        SKY_KEY_MENU(139),
        SKY_KEY_HOME(102),
        SKY_KEY_POWER(116),
        SKY_KEY_CHANNEL_UP(402),
        SKY_KEY_CHANNEL_DOWN(403),
        SKY_KEY_RED(398),
        SKY_KEY_GREEN(399),
        SKY_KEY_YELLOW(400),
        SKY_KEY_BLUE(401);

        private final int value;

        ObbetiaKey(int value) {
            this.value = value;
        }

        public int key_value() {
            return value;
        }
    }
}
