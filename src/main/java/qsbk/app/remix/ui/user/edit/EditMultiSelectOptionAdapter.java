/*
 * Renders the option strings of one sub-category and toggles each one in and out of the shared
 * selection list. It keeps mSelects, a cache of the value strings already chosen in the current
 * category, which setCategoryIds rebuilds from the shared list. Callers must call setCategoryIds
 * whenever the options switch category or the shared list changes outside this adapter, or the
 * marks go stale.
 */
package qsbk.app.remix.ui.user.edit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

import app.config.TextFormat;
import app.config.ToastUtils2;

import qsbk.app.core.adapter.BaseRecyclerViewAdapter;
import qsbk.app.core.model.UserExtraValue;
import qsbk.app.remix.R;

import com.bytedance.applog.tracker.ClickTracker;

public class EditMultiSelectOptionAdapter extends BaseRecyclerViewAdapter<String> {

    /**
     * Membership is by string, so two equal option strings in one category show and toggle
     * together.
     */
    private final List<String> mSelects = new ArrayList<>();
    private final List<UserExtraValue> mSelectValues;
    private String mCategoryId;
    private String mParentCatId;
    private final AdapterView.OnItemClickListener mListener;

    public EditMultiSelectOptionAdapter(Context context, List<String> data, List<UserExtraValue> selects, AdapterView.OnItemClickListener listener) {
        super(context, data);
        mSelectValues = selects;
        mListener = listener;
    }

    public String getCategoryId() {
        return mCategoryId;
    }

    /**
     * Example: if the shared list holds values for categories A and B and this is set to A, only
     * A's value strings become marked.
     */
    public void setCategoryIds(String categoryId, String parentCatId) {
        mCategoryId = categoryId;
        mParentCatId = parentCatId;
        mSelects.clear();
        for (UserExtraValue userExtraValue : mSelectValues) {
            if (TextUtils.equals(userExtraValue.id, categoryId)) {
                mSelects.add(userExtraValue.value);
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void updateData(int viewType, ViewHolder viewHolder, int position, String model) {
        viewHolder.setText(R.id.tv_content, model);
        viewHolder.setSelected(R.id.tv_content, mSelects.contains(model));
        viewHolder.itemView.setOnClickListener(v -> {
            ClickTracker.onClick(v);
            final int maxSelectCount = 8;
            final boolean isSelected = mSelects.contains(model);
            if (isSelected) {
                mSelects.remove(model);
                // Removes only the first entry with this category and value. Breaking right after
                // the removal is needed, because continuing a for-each loop over a list just
                // changed would throw ConcurrentModificationException.
                for (UserExtraValue item : mSelectValues) {
                    if (TextUtils.equals(item.id, mCategoryId)) {
                        if (TextUtils.equals(item.value, model)) {
                            mSelectValues.remove(item);
                            break;
                        }
                    }
                }
            } else {
                // The limit counts picks across all categories, not just this one. With 8 already
                // chosen elsewhere, tapping any unmarked option only shows a toast, and neither a
                // refresh nor the listener runs.
                if (mSelectValues.size() >= maxSelectCount) {
                    ToastUtils2.Short(TextFormat.format("最多只能选取%d个哦", maxSelectCount));
                    return;
                }
                mSelects.add(model);
                // The new value is built from the parent id, category id and option text and
                // appended to the end of the shared list, which is why the activity scrolls the
                // chip row to its end after an add.
                mSelectValues.add(new UserExtraValue(mParentCatId, mCategoryId, model));
            }
            notifyDataSetChanged();
            if (mListener != null) {
                // id 0 for a removed option, 1 for an added one
                mListener.onItemClick(null, v, position, isSelected ? 0L : 1L);
            }
        });
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.user_edit_multi_select_option_item;
    }
}
