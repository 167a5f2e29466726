/*
 * Binds the network config layout, all of whose views are required: six buttons, three text
 * fields, two toggles, a spinner and an included header. bind looks them up in a fixed sequence,
 * each time storing the sought id first, so that a miss leaves the labeled block and the error
 * names that id. The header view is wrapped in its own CoreHeaderLayoutBinding before the
 * remaining lookups. The inflate overloads build the tree and route it through bind, and the
 * fields never change afterwards.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import qsbk.app.core.databinding.CoreHeaderLayoutBinding;
import qsbk.app.live.R;

/**
 * Callers read these public final fields directly, and bind checks each one for null before the
 * constructor runs.
 */
public final class ActivityNetworkConfigBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnModifyChannel;

  @NonNull
  public final Button btnModifyMainVerifyFactory;

  @NonNull
  public final Button btnModifyTrtcAppId;

  @NonNull
  public final Button btnModifyVideoEncoderParam;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final Button btnShowLiveInfo;

  @NonNull
  public final EditText etApiHost;

  @NonNull
  public final EditText etLiveHost;

  @NonNull
  public final EditText etPayHost;

  @NonNull
  public final CoreHeaderLayoutBinding header;

  @NonNull
  public final ToggleButton networkConfigAtvTgDating;

  @NonNull
  public final ToggleButton networkConfigAtvTgNetwork;

  @NonNull
  public final Spinner spinner;

  /**
   * Only bind calls this constructor, and only after every view has been found, so no argument
   * reaching it is null.
   */
  private ActivityNetworkConfigBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnModifyChannel, @NonNull Button btnModifyMainVerifyFactory,
      @NonNull Button btnModifyTrtcAppId, @NonNull Button btnModifyVideoEncoderParam,
      @NonNull Button btnSave, @NonNull Button btnShowLiveInfo, @NonNull EditText etApiHost,
      @NonNull EditText etLiveHost, @NonNull EditText etPayHost,
      @NonNull CoreHeaderLayoutBinding header, @NonNull ToggleButton networkConfigAtvTgDating,
      @NonNull ToggleButton networkConfigAtvTgNetwork, @NonNull Spinner spinner) {
    this.rootView = rootView;
    this.btnModifyChannel = btnModifyChannel;
    this.btnModifyMainVerifyFactory = btnModifyMainVerifyFactory;
    this.btnModifyTrtcAppId = btnModifyTrtcAppId;
    this.btnModifyVideoEncoderParam = btnModifyVideoEncoderParam;
    this.btnSave = btnSave;
    this.btnShowLiveInfo = btnShowLiveInfo;
    this.etApiHost = etApiHost;
    this.etLiveHost = etLiveHost;
    this.etPayHost = etPayHost;
    this.header = header;
    this.networkConfigAtvTgDating = networkConfigAtvTgDating;
    this.networkConfigAtvTgNetwork = networkConfigAtvTgNetwork;
    this.spinner = spinner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNetworkConfigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches on its own. addView is called only when attachToParent is true, and
   * parent must then be non-null.
   */
  @NonNull
  public static ActivityNetworkConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_network_config, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNetworkConfigBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order below, so when several views are absent the exception reports only
    // the earliest, starting with btn_modify_channel.
    missingId: {
      id = R.id.btn_modify_channel;
      Button btnModifyChannel = ViewBindings.findChildViewById(rootView, id);
      if (btnModifyChannel == null) {
        break missingId;
      }

      id = R.id.btn_modify_main_verify_factory;
      Button btnModifyMainVerifyFactory = ViewBindings.findChildViewById(rootView, id);
      if (btnModifyMainVerifyFactory == null) {
        break missingId;
      }

      id = R.id.btn_modify_trtc_app_id;
      Button btnModifyTrtcAppId = ViewBindings.findChildViewById(rootView, id);
      if (btnModifyTrtcAppId == null) {
        break missingId;
      }

      id = R.id.btn_modify_video_encoder_param;
      Button btnModifyVideoEncoderParam = ViewBindings.findChildViewById(rootView, id);
      if (btnModifyVideoEncoderParam == null) {
        break missingId;
      }

      id = R.id.btn_save;
      Button btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.btn_show_live_info;
      Button btnShowLiveInfo = ViewBindings.findChildViewById(rootView, id);
      if (btnShowLiveInfo == null) {
        break missingId;
      }

      id = R.id.et_api_host;
      EditText etApiHost = ViewBindings.findChildViewById(rootView, id);
      if (etApiHost == null) {
        break missingId;
      }

      id = R.id.et_live_host;
      EditText etLiveHost = ViewBindings.findChildViewById(rootView, id);
      if (etLiveHost == null) {
        break missingId;
      }

      id = R.id.et_pay_host;
      EditText etPayHost = ViewBindings.findChildViewById(rootView, id);
      if (etPayHost == null) {
        break missingId;
      }

      id = R.id.header;
      // The header is located like the other views but is stored only after conversion to its
      // typed binding on the next line.
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // Anything CoreHeaderLayoutBinding.bind throws happens before the two toggles and the
      // spinner below are searched.
      CoreHeaderLayoutBinding binding_header = CoreHeaderLayoutBinding.bind(header);

      id = R.id.network_config_atv_tg_dating;
      ToggleButton networkConfigAtvTgDating = ViewBindings.findChildViewById(rootView, id);
      if (networkConfigAtvTgDating == null) {
        break missingId;
      }

      id = R.id.network_config_atv_tg_network;
      ToggleButton networkConfigAtvTgNetwork = ViewBindings.findChildViewById(rootView, id);
      if (networkConfigAtvTgNetwork == null) {
        break missingId;
      }

      id = R.id.spinner;
      Spinner spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      // The top view is cast to LinearLayout only at this point, so a wrong root type is detected
      // after all child lookups succeed.
      return new ActivityNetworkConfigBinding((LinearLayout) rootView, btnModifyChannel,
          btnModifyMainVerifyFactory, btnModifyTrtcAppId, btnModifyVideoEncoderParam, btnSave,
          btnShowLiveInfo, etApiHost, etLiveHost, etPayHost, binding_header,
          networkConfigAtvTgDating, networkConfigAtvTgNetwork, spinner);
    }
    // Example: if et_pay_host is missing, id was set to R.id.et_pay_host just before the failed
    // lookup. getResourceName then yields its package:id/et_pay_host name, and the thrown
    // NullPointerException carries it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
