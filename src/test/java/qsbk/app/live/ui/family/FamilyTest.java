package qsbk.app.live.ui.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import qsbk.app.live.R;
import qsbk.app.remix.ui.live.FamilyRankActivity;
import server.GiftApi;
import server.LocalServer;
import server.ShellApi;
import testing.TestEnv;

/** The family rank (/family/list): a family's detail, asking to join it, its members; the create button's check. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FamilyTest {
    @Rule public TestEnv env = new TestEnv();

    @Test
    public void aFamilyOfTheRankShowsItsDetailAndTakesARequestToJoin() {
        LocalServer.Account head = env.server.addAccount("13800000002", "head", 0);
        LocalServer.Account me = env.login("13800000001", "viewer", 0);
        ShellApi.Family family = new ShellApi.Family(7, "big family", "BF");
        family.members.add(head.id);
        env.server.part(ShellApi.class).families.add(family);

        ARouter.getInstance().build("/family/list").navigation();
        FamilyRankActivity ranks = Robolectric.buildActivity(FamilyRankActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        RecyclerView rows = ranks.findViewById(R.id.family_rank).findViewById(R.id.recyclerview);
        assertTrue("the rank lists the family", TestEnv.await(() -> rows.getChildCount() > 0));
        rows.getChildAt(0).performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        FamilyDetailActivity detail = Robolectric.buildActivity(FamilyDetailActivity.class, open).setup().get();
        TextView apply = detail.findViewById(R.id.tv_apply);
        assertTrue("the detail offers to join", TestEnv.await(() -> apply.isShown() && detail.getString(R.string.family_apply).contentEquals(apply.getText())));
        assertEquals("big family", ((TextView) detail.findViewById(R.id.tv_family_name)).getText().toString());
        assertEquals("1/20", ((TextView) detail.findViewById(R.id.tv_member_num)).getText().toString());

        apply.performClick();
        assertTrue("the request is sent", TestEnv.await(() -> detail.getString(R.string.family_applying).contentEquals(apply.getText())));
        assertEquals(List.of(me.id), env.server.part(GiftApi.class).familyRequests.get(7L));

        detail.findViewById(R.id.tv_all_members).performClick();
        FamilyMemberActivity members = Robolectric.buildActivity(FamilyMemberActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        assertTrue("its members are listed", TestEnv.await(() -> {
            TextView name = members.findViewById(R.id.tv_username);
            return name != null && "head".contentEquals(name.getText());
        }));
    }

    @Test
    public void theRanksCreateButtonChecksThenOpensTheCreatePageWithItsCost() {
        env.login("13800000001", "viewer", 0);
        ARouter.getInstance().build("/family/list").navigation();
        FamilyRankActivity ranks = Robolectric.buildActivity(FamilyRankActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        ranks.findViewById(R.id.iv_create).performClick();
        FamilyBlankActivity check = Robolectric.buildActivity(FamilyBlankActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        Intent[] next = new Intent[1];
        assertTrue("the check passes on to the create page", TestEnv.await(() -> (next[0] = shadowOf(check).getNextStartedActivity()) != null));
        FamilyCreateActivity create = Robolectric.buildActivity(FamilyCreateActivity.class, next[0]).setup().get();
        String cost = create.getString(R.string.family_create_con, GiftApi.FAMILY_CREATE_COST + create.getString(R.string.live_diamond));
        assertTrue("it shows what founding costs", TestEnv.await(() -> cost.contentEquals(((TextView) create.findViewById(R.id.tv_create)).getText())));
    }
}
