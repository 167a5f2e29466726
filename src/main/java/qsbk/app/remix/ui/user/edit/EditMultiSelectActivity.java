/*
 * A screen that lets the user pick up to eight values from a category split into sub-categories,
 * then returns them to the caller. It wires three lists: a horizontal row of sub-category tabs, a
 * wrapping grid of the current tab's option strings, and a wrapping row of chosen values. The
 * chosen values live in one list, mSelects, which is handed to both the chosen-value adapter and
 * the option adapter, so a tap in either view changes what the other shows. initView must run
 * before initData, because initData fills lists and notifies adapters that initView creates.
 */
package qsbk.app.remix.ui.user.edit;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;

import java.util.ArrayList;
import java.util.List;

import app.config.CollectionUtils;
import app.config.TextFormat;

import qsbk.app.core.model.UserExtraCategory;
import qsbk.app.core.model.UserExtraValue;
import qsbk.app.core.ui.base.BaseActivity;
import qsbk.app.remix.R;

import com.bytedance.applog.tracker.ClickTracker;

@Route(path = "/user/edit/multi/select")
public class EditMultiSelectActivity extends BaseActivity {
    /**
     * mFrom and mPosition are read from the launching intent and are only echoed back in the
     * result, so the caller can tell which field this pick belongs to.
     */
    private String mFrom;
    private int mPosition;

    /**
     * All chosen values across every sub-category, in the order picked; the option adapter adds
     * and removes entries here directly, and mSelectAdapter shows them as chips.
     */
    private final ArrayList<UserExtraValue> mSelects = new ArrayList<>();
    private EditMultiSelectAdapter mSelectAdapter;
    private RecyclerView mSelectRecyclerView;

    private final List<UserExtraCategory> mOptionCats = new ArrayList<>();
    private EditMultiSelectCategoryAdapter mOptionCatAdapter;

    /**
     * Holds only the option strings of the current tab; it is cleared and refilled on each tab
     * tap.
     */
    private final List<String> mOptions = new ArrayList<>();
    private EditMultiSelectOptionAdapter mOptionAdapter;

    private Button mSubmitBtn;

    /**
     * Builds a wrapping, left-to-right flexbox layout for chip-style lists. A fresh instance is
     * made on each call because a RecyclerView layout manager can be attached to only one
     * RecyclerView.
     */
    private RecyclerView.LayoutManager generateLabelLayoutManager() {
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this);
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        layoutManager.setAlignItems(AlignItems.FLEX_START);
        layoutManager.setJustifyContent(JustifyContent.FLEX_START);
        return layoutManager;
    }

    /**
     * Returns extras "from", "pos" and "data" (the whole mSelects list) and closes. The count is
     * not checked here, since the option adapter already refuses a ninth pick.
     */
    private void submit() {
        Intent data = new Intent();
        data.putExtra("from", mFrom);
        data.putExtra("pos", mPosition);
        data.putExtra("data", mSelects);
        setResult(RESULT_OK, data);
        finish();
    }

    private void updateSelectCount() {
        // The limit 8 is also hard-coded in EditMultiSelectOptionAdapter, and the two must stay
        // equal; for example, with 3 picks the button reads 确定(3/8).
        final int maxCount = 8;
        mSubmitBtn.setText(TextFormat.format("确定(%d/%d)", mSelects.size(), maxCount));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // make the window background transparent
        Window window = getWindow();
        window.setBackgroundDrawableResource(R.color.transparent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_multi_select;
    }


    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void initData() {
        setTitle(getIntent().getStringExtra("title"));
        mFrom = getIntent().getStringExtra("from");
        mPosition = getIntent().getIntExtra("pos", 0);

        UserExtraCategory category = (UserExtraCategory) getIntent().getSerializableExtra("data");
        // Without sub-categories there is nothing to pick from, so the screen closes without
        // setting a result.
        if (CollectionUtils.isNotNullAndEmpty(category.getOptionCats())) {
            // Preselects the values already chosen in every sub-category, flattened into one list.
            // Scrolling to the item count moves the chip row toward its end.
            mSelects.addAll(category.getSubFlattedSelects());
            mSelectAdapter.notifyDataSetChanged();
            mSelectRecyclerView.smoothScrollToPosition(mSelectAdapter.getItemCount());
            updateSelectCount();

            mOptionCats.addAll(category.getOptionCats());
            mOptionCatAdapter.notifyDataSetChanged();

            // Loads the first tab's options up front, matching the category adapter's starting
            // position of 0. setCategoryIds then marks the options that are already chosen.
            UserExtraCategory subCat = mOptionCats.get(0);
            if (subCat.options != null) {
                mOptions.addAll(subCat.options);
            }
            mOptionAdapter.setCategoryIds(subCat.id, subCat.pid);
            mOptionAdapter.notifyDataSetChanged();
        } else {
            finish();
        }
    }

    @SuppressLint({"NotifyDataSetChanged", "SetTextI18n"})
    @Override
    public void initView() {
        setUp();

        // The toolbar action and the bottom button both call submit, so either one saves.
        final TextView mActionTv = findViewById(R.id.tv_action);
        mActionTv.setVisibility(View.VISIBLE);
        mActionTv.setTextSize(16);
        mActionTv.setTextColor(ContextCompat.getColor(this, R.color.color_accent));
        mActionTv.setText("保存");
        mActionTv.setOnClickListener(v -> {
            ClickTracker.onClick(v);
            submit();
        });

        // select views
        mSelectRecyclerView = findViewById(R.id.rv_select);
        mSelectRecyclerView.setLayoutManager(generateLabelLayoutManager());
        // Runs after a chip is tapped. If the option grid belongs to the current tab, resetting
        // its category ids recomputes which options look selected, so a removed value is unmarked
        // in the grid.
        mSelectAdapter = new EditMultiSelectAdapter(this, mSelects, (parent, view, position, id) -> {
            ClickTracker.onItemClick(parent, view, position, id);
            final UserExtraCategory currentItem = mOptionCatAdapter.getCurrentItem();
            if (currentItem != null) {
                if (TextUtils.equals(currentItem.id, mOptionAdapter.getCategoryId())) {
                    mOptionAdapter.setCategoryIds(currentItem.id, currentItem.pid);
                    mOptionAdapter.notifyDataSetChanged();
                }
            }
            updateSelectCount();
        });
        mSelectRecyclerView.setAdapter(mSelectAdapter);

        // option category
        mOptionCatAdapter = new EditMultiSelectCategoryAdapter(this, mOptionCats, (parent, view, position, id) -> {
            ClickTracker.onItemClick(parent, view, position, id);
            mOptions.clear();
            final UserExtraCategory category = mOptionCats.get(position);
            if (category.options != null) {
                mOptions.addAll(category.options);
            }
            mOptionAdapter.setCategoryIds(category.id, category.pid);
            mOptionAdapter.notifyDataSetChanged();
        }
        );
        final RecyclerView categoryRecyclerView = findViewById(R.id.rv_category);
        categoryRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        categoryRecyclerView.setAdapter(mOptionCatAdapter);

        // option views
        mOptionAdapter = new EditMultiSelectOptionAdapter(this, mOptions, mSelects, (parent, view, position, id) -> {
            ClickTracker.onItemClick(parent, view, position, id);
            mSelectAdapter.notifyDataSetChanged();
            // id 1 means an option was added
            if (id == 1L) {
                mSelectRecyclerView.smoothScrollToPosition(mSelectAdapter.getItemCount());
            }
            postDelayed(this::updateSelectCount);
        });
        final RecyclerView optionRecyclerView = findViewById(R.id.rv_options);
        optionRecyclerView.setLayoutManager(generateLabelLayoutManager());
        optionRecyclerView.setAdapter(mOptionAdapter);

        // submit
        mSubmitBtn = findViewById(R.id.btn_submit);
        mSubmitBtn.setOnClickListener(v -> {
            ClickTracker.onClick(v);
            submit();
        });
        // Shows 确定(0/8) until initData loads any preselected values.
        updateSelectCount();
    }
}
