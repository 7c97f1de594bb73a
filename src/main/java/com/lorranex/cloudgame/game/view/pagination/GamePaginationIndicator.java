/*
 * Shows a page selector: a previous button, a row of numbered tiles and a next button, inflated
 * from one layout and added to this frame. A caller sets a listener and then must call
 * setTotalCount, which works out the page count, resets to page 1 and builds the tiles through
 * notifyChange. Clicks on any of these views land in onClick, which moves the current page and
 * hands off to updateState. updateState sets which arrows are enabled, reports the change to the
 * listener and redraws the window of tile numbers around the current page. All tiles share two
 * mutated background drawables whose colors come from the styled attributes.
 */
package com.lorranex.cloudgame.game.view.pagination;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorranex.cloudgame.R;

public class GamePaginationIndicator extends FrameLayout implements View.OnClickListener {

    private Context mContext;
    /**
     * Largest number of tiles shown at once; fewer are built when there are fewer pages.
     */
    private int mNumberTipShowCount =3;
    private int mColoerSelected =0;
    private int mColoerUnSelected =0 ;
    private int mColoerTextSelected =0;
    private int mColoerTextUnSelected =0;
    private float mTextSize =0 ;
    private int mBlockWidth=0 ;
    private LinearLayout mLLNumber;
    private TextView mTVLast;
    private TextView mTVNext;
    /**
     * Shared by every tile's StateListDrawable, so recoloring one of these drawables recolors all
     * tiles.
     */
    private GradientDrawable mDrawableSelected;
    private GradientDrawable mDrawableUnselected;
    private GamePaginationListener mListener;
    /**
     * Item total and items per page given to setTotalCount; the per-page value is a divisor
     * whenever the total is nonzero, so it must not be zero then.
     */
    private int iTotalCount = 0;
    private int iPerPageCount = 3;
    /**
     * Current page, counted from 1, and reset to 1 whenever setTotalCount runs.
     */
    private int iCurrentPagePos = 1;
    /**
     * Pages needed for the total, rounded up, and zero when the total is zero.
     */
    private int iTotalPageCount;
    private int iLastPagePos = 0;
    /**
     * Tile views in display order; null until first built and again after the total drops to zero.
     */
    private TextView[] mNumberTipTextViewArray;

    public GamePaginationIndicator(@NonNull Context context) {
        this(context, null);
    }

    public GamePaginationIndicator(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GamePaginationIndicator(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // Each attribute falls back to a default resource color, or to 9sp text and an 18dp tile,
        // when absent. The array is recycled before initParams, which reads these fields.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PaginationIndicator);
        mNumberTipShowCount = typedArray.getInteger(R.styleable.PaginationIndicator_number_tip_count, 3);
        mColoerSelected = typedArray.getColor(R.styleable.PaginationIndicator_selected_color, mContext.getResources().getColor(R.color.game_indicator_rect_select));
        mColoerUnSelected = typedArray.getColor(R.styleable.PaginationIndicator_unselected_color,mContext.getResources().getColor(R.color.game_indicator_rect_unselect));
        mColoerTextSelected = typedArray.getColor(R.styleable.PaginationIndicator_selected_text_color, mContext.getResources().getColor(R.color.game_indicator_rect_text_select));
        mColoerTextUnSelected = typedArray.getColor(R.styleable.PaginationIndicator_unselected_text_color, mContext.getResources().getColor(R.color.game_indicator_rect_text_unselect));
        mTextSize = typedArray.getDimensionPixelSize(R.styleable.PaginationIndicator_text_size, sp2px(mContext,9));
        mBlockWidth = typedArray.getDimensionPixelSize(R.styleable.PaginationIndicator_rect_size, dp2px(mContext,18));
        typedArray.recycle();
        initParams();
    }


    private void geneNumberTextView() {

        // Tile count is the smaller of the configured count and the page count, e.g. 3 configured
        // with 2 pages gives 2 tiles.
        int NumberTipShowCount = mNumberTipShowCount >= iTotalPageCount ? iTotalPageCount : mNumberTipShowCount;

        // Existing tiles are reused when the count is unchanged; otherwise the row is emptied and
        // rebuilt so the array and the row hold the same views.
        if (mNumberTipTextViewArray == null) {
            mNumberTipTextViewArray = new TextView[NumberTipShowCount];
            mLLNumber.removeAllViews();
        } else if (mNumberTipTextViewArray != null && mNumberTipTextViewArray.length == NumberTipShowCount) {
            // do nothing
            return;
        } else {
            mNumberTipTextViewArray = new TextView[NumberTipShowCount];
            mLLNumber.removeAllViews();
        }
        TextView tmpTV;
        for (int i = 0; i < mNumberTipTextViewArray.length; i++) {
            tmpTV = new TextView(getContext());

            // The selected state picks the selected shape, so updateNumberText only needs
            // setSelected to switch a tile's background.
            StateListDrawable drawables=new StateListDrawable();
            drawables.addState(new int[] {android.R.attr.state_selected}, mDrawableSelected);
            drawables.addState(new int[] {-android.R.attr.state_selected}, mDrawableUnselected);
            tmpTV.setBackground(drawables);

            mNumberTipTextViewArray[i] = tmpTV;
            tmpTV.setGravity(Gravity.CENTER);
            tmpTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(mBlockWidth, mBlockWidth);
            // Every tile after the first gets a 6dp gap on its left.
            if (i > 0 && i < mNumberTipTextViewArray.length) {
                layoutParams.leftMargin = dp2px(mContext,6);
            }
            // Tiles report to onClick, which reads the page number from their text.
            tmpTV.setOnClickListener(this);
            mLLNumber.addView(tmpTV, layoutParams);
        }
    }

    /**
     * 初始化指示器
     */
    private void initIndicator() {

        // Any new total starts on the first page; previous is disabled in both branches because
        // page 1 has no predecessor.
        iCurrentPagePos = 1;
        iLastPagePos = 0;
        if (iTotalCount == 0) {
            iTotalPageCount = 0;
            mTVLast.setEnabled(false);
            mTVLast.setTextColor(mColoerTextUnSelected);
            mTVNext.setEnabled(false);
            mTVNext.setTextColor(mColoerTextUnSelected);
        } else {
            // Division rounded up, e.g. 10 items at 3 per page gives quotient 3 and remainder 1,
            // so 4 pages.
            int mod = iTotalCount % iPerPageCount;
            int dev = iTotalCount / iPerPageCount;
            this.iTotalPageCount = mod > 0 ? dev + 1 : dev;
            mTVLast.setEnabled(false);
            mTVLast.setTextColor(mColoerTextUnSelected);
            // Next is enabled only when a second page exists.
            if (iTotalPageCount == 1) {
                mTVNext.setEnabled(false);
                mTVNext.setTextColor(mColoerTextUnSelected);
            } else {
                mTVNext.setEnabled(true);
                mTVNext.setTextColor(mColoerTextSelected);
            }

            // The listener hears about the reset only when there is at least one item, with 0 as
            // the previous page.
            if (mListener != null) {
                mListener.onPageSelectedChanged(iCurrentPagePos, iLastPagePos, iTotalPageCount, iTotalCount);
            }
        }

    }

    private void initParams() {
        // Inflated without a parent, then added with explicit centered, full-width params.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.game_pagination_indicator,null);
        mLLNumber = view.findViewById(R.id.ll_number);
        mTVLast = view.findViewById(R.id.tv_last_num);
        mTVNext = view.findViewById(R.id.tv_next_num);

        mTVLast.setOnClickListener(this);
        mTVNext.setOnClickListener(this);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        this.addView(view,layoutParams);

        // Runs after the arrow views are found, since it sets their text size.
        refreshView();
    }

    private void notifyChange() {
        // initIndicator must run first because the tile count and window depend on the page count
        // it computes.
        initIndicator();
        updateNumberList();
    }


    private void refreshView() {
        // Drawables are loaded once; mutate gives this view its own copies so setColor does not
        // change other users of the same resources.
        if (mDrawableSelected == null ) {
            mDrawableSelected = (GradientDrawable)getResources().getDrawable(R.drawable.game_shape_round_rect_selected, mContext.getTheme()).mutate();
            mDrawableUnselected = (GradientDrawable)getResources().getDrawable(R.drawable.game_shape_round_rect_unselected, mContext.getTheme()).mutate();
        }
        mDrawableSelected.setColor(mColoerSelected);
        mDrawableUnselected.setColor(mColoerUnSelected);
        mTVNext.setTextSize(TypedValue.COMPLEX_UNIT_PX,mTextSize);
        mTVLast.setTextSize(TypedValue.COMPLEX_UNIT_PX,mTextSize);
    }

    public static int dp2px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to nearest, e.g. 9 at density 1.5 gives 13.5 plus
        // 0.5, so 14 px.
        return (int) (dp * scale + 0.5f);
    }

    public static int sp2px(Context context, float sp) {
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * scale + 0.5f);
    }

    private void updateNumberList() {
        // With no items the row is emptied and the array dropped, so the next nonzero total
        // rebuilds tiles from scratch.
        if (iTotalCount == 0) {
            mLLNumber.removeAllViews();
            mNumberTipTextViewArray = null;
            return;
        }
        geneNumberTextView();
        int start = 1;
        int end = 1;
        // With more pages than tiles, a window of tiles is centered on the current page and
        // shifted to stay inside 1 to the page count.
        if (iTotalPageCount > mNumberTipShowCount) {

            int middleCount = mNumberTipShowCount / 2;
            start = iCurrentPagePos - middleCount;
            end = start + mNumberTipShowCount - 1;
            // Shift right when the window starts before page 1, e.g. 3 tiles at page 1: start 0,
            // end 2, becomes 1 to 3.
            if (start <= 0) {
                end = end + Math.abs(start) + 1;
                start = 1;
            } else if (end > iTotalPageCount) {
                start = start - Math.abs(iTotalPageCount - end);
                end = iTotalPageCount;
            }
            updateNumberText(start, end);
        } else {
            // All pages fit, so the tiles show 1 through the tile count.
            start = 1;
            end = mNumberTipTextViewArray.length;
            updateNumberText(start, end);
        }
    }

    private void updateNumberText(int start, int end) {

        TextView tmpTV;
        // Tile i shows page start plus i; both branches of updateNumberList pass a range whose
        // length equals the tile count.
        for (int i = 0; i < (end - start) + 1; i++) {
            tmpTV = mNumberTipTextViewArray[i];
            int currentPage = start + i;
            tmpTV.setText(currentPage + "");
            // Only the tile for the current page is marked selected, which swaps its background
            // and text color.
            if (currentPage == iCurrentPagePos) {
                tmpTV.setSelected(true);
                tmpTV.setTextColor(mColoerTextSelected);
            } else {
                tmpTV.setSelected(false);
                tmpTV.setTextColor(mColoerTextUnSelected);
            }
        }
    }

    private void updateState(int lastPage) {

        // Next is disabled on the last page and previous on page 1.
        if (iCurrentPagePos == iTotalPageCount) {
            mTVNext.setEnabled(false);
            mTVNext.setTextColor(mColoerTextUnSelected);
        } else {
            mTVNext.setEnabled(true);
            mTVNext.setTextColor(mColoerTextSelected);
        }
        if (iCurrentPagePos == 1) {
            mTVLast.setEnabled(false);
            mTVLast.setTextColor(mColoerTextUnSelected);
        } else {
            mTVLast.setEnabled(true);
            mTVLast.setTextColor(mColoerTextSelected);
        }
        if (mListener != null) {
            mListener.onPageSelectedChanged(iCurrentPagePos, lastPage, iTotalPageCount, iTotalCount);
        }
        // Tiles are redrawn after the listener call, so the window follows the new current page.
        updateNumberList();
    }

    @Override
    public void onClick(View v) {
        // Page before the click, passed to the listener as the previous page.
        int lastPage = iCurrentPagePos;
        if (v.getId() == R.id.tv_next_num) {
            // Clicks that would leave the page range, or that pick the current page, return
            // without notifying.
            if (iCurrentPagePos == iTotalPageCount) {
                return;
            }
            iLastPagePos = iCurrentPagePos;
            this.iCurrentPagePos = iCurrentPagePos + 1;

        } else if (v.getId() == R.id.tv_last_num) {
            if (iCurrentPagePos == 1) {
                return;
            }
            iLastPagePos = iCurrentPagePos;
            this.iCurrentPagePos = iCurrentPagePos - 1;

        } else {
            // Any other clicked view is a tile, whose text is the page number set by
            // updateNumberText.
            String content = ((TextView) v).getText().toString();
            int num = Integer.parseInt(content);
            if (num == iCurrentPagePos) {
                return;
            } else {
                iLastPagePos = iCurrentPagePos;
                this.iCurrentPagePos = num;
            }
        }
        updateState(lastPage);
    }

    public void setListener(GamePaginationListener listener) {
        this.mListener = listener;
    }

    /**
     * 一定要设置总数。如果总数等于0，则不显示页码。
     * @param iTotalCount 总数
     * @param iPerPageCount 每页的数量
     */
    public void setTotalCount(int iTotalCount,int iPerPageCount) {
        // Both values are stored before notifyChange recomputes pages and resets to page 1.
        this.iTotalCount = iTotalCount;
        this.iPerPageCount = iPerPageCount;
        notifyChange();
    }

}
