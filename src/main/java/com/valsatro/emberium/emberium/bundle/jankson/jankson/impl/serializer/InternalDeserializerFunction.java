package com.valsatro.emberium.emberium.bundle.jankson.jankson.impl.serializer;

import com.valsatro.emberium.emberium.bundle.jankson.jankson.api.DeserializationException;
import com.valsatro.emberium.emberium.bundle.jankson.jankson.api.Marshaller;

/**
 * <p>A deserialization function that is also given the {@link Marshaller} calling it.</p>
 */
@FunctionalInterface
public interface InternalDeserializerFunction<B> {

    /**
     * Deserializes the {@code o} object and returns a deserialized object as a result
     *
     * @param o the object to deserialize
     * @param m a {@link Marshaller} that is calling this function
     * @return result a deserialized object
     */
    B deserialize(Object o, Marshaller m) throws DeserializationException;
}
