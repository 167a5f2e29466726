/*
 * Puts a replacement live domain into the local server's domain config and runs a first launch. It
 * then waits until UrlConfig reports the new domain, because the config is applied by background
 * work that can finish after the main screen opens.
 */
package qsbk.app.remix;

import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import net.UrlConfig;
import server.ShellApi;
import testing.TestEnv;

/** The start chain's background work: the domains the server's domain config hands out replace the built-in ones. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartChainTest {
    @Rule
    public TestEnv env = new TestEnv();

    @Test
    public void serverDomainsReplaceTheBuiltInOnes() throws Exception {
        env.login("13800000001", "viewer", 0);
        env.server.part(ShellApi.class).domains.put("live", "https://live2.service.example");
        AppStartTest.launch(env.server);
        assertTrue(TestEnv.await(() -> "https://live2.service.example".equals(UrlConfig.getLiveDomain())));
    }
}
