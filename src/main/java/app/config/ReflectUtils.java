/*
 * Finds and invokes a public method by its name and argument values, and builds a shareable uri
 * for a file. invoke scans getMethods() and calls the first overload with the same parameter count
 * whose every parameter fits its argument. accepts and box let a primitive parameter match a boxed
 * argument.
 */
package app.config;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;
import java.lang.reflect.Method;

/** Calls found by name at run time. */
public class ReflectUtils {
    /**
     * Pairs each primitive type with its wrapper, because arguments always arrive boxed and
     * int.class.isInstance never matches anything; no widening is done, so an Integer argument
     * does not fit a long parameter.
     */
    private static final Class<?>[][] BOXES = {{int.class, Integer.class}, {long.class, Long.class},
            {boolean.class, Boolean.class}, {float.class, Float.class}, {double.class, Double.class},
            {short.class, Short.class}, {byte.class, Byte.class}, {char.class, Character.class}};

    /** Invokes the public method of that name whose parameters accept args. */
    public static Object invoke(Object target, String name, Object[] args) throws Exception {
        Object[] a = args != null ? args : new Object[0];
        for (Method method : target.getClass().getMethods()) {
            // getMethods() returns methods in no fixed order, so when several overloads fit, which
            // one is called is not fixed.
            if (method.getName().equals(name) && accepts(method.getParameterTypes(), a)) {
                return method.invoke(target, a);
            }
        }
        throw new NoSuchMethodException(target.getClass().getName() + "." + name);
    }

    private static boolean accepts(Class<?>[] types, Object[] args) {
        if (types.length != args.length) return false;
        for (int i = 0; i < types.length; i++) {
            // A null argument fits any reference parameter but no primitive one.
            if (args[i] == null ? types[i].isPrimitive() : !box(types[i]).isInstance(args[i])) return false;
        }
        return true;
    }

    private static Class<?> box(Class<?> type) {
        for (Class<?>[] pair : BOXES) if (pair[0] == type) return pair[1];
        return type;
    }

    /** A content uri through the app's file provider (authority package + ".fileProvider") from N on, else a file uri. */
    public static Uri getUriForFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
        }
        return Uri.fromFile(file);
    }
}
