/*
 * Reads Android system properties by reflectively calling android.os.SystemProperties.get(String),
 * looked up once when the class loads.
 */
package app.config;

import android.text.TextUtils;

import java.lang.reflect.Method;

public class SystemPropertyReader {

    private static Method getStringProperty = null;
    
    static {
        getStringProperty = getMethod(getClass("android.os.SystemProperties"));
    }
    public static String get(String key) {
        return get(key, null);
    }
    
    /**
     * Tries Class.forName, then the system class loader; returns null if both fail.
     */
    private static Class getClass(String className) {
        Class cls = null;
        try {
            cls = Class.forName(className);
            
        } catch (ClassNotFoundException e) {      
            e.printStackTrace();
            try {
                cls = ClassLoader.getSystemClassLoader().loadClass(className);
            } catch (ClassNotFoundException ex) {

                ex.printStackTrace();
            }
            
        }        
        return cls;
    }
    
    /**
     * Returns null when the lookup fails; get then catches the resulting exception and returns its
     * default.
     */
    private static Method getMethod(Class cls) {
        Method method = null;
        try {
            method = cls.getMethod("get", String.class);
        } catch (Exception e) {
            e.printStackTrace();
            
        }        
        return method;
    }
    
    /**
     * A non-empty result is trimmed. An empty or null result is returned as-is only when the
     * default is null; otherwise the default wins. Any reflection failure also returns the
     * default.
     */
    public static String get(String key, String defaultValue) {
        
        String value = defaultValue;
        try {
            String result = (String)(getStringProperty.invoke(null, key));
            if (!TextUtils.isEmpty(result)) {
                value = result.trim();
            } else if (defaultValue == null) {
                value = result;
            }
        } catch (Exception e) {
            e.printStackTrace();
            
        }
        return value;
    }
}
