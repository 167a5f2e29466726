/*
 * Binds the live_audio_action_list layout, a LinearLayout root with an arrow ImageView and four
 * TextViews for gift, info, mic close and mic leave. Both inflate overloads funnel into bind,
 * which looks up the five children by id one after another and stores them in final fields. A
 * layout missing any of them yields no binding; instead bind throws a NullPointerException naming
 * the first absent id.
 */
package qsbk.app.live.databinding;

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

import qsbk.app.live.R;

public final class LiveAudioActionListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView audioActionArrow;

  @NonNull
  public final TextView audioActionGift;

  @NonNull
  public final TextView audioActionInfo;

  @NonNull
  public final TextView audioActionMicClose;

  @NonNull
  public final TextView audioActionMicLeave;

  private LiveAudioActionListBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView audioActionArrow, @NonNull TextView audioActionGift,
      @NonNull TextView audioActionInfo, @NonNull TextView audioActionMicClose,
      @NonNull TextView audioActionMicLeave) {
    this.rootView = rootView;
    this.audioActionArrow = audioActionArrow;
    this.audioActionGift = audioActionGift;
    this.audioActionInfo = audioActionInfo;
    this.audioActionMicClose = audioActionMicClose;
    this.audioActionMicLeave = audioActionMicLeave;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveAudioActionListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveAudioActionListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the call return the inflated root, which bind casts
    // to LinearLayout; if it attached, the inflater would return parent instead. parent may be
    // null only when attachToParent is false.
    View root = inflater.inflate(R.layout.live_audio_action_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveAudioActionListBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, so a missing view can be reported by name.
    int id;
    // The labeled block has a single exit that returns, and all five null checks break to the code
    // after it, so reaching that code always means id is the one that failed. For example, with
    // audio_action_mic_close absent, the gift and info lookups succeed and id is set to
    // R.id.audio_action_mic_close. The break then skips the mic leave lookup, and the message
    // names mic close.
    missingId: {
      id = R.id.audio_action_arrow;
      ImageView audioActionArrow = ViewBindings.findChildViewById(rootView, id);
      if (audioActionArrow == null) {
        break missingId;
      }

      id = R.id.audio_action_gift;
      TextView audioActionGift = ViewBindings.findChildViewById(rootView, id);
      if (audioActionGift == null) {
        break missingId;
      }

      id = R.id.audio_action_info;
      TextView audioActionInfo = ViewBindings.findChildViewById(rootView, id);
      if (audioActionInfo == null) {
        break missingId;
      }

      id = R.id.audio_action_mic_close;
      TextView audioActionMicClose = ViewBindings.findChildViewById(rootView, id);
      if (audioActionMicClose == null) {
        break missingId;
      }

      id = R.id.audio_action_mic_leave;
      TextView audioActionMicLeave = ViewBindings.findChildViewById(rootView, id);
      if (audioActionMicLeave == null) {
        break missingId;
      }

      return new LiveAudioActionListBinding((LinearLayout) rootView, audioActionArrow,
          audioActionGift, audioActionInfo, audioActionMicClose, audioActionMicLeave);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
