// Replaces the player framework's TextureView render (cn.telsarel.playerbase).
package cn.telsarel.playerbase.render;

import android.content.Context;
import android.view.TextureView;
import android.view.View;

/** Draws the video; keeps the video's aspect unless told to fill. */
public class RenderTextureView extends TextureView implements IRender {
    private int videoWidth;
    private int videoHeight;
    private AspectRatio aspectRatio = AspectRatio.AspectRatio_FIT_PARENT;

    public RenderTextureView(Context context) {
        super(context);
    }

    @Override
    public View getRenderView() {
        return this;
    }

    @Override
    public void setVideoSize(int width, int height) {
        videoWidth = width;
        videoHeight = height;
        requestLayout();
    }

    @Override
    public void setAspectRatio(AspectRatio aspectRatio) {
        this.aspectRatio = aspectRatio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = getDefaultSize(videoWidth, widthMeasureSpec);
        int h = getDefaultSize(videoHeight, heightMeasureSpec);
        float ratio = 0;
        switch (aspectRatio) {
            case AspectRatio_16_9: ratio = 16f / 9f; break;
            case AspectRatio_4_3: ratio = 4f / 3f; break;
            case AspectRatio_FIT_PARENT:
            case AspectRatio_ORIGINAL:
                if (videoWidth > 0 && videoHeight > 0) ratio = (float) videoWidth / videoHeight;
                break;
            default: break;
        }
        if (ratio > 0 && w > 0 && h > 0) {
            if (w > h * ratio) {
                w = (int) (h * ratio);
            } else {
                h = (int) (w / ratio);
            }
        }
        setMeasuredDimension(w, h);
    }
}
