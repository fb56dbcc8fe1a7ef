package com.meltavex.mobile.rmsdk.core.json;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.lang.annotation.Annotation;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * 把JSON绑定到返回结果类：优先用@JsonCreator构造函数（参数名取自@JsonProperty），
 * 否则用无参构造函数并填充@JsonProperty字段；未知的键被忽略
 */
public class JsonMapper {

    public JsonMapper() {
    }

    public <T> T readValue(String json, Class<T> valueType) throws Exception {
        return valueType.cast(bind(new JSONTokener(json).nextValue(), valueType));
    }

    private Object bind(Object value, Class<?> type) throws Exception {
        if (value == null || value == JSONObject.NULL) {
            return defaultValue(type);
        }
        if (type == String.class) {
            return String.valueOf(value);
        }
        if (type == int.class || type == Integer.class) {
            return value instanceof Number ? ((Number) value).intValue() : Integer.valueOf(String.valueOf(value));
        }
        if (type == long.class || type == Long.class) {
            return value instanceof Number ? ((Number) value).longValue() : Long.valueOf(String.valueOf(value));
        }
        if (type == double.class || type == Double.class) {
            return value instanceof Number ? ((Number) value).doubleValue() : Double.valueOf(String.valueOf(value));
        }
        if (type == float.class || type == Float.class) {
            return value instanceof Number ? ((Number) value).floatValue() : Float.valueOf(String.valueOf(value));
        }
        if (type == boolean.class || type == Boolean.class) {
            return value instanceof Number ? ((Number) value).intValue() != 0 : Boolean.valueOf(String.valueOf(value));
        }
        if (type.isArray()) {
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
        for (Constructor<?> creator : type.getDeclaredConstructors()) {
            if (!creator.isAnnotationPresent(JsonCreator.class)) {
                continue;
            }
            Class<?>[] params = creator.getParameterTypes();
            Object[] args = new Object[params.length];
            if (value instanceof JSONArray && params.length == 1 && params[0].isArray()) {
                // 顶层为数组的返回，交给唯一的数组参数
                args[0] = bind(value, params[0]);
            } else {
                JSONObject object = (JSONObject) value;
                Annotation[][] annotations = creator.getParameterAnnotations();
                for (int i = 0; i < params.length; i++) {
                    String name = propertyName(annotations[i]);
                    args[i] = bind(name != null ? object.opt(name) : null, params[i]);
                }
            }
            creator.setAccessible(true);
            return creator.newInstance(args);
        }
        Constructor<?> constructor = type.getDeclaredConstructor();
        constructor.setAccessible(true);
        Object result = constructor.newInstance();
        JSONObject object = (JSONObject) value;
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                JsonProperty property = field.getAnnotation(JsonProperty.class);
                if (property != null && !Modifier.isStatic(field.getModifiers()) && object.has(property.value())) {
                    field.setAccessible(true);
                    field.set(result, bind(object.opt(property.value()), field.getType()));
                }
            }
        }
        return result;
    }

    private static String propertyName(Annotation[] annotations) {
        for (Annotation annotation : annotations) {
            if (annotation instanceof JsonProperty) {
                return ((JsonProperty) annotation).value();
            }
        }
        return null;
    }

    private static Object defaultValue(Class<?> type) {
        // 基本类型取其默认值（0, false），其余为null
        return type.isPrimitive() ? Array.get(Array.newInstance(type, 1), 0) : null;
    }
}
