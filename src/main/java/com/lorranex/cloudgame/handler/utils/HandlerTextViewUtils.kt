/*
 * Two TextView text helpers. The first changes the font size in one-pixel steps until the content
 * fits the view's layout width minus the margin on both sides, then clamps the result to minSize
 * and maxSize. The second joins two strings and gives each its own size and color span. The
 * resizing method sets each size it tries on the view, so the view keeps its last tried size,
 * which can differ from the clamped value it returns.
 */
package com.lorranex.cloudgame.handler.utils

import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.widget.TextView

object HandlerTextViewUtils {

    /**
     * 根据内容宽度逐步缩放字号，并限制在 minSize 与 maxSize 之间
     */
    fun getTextSizeZoomByContent(mTextView: TextView,
                                 content: String,
                                 margin: Int,
                                 minSize: Int, maxSize: Int): Int {
        // The width is read from layoutParams, so the view needs a fixed pixel width there. For
        // example, a width of 300 with margin 20 gives a limit of 260.
        val mMaxWidth = mTextView.layoutParams.width - margin * 2
        var mTextSize = mTextView.textSize
        // Sets the current size again in pixels so the paint measures at the starting size.
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize)
        val measureText = mTextView.paint.measureText(content)

        if (measureText > mMaxWidth) { // 需要缩小
            while (true) {
                // Example of shrinking: at 40px the text measures 300 against a limit of 260, so
                // the size drops to 39, then 38, and so on until the text fits or the size reaches
                // a positive minSize, which then wins.
                if(minSize > 0 && mTextSize <= minSize) {
                    mTextSize = minSize.toFloat()
                    break
                }
                if (mTextView.paint.measureText(content) > mMaxWidth) { // 需要缩小
                    mTextSize = mTextView.textSize - 1
                    mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize)
                } else {
                    break
                }
            }
        } else if (measureText < mMaxWidth && (maxSize > 0 || content.isNotEmpty())) { // 需要扩大
            while (true) {
                // Without a positive maxSize, the size grows until the text is at least as wide as
                // the limit, so the last step can overshoot. For example, at 20px the text
                // measures 250, so the size goes to 21, where it measures 262 and the loop stops,
                // returning 21.
                if(maxSize > 0 && mTextSize >= maxSize) {
                    mTextSize = maxSize.toFloat()
                    break
                }
                if(mTextView.paint.measureText(content) < mMaxWidth){ // 需要扩大
                    mTextSize = mTextView.textSize + 1
                    mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize)
                }else{
                    break
                }
            }
        }
        // maxSize only applies when it is positive, but minSize always applies, and the float is
        // truncated on return.
        mTextSize = if (maxSize > 0 && mTextSize > maxSize) maxSize.toFloat() else mTextSize
        mTextSize = if (mTextSize < minSize) minSize.toFloat() else mTextSize
        return mTextSize.toInt()
    }

    /**
     * 设置TextView双色字体
     */
    fun setTextViewMulStyle(view: TextView, content1 : String, textSize1 : Int, textColor1 : Int,
                            content2 : String, textSize2 : Int, textColor2 : Int) {

        // The first span covers the range from 0 up to but not including content1.length, and the
        // second runs from there to the end. The AbsoluteSizeSpan sizes are in pixels.
        val ss = "$content1$content2"

        val spanT = SpannableString(ss)
        // 设置字体和大小
        spanT.setSpan(AbsoluteSizeSpan(textSize1), 0, content1.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        spanT.setSpan(AbsoluteSizeSpan(textSize2), content1.length,
            content1.length + content2.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // 设置字体前景色
        spanT.setSpan(ForegroundColorSpan(textColor1), 0, content1.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // 设置第二段文字前景色
        spanT.setSpan(
            ForegroundColorSpan(textColor2), content1.length,
            content1.length + content2.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        view.text = spanT
    }
}
