/*
 * Builds the shared frame for the crystal game dialogs: a centered window dimmed at 0.5, with a
 * title image and a content container. Each subclass supplies the title drawable and a child
 * layout, which is inflated into that container. A subclass can only look up its own views after
 * calling super.initView, because they exist only once the child layout is inflated.
 */
package qsbk.app.live.widget.game.crystal;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import qsbk.app.core.widget.dialog.BaseDialog;
import qsbk.app.live.R;

public abstract class CrystalBaseDialog extends BaseDialog {

    public CrystalBaseDialog(Context context) {
        super(context);
    }

    @Override
    public float getDimAmount() {
        return 0.5f;
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_game_crystal_base_dialog;
    }

    public abstract int getChildLayoutId();

    public abstract int getTitleResId();

    @Override
    public void initData() {
        ((ImageView) findViewById(R.id.iv_title)).setImageResource(getTitleResId());
    }

    @Override
    public void initView() {
        ViewGroup container = findViewById(R.id.container_content);
        // Passing true attaches the inflated child directly to the container, so no separate
        // addView call is needed.
        getLayoutInflater().inflate(getChildLayoutId(), container, true);
    }

    /**
     * The close icon stays hidden unless a subclass calls this; tapping it dismisses the dialog.
     */
    public void showCloseBtn() {
        View closeBtn = findViewById(R.id.iv_close);
        closeBtn.setVisibility(View.VISIBLE);
        closeBtn.setOnClickListener(v -> dismiss());
    }
}
