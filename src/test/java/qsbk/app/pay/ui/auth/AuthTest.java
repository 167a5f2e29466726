/*
 * Walks the real-name verification flows against the PayApi part of the local server, both the v1
 * screens started by AuthManager.toAuth and the v2 screens reached by route or by a room's send
 * error. Helpers share the navigation steps: start checks the class of the activity TestEnv.next
 * returns, and nextStarted polls the application's queue of started intents. toAuth refreshes the
 * auth state before reporting which screen opens, idCard builds an ID number for a given age, and
 * submitWithCardPhoto picks, crops and submits a card photo. Activities that Robolectric only
 * records as started intents are built from those intents, and their results are handed back with
 * receiveResult.
 */
package qsbk.app.pay.ui.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.time.LocalDate;

import app.live.starter.AccountManager;
import qsbk.app.pay.R;
import qsbk.app.pay.ui.auth2.AuthCardActivity2;
import qsbk.app.pay.ui.auth2.AuthMobileActivity2;
import qsbk.app.remix.ui.adolescent.AdolescentVideoListActivity;
import server.LocalServer;
import server.PayApi;
import testing.TestEnv;

/** Real-name verification v1 (phone SMS, ID card, face, manual) and v2 (ID card with its adolescent check), and the screens the server's state picks. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AuthTest {
    @Rule public TestEnv env = new TestEnv();

    private static Intent nextStarted() {
        Intent[] next = new Intent[1];
        // Polls the started-activity queue and takes one intent per poll. The result is null if
        // the wait runs out with nothing started.
        TestEnv.await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    private static <T extends Activity> T start(Class<T> type) {
        // Takes the activity that TestEnv.next hands over, and fails unless it is of the expected
        // class.
        Activity next = TestEnv.next();
        assertEquals(type, next.getClass());
        return type.cast(next);
    }

    /** The screen AuthManager.toAuth opens once the server's state is fetched. */
    private static String toAuth(FragmentActivity host) {
        // requestAuthInfo is awaited before toAuth, so each call sees any state the test changed
        // since the previous call, which the state-picking test below relies on.
        boolean[] done = new boolean[1];
        AuthManager.requestAuthInfo(() -> done[0] = true);
        TestEnv.await(() -> done[0]);
        AuthManager.toAuth(host, 7);
        return nextStarted().getComponent().getClassName();
    }

    private static String idCard(int age) {
        // The number is six fixed digits, then the birth date as yyyyMMdd, then four fixed digits,
        // 18 characters in all. The birth date is today minus age years and one more day, so the
        // holder has already turned age: idCard(15) is under 18 and idCard(20) is an adult.
        return "110101" + LocalDate.now().minusYears(age).minusDays(1).toString().replace("-", "") + "0012";
    }

    /** Picks a card photo from the album, crops it, submits the screen, and waits for the review-started screen; the photo. */
    private static java.io.File submitWithCardPhoto(Activity screen) throws Exception {
        // Write-storage permission is granted to the application before the card image is tapped
        // and the photo is picked.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        screen.findViewById(R.id.iv_card).performClick();
        // pickAndCrop answers the album and crop steps with card.png and returns the file it used,
        // which callers compare with the uploaded bytes.
        java.io.File photo = TestEnv.pickAndCrop(screen, "card.png");
        TextView submit = screen.findViewById(R.id.tv_submit);
        // Waiting for the submit button to enable confirms that the cropped photo has come back to
        // the form.
        assertTrue("a photo, name and number: the submit is enabled", TestEnv.await(submit::isEnabled));
        submit.performClick();

        // Drains queued intents until AuthAuditBackActivity appears. Intents without a component
        // are skipped, and a null from a timed-out wait ends the loop and fails the assert below.
        Intent next;
        do next = nextStarted(); // past the picker and crop screens started before
        while (next != null && (next.getComponent() == null || !AuthAuditBackActivity.class.getName().equals(next.getComponent().getClassName())));
        assertTrue("the review-started screen", next != null);
        return photo;
    }

    /** The phone step's other-documents link: a Hong Kong, Macao or Taiwan document goes to manual review with its photo and its kind. */
    @Test
    public void abroadDocumentGoesToManualReviewWithItsKind() throws Exception {
        LocalServer.Account me = env.login("13800000013", "abroad", 0);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Called directly, without requestAuthInfo first; for this new account it opens the v1
        // phone step.
        AuthManager.toAuth(host, 7);
        AuthMobileActivity mobile = start(AuthMobileActivity.class);
        mobile.findViewById(R.id.tv_manual).performClick();
        // The other-documents screen is started for result, so it is built from the recorded
        // intent in order to run it.
        AuthAbroadActivity abroad = Robolectric.buildActivity(AuthAbroadActivity.class, shadowOf(mobile).getNextStartedActivityForResult().intent).setup().get();
        ((android.widget.Spinner) abroad.findViewById(R.id.spinner1)).setSelection(2); // the Taiwan document
        // Idling the main looper lets the spinner's selection settle before the form is filled in.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        ((EditText) abroad.findViewById(R.id.et_name)).setText("陈六");
        ((EditText) abroad.findViewById(R.id.et_card)).setText("A123456789");
        ((CheckBox) abroad.findViewById(R.id.cb_notice)).setChecked(true);
        submitWithCardPhoto(abroad);

        // The server's manual entry holds the name at index 0, the number at 1 and the document
        // kind at 3. The spinner item at position 2 is sent as kind 3.
        String[] sent = env.server.part(PayApi.class).manualPhotos.get(me.id);
        assertEquals("陈六", sent[0]);
        assertEquals("A123456789", sent[1]);
        assertEquals("Taiwan is the third kind", "3", sent[3]);
        // After the submission, a fresh state fetch sends toAuth to the in-review screen.
        assertEquals("in review", AuthAuditActivity.class.getName(), toAuth(host));
    }

    /** A room refuses a comment until the phone is verified (send error -1730): the v2 phone step opens, and a right SMS code completes it. */
    @Test
    public void v2PhoneStepOpensFromTheRoomsSendError() {
        // The anchor is only added on the server and is never logged in, so the viewer alone
        // drives the client.
        LocalServer.Account anchor = env.server.addAccount("13800000015", "anchor", 0);
        env.login("13800000014", "viewer", 0);
        LocalServer.Room room = env.server.openRoom(anchor.id, "evening show");
        env.enter(room);
        // The pushed room message carries e = -1730 inside its m map, and the viewer's client
        // answers it by starting the v2 phone step.
        env.server.room().push(room.id, TestEnv.map("p", 9, "o", 1, "t", System.currentTimeMillis(), "m", TestEnv.map("e", -1730)));
        // Other intents may be queued ahead of it, so intents are drained until the v2 phone step
        // appears.
        Intent next;
        do next = nextStarted();
        while (next != null && (next.getComponent() == null || !AuthMobileActivity2.class.getName().equals(next.getComponent().getClassName())));
        assertTrue("the v2 phone step opens", next != null);
        // Built from its intent, because Robolectric only records the start.
        AuthMobileActivity2 mobile = Robolectric.buildActivity(AuthMobileActivity2.class, next).setup().get();

        ((EditText) mobile.findViewById(R.id.et_phone)).setText("13900000014");
        mobile.findViewById(R.id.tv_verify_code).performClick();
        assertTrue("the server sent a code", TestEnv.await(() -> env.server.smsCodes.containsKey("13900000014")));
        ((EditText) mobile.findViewById(R.id.et_code)).setText("000000".equals(env.server.smsCodes.get("13900000014")) ? "111111" : "000000");
        mobile.findViewById(R.id.btn_done).performClick();
        TextView error = mobile.findViewById(R.id.tv_error_tip);
        assertTrue("a wrong code is refused", TestEnv.await(() -> error.getText().length() > 0));
        ((EditText) mobile.findViewById(R.id.et_code)).setText(env.server.smsCodes.get("13900000014"));
        mobile.findViewById(R.id.btn_done).performClick();
        assertTrue(TestEnv.await(mobile::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(mobile).getResultCode());
    }

    @Test
    public void v1PhoneCodeThenCardThenFaceUnavailableOffersManual() {
        env.login("13800000010", "verifier", 0);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AuthManager.toAuth(host, 7);
        AuthMobileActivity mobile = start(AuthMobileActivity.class);

        ((EditText) mobile.findViewById(R.id.et_phone)).setText("13900000010");
        mobile.findViewById(R.id.tv_verify_code).performClick();
        assertTrue("the server sent a code", TestEnv.await(() -> env.server.smsCodes.containsKey("13900000010")));
        ((EditText) mobile.findViewById(R.id.et_code)).setText(env.server.smsCodes.get("13900000010"));
        mobile.findViewById(R.id.tv_next).performClick(); // the notice is not agreed yet: it is shown
        Intent shown = nextStarted();
        AuthNoticeActivity notice = Robolectric.buildActivity(AuthNoticeActivity.class, shown).setup().get();
        notice.findViewById(R.id.tv_agree).performClick();
        // The notice screen was run on its own, so its result is delivered to the phone step by
        // hand, and agreeing ticks the step's notice checkbox.
        shadowOf(mobile).receiveResult(shown, shadowOf(notice).getResultCode(), shadowOf(notice).getResultIntent());
        assertTrue(((CheckBox) mobile.findViewById(R.id.cb_notice)).isChecked());
        // With both the code and the notice in place, next moves on to the v1 card step and passes
        // the phone number as the mobile extra.
        mobile.findViewById(R.id.tv_next).performClick();

        AuthCardActivity card = start(AuthCardActivity.class);
        assertEquals("13900000010", card.getIntent().getStringExtra("mobile"));
        ((EditText) card.findViewById(R.id.et_name)).setText("张三");
        ((EditText) card.findViewById(R.id.et_card)).setText(idCard(30));
        // A name plus an 18-character number for a 30-year-old is enough to enable the card
        // button.
        assertTrue(card.findViewById(R.id.tv_auth).isEnabled());
        card.findViewById(R.id.tv_auth).performClick();

        AuthFaceActivity face = start(AuthFaceActivity.class);
        // The face step receives the ID number in its idcard extra.
        assertEquals(idCard(30), face.getIntent().getStringExtra("idcard"));
        TextView tip = face.findViewById(R.id.tv_error_tip);
        assertEquals("no liveness engine: the check fails", face.getString(R.string.auth_verify_failed), tip.getText().toString());
        // Tapping the failure tip offers the manual path, which is the other-documents screen.
        tip.performClick();
        assertEquals("the manual path", AuthAbroadActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** v1 phone step: no second code during the countdown, and the step stays open while the card step runs. */
    @Test
    public void v1PhoneStepWaitsForTheCardStep() {
        env.login("13800000016", "waiting", 0);
        AuthManager.toAuth(Robolectric.buildActivity(FragmentActivity.class).setup().get(), 7);
        AuthMobileActivity mobile = start(AuthMobileActivity.class);
        ((EditText) mobile.findViewById(R.id.et_phone)).setText("13900000016");
        mobile.findViewById(R.id.tv_verify_code).performClick();
        // Waits for the screen's countdown flag, then checks that the code button stays disabled
        // while the countdown runs.
        assertTrue(TestEnv.await(() -> mobile.mCountDowning));
        assertTrue("no second code during the countdown", !mobile.findViewById(R.id.tv_verify_code).isEnabled());
        ((EditText) mobile.findViewById(R.id.et_code)).setText(env.server.smsCodes.get("13900000016"));
        ((CheckBox) mobile.findViewById(R.id.cb_notice)).setChecked(true);
        mobile.findViewById(R.id.tv_next).performClick();
        start(AuthCardActivity.class);
        // Starting the card step does not finish the phone step.
        assertTrue("not verified yet", !mobile.isFinishing());
    }

    /** v2 phone step with manual review: the step stays open for the manual screen's result. */
    @Test
    public void v2PhoneStepWaitsForManualReview() {
        env.login("13800000017", "manual2", 0);
        // manualReview sends verification to manual review after the phone step.
        env.server.part(PayApi.class).manualReview = true;
        // This time the v2 phone step is opened by its route rather than by toAuth.
        ARouter.getInstance().build("/auth/mobile2").navigation(Robolectric.buildActivity(FragmentActivity.class).setup().get());
        AuthMobileActivity2 mobile = start(AuthMobileActivity2.class);
        ((EditText) mobile.findViewById(R.id.et_phone)).setText("13900000017");
        mobile.findViewById(R.id.tv_verify_code).performClick();
        assertTrue(TestEnv.await(() -> env.server.smsCodes.containsKey("13900000017")));
        ((EditText) mobile.findViewById(R.id.et_code)).setText(env.server.smsCodes.get("13900000017"));
        mobile.findViewById(R.id.btn_done).performClick();
        ShadowActivity.IntentForResult[] asked = new ShadowActivity.IntentForResult[1];
        // Polls until a for-result start of AuthManualActivity appears, while the phone step stays
        // open for that result.
        assertTrue("the manual screen", TestEnv.await(() -> (asked[0] = shadowOf(mobile).getNextStartedActivityForResult()) != null
                && AuthManualActivity.class.getName().equals(asked[0].intent.getComponent().getClassName())));
        assertTrue("not verified yet", !mobile.isFinishing());
    }

    /** Manual review: after the phone step the server asks for a card photo; it is picked, cropped and sent with the name and number, and the review is running. */
    @Test
    public void manualReviewSendsTheCardPhoto() throws Exception {
        LocalServer.Account me = env.login("13800000012", "manual", 0);
        PayApi pay = env.server.part(PayApi.class);
        pay.manualReview = true;
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AuthManager.toAuth(host, 7);
        AuthMobileActivity mobile = start(AuthMobileActivity.class);
        ((EditText) mobile.findViewById(R.id.et_phone)).setText("13900000012");
        mobile.findViewById(R.id.tv_verify_code).performClick();
        assertTrue(TestEnv.await(() -> env.server.smsCodes.containsKey("13900000012")));
        ((EditText) mobile.findViewById(R.id.et_code)).setText(env.server.smsCodes.get("13900000012"));
        ((CheckBox) mobile.findViewById(R.id.cb_notice)).setChecked(true);
        mobile.findViewById(R.id.tv_next).performClick();

        ShadowActivity.IntentForResult[] asked = new ShadowActivity.IntentForResult[1];
        // The v1 phone step also starts manual review for result, so the manual screen is built
        // from that intent.
        assertTrue(TestEnv.await(() -> (asked[0] = shadowOf(mobile).getNextStartedActivityForResult()) != null));
        AuthManualActivity manual = Robolectric.buildActivity(AuthManualActivity.class, asked[0].intent).setup().get();
        ((EditText) manual.findViewById(R.id.et_name)).setText("王五");
        ((EditText) manual.findViewById(R.id.et_card)).setText(idCard(30));
        ((CheckBox) manual.findViewById(R.id.cb_notice)).setChecked(true);
        java.io.File photo = submitWithCardPhoto(manual);
        String[] sent = pay.manualPhotos.get(me.id);
        assertEquals("王五", sent[0]);
        // sent[2] is an address that contains /upload/. The part after it, from indexOf plus its 8
        // characters, is the uploaded file's key, and that file's bytes must equal the picked
        // photo's.
        assertTrue(java.util.Arrays.equals(java.nio.file.Files.readAllBytes(photo.toPath()), env.server.upload.files.get(sent[2].substring(sent[2].indexOf("/upload/") + 8))));
        assertEquals("in review", AuthAuditActivity.class.getName(), toAuth(host));
    }

    /** Review state picks the screen; a time-limit lockout refuses even a valid ID card. */
    @Test
    public void serverStatePicksTheScreenAndTheLockoutHolds() {
        LocalServer.Account me = env.login("13800000011", "reviewed", 0);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // computeIfAbsent yields a zeroed pair for a new account. The array is the server's own,
        // so writes to it change what the next fetch returns.
        int[] state = env.server.part(PayApi.class).verify.computeIfAbsent(me.id, id -> new int[2]);
        // With state[1] at 3, toAuth opens the in-review screen; at 6 it opens the manual-failure
        // screen.
        state[1] = 3;
        assertEquals(AuthAuditActivity.class.getName(), toAuth(host));
        state[1] = 6;
        assertEquals(AuthFailManualActivity.class.getName(), toAuth(host));
        // Setting state[0] to 5 overrides state[1], which is still 6, and opens the time-limit
        // screen.
        state[0] = 5;
        assertEquals(AuthFailTimeLimitActivity.class.getName(), toAuth(host));

        ARouter.getInstance().build("/auth/idcard2").navigation(host);
        AuthCardActivity2 card = start(AuthCardActivity2.class);
        ((EditText) card.findViewById(R.id.et_name)).setText("李四");
        ((EditText) card.findViewById(R.id.et_card)).setText(idCard(30));
        // Even a well-formed adult number is refused while state[0] is 5: an error tip shows, the
        // screen stays open, and the state is left unchanged.
        card.findViewById(R.id.btn_done).performClick();
        TextView error = card.findViewById(R.id.tv_error_tip);
        assertTrue("still locked out", TestEnv.await(() -> error.getText().length() > 0));
        assertTrue(!card.isFinishing());
        assertEquals(5, state[0]);
    }

    /** /auth/idcard2: an under-18 card turns adolescent mode on and opens its screen; an adult card verifies, and verification then shows success. */
    @Test
    public void v2CardChecksAgeThenVerifies() {
        env.login("13800000012", "young", 0);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ARouter.getInstance().build("/auth/idcard2").navigation(host);
        AuthCardActivity2 card = start(AuthCardActivity2.class);
        View done = card.findViewById(R.id.btn_done);
        ((EditText) card.findViewById(R.id.et_name)).setText("王五");
        ((EditText) card.findViewById(R.id.et_card)).setText(idCard(15));
        assertTrue(done.isEnabled());
        done.performClick();
        Intent adolescent = nextStarted();
        assertEquals(AdolescentVideoListActivity.class.getName(), adolescent.getComponent().getClassName());
        assertTrue(AccountManager.getInstance().isAdolescentMode());
        assertTrue(!card.isFinishing());

        ((EditText) card.findViewById(R.id.et_card)).setText(idCard(20));
        done.performClick();
        assertTrue(TestEnv.await(card::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(card).getResultCode());
        assertEquals(AuthSuccessActivity.class.getName(), toAuth(host));
    }
}
