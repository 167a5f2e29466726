/*
 * Serves as ARouter's JSON serializer by passing every conversion to GsonHelper. Routes use it to
 * turn objects into strings for parameters and back.
 */
package app.router;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.service.SerializationService;

import java.lang.reflect.Type;

import app.config.GsonHelper;

@Route(path = "/mremix/service/serialize")
public class RouteSerializationService implements SerializationService {
    @Override
    public <T> T json2Object(String input, Class<T> clazz) {
        return GsonHelper.fromJson(input, clazz);
    }

    @Override
    public String object2Json(Object instance) {
        return GsonHelper.toJson(instance);
    }

    /**
     * Takes a reflective Type instead of a Class, so generic types such as lists can be parsed.
     */
    @Override
    public <T> T parseObject(String input, Type clazz) {
        return GsonHelper.fromJson(input, clazz);
    }

    @Override
    public void init(Context context) {

    }
}
