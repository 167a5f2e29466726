package refresh;

import android.view.View;

/** An item provider of a refreshable live list: gets the refresh view and the recommend-label switch. */
public interface LiveRefreshProvider {
    void bindRefreshView(View refreshView);

    void setHideRecommendIcon(boolean hide);
}
