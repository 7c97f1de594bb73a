/*
 * Binds the game loading screen layout, whose root is a CloudLoadingOverlayLayout, to typed fields
 * for its ad panel, progress widgets, status texts and labels. inflate reads
 * R.layout.game_loading_dialog and passes the root to bind, which looks up fifteen child views in
 * order and builds the holder only if all are present. The root appears twice: as rootView,
 * returned by getRoot, and as loadingLayoutView, which is the same object rather than a looked-up
 * child. A missing view stops binding with a NullPointerException naming its resource.
 */
package rpc.dw.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lihang.ShadowLayout;

import pl.droidsonroids.gif.GifImageView;

import rpc.dw.android.R;
import rpc.dw.android.ui.cloudplay.CloudLoadingOverlayLayout;
import rpc.dw.android.ui.cloudplay.CloudLoadingPercentTextView;
import rpc.dw.android.ui.cloudplay.CloudLoadingProgressBar;

public final class GameLoadingDialogBinding implements ViewBinding {
    /**
     * Private; getRoot exposes it with the overlay type rather than as a plain View.
     */
    private final CloudLoadingOverlayLayout rootView;
    /**
     * Public fields are final and set once in the constructor, and each is non-null once bind
     * returns.
     */
    public final ImageView adCollect;
    public final TextView adDesc;
    public final ImageView adImage;
    public final TextView adName;
    public final TextView contentTitle;
    public final LinearLayout downloadPage;
    public final CloudLoadingProgressBar gameLoading;
    public final ImageView gameLoadingBackground;
    public final GifImageView gifImage;
    public final TextView groupNumber;
    public final ShadowLayout loadingAd;
    /**
     * Refers to the same object as rootView, so changes through either field affect one view.
     */
    public final CloudLoadingOverlayLayout loadingLayoutView;
    public final CloudLoadingPercentTextView loadingPressSize;
    public final TextView loadingStatusDetail;
    public final TextView userId;
    public final TextView versionNameText;
    /**
     * Private, so instances come only from bind with every argument non-null.
     */
    private GameLoadingDialogBinding(CloudLoadingOverlayLayout rootView, ImageView adCollect,
    TextView adDesc, ImageView adImage,
    TextView adName, TextView contentTitle,
    LinearLayout downloadPage, CloudLoadingProgressBar gameLoading,
    ImageView gameLoadingBackground, GifImageView gifImage,
    TextView groupNumber, ShadowLayout loadingAd,
    CloudLoadingOverlayLayout loadingLayoutView,
    CloudLoadingPercentTextView loadingPressSize, TextView loadingStatusDetail,
    TextView userId, TextView versionNameText) {
        this.rootView = rootView;
        this.adCollect = adCollect;
        this.adDesc = adDesc;
        this.adImage = adImage;
        this.adName = adName;
        this.contentTitle = contentTitle;
        this.downloadPage = downloadPage;
        this.gameLoading = gameLoading;
        this.gameLoadingBackground = gameLoadingBackground;
        this.gifImage = gifImage;
        this.groupNumber = groupNumber;
        this.loadingAd = loadingAd;
        this.loadingLayoutView = loadingLayoutView;
        this.loadingPressSize = loadingPressSize;
        this.loadingStatusDetail = loadingStatusDetail;
        this.userId = userId;
        this.versionNameText = versionNameText;
    }

    @Override
    @NonNull
    public CloudLoadingOverlayLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GameLoadingDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument form with a null parent and attachToParent false.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GameLoadingDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false makes the inflater return the overlay root itself,
        // which bind casts; with true it would return the parent. The parent, when given, still
        // provides layout params.
        View root = inflater.inflate(R.layout.game_loading_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GameLoadingDialogBinding bind(@NonNull View rootView) {
        // id always holds the last looked-up view, so a missing one can be reported by name.
        int id;
        // Any null lookup breaks out of this labeled block, past the constructor call, to the
        // throw below.
        missingId: {
            // Lookup order sets which id is reported: with both ad_collect and versionNameText
            // absent, the message names ad_collect.
            id = R.id.ad_collect;
            // The result type is inferred from the variable, so a view of the wrong class at an id
            // throws ClassCastException at the assignment instead of taking the missing-view path.
            ImageView adCollect = ViewBindings.findChildViewById(rootView, id);
            if (adCollect == null) {
                break missingId;
            }

            id = R.id.ad_desc;
            TextView adDesc = ViewBindings.findChildViewById(rootView, id);
            if (adDesc == null) {
                break missingId;
            }

            id = R.id.ad_image;
            ImageView adImage = ViewBindings.findChildViewById(rootView, id);
            if (adImage == null) {
                break missingId;
            }

            id = R.id.ad_name;
            TextView adName = ViewBindings.findChildViewById(rootView, id);
            if (adName == null) {
                break missingId;
            }

            id = R.id.contentTitle;
            TextView contentTitle = ViewBindings.findChildViewById(rootView, id);
            if (contentTitle == null) {
                break missingId;
            }

            id = R.id.downloadPage;
            LinearLayout downloadPage = ViewBindings.findChildViewById(rootView, id);
            if (downloadPage == null) {
                break missingId;
            }

            id = R.id.gameLoading;
            CloudLoadingProgressBar gameLoading = ViewBindings.findChildViewById(rootView, id);
            if (gameLoading == null) {
                break missingId;
            }

            id = R.id.gameLoadingBackground;
            ImageView gameLoadingBackground = ViewBindings.findChildViewById(rootView, id);
            if (gameLoadingBackground == null) {
                break missingId;
            }

            id = R.id.gifImage;
            GifImageView gifImage = ViewBindings.findChildViewById(rootView, id);
            if (gifImage == null) {
                break missingId;
            }

            id = R.id.groupNumber;
            TextView groupNumber = ViewBindings.findChildViewById(rootView, id);
            if (groupNumber == null) {
                break missingId;
            }

            id = R.id.loading_ad;
            ShadowLayout loadingAd = ViewBindings.findChildViewById(rootView, id);
            if (loadingAd == null) {
                break missingId;
            }

            // Not looked up: the root itself fills this field, so it cannot be missing, though the
            // cast throws ClassCastException if the root is some other class.
            CloudLoadingOverlayLayout loadingLayoutView = (CloudLoadingOverlayLayout) rootView;

            id = R.id.loadingPressSize;
            CloudLoadingPercentTextView loadingPressSize = ViewBindings.findChildViewById(rootView, id);
            if (loadingPressSize == null) {
                break missingId;
            }

            id = R.id.loadingStatusDetail;
            TextView loadingStatusDetail = ViewBindings.findChildViewById(rootView, id);
            if (loadingStatusDetail == null) {
                break missingId;
            }

            // The id user_id maps to the userId field; field names are the camel-cased ids.
            id = R.id.user_id;
            TextView userId = ViewBindings.findChildViewById(rootView, id);
            if (userId == null) {
                break missingId;
            }

            id = R.id.versionNameText;
            TextView versionNameText = ViewBindings.findChildViewById(rootView, id);
            if (versionNameText == null) {
                break missingId;
            }

            // rootView is cast again for the first argument, so both it and loadingLayoutView end
            // up as the same root.
            return new GameLoadingDialogBinding((CloudLoadingOverlayLayout) rootView, adCollect,
                    adDesc, adImage, adName, contentTitle, downloadPage, gameLoading,
                    gameLoadingBackground, gifImage, groupNumber, loadingAd, loadingLayoutView,
                    loadingPressSize, loadingStatusDetail, userId, versionNameText);
        }
        // getResourceName gives the package:type/name form of the failed id, and the
        // NullPointerException carries it in its message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
