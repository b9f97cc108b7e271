package com.valsatro.emberium.emberium.bundle.jankson.jankson.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <p>Specifies the name that a {@code JsonObject} key should correspond to
 * if it does not match the name of the field.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface SerializedName
{
    // JSON key used for this field instead of its Java name; it has no default.
    String value();
}
