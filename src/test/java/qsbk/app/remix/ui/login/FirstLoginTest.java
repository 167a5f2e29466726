package qsbk.app.remix.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.TestEnv.await;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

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

import app.live.starter.AccountManager;
import qsbk.app.core.model.User;
import qsbk.app.remix.R;
import server.LocalServer;
import testing.TestEnv;

/** After a first login: profile completion (random name, gender, birthday) and the recommended follows. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FirstLoginTest {
    @Rule public TestEnv env = new TestEnv();

    private static Intent started() {
        Intent[] next = new Intent[1];
        Thread.interrupted(); // a library may leave the test thread's interrupt flag set, which would cut the wait short
        await(() -> next[0] != null || (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void completeProfileWithRandomNameGenderAndBirthday() {
        LocalServer.Account me = env.login("13900000031", "user0031", 0);
        FullUserInfoActivity.start(AccountManager.getInstance().getUser());
        Intent intent = started();
        assertNotNull("the profile completion opens", intent);
        FullUserInfoActivity info = Robolectric.buildActivity(FullUserInfoActivity.class, intent).setup().get();
        EditText name = info.findViewById(R.id.fui_aty_et_name);
        assertEquals("user0031", name.getText().toString());

        info.findViewById(R.id.fui_aty_tv_female).performClick();
        info.findViewById(R.id.fui_aty_tv_random).performClick();
        assertTrue("a random name from the server", await(() -> !name.getText().toString().equals("user0031")));
        info.findViewById(R.id.fui_aty_tv_birthday).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(1995, 4, 1);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        String picked = name.getText().toString();
        info.findViewById(R.id.fui_aty_tv_submit).performClick();

        assertTrue(await(() -> picked.equals(me.name)));
        assertEquals("f", me.profile.get("gender"));
        assertEquals("1995-05-01", me.profile.get("birthday"));
        assertEquals(picked, AccountManager.getInstance().getUser().name);
    }

    @Test
    public void recommendedFollowsFollowTheTickedUsers() {
        LocalServer.Account me = env.login("13900000032", "newbie", 0);
        LocalServer.Account a = env.server.addAccount("13900000033", "anchorA", 0);
        LocalServer.Account b = env.server.addAccount("13900000034", "anchorB", 0);
        ARouter.getInstance().build("/user/recommend/follow").navigation();
        RecommendFollowActivity page = Robolectric.buildActivity(RecommendFollowActivity.class, started()).setup().get();
        RecyclerView list = page.findViewById(R.id.recyclerview);
        assertTrue("the server's users are listed", await(() -> list.getAdapter().getItemCount() == 2));
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        android.view.View row = list.findViewHolderForAdapterPosition(1).itemView;
        row.findViewById(R.id.iv_choose).performClick(); // untick it
        boolean bUnticked = ((android.widget.TextView) row.findViewById(R.id.tv_name)).getText().toString().equals(b.name);
        page.findViewById(R.id.tv_enter).performClick();
        assertTrue(await(() -> !me.follows.isEmpty()));
        assertEquals(java.util.Set.of(bUnticked ? a.id : b.id), me.follows);
        assertTrue(page.isFinishing());
    }
}
