/*
 * Starts the app logged in, with two extra accounts and one banner on the local server, then goes
 * from the home list's banner header to the user search. Typing a word and firing the search
 * editor action must list only the accounts whose name matches. With "star", only "Lucky Star" is
 * listed, so the match ignores letter case.
 */
package qsbk.app.remix.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import qsbk.app.remix.AppStartTest;
import qsbk.app.remix.R;
import qsbk.app.remix.ui.MainActivity;
import qsbk.app.remix.ui.MainTab;
import qsbk.app.remix.ui.live.LiveListFragment;
import server.ShellApi;
import testing.TestEnv;

/** The home list's search bar (over the banners) opens the user search, which lists the server's users matching the word. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchUserTest {
    @Rule
    public TestEnv env = new TestEnv();

    @Test
    public void searchFromHomeListsMatchingUsers() throws Exception {
        env.login("13800000001", "viewer", 100);
        env.server.addAccount("13800000002", "Lucky Star", 0);
        env.server.addAccount("13800000003", "night owl", 0);
        // One banner is added so the home list shows its header, which holds the search bar.
        env.server.part(ShellApi.class).banners.add(TestEnv.map("url", "https://static.service.example/banner.png",
                "redirect_type", "web", "redirect_url", "https://static.service.example/event.html"));

        MainActivity main = AppStartTest.launch(env.server);
        LiveListFragment home = (LiveListFragment) main.getSupportFragmentManager().findFragmentByTag(MainTab.HOME.key);
        // The search bar is reached through the header view, so the test waits until that header
        // is attached.
        assertTrue("the banner header shows", TestEnv.await(() -> home.mBanners.size() == 1 && home.mHeaderView.isAttachedToWindow()));
        home.mHeaderView.findViewById(R.id.search_lin).performClick();

        Intent next = AppStartTest.nextStarted(main);
        assertEquals(SearchUserActivity.class.getName(), next.getComponent().getClassName());
        SearchUserActivity search = (SearchUserActivity) AppStartTest.start(next);
        EditText word = search.findViewById(R.id.et_search);
        word.setText("star");
        // The keyboard's search action, not a button, is what runs the query.
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView list = search.findViewById(R.id.recyclerview);
        // Both the adapter's item count and the number of laid-out children must be one before the
        // row's name is read.
        assertTrue("one user matches", TestEnv.await(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1));
        assertEquals("Lucky Star", ((TextView) list.getChildAt(0).findViewById(R.id.tv_search_user_name)).getText().toString());
    }
}
