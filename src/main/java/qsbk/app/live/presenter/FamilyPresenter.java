/*
 * Shows the family the anchor supports as a label in the live room and opens that family's detail
 * page when the label is tapped. Each loadFamilySupport call makes one silent GET request with the
 * anchor's origin values. The support_family object in the response supplies both the label text
 * and the intent extras. filterMessage lets every message pass.
 */
package qsbk.app.live.presenter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import net.RequestBuilder;

import app.config.AppServices;

import org.json.JSONObject;

import qsbk.app.core.model.User;
import qsbk.app.live.R;
import qsbk.app.live.ui.audio.AudioRoomActivity;
import qsbk.app.live.ui.family.FamilyDetailActivity;
import qsbk.app.stream.model.LiveMessage;

import com.bytedance.applog.tracker.ClickTracker;

public class FamilyPresenter extends LivePresenter {

    private final TextView tvSupportFamily;

    public FamilyPresenter(FragmentActivity activity) {
        super(activity);
        tvSupportFamily = findViewById(R.id.fl_family_support);
    }

    public void loadFamilySupport() {
        // In audio rooms and in the special app build the label is never loaded, and the view
        // keeps its current state.
        if (mActivity instanceof AudioRoomActivity || AppServices.getInstance().isSpecialApp()){
            return;
        }
        final User anchor = mActivity.getAnchor();
        if (anchor != null) {
            // No failure handler is set, so after a failed request the label keeps whatever state
            // it had.
            RequestBuilder.get("https://api.service.example/user/info").tag("live_family_support")
                    .silent()
                    .param("query_source", anchor.getOriginStr())
                    .param("query_source_id", anchor.getOriginIdStr())
                    .onSuccess(object -> {
                        JSONObject family = object.optJSONObject("support_family");
                        // Key "b" gives both the label text and the familyBadge extra; without it
                        // the label is hidden, even when other family fields are present.
                        if (family != null && !TextUtils.isEmpty(family.optString("b"))) {
                            tvSupportFamily.setVisibility(View.VISIBLE);
                            tvSupportFamily.setText(family.optString("b"));
                            tvSupportFamily.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ClickTracker.onClick(v);
                                    Intent intent = new Intent();
                                    // A missing "fid" becomes 0 and missing strings become empty,
                                    // because optLong and optString fall back to defaults.
                                    intent.putExtra("familyId", family.optLong("fid"));
                                    intent.putExtra("familyName", family.optString("n"));
                                    intent.putExtra("familyAvatar", family.optString("r"));
                                    intent.putExtra("familyBadge", family.optString("b"));
                                    intent.setClass(mActivity, FamilyDetailActivity.class);
                                    mActivity.startActivity(intent);
                                }
                            });
                        } else {
                            tvSupportFamily.setVisibility(View.GONE);
                        }
                    }).request();
        }
    }

    @Override
    public boolean filterMessage(LiveMessage message) {
        return false;
    }
}
