/*
 * Exercises the task centre reached through its route. One test sends a comment in a room and
 * waits until the room server has received a comment frame. It then finds the comment task's row,
 * checks that it reads done, draws its reward, and sees the server record the draw and the row
 * switch to finished. The other hands a jump-type task straight to UserTaskHelper and waits for
 * the open room's game presenter to switch games.
 */
package qsbk.app.live.ui.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.usertask.UserTaskHelper;
import qsbk.app.live.R;
import qsbk.app.live.model.UserTask;
import qsbk.app.live.ui.LivePullActivity;
import qsbk.app.live.ui.LiveRouteTest;
import server.LiveApi;
import server.LocalServer;
import testing.TestEnv;

/** The task centre (/live/task) shows today's tasks with the progress the room server saw; a done task's reward is drawn. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserTaskTest {
    @Rule public TestEnv env = new TestEnv();

    /** The task row whose title starts with the text. */
    public static View row(View v, String title) {
        // Matching on the title's prefix lets the same call find the row with or without its
        // progress suffix: "Say something in a room" matches "Say something in a room (1/1)".
        if (v instanceof TextView && v.getId() == R.id.tv_title && ((TextView) v).getText().toString().startsWith(title)) {
            while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
            return v;
        }
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = row(((ViewGroup) v).getChildAt(i), title);
                if (r != null) return r;
            }
        return null;
    }

    @Test
    public void commentTaskIsDoneAndItsRewardDrawn() {
        LocalServer server = env.server;
        LocalServer.Account anchor = server.addAccount("13800000052", "anchor", 0);
        LocalServer.Account me = env.login("13800000051", "doer", 0);
        LocalServer.Room room = server.openRoom(anchor.id, "tasks");
        LivePullActivity live = env.enter(room);
        live.sendComment("hi there", "test");
        // A received frame whose p is 1 is a comment, the type LiveMessageDispatchTest maps to
        // LiveCommentMessage. Waiting for it keeps the task check from running before the server
        // has seen the comment.
        assertTrue(TestEnv.await(() -> server.room().received.size() > 0 && server.room().received.stream().anyMatch(f -> Integer.valueOf(1).equals(f.get("p")))));

        Intent intent = LiveRouteTest.route("/live/task");
        // The component check proves the path resolves to UserTaskActivity.
        assertEquals(UserTaskActivity.class.getName(), intent.getComponent().getClassName());
        UserTaskActivity tasks = Robolectric.buildActivity(UserTaskActivity.class, intent).setup().get();
        View root = tasks.getWindow().getDecorView();
        View[] comment = new View[1];
        // The "(1/1)" suffix shows the one comment sent above was counted.
        assertTrue("the comment task shows 1/1", TestEnv.await(() -> (comment[0] = row(root, "Say something in a room (1/1)")) != null));
        TextView action = comment[0].findViewById(R.id.btn_action);
        assertEquals(tasks.getString(R.string.user_task_done), action.getText().toString());
        action.performClick();
        // The server keys drawn rewards by user id, so "comment" under this user shows the draw
        // went through.
        assertTrue("the server records the drawn reward", TestEnv.await(() -> server.part(LiveApi.class).drawn.get(me.id).contains("comment")));
        assertTrue("the list shows it finished", TestEnv.await(() -> {
            // The row is looked up again rather than reused, since the list may rebind its views
            // after the draw.
            View r = row(root, "Say something in a room");
            return r != null && tasks.getString(R.string.user_task_finish).contentEquals(((TextView) r.findViewById(R.id.btn_action)).getText());
        }));
    }

    @Test
    public void aGameTaskOpensItsGameInTheRoom() {
        LocalServer.Account anchor = env.server.addAccount("13800000054", "anchor", 0);
        env.login("13800000053", "doer", 0);
        // The room is entered first, so the task has an open room to start its game in.
        LivePullActivity live = env.enter(env.server.openRoom(anchor.id, "tasks"));
        UserTaskActivity tasks = Robolectric.buildActivity(UserTaskActivity.class, LiveRouteTest.route("/live/task")).setup().get();
        // Only the status and the jump type are set; every other field keeps its default.
        UserTask task = new UserTask(); // a to-do task whose jump names the kitty game, as its row's button hands it on
        task.status = 1;
        task.jump = new UserTask.TaskJump();
        task.jump.type = "miaozai";
        UserTaskHelper.handle(tasks, task, null);
        // Polls the game presenter of the room opened above, not the task page.
        assertTrue("the game opens in the room", TestEnv.await(() -> live.mGamePresenter.getGameId() == 1028));
    }
}
