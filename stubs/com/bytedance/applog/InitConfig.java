// Stand-in for the DataRangers analytics SDK's InitConfig (com.bytedance.applog): holds the settings the app passes.
package com.bytedance.applog;

import com.bytedance.applog.picker.Picker;

public class InitConfig {
    private final String aid;
    private final String channel;
    private ILogger logger;

    public InitConfig(String aid, String channel) {
        this.aid = aid;
        this.channel = channel;
    }

    public String getAid() {
        return aid;
    }

    /**
     * These empty setters keep nothing here, while the real SDK applies each of these settings.
     */
    public void setAppName(String appName) {
    }

    public void setAutoStart(boolean autoStart) {
    }

    public void setVersion(String version) {
    }

    public void setVersionCode(int versionCode) {
    }

    public void setVersionMinor(String versionMinor) {
    }

    public void setUriConfig(int uriConfig) {
    }

    public void setLogger(ILogger logger) {
        this.logger = logger;
    }

    public void setPicker(Picker picker) {
    }

    public void setAbEnable(boolean enable) {
    }

    void log(String message, Throwable t) {
        if (logger != null) logger.log(message, t);
    }
}
