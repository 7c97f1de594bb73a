/*
 * Builds the alert's views once, in the constructor, then only attaches them to the activity's
 * content view on show and detaches them on dismiss. The public constructors all lead to the
 * private one, which lists the button labels with cancel first and calls initViews. Button taps,
 * taps outside and the countdown all end in dismiss or dismissImmediately. The main-thread Handler
 * carries both the one-second ticks and the removal that waits for the exit animation. mShowing,
 * checked together with the root's parent, stops a double add or a double remove.
 */
package com.lorranex.cloudgame.alertview;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorranex.cloudgame.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * An alert drawn over the activity's content view (not a system window), so it needs an Activity
 * context. It shows a title, a message and its buttons: the cancel button reports position -1,
 * the destructive and other buttons report 0, 1, ... in that order. A tap on a button calls the
 * listener and closes the alert. FullAlert shows only the views given to addExtView; AlertTime
 * counts the given seconds down in its title and, at zero, closes and calls the time-out listener.
 */
public class AlertDialogView {

    /**
     * Alert and AlertTime build the title, message and button card; FullAlert leaves the container
     * empty for addExtView.
     */
    public enum Style {
        Alert, FullAlert, AlertTime
    }

    /**
     * Reported for the cancel button; every other button counts from 0.
     */
    private static final int CANCEL_POSITION = -1;

    private final Context mContext;
    private final Style mStyle;
    private final String mTitle;
    private final OnItemClickListener mOnItemClickListener;
    /**
     * Main-looper handler, so ticks and the delayed removal run on the UI thread, where views may
     * be changed.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * The activity's android.R.id.content view; show adds mRootView to it.
     */
    private ViewGroup mDecorView;
    private ViewGroup mRootView;
    private ViewGroup mContentContainer;
    /**
     * Stays null for FullAlert, so changeAlertContent and addExtView test it.
     */
    private LinearLayout mContentView;
    private TextView mTitleView;
    private TextView mMessageView;

    private OnDismissListener mOnDismissListener;
    private OnDismissListener mOnTimeOutListener;
    /**
     * A tap outside does nothing until setCancelable(true).
     */
    private boolean mCancelable = false;
    private boolean mShowing = false;
    /**
     * Used only by AlertTime; each tick lowers it by one.
     */
    private int mSecondsLeft;

    public AlertDialogView(String title, CharSequence msg, String cancel, String[] destructive, String[] others,
                           Context context, Style style, OnItemClickListener onItemClickListener) {
        this(title, msg, cancel, destructive, others, context, style, Gravity.CENTER, onItemClickListener);
    }

    /**
     * messageGravity aligns the message text, e.g. Gravity.START for a long change list.
     */
    public AlertDialogView(String title, CharSequence msg, String cancel, String[] destructive, String[] others,
                           Context context, Style style, int messageGravity, OnItemClickListener onItemClickListener) {
        // Seconds 0 means no countdown.
        this(title, msg, 0, cancel, destructive, others, context, style, messageGravity, onItemClickListener);
    }

    public AlertDialogView(String title, String msg, int seconds, String cancel, String[] destructive, String[] others,
                           Context context, Style style, OnItemClickListener onItemClickListener) {
        this(title, msg, seconds, cancel, destructive, others, context, style, Gravity.CENTER, onItemClickListener);
    }

    private AlertDialogView(String title, CharSequence msg, int seconds, String cancel, String[] destructive, String[] others,
                            Context context, Style style, int messageGravity, OnItemClickListener onItemClickListener) {
        mContext = context;
        // A null style falls back to Alert.
        mStyle = style != null ? style : Style.Alert;
        mTitle = title;
        mSecondsLeft = seconds;
        mOnItemClickListener = onItemClickListener;
        // hasCancel tells initViews that the first label is the cancel button.
        initViews(msg, messageGravity, buttons(cancel, destructive, others), cancel != null);
    }

    /**
     * Example: cancel "No", destructive ["Delete"], others ["Keep"] gives ["No", "Delete",
     * "Keep"]. A null argument adds nothing.
     */
    private static List<String> buttons(String cancel, String[] destructive, String[] others) {
        List<String> buttons = new ArrayList<>();
        if (cancel != null) {
            buttons.add(cancel);
        }
        if (destructive != null) {
            buttons.addAll(Arrays.asList(destructive));
        }
        if (others != null) {
            buttons.addAll(Arrays.asList(others));
        }
        return buttons;
    }

    private void initViews(CharSequence msg, int messageGravity, List<String> buttons, boolean hasCancel) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Needs an Activity context; any other Context fails this cast with ClassCastException.
        mDecorView = ((Activity) mContext).getWindow().getDecorView().findViewById(android.R.id.content);
        // The parent is passed only to read the layout's params; attachToRoot is false, so the
        // view joins the tree only in show.
        mRootView = (ViewGroup) inflater.inflate(R.layout.game_alert_dialog_layout, mDecorView, false);
        mRootView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mContentContainer = mRootView.findViewById(R.id.fl_gd_content_container);
        mRootView.setOnClickListener(v -> {
            if (mCancelable) {
                dismiss();
            }
        });
        // FullAlert returns here, so no title, message, buttons or countdown are built.
        if (mStyle == Style.FullAlert) {
            return;
        }
        mContentView = (LinearLayout) inflater.inflate(R.layout.game_alert_dialog_content_view, mContentContainer, false);
        mContentContainer.addView(mContentView);
        // Makes the card take its own taps, so a tap inside never reaches the root listener that
        // closes a cancelable alert.
        mContentView.setClickable(true);
        mTitleView = mContentView.findViewById(R.id.tv_gd_title);
        mMessageView = mContentView.findViewById(R.id.tv_gd_message);
        setText(mTitleView, mTitle);
        setText(mMessageView, msg);
        mMessageView.setGravity(messageGravity);
        // A lone button uses the single-button stub and reports -1 if it is the cancel button,
        // else 0.
        if (buttons.size() == 1) {
            ((ViewStub) mContentView.findViewById(R.id.view_single_button)).inflate();
            TextView button = mContentView.findViewById(R.id.tv_gd_single_button);
            bindButton(button, buttons.get(0), hasCancel ? CANCEL_POSITION : 0);
        } else if (buttons.size() > 1) {
            ((ViewStub) mContentView.findViewById(R.id.view_multi_buttons)).inflate();
            LinearLayout parent = mContentView.findViewById(R.id.ll_gd_m_buttons_parent);
            for (int i = 0; i < buttons.size(); i++) {
                // A divider goes before every button but the first: three buttons get two
                // dividers.
                if (i > 0) {
                    View divider = new View(mContext);
                    divider.setBackgroundResource(R.color.gd_bg_divier_color);
                    parent.addView(divider, new LinearLayout.LayoutParams(
                            (int) mContext.getResources().getDimension(R.dimen.gd_size_gd_divier), ViewGroup.LayoutParams.MATCH_PARENT));
                }
                TextView button = (TextView) inflater.inflate(R.layout.game_alert_dialog_item_m_buttons_view, parent, false);
                // Example: with cancel and three labels the positions are -1, 0, 1; without cancel
                // they are 0, 1, 2.
                int position = hasCancel ? i - 1 : i;
                if (position == CANCEL_POSITION) {
                    button.setTextColor(mContext.getResources().getColor(R.color.gd_cancel_text_color, null));
                }
                bindButton(button, buttons.get(i), position);
                // Width 0 with weight 1 gives every button an equal share of the row.
                parent.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
            }
        }
        // The title shows the starting seconds before show is called.
        if (mStyle == Style.AlertTime) {
            showSecondsLeft();
        }
    }

    private static void setText(TextView view, CharSequence text) {
        view.setText(text);
        // Null or empty text hides the view, so it takes no space.
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    private void bindButton(TextView button, String text, int position) {
        button.setText(text);
        // The listener runs first, while the alert still shows; dismiss then plays the exit
        // animation.
        button.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(this, position);
            }
            dismiss();
        });
    }

    private void showSecondsLeft() {
        // Example: title "Queue" and 10 seconds gives "Queue (10s)"; with no title it gives "10s".
        String seconds = mSecondsLeft + "s";
        setText(mTitleView, TextUtils.isEmpty(mTitle) ? seconds : mTitle + " (" + seconds + ")");
    }

    /**
     * With 3 seconds, show posts the first tick at 1 s. The ticks show 2s and then 1s, and the
     * third tick closes the alert. The alert therefore closes 3 seconds after show.
     */
    private final Runnable mCountDown = new Runnable() {
        @Override
        public void run() {
            mSecondsLeft--;
            if (mSecondsLeft > 0) {
                showSecondsLeft();
                mHandler.postDelayed(this, 1000);
            } else {
                // Closes without the exit animation; the dismiss listener fires before the
                // time-out listener.
                dismissImmediately();
                if (mOnTimeOutListener != null) {
                    mOnTimeOutListener.onDismiss(AlertDialogView.this);
                }
            }
        }
    };

    public void show() {
        if (isShowing()) {
            return;
        }
        mShowing = true;
        mDecorView.addView(mRootView);
        Animation in = AnimationUtils.loadAnimation(mContext, AlertAnimateUtil.getAnimationResource(Gravity.CENTER, true));
        mContentContainer.startAnimation(in);
        // The countdown starts only for AlertTime with seconds above 0; otherwise the alert stays
        // until closed.
        if (mStyle == Style.AlertTime && mSecondsLeft > 0) {
            mHandler.postDelayed(mCountDown, 1000);
        }
    }

    public boolean isShowing() {
        // Both the flag and an attached root are needed to count as showing.
        return mShowing && mRootView.getParent() != null;
    }

    /**
     * Plays the exit animation, then removes the alert.
     */
    public void dismiss() {
        if (!isShowing()) {
            return;
        }
        Animation out = AnimationUtils.loadAnimation(mContext, AlertAnimateUtil.getAnimationResource(Gravity.CENTER, false));
        mContentContainer.startAnimation(out);
        // Removal waits for the animation's duration, so the exit animation plays before the view
        // leaves the tree.
        mHandler.postDelayed(this::dismissImmediately, out.getDuration());
    }

    public void dismissImmediately() {
        // Pending ticks are cancelled even when the alert is no longer showing.
        mHandler.removeCallbacks(mCountDown);
        // This guard makes the dismiss listener fire once per show.
        if (!mShowing) {
            return;
        }
        mShowing = false;
        // Stops any running animation before the root is detached.
        mContentContainer.clearAnimation();
        mDecorView.removeView(mRootView);
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss(this);
        }
    }

    /**
     * Replaces the message text (e.g. each tick of a countdown).
     */
    public void changeAlertContent(String content) {
        // No-op for FullAlert, which has no message view.
        if (mMessageView != null) {
            setText(mMessageView, content);
        }
    }

    public void addExtView(View extView) {
        if (mContentView != null) {
            // Inserted at index 1, as the card's second child.
            mContentView.addView(extView, 1);
        } else {
            // FullAlert: the view fills the empty container.
            mContentContainer.addView(extView);
        }
    }

    public void removeExtView(View extView) {
        // Removes the view from whatever parent holds it; a view that is not attached is ignored.
        ViewGroup parent = (ViewGroup) extView.getParent();
        if (parent != null) {
            parent.removeView(extView);
        }
    }

    /**
     * With true, a tap outside the alert closes it.
     */
    public AlertDialogView setCancelable(boolean cancelable) {
        mCancelable = cancelable;
        return this;
    }

    public AlertDialogView setOnDismissListener(OnDismissListener onDismissListener) {
        mOnDismissListener = onDismissListener;
        return this;
    }

    public AlertDialogView setOnTimeOutListener(OnDismissListener onTimeOutListener) {
        mOnTimeOutListener = onTimeOutListener;
        return this;
    }
}
