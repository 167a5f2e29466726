/*
 * Holds one video entry's thumbnail and source, read by FeedItem's video getters.
 */
package qsbk.app.core.model;

import java.io.Serializable;

public class FeedItemVideo implements Serializable {
    public String thumbnail;
    public String source;
}
