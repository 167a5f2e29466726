/*
 * Binds each MenuOption to an icon with a red dot, a name, and a click that hands the option to
 * the listener. Rows are inflated from mLayoutId, so a different layout can be swapped in if it
 * has the same two view ids.
 */
package qsbk.app.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import qsbk.app.live.R;
import qsbk.app.live.model.MenuOption;
import qsbk.app.live.widget.CustomButtonView;

/**
 * Grid of the room's menu entries (tasks, games, web pages): icon, name and red dot.
 */
public class MenuOptionAdapter extends RecyclerView.Adapter<MenuOptionAdapter.ViewHolder> {

    public interface MenuOptionClickListener {
        void onMenuOptionClick(MenuOption option);
    }

    private final Context mContext;
    private final List<MenuOption> mItems;
    private final MenuOptionClickListener mListener;
    private int mLayoutId = R.layout.live_menu_options_item;

    public MenuOptionAdapter(Context context, List<MenuOption> items, MenuOptionClickListener listener) {
        mContext = context;
        mItems = items;
        mListener = listener;
    }

    /**
     * Affects only holders created after the call, so set it before rows are created.
     */
    public void setLayoutId(int layoutId) {
        mLayoutId = layoutId;
    }

    @Override
    public int getItemCount() {
        return mItems != null ? mItems.size() : 0;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(mLayoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MenuOption option = mItems.get(position);
        holder.icon.setImageURI(option.icon);
        // Set on every bind, so a recycled row drops a dot left from its earlier option.
        holder.icon.showRedDot(option.showDot());
        holder.name.setText(option.name);
        holder.itemView.setOnClickListener(v -> {
            // Passes the option captured at bind time rather than a position.
            if (mListener != null) mListener.onMenuOptionClick(option);
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final CustomButtonView icon;
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.menu_icon);
            // menu_icon must be a CustomButtonView in whichever layout is used, since showRedDot
            // is called on it.
            name = itemView.findViewById(R.id.menu_name);
        }
    }
}
