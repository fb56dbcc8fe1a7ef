/*
 * Base for typed REST requests. A subclass names its method with @RestMethodName, marks fields
 * with @RequiredParam or @OptionalParam, and fixes its response class as the type argument.
 * getRequestEntity reads these by reflection into a form-encoded RequestEntity. getGenericType
 * tells the sender which class to bind the answer to, and needSessionKey tells it whether to add a
 * session key.
 */
package com.meltavex.mobile.rmsdk.core.base;

import android.os.Bundle;

import com.meltavex.mobile.rmsdk.core.annotations.NeedSessionKey;
import com.meltavex.mobile.rmsdk.core.annotations.OptionalParam;
import com.meltavex.mobile.rmsdk.core.annotations.RequiredParam;
import com.meltavex.mobile.rmsdk.core.annotations.RestMethodName;
import com.meltavex.mobile.rmsdk.core.exception.RRException;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;

/**
 * 所有请求的基类：REST方法名来自@RestMethodName，参数来自@RequiredParam/@OptionalParam字段，
 * 返回类型为T
 */
public class RequestBase<T> {

    public RequestBase() {
    }

    /**
     * Reads the first type argument of the runtime class's direct superclass, so
     * GetClientCountRequest yields GetClientCountResponse.class. That superclass must be written
     * with a concrete class as its argument, or a cast throws.
     */
    @SuppressWarnings("unchecked")
    public Class<T> getGenericType() {
        return (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public boolean needSessionKey() {
        return getClass().isAnnotationPresent(NeedSessionKey.class);
    }

    /**
     * 由注解生成请求参数：必选参数为空时抛出RRException，可选参数为空时不发送
     */
    public RequestEntity getRequestEntity() throws RRException {
        Bundle bundle = new Bundle();
        RestMethodName method = getClass().getAnnotation(RestMethodName.class);
        if (method != null) {
            bundle.putString("method", method.value());
        }
        bundle.putString("v", "1.0");
        bundle.putString("format", "json");
        bundle.putString("call_id", String.valueOf(System.currentTimeMillis()));
        // Walks from the runtime class up to, but not including, RequestBase, so inherited
        // parameter fields are sent too. A superclass field with the same name is visited later
        // and overwrites the subclass value.
        for (Class<?> c = getClass(); c != null && c != RequestBase.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                RequiredParam required = field.getAnnotation(RequiredParam.class);
                OptionalParam optional = field.getAnnotation(OptionalParam.class);
                // File fields are skipped here even when annotated.
                if ((required == null && optional == null) || field.getType() == File.class) {
                    continue;
                }
                String name = required != null ? required.value() : optional.value();
                Object value;
                try {
                    field.setAccessible(true);
                    value = field.get(this);
                } catch (IllegalAccessException e) {
                    throw new RRException(e.getMessage());
                }
                // Primitive fields are boxed and are never null, so a long of 0 is still sent as
                // "0".
                if (value == null) {
                    if (required != null) {
                        throw new RRException("Required parameter " + name + " can not be null");
                    }
                    continue;
                }
                // Values become text through String.valueOf; for example, a feedTime of 5 is sent
                // as "5".
                bundle.putString(name, String.valueOf(value));
            }
        }
        RequestEntity entity = new RequestEntity();
        entity.setBasicParams(bundle);
        entity.setContentType("application/x-www-form-urlencoded");
        return entity;
    }
}
