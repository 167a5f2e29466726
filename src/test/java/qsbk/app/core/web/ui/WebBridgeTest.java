package qsbk.app.core.web.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.lang.reflect.Proxy;

/** /web/common: the page at the given url loads, and the page's bridge call (prompt "__native_call=>") opens the task screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WebBridgeTest {

    @Test
    public void pageLoadsAndBridgeCallOpensTaskScreen() throws Exception {
        String url = "https://example.com/event/page?id=7";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("url", url);
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        assertNotNull("the web view is shown", web.mWebView);
        assertEquals(url, shadowOf(web.mWebView).getLastLoadedUrl());

        // what the page's JavaScript does: prompt("__native_call=>" + json) reaches the chrome client
        WebChromeClient chrome = shadowOf(web.mWebView).getWebChromeClient();
        boolean[] answered = new boolean[1];
        Class<?> receiverType = Class.forName("android.webkit.JsResult$ResultReceiver");
        Object receiver = Proxy.newProxyInstance(receiverType.getClassLoader(), new Class<?>[]{receiverType},
                (p, m, a) -> { answered[0] = true; return null; });
        JsPromptResult result = ReflectionHelpers.callConstructor(JsPromptResult.class, ClassParameter.from(receiverType, receiver));
        String call = "{\"modul\":\"task\",\"action\":\"open_task\",\"callbackId\":\"1\",\"args\":{}}";
        assertTrue(chrome.onJsPrompt(web.mWebView, url, "__native_call=>" + call, "", result));
        assertTrue("the page's prompt is answered", answered[0]);

        Intent started = shadowOf(web).getNextStartedActivity();
        assertNotNull("the bridge call opens a screen", started);
        assertEquals("qsbk.app.live.ui.task.UserTaskActivity", started.getComponent().getClassName());
    }
}
