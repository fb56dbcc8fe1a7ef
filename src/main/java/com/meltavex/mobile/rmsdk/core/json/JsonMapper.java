/*
 * Binds parsed org.json values to Java types by recursion. readValue parses the text and passes
 * the top value to bind. bind handles null, String, int, long and arrays itself and gives any
 * other type to bindObject. bindObject calls an @JsonCreator constructor, binding each argument
 * from the key named in its @JsonProperty; without one, it calls the no-argument constructor.
 */
package com.meltavex.mobile.rmsdk.core.json;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.lang.annotation.Annotation;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;

/**
 * 把JSON绑定到返回结果类：用@JsonCreator构造函数（参数名取自@JsonProperty），
 * 没有时用无参构造函数；未知的键被忽略
 */
public class JsonMapper {

    public JsonMapper() {
    }

    /**
     * Throws on malformed JSON, or when the bound value is not of valueType.
     */
    public <T> T readValue(String json, Class<T> valueType) throws Exception {
        return valueType.cast(bind(new JSONTokener(json).nextValue(), valueType));
    }

    private Object bind(Object value, Class<?> type) throws Exception {
        // Missing keys arrive here as null through opt, so they give 0, false or null.
        if (value == null || value == JSONObject.NULL) {
            return defaultValue(type);
        }
        if (type == String.class) {
            // Any value is accepted as text; for example, the number 5 gives "5" and an object
            // gives its JSON text.
            return String.valueOf(value);
        }
        if (type == int.class || type == Integer.class) {
            // Numbers are narrowed with intValue, so 3.9 gives 3 and 4294967297 gives 1. Strings
            // are parsed, so "abc" throws NumberFormatException.
            return value instanceof Number ? ((Number) value).intValue() : Integer.valueOf(String.valueOf(value));
        }
        if (type == long.class || type == Long.class) {
            return value instanceof Number ? ((Number) value).longValue() : Long.valueOf(String.valueOf(value));
        }
        if (type.isArray()) {
            // The value must be a JSON array, or the cast throws.
            JSONArray array = (JSONArray) value;
            Object result = Array.newInstance(type.getComponentType(), array.length());
            for (int i = 0; i < array.length(); i++) {
                Array.set(result, i, bind(array.opt(i), type.getComponentType()));
            }
            return result;
        }
        return bindObject(value, type);
    }

    private Object bindObject(Object value, Class<?> type) throws Exception {
        // The first @JsonCreator constructor found is used. getDeclaredConstructors returns
        // constructors in no fixed order, so with several creators, which one runs is not defined.
        for (Constructor<?> creator : type.getDeclaredConstructors()) {
            if (!creator.isAnnotationPresent(JsonCreator.class)) {
                continue;
            }
            Class<?>[] params = creator.getParameterTypes();
            Object[] args = new Object[params.length];
            JSONObject object = (JSONObject) value;
            Annotation[][] annotations = creator.getParameterAnnotations();
            for (int i = 0; i < params.length; i++) {
                String name = propertyName(annotations[i]);
                // A parameter without @JsonProperty receives its type's default value.
                args[i] = bind(name != null ? object.opt(name) : null, params[i]);
            }
            creator.setAccessible(true);
            return creator.newInstance(args);
        }
        // Without a creator, the JSON content is dropped; a type that has no no-argument
        // constructor throws NoSuchMethodException.
        Constructor<?> constructor = type.getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }

    private static String propertyName(Annotation[] annotations) {
        for (Annotation annotation : annotations) {
            if (annotation instanceof JsonProperty) {
                return ((JsonProperty) annotation).value();
            }
        }
        return null;
    }

    /**
     * Reads element 0 of a fresh one-element array, which the runtime zero-fills; for example,
     * long gives 0L.
     */
    private static Object defaultValue(Class<?> type) {
        // 基本类型取其默认值（0, false），其余为null
        return type.isPrimitive() ? Array.get(Array.newInstance(type, 1), 0) : null;
    }
}
