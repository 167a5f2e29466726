/*
 * Binds the item_newest_live layout, a RelativeLayout root with nine named descendants, to public
 * final fields. The descendants include a LiveAutoPlayVideoView, two SimpleDraweeViews and a
 * BloggerSansBoldItalicTextView. inflate builds the tree from the layout and defers to bind, which
 * looks up each descendant by id in a fixed sequence. bind aborts with a NullPointerException
 * naming the first id it cannot find, and otherwise constructs the binding. Because the
 * constructor is private and only bind calls it, every instance has all fields non-null.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;

import qsbk.app.core.widget.BloggerSansBoldItalicTextView;
import qsbk.app.live.R;
import qsbk.app.stream.widget.player.LiveAutoPlayVideoView;

public final class ItemNewestLiveBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows the ViewBinding return type to
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LiveAutoPlayVideoView liveListItemAutoPlayerVideo;

  @NonNull
  public final LinearLayout newestLiveItemLlContent;

  @NonNull
  public final SimpleDraweeView newestLiveItemSdvDec1;

  @NonNull
  public final SimpleDraweeView newestLiveItemSdvDec2;

  @NonNull
  public final TextView newestLiveItemTvContent;

  @NonNull
  public final TextView newestLiveItemTvLevel;

  @NonNull
  public final TextView newestLiveItemTvLocation;

  @NonNull
  public final BloggerSansBoldItalicTextView newestLiveItemTvNum;

  @NonNull
  public final TextView newestLiveItemTvUsername;

  private ItemNewestLiveBinding(@NonNull RelativeLayout rootView,
      @NonNull LiveAutoPlayVideoView liveListItemAutoPlayerVideo,
      @NonNull LinearLayout newestLiveItemLlContent, @NonNull SimpleDraweeView newestLiveItemSdvDec1,
      @NonNull SimpleDraweeView newestLiveItemSdvDec2, @NonNull TextView newestLiveItemTvContent,
      @NonNull TextView newestLiveItemTvLevel, @NonNull TextView newestLiveItemTvLocation,
      @NonNull BloggerSansBoldItalicTextView newestLiveItemTvNum,
      @NonNull TextView newestLiveItemTvUsername) {
    this.rootView = rootView;
    this.liveListItemAutoPlayerVideo = liveListItemAutoPlayerVideo;
    this.newestLiveItemLlContent = newestLiveItemLlContent;
    this.newestLiveItemSdvDec1 = newestLiveItemSdvDec1;
    this.newestLiveItemSdvDec2 = newestLiveItemSdvDec2;
    this.newestLiveItemTvContent = newestLiveItemTvContent;
    this.newestLiveItemTvLevel = newestLiveItemTvLevel;
    this.newestLiveItemTvLocation = newestLiveItemTvLocation;
    this.newestLiveItemTvNum = newestLiveItemTvNum;
    this.newestLiveItemTvUsername = newestLiveItemTvUsername;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNewestLiveBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to generate LayoutParams from, so the
    // root's layout_ attributes from the XML are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNewestLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false because inflate with attach true returns the parent instead of the
    // inflated root, and bind needs the root. The parent still lets the inflater produce matching
    // LayoutParams.
    View root = inflater.inflate(R.layout.item_newest_live, parent, false);
    if (attachToParent) {
      // With attachToParent true, a null parent fails at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNewestLiveBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block acts as a single failure exit. Any break skips the constructor call and
    // falls through to the exception, with id still holding the value assigned just before the
    // failed lookup.
    missingId: {
      id = R.id.live_list_item_auto_player_video;
      // The cast assumes the layout declares this type for the id. A view of another class would
      // throw ClassCastException, while a missing one yields null and triggers the break.
      LiveAutoPlayVideoView liveListItemAutoPlayerVideo =
          (LiveAutoPlayVideoView) ViewBindings.findChildViewById(rootView, id);
      if (liveListItemAutoPlayerVideo == null) {
        break missingId;
      }

      id = R.id.newest_live_item_ll_content;
      LinearLayout newestLiveItemLlContent =
          (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (newestLiveItemLlContent == null) {
        break missingId;
      }

      id = R.id.newest_live_item_sdv_dec1;
      SimpleDraweeView newestLiveItemSdvDec1 =
          (SimpleDraweeView) ViewBindings.findChildViewById(rootView, id);
      if (newestLiveItemSdvDec1 == null) {
        break missingId;
      }

      id = R.id.newest_live_item_sdv_dec2;
      SimpleDraweeView newestLiveItemSdvDec2 =
          (SimpleDraweeView) ViewBindings.findChildViewById(rootView, id);
      if (newestLiveItemSdvDec2 == null) {
        break missingId;
      }

      id = R.id.newest_live_item_tv_content;
      TextView newestLiveItemTvContent = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (newestLiveItemTvContent == null) {
        break missingId;
      }

      id = R.id.newest_live_item_tv_level;
      TextView newestLiveItemTvLevel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (newestLiveItemTvLevel == null) {
        break missingId;
      }

      id = R.id.newest_live_item_tv_location;
      TextView newestLiveItemTvLocation = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (newestLiveItemTvLocation == null) {
        break missingId;
      }

      id = R.id.newest_live_item_tv_num;
      BloggerSansBoldItalicTextView newestLiveItemTvNum =
          (BloggerSansBoldItalicTextView) ViewBindings.findChildViewById(rootView, id);
      if (newestLiveItemTvNum == null) {
        break missingId;
      }

      id = R.id.newest_live_item_tv_username;
      TextView newestLiveItemTvUsername = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (newestLiveItemTvUsername == null) {
        break missingId;
      }

      // Only runs once all nine ids resolve; rootView must itself be a RelativeLayout for the cast
      // to succeed.
      return new ItemNewestLiveBinding((RelativeLayout) rootView, liveListItemAutoPlayerVideo,
          newestLiveItemLlContent, newestLiveItemSdvDec1, newestLiveItemSdvDec2,
          newestLiveItemTvContent, newestLiveItemTvLevel, newestLiveItemTvLocation,
          newestLiveItemTvNum, newestLiveItemTvUsername);
    }
    // For example, a missing newest_live_item_tv_level produces a message ending in the
    // package:id/newest_live_item_tv_level name, since that id was the last one assigned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
