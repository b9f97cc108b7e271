package com.valsatro.emberium.emberium.bundle.jankson.jankson.api;

import com.valsatro.emberium.emberium.bundle.jankson.jankson.JsonElement;

import java.lang.reflect.Type;

/**
 * <p>Defines a {@code Marshaller}, an object capable of marshalling
 * {@link JsonElement JsonElements} into other objects and vice versa.
 */
public interface Marshaller {

    /**
     * Deserializes a {@code JsonElement} into an element of type {@code E}. 
     *
     * @param type the type that {@code json} should be deserialized into
     * @param json the JSON that should be deserialized
     * @param <E> the type that {@code json} should be deserialized into
     *
     * @return a deserialized element of type {@code E}
     *
     * @throws IllegalArgumentException if {@code json} could not be deserialized
     *     into an object of type {@code E}
     */
    <E> E marshall(Class<E> type, JsonElement json);

    /**
     * Deserializes a {@link JsonElement} into a new object of type {@code type}, as if 
     * {@code type} is its {@link Class} representation.
     *
     * @param type the type that {@code json} should be deserialized into
     * @param json the JSON that should be deserialized
     * @param <E> the type that {@code json} should be deserialized into
     *
     * @return a deserialized element of type {@code E}
     *
     * @throws IllegalArgumentException if {@code json} could not be deserialized
     *     into an object of type {@code E}
     */
    <E> E marshall(Type type, JsonElement json);

    /**
     * <p>Deserializes a {@code JsonElement} into an element of type {@code E}, like
     * {@link #marshall(Class, JsonElement)}, but also throws a detailed exception if 
     * there is an error in the deserialization.
     *
     * @param type the type that {@code json} should be deserialized into
     * @param json the JSON that should be deserialized
     * @param <E> the type that {@code json} should be deserialized into
     *
     * @return a deserialized element of type {@code E}
     *
     * @throws DeserializationException if {@code json} could not be deserialized
     *     into an object of type {@code E}
     */
    <E> E marshallCarefully(Class<E> type, JsonElement json) throws DeserializationException;

    /**
     * Serializes a Java object to a {@code JsonElement}.
     *
     * @param obj the object to be serialized
     * @return a {@code JsonElement} representing {@code obj}
     */
    JsonElement serialize(Object obj);
}
