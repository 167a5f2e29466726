/*
 * Holds one shared Gson built from a plain GsonBuilder and sends the toJson and fromJson helpers
 * through it. The static block builds it when the class loads. reset() clears it, and create()
 * rebuilds it on its next call, so every helper that calls create() gets a fresh instance after a
 * reset. The list and array helpers build a parameterized or array Type with TypeToken, so Gson
 * knows the element class that erasure would otherwise lose.
 */
package app.config;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Gson 管理类，通过该类可创建Gson实例
 */
public final class GsonHelper {

    /**
     * Shared instance; it is null only between reset() and the next create() call.
     */
    private static Gson sDefaultGson = null;

    static {
        if (sDefaultGson == null) {
            sDefaultGson = createGson(defaultGsonBuilder());
        }
    }

    /**
     * 重置默认的Gson
     */
    public static void reset() {
        // Nothing is rebuilt here; the next create() call builds the replacement.
        sDefaultGson = null;
    }

    @CheckResult
    @NonNull
    public static GsonBuilder defaultGsonBuilder() {
        return new GsonBuilder();
    }

    @CheckResult
    @NonNull
    public static Gson createGson(@NonNull GsonBuilder gsonBuilder) {
        return gsonBuilder.create();
    }

    @CheckResult
    @NonNull
    public static Gson create(){
        // recreate after reset()
        if (sDefaultGson == null) {
            sDefaultGson = createGson(defaultGsonBuilder());
        }
        return sDefaultGson;
    }

    @CheckResult
    @NonNull
    public static Gson createPrettyGson() {
        // Unlike the shared instance, this one writes null fields and indents its output, and a
        // new Gson is built on every call.
        return new GsonBuilder().serializeNulls().setPrettyPrinting().create();
    }

    @CheckResult
    @NonNull
    public static Gson createGsonSkipField() {
        // Returns a new, unshared Gson with default builder settings on each call.
        return createGson(new GsonBuilder());
    }

    public static String toJson(Object object) {
        return create().toJson(object);
    }

    @CheckResult
    @Nullable
    public static <T> T fromJson(String json, @NonNull Class<T> cls) {
        return create().fromJson(json, cls);
    }

    @CheckResult
    @Nullable
    public static <T> T fromJson(String json, @NonNull Type typeOfT) {
        return create().fromJson(json, typeOfT);
    }

    @CheckResult
    @Nullable
    public static <T> T fromJson(@NonNull JsonElement json, @NonNull Class<T> cls) {
        return create().fromJson(json, cls);
    }

    @CheckResult
    @Nullable
    public static <T> List<T> fromJsonList(@NonNull String jsonString, @NonNull Class<T> cls) {
        // For cls = User.class this gives the type List<User>, so elements come back as User
        // objects and not as Gson's default maps.
        Type listType = TypeToken.getParameterized(List.class, cls).getType();
        return create().fromJson(jsonString, listType);
    }

    @CheckResult
    @Nullable
    public static <T> T[] fromArray(@NonNull String jsonString, @NonNull Type typeOfElement) {
        // For the element type String this gives String[]; the unchecked cast to T[] depends on
        // the caller's T matching typeOfElement.
        TypeToken<?> typeToken = TypeToken.getArray(typeOfElement);
        return create().fromJson(jsonString, typeToken.getType());
    }

    @CheckResult
    @Nullable
    public static <T> T[] fromArray(@NonNull JsonElement json, @NonNull Type typeOfElement) {
        TypeToken<?> typeToken = TypeToken.getArray(typeOfElement);
        return create().fromJson(json, typeToken.getType());
    }

    @CheckResult
    @Nullable
    public static <T> T fromJsonList(@NonNull JsonElement json, @NonNull Class<T> cls) {
        Type listType = TypeToken.getParameterized(List.class, cls).getType();
        return create().fromJson(json, listType);
    }


}
