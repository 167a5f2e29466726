package app.config;

import java.util.Map;

/**
 * <p>
 * map提供者。
 * </p>
 */
public interface MapProvider {
    /**
     * It has a single abstract method, so a lambda or method reference can implement it.
     */
    Map<String, String> get();
}
