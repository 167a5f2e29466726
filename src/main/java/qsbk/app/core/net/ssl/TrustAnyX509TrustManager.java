/*
 * Checks client and server certificate chains by passing them to the platform's default X509 trust
 * manager. That manager is looked up on the first check and then kept in a field, and the lookup
 * is synchronized. A lookup failure is thrown as CertificateException, so the check fails and does
 * not pass silently.
 */
package qsbk.app.core.net.ssl;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class TrustAnyX509TrustManager implements X509TrustManager {
    private X509TrustManager defaultTrustManager;

    // Looks up the platform trust manager so certificate chains are actually validated
    private synchronized X509TrustManager getDefaultTrustManager() throws CertificateException {
        if (defaultTrustManager == null) {
            try {
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // A null KeyStore makes the factory use the system's default trust store.
                factory.init((KeyStore) null);
                // Only the first X509TrustManager the factory returns is kept. Any later ones are
                // ignored.
                for (TrustManager manager : factory.getTrustManagers()) {
                    if (manager instanceof X509TrustManager) {
                        defaultTrustManager = (X509TrustManager) manager;
                        break;
                    }
                }
            } catch (GeneralSecurityException e) {
                throw new CertificateException(e);
            }
            // The field stays null here, so the next check runs the lookup again.
            if (defaultTrustManager == null) {
                throw new CertificateException("No default X509TrustManager");
            }
        }
        return defaultTrustManager;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        getDefaultTrustManager().checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        getDefaultTrustManager().checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // Reports no accepted issuers. This value does not come from the platform manager.
        return new X509Certificate[0];
    }
}
