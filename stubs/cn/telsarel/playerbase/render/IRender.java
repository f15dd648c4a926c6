// Replaces the player framework's render interface (cn.telsarel.playerbase).
package cn.telsarel.playerbase.render;

import android.view.View;

/** The view the video is drawn on. */
public interface IRender {
    View getRenderView();

    void setVideoSize(int width, int height);

    void setAspectRatio(AspectRatio aspectRatio);
}
