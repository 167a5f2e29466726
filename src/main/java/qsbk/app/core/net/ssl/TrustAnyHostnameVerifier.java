package qsbk.app.core.net.ssl;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Accepts a host name only when the platform's default verifier accepts it for this session.
 */
public class TrustAnyHostnameVerifier implements HostnameVerifier {
    // Delegates to the platform verifier so the host name is actually checked
    @Override
    public boolean verify(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
