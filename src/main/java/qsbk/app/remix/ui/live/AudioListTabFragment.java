/*
 * An audio list variant that, after the base view setup, shows the title view with the audio tab
 * label.
 */
package qsbk.app.remix.ui.live;

import android.view.View;
import android.widget.TextView;

import qsbk.app.remix.R;

public class AudioListTabFragment extends AudioListFragment {
    @Override
    public void initView() {
        super.initView();
        TextView tabView = findViewById(R.id.tv_title);
        tabView.setVisibility(View.VISIBLE);
        tabView.setText(R.string.grid_pager_audio);
    }
}
