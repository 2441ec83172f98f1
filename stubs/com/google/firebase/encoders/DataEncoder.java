// Stands in for com.google.firebase.encoders.DataEncoder (Firebase encoders): writes a value out.
package com.google.firebase.encoders;

import java.io.IOException;
import java.io.Writer;

/** Encodes objects to text. */
public interface DataEncoder {
    void encode(Object o, Writer writer) throws IOException;

    String encode(Object o);
}
