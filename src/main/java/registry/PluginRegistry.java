package registry;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import app.web.plugin.JsPlugin;

/** The JS plugins a web page may call, by the model name the page uses (each plugin's MODEL). */
public class PluginRegistry {
    private static final String[] PLUGINS = {"ChargePlugin", "LivePlugin", "NoblePlugin", "OpenTaskPlugin", "OpenWebPlugin", "StatEventPlugin"};
    private static final PluginRegistry INSTANCE = new PluginRegistry();
    private final Map<String, Class<? extends JsPlugin>> mPluginMap = new LinkedHashMap<>();

    private PluginRegistry() {
        // Looked up by name, so this core class does not depend on the app's plugin package.
        for (String name : PLUGINS) {
            try {
                Class<? extends JsPlugin> clazz = Class.forName("app.jsbridge." + name).asSubclass(JsPlugin.class);
                mPluginMap.put((String) clazz.getField("MODEL").get(null), clazz);
            } catch (ReflectiveOperationException | ClassCastException e) {
                e.printStackTrace();
            }
        }
    }

    public static PluginRegistry getInstance() {
        return INSTANCE;
    }

    public Map<String, Class<? extends JsPlugin>> getPluginMap() {
        return Collections.unmodifiableMap(mPluginMap);
    }
}
