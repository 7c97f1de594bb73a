/*
 * A TextureView that lets a caller pin one dimension through setMeasure and reports each layout
 * pass to its hosting context. Every constructor casts the context to Callback, so that context
 * must implement it.
 */
package com.lorranex.cloudgame.game.view.surface;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.TextureView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

public class GameSurfaceView extends TextureView {

    private Callback contextCallback;

    /**
     * Requested size from setMeasure; only the larger of the two is applied, and only when
     * positive.
     */
    public float widthSpec, heightSpec;

    public GameSurfaceView(Context context) {
        super(context);
        contextCallback = (Callback) context;
    }

    public GameSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        contextCallback = (Callback) context;
    }

    public GameSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        contextCallback = (Callback) context;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public GameSurfaceView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        contextCallback = (Callback) context;
    }

    @Override
    public void layout(int l, int t, int r, int b) {
        super.layout(l, t, r, b);
        // Reports width, height and the left and top offsets after the base layout has run.
        contextCallback.doLayoutChanged(Math.abs(r - l), Math.abs(b - t), l, t);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Starts from the size in each spec, whatever its mode.
        int measureWith = MeasureSpec.getSize(widthMeasureSpec);
        int measureHeight = MeasureSpec.getSize(heightMeasureSpec);
        // E.g. setMeasure(1920, 1080) sets the width to 1920 and keeps the parent's height; with
        // both at zero, the parent's sizes are used as given.
        if (widthSpec > heightSpec) {
            if (widthSpec > 0. ) {
                measureWith = (int) widthSpec;
            }
        } else {
            if ( heightSpec > 0.) {
                measureHeight= (int)heightSpec ;
            }
        }
        setMeasuredDimension(measureWith, measureHeight);
    }

    public void setMeasure(float width, float height) {
        this.widthSpec = width ;
        this.heightSpec = height ;
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        super.setOnClickListener(l);
    }

    @Override
    public void setOnHoverListener(OnHoverListener l) {
        super.setOnHoverListener(l);
    }

    public interface Callback {
        void doLayoutChanged(int measuredWidth, int measuredHeight, double leftMargin, double topMargin);
    }


}
