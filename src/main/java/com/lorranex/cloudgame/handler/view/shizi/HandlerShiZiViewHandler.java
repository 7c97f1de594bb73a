/*
 * Implements a square eight-way direction pad. A touch is clamped into a circle of joystickRadius
 * around the view centre. It is turned into a strength (distance divided by radius) and one of
 * eight 45-degree sectors, then reported to an OnShiZiMoveListener together with the previous
 * direction. onDraw paints the background and then the bitmap for the current sector.
 * onSizeChanged sets the radius and drawing rects and rescales the bitmaps loaded in
 * initShiZiView, while onDraw sets the centre that onTouchEvent reads. A short vibration marks
 * each change of sector when the shake setting is on.
 */
package com.lorranex.cloudgame.handler.view.shizi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lorranex.cloudgame.R;
import com.lorranex.cloudgame.common.sp.ComSPHelper;
import com.lorranex.cloudgame.common.utils.ComBaseUtils;
import com.lorranex.cloudgame.handler.utils.HandlerBitmapUtils;
import com.lorranex.cloudgame.handler.view.HandlerBaseButtonView;

public class HandlerShiZiViewHandler extends HandlerBaseButtonView {

    private Bitmap bkBitmap;
    private Bitmap bkBitmapDirectionUp;
    private Bitmap bkBitmapDirectionLeft;
    private Bitmap bkBitmapDirectionRight;
    private Bitmap bkBitmapDirectionDown;

    private Bitmap bkBitmapDirectionLeftUp;
    private Bitmap bkBitmapDirectionLeftDown;
    private Bitmap bkBitmapDirectionRightUp;
    private Bitmap bkBitmapDirectionRightDown;

    /**
     * Half the smaller side of the view, set in onSizeChanged; it stays zero until then.
     */
    private int joystickRadius;

    /**
     * xPosition and yPosition hold the current knob point in view pixels, while centerX and
     * centerY are refreshed on every onDraw.
     */
    private double xPosition = 0, yPosition = 0, centerX = 0, centerY = 0;
    private final double RAD = 57.2957795;
    private Paint redioPaint;

    private Rect mBkSrcRect;
    private RectF mBkDstRectF;

    /**
     * mLastDirection is the direction last reported to the listener; it is compared with
     * mCurrentDirection to detect a sector change.
     */
    private int mCurrentDirection = 0;
    private int mLastDirection = 0;
    /**
     * Distance from the centre divided by joystickRadius, which lies in 0..1 after onTouchEvent
     * clamps the point.
     */
    private double lastPower = 0;

    // 摇杆方向
    // 0 没有触摸
    // 1 —— 右
    // 2 —— 右上
    // 3 —— 上
    // 4 左上
    // 5 左
    // 6 左下
    // 7 下
    // 8 右下

    private Vibrator mVibrator = null;//获取Vibrator服务强类型转换


    public HandlerShiZiViewHandler(Context context) {
        super(context);
        initShiZiView(context);
    }

    public HandlerShiZiViewHandler(Context context, AttributeSet attrs) {
        super(context, attrs);
        initShiZiView(context);
    }

    public HandlerShiZiViewHandler(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initShiZiView(context);
    }

    /**
     * 覆盖型缩放，对于原始图片的一个覆盖形
     *
     * @param scaleX 图片宽度缩放倍数
     * @param scaleY 图片高度缩放倍数
     */
    private Bitmap coverBitmap(float scaleX, float scaleY, Bitmap oldBitmap) {
        // Scales the whole source by scaleX and scaleY with filtering, so a 100x100 bitmap at 3.0
        // becomes about 300x300; the original is not recycled here.
        Matrix matrix = new Matrix();
        matrix.postScale(scaleX, scaleY);
        Bitmap bitmap = Bitmap.createBitmap(oldBitmap, 0, 0, oldBitmap.getWidth(), oldBitmap.getHeight(),
                matrix, true);
        return bitmap;
    }

    //根据摇杆当前位置计算力度与方向(角度)
    @SuppressLint("MissingPermission")
    private void getShiZiParamsValue() {
        //摇杆当前位置
        double rela_x = xPosition;
        double rela_y = yPosition;

        // With radius 100 and a point 10 px right and 10 px up of the centre, the distance is
        // about 14.14, giving a power of about 0.141.
        lastPower = Math.sqrt((rela_y - centerY) * (rela_y - centerY) + (rela_x - centerX) * (rela_x - centerX)) / joystickRadius;
        //摇杆的角度值
        double dian_an = Math.atan2((centerY - rela_y), (rela_x - centerX)) * (180 / Math.PI);
        // Each sector spans 45 degrees centred on an axis or diagonal; (+10, up 10) gives 45
        // degrees, which is direction 2. Anything at or beyond +/-157.5, including 180, ends in
        // the final else as direction 5.
        if (dian_an >= -22.5 && dian_an < 22.5) {
            mCurrentDirection = 1;
        } else if (dian_an >= 22.5 && dian_an < 67.5) {
            mCurrentDirection = 2;
        } else if (dian_an >= 67.5 && dian_an < 112.5) {
            mCurrentDirection = 3;
        } else if (dian_an >= 112.5 && dian_an < 157.5) {
            mCurrentDirection = 4;
        } else if (dian_an >= -67.5 && dian_an < -22.5) {
            mCurrentDirection = 8;
        } else if (dian_an >= -112.5 && dian_an < -67.5) {
            mCurrentDirection = 7;
        } else if (dian_an >= -157.5 && dian_an < -112.5) {
            mCurrentDirection = 6;
        } else {
            mCurrentDirection = 5;
        }
        // mLastDirection is only updated in onTouchEvent after the callback, so this compares
        // against the direction of the previous event. Failures reading the setting or vibrating
        // are caught so touch handling goes on.
        if (mCurrentDirection != mLastDirection) {
            try {
                if(ComSPHelper.getComGameShack()) {
                    if (mVibrator != null) {
                        mVibrator.vibrate(20);
                    }
                }
            } catch (Exception e) {
            }
        }

    }

    /**
     * Returns the spec size for EXACTLY and AT_MOST, and 200 px when the parent leaves the size
     * unspecified.
     */
    private int measure(int measureSpec) {
        int mode = View.MeasureSpec.getMode(measureSpec);
        int size = View.MeasureSpec.getSize(measureSpec);
        if (mode == View.MeasureSpec.UNSPECIFIED) {
            size = 200;
        }
        return size;
    }

    /**
     * Loads the nine bitmaps at their resource size; onSizeChanged later scales them to the view.
     */
    public void initShiZiView(Context context) {
        bkBitmap = HandlerBitmapUtils.getHandViewBitmapByResource(context, R.drawable.handler_button_shizi_bg);

        bkBitmapDirectionDown = HandlerBitmapUtils.getHandViewBitmapByResource(context, R.drawable.handler_icon_direction_button_down);
        bkBitmapDirectionLeft = HandlerBitmapUtils.getHandViewBitmapByResource(context, R.drawable.handler_icon_direction_button_left);
        bkBitmapDirectionRight = HandlerBitmapUtils.getHandViewBitmapByResource(context, R.drawable.handler_icon_direction_button_right);
        bkBitmapDirectionUp = HandlerBitmapUtils.getHandViewBitmapByResource(context, R.drawable.handler_icon_direction_button);

        bkBitmapDirectionLeftUp = HandlerBitmapUtils.getHandViewBitmapByResource(context, R.drawable.handler_icon_direction_button_left_up);
        bkBitmapDirectionLeftDown = HandlerBitmapUtils.getHandViewBitmapByResource(context, R.drawable.handler_icon_direction_button_left_down);
        bkBitmapDirectionRightUp = HandlerBitmapUtils.getHandViewBitmapByResource(context, R.drawable.handler_icon_direction_button_right_up);
        bkBitmapDirectionRightDown = HandlerBitmapUtils.getHandViewBitmapByResource(context, R.drawable.handler_icon_direction_button_right_down);

        redioPaint = new Paint();
        redioPaint.setColor(getResources().getColor(R.color.handler_mengsong_color));
        redioPaint.setAntiAlias(true);
        redioPaint.setStyle(Paint.Style.STROKE);   //空心
        redioPaint.setStrokeWidth(6);

        Context appContext = ComBaseUtils.getAppContext();
        mVibrator = (Vibrator) appContext.getSystemService(Context.VIBRATOR_SERVICE);

    }


    @Override
    public void onDraw(Canvas canvas) {
        // Integer division, so a 301 px wide view gives a centre x of 150.
        centerX = getWidth() / 2;
        centerY = getHeight() / 2;

        // Nothing is drawn until onSizeChanged has built both rects, or if the background was
        // recycled.
        if (mBkDstRectF == null || mBkSrcRect == null) {
            return;
        }
        if (bkBitmap == null || bkBitmap.isRecycled()) {
            return;
        }
        canvas.drawBitmap(bkBitmap, mBkSrcRect, mBkDstRectF, null);
        // The direction bitmap is drawn over the background with the same source and destination
        // rects, so it must have been scaled to the same size; direction 0 shows the background
        // alone.
        switch (mCurrentDirection) {
            case 0:
                break;
            case 1:
                canvas.drawBitmap(bkBitmapDirectionRight, mBkSrcRect, mBkDstRectF, null);
                break;
            case 2:
                canvas.drawBitmap(bkBitmapDirectionRightUp, mBkSrcRect, mBkDstRectF, null);
                break;
            case 3:
                canvas.drawBitmap(bkBitmapDirectionUp, mBkSrcRect, mBkDstRectF, null);
                break;
            case 4:
                canvas.drawBitmap(bkBitmapDirectionLeftUp, mBkSrcRect, mBkDstRectF, null);
                break;
            case 5:
                canvas.drawBitmap(bkBitmapDirectionLeft, mBkSrcRect, mBkDstRectF, null);
                break;
            case 6:
                canvas.drawBitmap(bkBitmapDirectionLeftDown, mBkSrcRect, mBkDstRectF, null);
                break;
            case 7:
                canvas.drawBitmap(bkBitmapDirectionDown, mBkSrcRect, mBkDstRectF, null);
                break;
            case 8:
                canvas.drawBitmap(bkBitmapDirectionRightDown, mBkSrcRect, mBkDstRectF, null);
                break;
            default:
                break;

        }
    }


    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wValue = measure(widthMeasureSpec);
        int hValue = measure(heightMeasureSpec);
        int measureSize = Math.min(wValue, hValue);
        setMeasuredDimension(measureSize, measureSize);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        try {
            // 获得摇杆背景图尺寸参数值
            // 背景图片尺寸
            xPosition = getWidth() / 2;
            yPosition = getWidth() / 2;
            joystickRadius = Math.min(w, h) / 2;
            mBkSrcRect = new Rect(0, 0, joystickRadius * 2, joystickRadius * 2);
            mBkDstRectF = new RectF((float) (xPosition - joystickRadius), (float) (yPosition - joystickRadius), (float) (xPosition + joystickRadius), (float) (yPosition + joystickRadius));

            // Scale factors come from the current bitmap sizes, so each size change works from the
            // previous result rather than the resource. The background is scaled by width and
            // height separately, while the direction bitmaps use their width factor on both axes.
            bkBitmap = coverBitmap((2.0f * joystickRadius) / bkBitmap.getWidth(), (2.0f * joystickRadius) / bkBitmap.getHeight(), bkBitmap);

            bkBitmapDirectionUp = coverBitmap((float) (2 * joystickRadius) / (float) bkBitmapDirectionUp.getWidth(), (float) (2 * joystickRadius) / (float) bkBitmapDirectionUp.getWidth(), bkBitmapDirectionUp);
            bkBitmapDirectionLeft = coverBitmap((float) (2 * joystickRadius) / (float) bkBitmapDirectionLeft.getWidth(), (float) (2 * joystickRadius) / (float) bkBitmapDirectionLeft.getWidth(), bkBitmapDirectionLeft);
            bkBitmapDirectionRight = coverBitmap((float) (2 * joystickRadius) / (float) bkBitmapDirectionRight.getWidth(), (float) (2 * joystickRadius) / (float) bkBitmapDirectionRight.getWidth(), bkBitmapDirectionRight);
            bkBitmapDirectionDown = coverBitmap((float) (2 * joystickRadius) / (float) bkBitmapDirectionDown.getWidth(), (float) (2 * joystickRadius) / (float) bkBitmapDirectionDown.getWidth(), bkBitmapDirectionDown);

            bkBitmapDirectionLeftUp = coverBitmap((float) (2 * joystickRadius) / (float) bkBitmapDirectionLeftUp.getWidth(), (float) (2 * joystickRadius) / (float) bkBitmapDirectionLeftUp.getWidth(), bkBitmapDirectionLeftUp);
            bkBitmapDirectionLeftDown = coverBitmap((float) (2 * joystickRadius) / (float) bkBitmapDirectionLeftDown.getWidth(), (float) (2 * joystickRadius) / (float) bkBitmapDirectionLeftDown.getWidth(), bkBitmapDirectionLeftDown);
            bkBitmapDirectionRightUp = coverBitmap((float) (2 * joystickRadius) / (float) bkBitmapDirectionRightUp.getWidth(), (float) (2 * joystickRadius) / (float) bkBitmapDirectionRightUp.getWidth(), bkBitmapDirectionRightUp);
            bkBitmapDirectionRightDown = coverBitmap((float) (2 * joystickRadius) / (float) bkBitmapDirectionRightDown.getWidth(), (float) (2 * joystickRadius) / (float) bkBitmapDirectionRightDown.getWidth(), bkBitmapDirectionRightDown);

        } catch (Exception e) {
            // If scaling throws, for example on a null bitmap, the fields set before the failure
            // keep their new values.
            e.printStackTrace();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 获得触摸位置坐标，转化为摇杆位置
        xPosition = (int) event.getX();
        yPosition = (int) event.getY();
        double distance = Math.sqrt((yPosition - centerY) * (yPosition - centerY) + (xPosition - centerX) * (xPosition - centerX));
        // 超出摇杆区域
        if (distance > joystickRadius) {
            // 计算区域内坐标
            xPosition = (int) ((xPosition - centerX) * joystickRadius / distance + centerX);
            yPosition = (int) ((yPosition - centerY) * joystickRadius / distance + centerY);
        }

        // 摇杆位置改变事件
        getShiZiParamsValue();

        // Requests a redraw so onDraw shows the bitmap for the new sector.
        invalidate();

        // 触摸状态获取，调用摇杆移动和及时通讯函数
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (null != onShiZiMoveListener) {
                    // 摇杆位置更新事件
                    onShiZiMoveListener.onValueChanged(lastPower, mCurrentDirection,mLastDirection);
                }
                mLastDirection = mCurrentDirection;
                break;
            // On release the knob returns to the centre and the listener gets power 0 with
            // direction 0. The callback still receives the last moving direction as lastDirection,
            // and only then is that direction cleared.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                //摇杆复位
                xPosition = centerX;
                yPosition = centerY;
                mCurrentDirection = 0;
                lastPower = 0;
                //摇杆位置更新事件
                if (null != onShiZiMoveListener) {
                    onShiZiMoveListener.onValueChanged(lastPower, mCurrentDirection,mLastDirection);
                }
                mLastDirection = 0;
                break;
        }
        return true;
    }


    /**
     * power is in 0..1, direction is a code from 0 to 8, and lastDirection is the code reported on
     * the previous callback.
     */
    public interface OnShiZiMoveListener {
        void onValueChanged(double power, int direction,int lastDirection);
    }

    private OnShiZiMoveListener onShiZiMoveListener;

    /**
     * Only one listener is kept; a later call replaces it, and null stops the callbacks.
     */
    public void setOnShiZiMoveListener(OnShiZiMoveListener onShiZiMoveListener, long cycleTime) {
        this.onShiZiMoveListener = onShiZiMoveListener;
    }
}
