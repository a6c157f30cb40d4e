/*
 * Static wrappers over one shared Gson instance turn objects into JSON text, with an explicit Type
 * for generic objects, and turn JSON text back into a given class.
 */
package vinno.sportinspect.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * JSON text to and from objects, through Gson.
 */
public class JSONUtil {
    private static final Gson gson = new Gson();

    public static String Serializable(Object obj, Type type) {
        return gson.toJson(obj, type);
    }

    public static String Serializable(Object obj) {
        return gson.toJson(obj);
    }

    public static <T> T DeserializeObject(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }
}
