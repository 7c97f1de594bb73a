/*
 * Builds a single row of colored text labels, one inflated item per title, stopping before the row
 * would exceed a maximum width read from the labelMaxWidth attribute. initLabelParams is the entry
 * point: it removes the old labels, copies the paired title and color lists, then lays the row
 * out. Each label is sized to its measured text plus padding, with a fixed height and left margin,
 * and gets a background built by ComGlideLoader from its color. The setters and getters work on
 * the same list fields but never rebuild the row.
 */
package com.lorranex.cloudgame.gamequeue.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lorranex.cloudgame.R;
import com.lorranex.cloudgame.common.Imageloader.ComGlideLoader;
import com.lorranex.cloudgame.common.utils.ComDeviceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：游戏排队标签view
 */

public class GameQueueGameLabelView extends LinearLayout {
    private Context mContext;
    /**
     * In pixels; stays 0 when the attribute is absent, in which case the width check stops before
     * any label whose width plus margin is positive.
     */
    private float mMaxWidth;
    private int mHeight;
    private List<String> labelTitles=new ArrayList<>();
    private List<String> labelBgColor=new ArrayList<>();
    public GameQueueGameLabelView(Context context) {
        super(context);
        init(context,null);
    }

    public GameQueueGameLabelView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public GameQueueGameLabelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    public GameQueueGameLabelView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context,attrs);
    }

    private void init(Context context, AttributeSet attrs){
        this.mContext=context;
        TypedArray array=context.obtainStyledAttributes(attrs, R.styleable.Customer_Label);
        mMaxWidth = array.getDimension(R.styleable.Customer_Label_labelMaxWidth, 0);
    }
    private void layoutLabelChildView() {
        int childCount = labelTitles.size();//子view个数
        //已经绘制过一次就不在执行了
        if (getChildCount() >= childCount) {
            return;
        }

        int childViewTotalW = 0;//记录子view的总宽度
        for (int i = 0; i < childCount; i++) {
            View labelView= LayoutInflater.from(mContext).inflate(R.layout.game_queue_label_item_layout,null);
            LinearLayout linearLayout=labelView.findViewById(R.id.game_queue_layout_game_label);
            TextView labelTV = linearLayout.findViewById(R.id.tv_game_label);
            labelTV.setText(labelTitles.get(i));
            // Measured text width rounded to the nearest pixel, e.g. 23.6 becomes 24.
            int labelTVW = (int) (labelTV.getPaint().measureText(labelTitles.get(i)) + 0.5f);
            int paddingLeft=ComDeviceUtils.dip2px(mContext,2);
            labelTV.setPadding(paddingLeft,0,paddingLeft,0);
            int bgColor;
            try {
                // Any string that parseColor rejects, including null, falls back to the fixed
                // default color instead of failing the row.
                bgColor = Color.parseColor(labelBgColor.get(i));
            } catch (Exception e) {
                bgColor = Color.parseColor("#FFDE9620");
            }
            GradientDrawable gradientDrawable=new GradientDrawable();
            gradientDrawable.setColor(bgColor);
            linearLayout.setBackground(ComGlideLoader.createRectangleDrawable(bgColor,bgColor,0,4));
            //子view 的宽高, 宽取文字宽度加左右内边距
            int childW = labelTVW+paddingLeft+paddingLeft;
            int childH = ComDeviceUtils.dip2px(mContext,16);
            //创建布局参数,宽高确定
            LayoutParams layoutParams = new LayoutParams(childW,childH);
            //设置 子view 左边间隔8dp
            int leftMargin=ComDeviceUtils.dip2px(mContext,8);
            layoutParams.setMargins(leftMargin,0,0,0);
            // Each label's margin counts too. With a 200px maximum, 4px total padding and a 16px
            // margin: text 60 gives 64+16 for 80, text 80 gives 84+16 for 180, and text 10 gives
            // 14+16 for 210, which exceeds 200 and stops.
            childViewTotalW +=childW+leftMargin;//记录当前childView的总宽度
            if (childViewTotalW > mMaxWidth) {//如果子view总宽度超过最大宽度,就停止添加子view
                // Breaking drops every later label too, even a shorter one that would still fit.
                break;
            }
            //添加子ChildView
            addView(labelView, layoutParams);
        }

    }

    /**
     * Returns the live list; editing it does not change the labels already shown.
     */
    public List<String> getLabelBgColor() {
        return labelBgColor;
    }

    public List<String> getLabelTitles() {
        return labelTitles;
    }

    /**
     * The labels shown before are removed first. Both lists must be non-empty and the same size.
     * Otherwise both stay empty and no label is added. A null list throws.
     */
    public void initLabelParams(List<String> labelTitles, List<String> labelBgList){
        removeAllViews();
        this.labelTitles.clear();
        this.labelBgColor.clear();
        if(labelTitles.size()==labelBgList.size()&&labelTitles.size()>0){
            this.labelTitles.addAll(labelTitles);
            this.labelBgColor.addAll(labelBgList);
        }
        layoutLabelChildView();
    }

    public void setLabelBgColor(List<String> labelBgColor) {
        this.labelBgColor = labelBgColor;
    }

    /**
     * Replaces the field without rebuilding the row; a later initLabelParams clears the list
     * passed here, since it empties the field in place.
     */
    public void setLabelTitles(List<String> labelTitles) {
        this.labelTitles = labelTitles;
    }
}
