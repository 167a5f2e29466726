/*
 * Holds typed references to the four views of the layout_chat_voice_right layout. inflate adds the
 * layout's views into a required parent and then hands that parent to bind, so the binding's root
 * is the parent itself; bind can also be called on any existing view tree. bind looks the views up
 * in a fixed order, and either returns a binding with every field filled or throws for the first
 * view that is missing.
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

import java.util.Objects;

import qsbk.app.message.R;

public final class LayoutChatVoiceRightBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View expand;

  @NonNull
  public final ConstraintLayout voiceContent;

  @NonNull
  public final TextView voiceDuration;

  @NonNull
  public final SimpleDraweeView voiceIcon;

  private LayoutChatVoiceRightBinding(@NonNull View rootView, @NonNull View expand,
      @NonNull ConstraintLayout voiceContent, @NonNull TextView voiceDuration,
      @NonNull SimpleDraweeView voiceIcon) {
    this.rootView = rootView;
    this.expand = expand;
    this.voiceContent = voiceContent;
    this.voiceDuration = voiceDuration;
    this.voiceIcon = voiceIcon;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChatVoiceRightBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Throws a NullPointerException with the message "parent" before anything is inflated, because
    // the next two lines need a container to add into and to search.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.layout_chat_voice_right, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutChatVoiceRightBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with id still holding the missing view's id.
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

      return new LayoutChatVoiceRightBinding(rootView, expand, voiceContent, voiceDuration,
          voiceIcon);
    }
    // Only reached after a break. For example, if voice_duration is absent, id still holds
    // R.id.voice_duration and the message ends with its package-qualified name, of the form
    // package:id/voice_duration.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
