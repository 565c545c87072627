/*
 * Resolves every external entity, whatever its public or system id, to an empty stream, so the SAX
 * parser reads nothing external.
 */
package com.evrinex.mapGuide.servlet.lanaiAdapter.model;

import java.io.ByteArrayInputStream;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class DtdResolver implements EntityResolver {

    public DtdResolver() {}

    public InputSource resolveEntity(String publicId, String systemId) {
        // A new empty stream on each call, because the parser consumes the stream it reads.
        return new InputSource(new ByteArrayInputStream(new byte[0]));
    }
}
