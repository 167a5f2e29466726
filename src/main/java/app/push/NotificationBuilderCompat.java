/*
 * Notification builder that routes custom content views and extras through API-level checks and
 * takes the accent color as a color string. Standard calls to setCustomContentView and addExtras
 * are redirected into the compat methods, and build runs the onBeforeBuild hook, empty here, just
 * before the platform builds the notification.
 */
package app.push;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RemoteViews;

import java.util.Map;

import app.config.ReflectUtils;
import app.config.RemixLogger;

@SuppressLint({"NewApi"})
public class NotificationBuilderCompat extends Notification.Builder {
    private Context context;

    public NotificationBuilderCompat(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public Notification.Builder addExtras(Bundle bundle) {
        return setExtrasCompat(bundle);
    }

    @Override
    public Notification build() {
        onBeforeBuild();
        return super.build();
    }

    public NotificationBuilderCompat setContentCompat(RemoteViews remoteViews) {
        if (Build.VERSION.SDK_INT >= 24) {
            // Calling through super keeps this from re-entering the overridden
            // setCustomContentView, which delegates back here; below API 24 the older setContent
            // is used.
            super.setCustomContentView(remoteViews);
        } else {
            super.setContent(remoteViews);
        }
        return this;
    }

    public int getResourceId(Resources resources, String name, String type, String packageName) {
        // A null or empty name gives 0 without a lookup; getIdentifier also returns 0 when no
        // resource matches.
        return !TextUtils.isEmpty(name) ? resources.getIdentifier(name, type, packageName) : 0;
    }

    public final int getIdByName(String name) {
        return getResourceId(getContext().getResources(), name, "id", getContext().getPackageName());
    }

    public Context getContext() {
        return this.context;
    }

    public NotificationBuilderCompat setColorCompat(String color) {
        if (!TextUtils.isEmpty(color)) {
            try {
                // A string that Color.parseColor cannot read throws IllegalArgumentException,
                // which is caught and logged like any reflection failure, leaving the color unset.
                ReflectUtils.invoke(this, "setColor", new Object[]{Integer.valueOf(Color.parseColor(color))});
            } catch (Exception e) {
                RemixLogger.d("fail to set color. " + e);
            }
        }
        return this;
    }

    public NotificationBuilderCompat setExtraMap(Map<String, String> map) {
        return this;
    }

    public void onBeforeBuild() {
    }

    @Override
    public Notification.Builder setCustomContentView(RemoteViews remoteViews) {
        return setContentCompat(remoteViews);
    }

    public NotificationBuilderCompat setExtrasCompat(Bundle bundle) {
        // Below API 20 the bundle is dropped without error.
        if (Build.VERSION.SDK_INT >= 20) {
            super.addExtras(bundle);
        }
        return this;
    }
}
