/*
 * Binds the left-side voice message views: expand, the content container, the duration text, the
 * icon and voiceUnPlay. inflate adds the layout's views into the required parent and binds that
 * parent, which getRoot then returns, as in the other parent-rooted bindings. bind looks the five
 * views up in field order and throws with the resource name of the first one it cannot find.
 */
package qsbk.app.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;

import qsbk.app.core.widget.textview.SimpleShapeTextView;
import qsbk.app.message.R;

public final class LayoutChatVoiceLeftBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Plain View type, so the expand ID may sit on any kind of view.
   */
  @NonNull
  public final View expand;

  @NonNull
  public final ConstraintLayout voiceContent;

  @NonNull
  public final TextView voiceDuration;

  @NonNull
  public final SimpleDraweeView voiceIcon;

  /**
   * SimpleShapeTextView comes from the core widget package, and the view with ID voice_un_play
   * must be of that class.
   */
  @NonNull
  public final SimpleShapeTextView voiceUnPlay;

  private LayoutChatVoiceLeftBinding(@NonNull View rootView, @NonNull View expand,
      @NonNull ConstraintLayout voiceContent, @NonNull TextView voiceDuration,
      @NonNull SimpleDraweeView voiceIcon, @NonNull SimpleShapeTextView voiceUnPlay) {
    this.rootView = rootView;
    this.expand = expand;
    this.voiceContent = voiceContent;
    this.voiceDuration = voiceDuration;
    this.voiceIcon = voiceIcon;
    this.voiceUnPlay = voiceUnPlay;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChatVoiceLeftBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaching into parent and then binding parent means the lookups cover all of parent's
    // descendants, not only the views from this layout.
    inflater.inflate(R.layout.layout_chat_voice_left, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutChatVoiceLeftBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.expand;
      View expand = ViewBindings.findChildViewById(rootView, id);
      if (expand == null) {
        break missingId;
      }

      id = R.id.voice_content;
      ConstraintLayout voiceContent = ViewBindings.findChildViewById(rootView, id);
      if (voiceContent == null) {
        break missingId;
      }

      id = R.id.voice_duration;
      TextView voiceDuration = ViewBindings.findChildViewById(rootView, id);
      if (voiceDuration == null) {
        break missingId;
      }

      id = R.id.voice_icon;
      SimpleDraweeView voiceIcon = ViewBindings.findChildViewById(rootView, id);
      if (voiceIcon == null) {
        break missingId;
      }

      id = R.id.voice_un_play;
      SimpleShapeTextView voiceUnPlay = ViewBindings.findChildViewById(rootView, id);
      if (voiceUnPlay == null) {
        break missingId;
      }

      return new LayoutChatVoiceLeftBinding(rootView, expand, voiceContent, voiceDuration,
          voiceIcon, voiceUnPlay);
    }
    // For example, with expand and voice_content present but voice_duration absent, id equals
    // R.id.voice_duration here and the exception names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
