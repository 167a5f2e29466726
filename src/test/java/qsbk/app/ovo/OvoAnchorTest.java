package qsbk.app.ovo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.config.AccountStore;
import app.config.CollectionUtils;
import qsbk.app.ovo.model.RecommendUser;
import com.alibaba.android.arouter.launcher.ARouter;
import qsbk.app.core.model.Ovo;
import app.live.starter.AccountManager;
import qsbk.app.core.model.User;
import app.config.ReviewChecker;
import qsbk.app.core.widget.dialog.DialogBuilder;
import app.live.starter.LaunchConfigHelper;
import qsbk.app.ovo.charm.CharmRankActivity;
import qsbk.app.remix.ui.MainActivity;
import qsbk.app.remix.ui.live.OvoListTabFragment;
import server.LocalServer;
import server.OvoApi;
import server.ShellApi;
import testing.TestEnv;

/** A 1v1 anchor: online behind the real-name check, answering a call the server rings through. */
public class OvoAnchorTest extends OvoTestBase {
    @Test
    public void anchorGoesOnlineBehindRealNameAndAnswersACall() {
        LocalServer.Account me = env.login("13800000104", "anna", 0);
        OvoApi.Anchor anna = ovo().addAnchor(me, 10);
        LocalServer.Account bob = env.server.addAccount("13800000105", "bob", 50);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        User user = AccountManager.getInstance().getUser();
        user.gender = "f";
        AccountManager.getInstance().setUser(user);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.startOvoDistinguishGender(); // the 1v1 entry of the live list
        assertTrue("an anchor without real name is asked for it", TestEnv.await(() -> ShadowDialog.getLatestDialog() instanceof DialogBuilder));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        ShadowDialog.getLatestDialog().dismiss();
        user.setVerifyCode(2, 0); // verified, as the server's auth info says of her
        AccountManager.getInstance().setUser(user);
        assertTrue("the main screen loaded her anchor status", TestEnv.await(OvoHelper::hasPrivilege));
        main.startOvoDistinguishGender();
        OvoAnchorActivity anchor = (OvoAnchorActivity) next(main);
        assertTrue("her 1v1 config loads", TestEnv.await(() -> env.server.received("/v1/onematch/anchor/prepare4date").size() > 0));
        for (int i = 0; i < 20; i++) { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); sleep(20); } // its reply is applied
        anchor.findViewById(R.id.btn_start).performClick();
        assertTrue("her 1v1 room opens", TestEnv.await(() -> anna.roomId > 0 && env.server.room().count(anna.roomId) == 1));
        ovo().ring(anna.roomId, bob.id);
        assertTrue("the call rings", TestEnv.await(() -> anchor.mWebSocketPresenter.isRing()));
        anchor.findViewById(R.id.btn_accept).performClick();
        assertTrue("the call connects", TestEnv.await(() -> anchor.mWebSocketPresenter.isOnCall()));
        assertEquals(40, bob.coins);
        assertEquals(10, anna.charm);
    }
}
