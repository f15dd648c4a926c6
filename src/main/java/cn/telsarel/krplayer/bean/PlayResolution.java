/*
 * Contract for one playable variant: a URL plus a height and width; ResolutionSelector chooses
 * among such entries by height.
 */
package cn.telsarel.krplayer.bean;

public interface PlayResolution {

    String getUrl();

    int getHeight();

    int getWidth();
}
