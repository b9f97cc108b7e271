package com.valsatro.emberium.emberium.bundle.jankson.jankson.annotation;

import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.annotation.CheckForNull;
import javax.annotation.meta.TypeQualifierNickname;

/**
 * <p>Denotes that the annotated element can be null, under
 * some circumstance. Should be used in conjunction with thorough
 * documentation as to what those circumstances are.
 */
@Inherited
@Retention( RetentionPolicy.RUNTIME )
@CheckForNull
@TypeQualifierNickname
public @interface Nullable {}
