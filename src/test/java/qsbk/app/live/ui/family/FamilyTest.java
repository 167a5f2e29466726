/*
 * Robolectric tests of the family pages against the local server. Each test seeds accounts and, in
 * most cases, family 7 through family(), then opens the rank, detail, search or message page
 * through the router. Pages come either from TestEnv.next or from building the activity out of the
 * application's next started intent. Every check waits with TestEnv.await until server replies
 * reach the views, and it also reads what the server recorded: requests received, members, join
 * requests and check-in results.
 */
package qsbk.app.live.ui.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import qsbk.app.core.widget.dialog.DialogBuilder;
import qsbk.app.live.R;
import qsbk.app.live.widget.family.FamilyCardDialog;
import qsbk.app.remix.ui.live.FamilyRankActivity;
import server.GiftApi;
import server.LocalServer;
import server.ShellApi;
import testing.TestEnv;

/** The family rank (/family/list): a family's detail, asking to join it, its members, search; the create button's check; a member's anchors, check-in card and leaving; the head's family messages. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FamilyTest {
    @Rule public TestEnv env = new TestEnv();

    @Test
    public void aFamilyOfTheRankShowsItsDetailAndTakesARequestToJoin() {
        // The head is only a member account, and the logged-in viewer is not in the family, so the
        // detail offers to join.
        LocalServer.Account head = env.server.addAccount("13800000002", "head", 0);
        LocalServer.Account me = env.login("13800000001", "viewer", 0);
        ShellApi.Family family = new ShellApi.Family(7, "big family", "BF");
        family.members.add(head.id);
        env.server.part(ShellApi.class).families.add(family);

        ARouter.getInstance().build("/family/list").navigation();
        // The router's start is only recorded, so the rank activity is built from that intent.
        FamilyRankActivity ranks = Robolectric.buildActivity(FamilyRankActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        RecyclerView rows = ranks.findViewById(R.id.family_rank).findViewById(R.id.recyclerview);
        assertTrue("the rank lists the family", TestEnv.await(() -> rows.getChildCount() > 1)); // its row, then the rank's trailing empty row (alone until the rank's reply)
        rows.getChildAt(0).performClick();
        // TestEnv.started returns the intent that opened the detail, which is used to build it.
        Intent open = TestEnv.started(FamilyDetailActivity.class);
        FamilyDetailActivity detail = Robolectric.buildActivity(FamilyDetailActivity.class, open).setup().get();
        TextView apply = detail.findViewById(R.id.tv_apply);
        assertTrue("the detail offers to join", TestEnv.await(() -> apply.isShown() && detail.getString(R.string.family_apply).contentEquals(apply.getText())));
        assertEquals("big family", ((TextView) detail.findViewById(R.id.tv_family_name)).getText().toString());
        // The count before the slash is the family's single member, the head.
        assertEquals("1/20", ((TextView) detail.findViewById(R.id.tv_member_num)).getText().toString());

        apply.performClick();
        assertTrue("the request is sent", TestEnv.await(() -> detail.getString(R.string.family_applying).contentEquals(apply.getText())));
        // Applying records the viewer's id as the only pending request for family 7 in GiftApi.
        assertEquals(List.of(me.id), env.server.part(GiftApi.class).familyRequests.get(7L));

        detail.findViewById(R.id.tv_all_members).performClick();
        FamilyMemberActivity members = Robolectric.buildActivity(FamilyMemberActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        assertTrue("its members are listed", TestEnv.await(() -> {
            // The row may not exist yet while the list loads, so a null view keeps the wait going
            // rather than failing.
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
        // The check page starts the create page by itself, so its own shadow is polled until that
        // start appears; the array carries the intent out of the lambda.
        assertTrue("the check passes on to the create page", TestEnv.await(() -> (next[0] = shadowOf(check).getNextStartedActivity()) != null));
        FamilyCreateActivity create = Robolectric.buildActivity(FamilyCreateActivity.class, next[0]).setup().get();
        // The expected label formats family_create_con with the founding cost followed by the
        // diamond word.
        String cost = create.getString(R.string.family_create_con, GiftApi.FAMILY_CREATE_COST + create.getString(R.string.live_diamond));
        assertTrue("it shows what founding costs", TestEnv.await(() -> cost.contentEquals(((TextView) create.findViewById(R.id.tv_create)).getText())));
    }

    /**
     * Seeds family 7 with the given accounts as members, in argument order, and registers it on
     * the server's ShellApi part.
     */
    private ShellApi.Family family(LocalServer.Account... members) {
        ShellApi.Family family = new ShellApi.Family(7, "big family", "BF");
        for (LocalServer.Account m : members) family.members.add(m.id);
        env.server.part(ShellApi.class).families.add(family);
        return family;
    }

    @Test
    public void aMemberSeesItsAnchorsChecksInForTheCardThenLeaves() {
        LocalServer.Account head = env.server.addAccount("13800000002", "head", 0);
        LocalServer.Account me = env.login("13800000001", "viewer", 0);
        ShellApi.Family family = family(head, me);
        // The head opens a room, so the family's anchor list has the head to show.
        env.server.openRoom(head.id, "family night");
        ARouter.getInstance().build("/live/family/detail").withLong("familyId", 7).navigation();
        FamilyDetailActivity detail = TestEnv.next();
        TextView card = detail.findViewById(R.id.tv_card_hist);
        // A member who hasn't checked in yet sees the family_card_exp text on the card button.
        assertTrue("a member is offered the day's check-in", TestEnv.await(() -> card.isShown() && detail.getString(R.string.family_card_exp).contentEquals(card.getText())));

        detail.findViewById(R.id.tv_all_anchors).performClick();
        FamilyAnchorActivity anchors = TestEnv.next();
        assertTrue("its anchors are listed", TestEnv.await(() -> {
            TextView name = anchors.findViewById(R.id.tv_username);
            return name != null && "head".contentEquals(name.getText());
        }));

        card.performClick();
        // Checking in opens a FamilyCardDialog; its text carries GiftApi's check-in experience
        // value.
        assertTrue("the card shows what the check-in gave", TestEnv.await(() -> ShadowDialog.getLatestDialog() instanceof FamilyCardDialog));
        Dialog got = ShadowDialog.getLatestDialog();
        assertEquals(detail.getString(R.string.family_card_get_exp, String.valueOf(GiftApi.FAMILY_CHECKIN_EXPR)), ((TextView) got.findViewById(R.id.tv_exp)).getText().toString());
        // After the check-in the counter reads 1/2, and the card button switches to the days text
        // with 1.
        assertEquals("1/2", ((TextView) detail.findViewById(R.id.tv_card_num)).getText().toString());
        assertEquals(detail.getString(R.string.family_card_exp_days, "1"), card.getText().toString());
        got.dismiss();

        detail.findViewById(R.id.iv_setting).performClick();
        // Leaving goes through the settings popup's quit item.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_quit).performClick();
        // A DialogBuilder confirmation must appear first; its positive button confirms.
        assertTrue("leaving asks first", TestEnv.await(() -> ShadowDialog.getLatestDialog() instanceof DialogBuilder));
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        assertTrue("it leaves the family", TestEnv.await(() -> !family.members.contains(me.id) && detail.isFinishing()));
        // Only the head remains, and the viewer is no longer in the server's member set.
        assertEquals(List.of(head.id), List.copyOf(family.members));
    }

    /** A member with one gathering call left this week: a blank call is not sent; one published spends it (the bar then disabled) and the page lists it. */
    @Test
    public void aMemberCallsTheFamilyTogether() {
        family(env.server.addAccount("13800000002", "head", 0), env.login("13800000001", "viewer", 0));
        // Setting bugleTotal to 1 makes the bar's publish text take 1 and 1 as its two arguments.
        env.server.part(GiftApi.class).bugleTotal = 1;
        ARouter.getInstance().build("/live/family/detail").withLong("familyId", 7).navigation();
        FamilyDetailActivity detail = TestEnv.next();
        TextView bar = detail.findViewById(R.id.tv_apply);
        assertTrue("a call is offered", TestEnv.await(() -> bar.isEnabled() && detail.getString(R.string.family_detail_publish, "1", "1").contentEquals(bar.getText())));
        bar.performClick();
        Dialog call = ShadowDialog.getLatestDialog();
        ((EditText) call.findViewById(R.id.et_publish)).setText("  ");
        // The first attempt submits whitespace only, which must not be sent.
        call.findViewById(R.id.tv_publish).performClick();
        ((EditText) call.findViewById(R.id.et_publish)).setText("party in my room");
        // The real call is published from the same dialog instance after the blank attempt.
        call.findViewById(R.id.tv_publish).performClick();
        RecyclerView records = detail.findViewById(R.id.rv_gather_record);
        // Once published, the bar is disabled and its text takes 0 and 1, and the record list
        // shows the viewer as the caller.
        assertTrue("the call is spent and listed", TestEnv.await(() -> !bar.isEnabled() && detail.getString(R.string.family_detail_publish, "0", "1").contentEquals(bar.getText())
                && records.findViewById(R.id.tv_anchor) != null && "viewer".contentEquals(((TextView) records.findViewById(R.id.tv_anchor)).getText())));
        // A single publish request shows that the blank attempt never reached the server.
        assertEquals("only the call with words is sent", 1, env.server.received("/family/gather/publish").size());
    }

    @Test
    public void theRanksSearchFindsAFamilyByName() {
        env.login("13800000001", "viewer", 0);
        family(env.server.addAccount("13800000002", "head", 0));
        ARouter.getInstance().build("/family/list").navigation();
        FamilyRankActivity ranks = TestEnv.next();
        ranks.findViewById(R.id.iv_search).performClick();
        FamilySearchActivity search = TestEnv.next();
        ((EditText) search.findViewById(R.id.input)).setText("big");
        search.findViewById(R.id.search).performClick();
        RecyclerView found = search.findViewById(R.id.recyclerView);
        assertTrue("the family is found", TestEnv.await(() -> found.getChildCount() == 1));
        // The server saw the typed text as the q parameter.
        assertEquals("big", env.server.received("/family/search").get(0).params.get("q"));
        found.getChildAt(0).performClick();
        FamilyDetailActivity detail = TestEnv.next();
        assertTrue("its detail opens", TestEnv.await(() -> "big family".contentEquals(((TextView) detail.findViewById(R.id.tv_family_name)).getText())));
    }

    @Test
    public void enterOnTheSearchFieldSearchesOnce() {
        env.login("13800000001", "viewer", 0);
        family(env.server.addAccount("13800000002", "head", 0));
        // The search page is built directly rather than through the rank, since only its field is
        // being tested.
        FamilySearchActivity search = Robolectric.buildActivity(FamilySearchActivity.class).setup().get();
        EditText input = search.findViewById(R.id.input);
        input.setText("big");
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // Enter is sent as separate down and up events. A search on each would give two requests,
        // which the count of one below rules out.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        RecyclerView found = search.findViewById(R.id.recyclerView);
        assertTrue("the family is found", TestEnv.await(() -> found.getChildCount() == 1));
        assertEquals("one key press sends one search", 1, env.server.received("/family/search").size());
    }

    @Test
    public void theHeadsFamilyMessagesShowTheRequestsToJoin() {
        LocalServer.Account head = env.login("13800000002", "head", 0);
        LocalServer.Account asker = env.server.addAccount("13800000001", "asker", 0);
        family(head);
        // A pending request from the asker is put straight into GiftApi's request map for family
        // 7.
        env.server.part(GiftApi.class).familyRequests.put(7L, new java.util.concurrent.CopyOnWriteArrayList<>(List.of(asker.id)));
        ARouter.getInstance().build("/live/message/family").navigation(); // as the family notice's push opens it
        FamilyMessageActivity messages = TestEnv.next();
        assertTrue("the request is listed", TestEnv.await(() -> {
            TextView name = messages.findViewById(R.id.tv_name);
            return name != null && "asker".contentEquals(name.getText());
        }));
        // The message line is built from the asker's name and the family's name.
        assertEquals("asker asks to join big family", ((TextView) messages.findViewById(R.id.tv_message_type)).getText().toString());
    }
}
