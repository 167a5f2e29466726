package qsbk.app.remix.ui.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import qsbk.app.remix.R;
import server.FeedApi;
import server.LocalServer;
import testing.TestEnv;

/** A video push's route (/video/detail) opens the video: the server's video plays with its author, and a like is kept by the server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedActivityTest {
    @Rule
    public TestEnv env = new TestEnv();

    @Test
    public void pushedVideoPlaysAndKeepsALike() {
        LocalServer.Account author = env.server.addAccount("13800000101", "filmer", 0);
        env.login("13800000102", "viewer", 0);
        FeedApi feed = env.server.part(FeedApi.class);
        feed.videos.add(TestEnv.map("id", 12L, "content", "a short video", "author", env.server.user(author, author),
                "pic_url", env.server.url() + "/v/12.jpg", "video_url", env.server.url() + "/v/12.mp4", "share", TestEnv.map("url", "http://static.example/v/12")));

        FeedFragment video = open();
        assertTrue("the server's video plays", TestEnv.await(() -> (env.server.url() + "/v/12.mp4").equals(video.mVideoPlayerView.mVideoPath)));
        assertEquals("filmer", ((TextView) video.getView().findViewById(R.id.tv_name)).getText().toString());

        video.getView().findViewById(R.id.ll_vote).performClick();
        assertTrue("the like is counted", TestEnv.await(() -> video.mVideo.isVoted && "1".contentEquals(((TextView) video.getView().findViewById(R.id.tv_vote)).getText())));
        FeedFragment again = open();
        assertTrue("the server kept it", TestEnv.await(() -> again.mVideo.isVoted && "1".contentEquals(((TextView) again.getView().findViewById(R.id.tv_vote)).getText())));
    }

    private static FeedFragment open() {
        ARouter.getInstance().build(Uri.parse("/video/detail?from=push&videoId=12")).navigation(); // as the splash hands on a clicked push
        FeedActivity page = TestEnv.next();
        return (FeedFragment) page.getSupportFragmentManager().findFragmentByTag("feed");
    }
}
