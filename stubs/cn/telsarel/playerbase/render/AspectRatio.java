// Replaces the player framework's aspect ratio modes (cn.telsarel.playerbase).
package cn.telsarel.playerbase.render;

public enum AspectRatio {
    AspectRatio_16_9, AspectRatio_4_3, AspectRatio_FIT_PARENT, AspectRatio_FILL_PARENT, AspectRatio_MATCH_PARENT, AspectRatio_ORIGINAL
}
