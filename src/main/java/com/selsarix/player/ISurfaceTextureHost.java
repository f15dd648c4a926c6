package com.selsarix.player;

import android.graphics.SurfaceTexture;

/*
 * A component that hosts an "attachable" SurfaceTexture.
 */
public interface ISurfaceTextureHost {
    /**
     * Called when SurfaceTexture needs to be released
     */
    public void releaseSurfaceTexture(SurfaceTexture surfaceTexture);

}
