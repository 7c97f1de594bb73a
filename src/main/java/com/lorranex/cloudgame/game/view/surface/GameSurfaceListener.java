package com.lorranex.cloudgame.game.view.surface;

import android.view.Surface;
import android.view.TextureView;
import android.view.View;

/**
 * What the game screen asks of its video view (GameGLSurfaceView): the surface to decode into, the
 * displayed size, and its listeners.
 */
public interface GameSurfaceListener {
    Surface getSurface();

    void setMeasure(float width, float height);

    void setOnClickListener(View.OnClickListener l);

    void setOnHoverListener(View.OnHoverListener l);

    void setSurfaceTextureListener(TextureView.SurfaceTextureListener surfaceTextureListener);
}
