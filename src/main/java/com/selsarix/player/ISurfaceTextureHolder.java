package com.selsarix.player;

import android.graphics.SurfaceTexture;

/*
 * A component that holds a SurfaceTexture to be rendered.
 */
public interface ISurfaceTextureHolder {
    /**
     * Retrieve the current SurfaceTexture.
     *
     * @return the current SurfaceTexture
     */
    public SurfaceTexture getSurfaceTexture();

    /**
     * Change the current SurfaceTexture
     *
     * @param surfaceTexture the new SurfaceTexture to use
     */
    public void setSurfaceTexture(SurfaceTexture surfaceTexture);

    /**
     * Change the current SurfaceTextureHost
     *
     * @param surfaceTextureHost the new SurfaceTextureHost to attach
     */
    public void setSurfaceTextureHost(ISurfaceTextureHost surfaceTextureHost);
}
