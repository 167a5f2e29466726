/*
 * Contract for a web page host that lets JS plugins reach its activity and start activities on
 * their behalf.
 */
package qsbk.app.core.web.ui;

import android.app.Activity;
import android.content.Intent;

import app.web.plugin.JsPlugin;

public interface WebPluginHost {
    Activity getCurActivity();

    void setFocusPlugin(JsPlugin plugin);

    void startActivityForResult(JsPlugin plugin, Intent intent, int requestCode);

}
