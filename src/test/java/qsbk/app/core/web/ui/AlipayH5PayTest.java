package qsbk.app.core.web.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebViewClient;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testing.TestEnv;

/** A web page that goes on to Alipay's H5 cashier: the payment SDK takes the page instead of the web view; unpaid and with no page to return to, the web screen closes. */
@RunWith(RobolectricTestRunner.class)
public class AlipayH5PayTest {
    @Rule public TestEnv env = new TestEnv();

    @Test
    public void alipayCashierPageGoesToTheSdkNotTheWebView() {
        String page = "https://pay.service.example/v1/charge/first";
        WebActivity web = Robolectric.buildActivity(WebActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("url", page)).setup().get();
        WebViewClient client = shadowOf(web.mWebView).getWebViewClient();

        assertFalse("a page of the app's own hosts loads in the web view", client.shouldOverrideUrlLoading(web.mWebView, "https://pay.service.example/v1/charge/rules"));
        assertTrue(client.shouldOverrideUrlLoading(web.mWebView, "https://mclient.alipay.com/cashier/mobilepay.htm?alipay_exterface_invoke_assigned_eid=1"));
        assertTrue("unpaid, no return page: back to the app", TestEnv.await(web::isFinishing));
        assertEquals(page, shadowOf(web.mWebView).getLastLoadedUrl().split("\\?")[0]);
    }
}
