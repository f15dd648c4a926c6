// Replaces the player framework's global settings (cn.telsarel.playerbase).
package cn.telsarel.playerbase.config;

public class PlayerConfig {
    /** Handed to the advert SDK as its debug flag. */
    public static boolean adInitParam;
}
