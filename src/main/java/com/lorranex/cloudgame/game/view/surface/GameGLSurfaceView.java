/*
 * Hosts a single GameSurfaceView, created lazily, centered and filling this layout, and exposes it
 * through GameSurfaceListener. Click, hover, texture-listener and measure calls are forwarded to
 * that inner view rather than handled by this layout. getSurface builds a new Surface over the
 * inner view's SurfaceTexture, restoring the first texture seen if the view has since been given
 * another. The context passed in reaches the inner view, which casts it to
 * GameSurfaceView.Callback.
 */
package com.lorranex.cloudgame.game.view.surface;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.widget.RelativeLayout;

public class GameGLSurfaceView extends RelativeLayout implements GameSurfaceListener {

    private RelativeLayout.LayoutParams layoutParams;
    private SurfaceTexture surfaceTexture;
    private GameSurfaceView gameSurfaceView ;
    private Context context ;



    public GameGLSurfaceView(Context context) {
        super(context);
        this.context = context ;
        // Every constructor adds the inner view at once, so it is already a child before any
        // forwarding call.
        this.addView(getSurfaceView());
    }

    public GameGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context ;
        this.addView(getSurfaceView());
    }

    public GameGLSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context ;
        this.addView(getSurfaceView());
    }

    public GameGLSurfaceView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context ;
        this.addView(getSurfaceView());
    }

    private  RelativeLayout.LayoutParams getLayoutParamsSurface(){
        if (layoutParams == null) {
            // Built once and reused; MATCH_PARENT plus CENTER_IN_PARENT keeps the inner view
            // filling and centered.
            layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        }
        return layoutParams ;
    }

    /**
     * The first texture obtained is kept and set back on the view on later calls when the view
     * no longer holds it. While it is
     * still null, each call asks the view again.
     */
    private SurfaceTexture getSurfaceTexture(){
        if (surfaceTexture == null) {
            surfaceTexture = getSurfaceView().getSurfaceTexture();
        }else if (getSurfaceView().getSurfaceTexture() != surfaceTexture) {
            getSurfaceView().setSurfaceTexture(surfaceTexture);
        }
        return  getSurfaceView().getSurfaceTexture();
    }

    @Override
    public Surface getSurface() {
        // A new Surface object is made on each call over the current texture.
        return new Surface(getSurfaceTexture());
    }


    public GameSurfaceView getSurfaceView() {
        // Creation is guarded by a lock on the class, shared by all instances, so each host
        // creates its inner view once.
        synchronized (GameGLSurfaceView.class) {
            if (gameSurfaceView == null) {
                gameSurfaceView = new GameSurfaceView(context);
                gameSurfaceView.setLayoutParams(getLayoutParamsSurface());
            }
        }


        return gameSurfaceView;
    }

    @Override
    public void setMeasure(float width, float height) {
        getSurfaceView().setMeasure(width,height);
        // requestLayout makes the inner view measure again with the new values.
        getSurfaceView().requestLayout();
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        getSurfaceView().setOnClickListener(l);
    }

    @Override
    public void setOnHoverListener(OnHoverListener l) {
        getSurfaceView().setOnHoverListener(l);
    }

    @Override
    public void setSurfaceTextureListener(TextureView.SurfaceTextureListener surfaceTextureListener) {
        getSurfaceView().setSurfaceTextureListener(surfaceTextureListener);
    }
}
