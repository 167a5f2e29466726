/*
 * Centered, half-dimmed dialog that shows one privilege's picture, title and description and
 * closes from its confirm button. initData fills the views from the given item, then sends a
 * request. When that request finishes, whether it succeeds or fails, the views are filled again
 * from the same item.
 */
package qsbk.app.live.ui.noble;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.HashMap;

import net.RequestBuilder;

import qsbk.app.core.widget.dialog.BaseDialog;
import qsbk.app.live.R;

import app.page.PrivilegeFrame;

public class NoblePrivilegeDialog extends BaseDialog {

    /**
     * May be null, in which case onUpdate leaves the views as laid out.
     */
    private final PrivilegeFrame mItem;
    private SimpleDraweeView ivImage;
    private TextView tvPrivilege;
    private TextView tvDesc;

    public NoblePrivilegeDialog(Context mContext, PrivilegeFrame item) {
        super(mContext);
        mItem = item;
    }

    @Override
    public float getDimAmount() {
        return 0.5f;
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_noble_privilege_dialog;
    }

    @Override
    public void initData() {
        onUpdate();
        loadData();
    }

    @Override
    public void initView() {
        ivImage = findViewById(R.id.iv_image);
        tvPrivilege = findViewById(R.id.tv_privilege);
        tvDesc = findViewById(R.id.tv_ts_clear);
        findViewById(R.id.btn_confirm).setOnClickListener(v -> dismiss());
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    public void loadData() {
        // The response body is not read; onFinished only runs onUpdate again.
        RequestBuilder.get("https://live.service.example/coupon/send/rank/week").params(HashMap::new).onFinished(this::onUpdate).request();
    }

    /**
     * Reads only mItem, so every call shows the same picture, title and description.
     */
    public void onUpdate() {
        if (mItem != null) {
            ivImage.setImageURI(mItem.pic);
            tvPrivilege.setText(mItem.title);
            tvDesc.setText(mItem.des);
        }
    }
}
