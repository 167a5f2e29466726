// Stand-in for MiPush's push message (com.xiaomi.mipush.sdk.MiPushMessage).
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

/**
 * Only four fields; the real class also has message id, title, extras.
 */
public class MiPushMessage implements Serializable {
    private final String content, description, topic, alias;

    public MiPushMessage(String content, String description, String topic, String alias) {
        this.content = content;
        this.description = description;
        this.topic = topic;
        this.alias = alias;
    }

    public String getContent() {
        return content;
    }

    public String getDescription() {
        return description;
    }

    public String getTopic() {
        return topic;
    }

    public String getAlias() {
        return alias;
    }
}
