/*
 * Builds an unquoted token one code point at a time and returns it as a JSON primitive. It accepts
 * '~' and Unicode identifier-part characters. It stops at the first other code point and leaves
 * that one unconsumed for the caller.
 */
package com.valsatro.emberium.emberium.bundle.jankson.jankson.impl;

import com.valsatro.emberium.emberium.bundle.jankson.jankson.Jankson;
import com.valsatro.emberium.emberium.bundle.jankson.jankson.JsonPrimitive;
import com.valsatro.emberium.emberium.bundle.jankson.jankson.api.SyntaxError;

public class TokenParserContext implements ParserContext<JsonPrimitive> {
    private String token = "";
    private boolean complete = false;
    
    public TokenParserContext(int firstCodePoint) {
        token += (char)firstCodePoint;
    }

    @Override
    public boolean consume(int codePoint, Jankson loader) throws SyntaxError {
        if(complete)
            return false;
        if(codePoint == '~' || Character.isUnicodeIdentifierPart(codePoint)) {
            if(codePoint < 0xFFFF) {
                token += (char)codePoint;
            } else {
                // Larger code points are stored as a UTF-16 surrogate pair. For example, U+1F600
                // gives temp 0xF600, high 0xD83D and low 0xDE00.
                int temp = codePoint - 0x10000;
                int highSurrogate = (temp >>> 10) + 0xD800;
                int lowSurrogate = (temp & 0x3FF) + 0xDC00;
                token += (char)highSurrogate;
                token += (char)lowSurrogate;
            }
            return true;
        } else {
            // After this, every later consume returns false, so the token cannot grow again.
            complete = true;
            return false;
        }
    }
    
    @Override
    public void eof() throws SyntaxError {
        complete = true;
    }

    @Override
    public boolean isComplete() {
        return complete;
    }

    @Override
    public JsonPrimitive getResult() throws SyntaxError {
        return JsonPrimitive.of(token);
    }
    
}
