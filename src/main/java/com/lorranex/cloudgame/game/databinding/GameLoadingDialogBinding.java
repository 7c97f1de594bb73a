/*
 * Gives typed access to the views of the game_loading_dialog layout through fifteen public fields,
 * among them a SeekBar, a GifImageView from the droidsonroids gif library and a ShadowLayout, all
 * under a RelativeLayout root. Each inflate overload produces the view tree, and bind finds each
 * child by id, throwing on the first one not found, before the private constructor stores the
 * references. The loadingLayoutView field is filled from the root itself and not from a lookup, so
 * it and rootView refer to the same RelativeLayout.
 */
package com.lorranex.cloudgame.game.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorranex.cloudgame.R;
import com.lihang.ShadowLayout;

import pl.droidsonroids.gif.GifImageView;

public final class GameLoadingDialogBinding implements ViewBinding {
  /**
   * Private root, returned by getRoot; it is the same object that loadingLayoutView holds.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView adCollect;

  @NonNull
  public final TextView adDesc;

  @NonNull
  public final ImageView adImage;

  @NonNull
  public final TextView adName;

  @NonNull
  public final TextView contentTitle;

  @NonNull
  public final LinearLayout downloadPage;

  @NonNull
  public final SeekBar gameLoading;

  @NonNull
  public final ImageView gameLoadingBackground;

  @NonNull
  public final GifImageView gifImage;

  @NonNull
  public final TextView groupNumber;

  @NonNull
  public final ShadowLayout loadingAd;

  /**
   * Not found by id: bind assigns it from the root view, so it always equals the value getRoot
   * returns.
   */
  @NonNull
  public final RelativeLayout loadingLayoutView;

  @NonNull
  public final TextView loadingPressSize;

  @NonNull
  public final TextView userId;

  @NonNull
  public final TextView versionNameText;

  /**
   * Receives the root twice, once as rootView and once as loadingLayoutView, and only stores the
   * references.
   */
  private GameLoadingDialogBinding(@NonNull RelativeLayout rootView, @NonNull ImageView adCollect,
      @NonNull TextView adDesc, @NonNull ImageView adImage, @NonNull TextView adName,
      @NonNull TextView contentTitle, @NonNull LinearLayout downloadPage,
      @NonNull SeekBar gameLoading, @NonNull ImageView gameLoadingBackground,
      @NonNull GifImageView gifImage, @NonNull TextView groupNumber,
      @NonNull ShadowLayout loadingAd, @NonNull RelativeLayout loadingLayoutView,
      @NonNull TextView loadingPressSize, @NonNull TextView userId,
      @NonNull TextView versionNameText) {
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
    this.userId = userId;
    this.versionNameText = versionNameText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GameLoadingDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The view is inflated without being attached, so the parent only supplies layout parameters;
   * attachToParent set to true then calls addView, which needs a non-null parent.
   */
  @NonNull
  public static GameLoadingDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.game_loading_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the ids in the order listed, and the first missing one ends the labeled block with id
   * still naming it. For example, if gifImage is absent, the eight lookups before it succeed, the
   * remaining lookups are skipped, and the exception reports gifImage's resource name.
   */
  @NonNull
  public static GameLoadingDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ad_collect;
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
      SeekBar gameLoading = ViewBindings.findChildViewById(rootView, id);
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

      // No lookup and no null check here, so this field can never trigger the missing-id path. The
      // cast fails with ClassCastException if the root is not a RelativeLayout, before the
      // remaining lookups run.
      RelativeLayout loadingLayoutView = (RelativeLayout) rootView;

      id = R.id.loadingPressSize;
      TextView loadingPressSize = ViewBindings.findChildViewById(rootView, id);
      if (loadingPressSize == null) {
        break missingId;
      }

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

      // Every argument here has passed its null check; rootView is cast again for the root field,
      // giving the same object as loadingLayoutView.
      return new GameLoadingDialogBinding((RelativeLayout) rootView, adCollect, adDesc, adImage,
          adName, contentTitle, downloadPage, gameLoading, gameLoadingBackground, gifImage,
          groupNumber, loadingAd, loadingLayoutView, loadingPressSize, userId, versionNameText);
    }
    // Reached only by a break, so id is the id whose lookup failed; getResourceName makes the
    // message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
