package com.valsatro.emberium.emberium.bundle.jankson.jankson;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotate a field with this to add a comment to that field when saving it
 * to json.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface Comment {
    // Text of the comment written next to the field; defaults to empty.
    String value() default "";
}
