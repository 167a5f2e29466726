// Stand-in server: one part's answers of the app's HTTP API (see LocalServer).
package server;

import java.util.Map;

/** One part's answers. LocalServer asks each part in turn; a path that no part serves gets an error. */
public interface Api {
    /** The reply to req from the logged-in account me (null when logged out), or null where this part does not serve the path. */
    Map<String, Object> answer(LocalServer.Req req, LocalServer.Account me);
}
