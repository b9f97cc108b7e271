package com.valsatro.emberium.emberium.bundle.jankson.jankson.impl;

import com.valsatro.emberium.emberium.bundle.jankson.jankson.Jankson;
import com.valsatro.emberium.emberium.bundle.jankson.jankson.api.SyntaxError;

/**
 * Parses one structure of type T, fed one codepoint at a time. A false return from consume leaves
 * that codepoint to whatever parses next.
 */
public interface ParserContext<T> {
    /**
     * Feeds a codepoint into the parser context to be parsed
     * @param codePoint The codepoint to feed
     * @param loader The {@link Jankson} object to use
     * @return {@code true} if the codepoint was consumed, {@code false} otherwise
     */
    boolean consume(int codePoint, Jankson loader) throws SyntaxError;
    
    /**
     * Tells the parser that the EOF is reached
     * @throws SyntaxError if the EOF was reached in the middle of a statement
     */
    void eof() throws SyntaxError;
    
    /**
     * @return {@code true} if the parser context has finished completing and has completed a complete structure
     */
    boolean isComplete();
    
    /**
     * @return The parsed element
     * @throws SyntaxError if the parsed element has a syntax error
     */
    T getResult() throws SyntaxError;
}
