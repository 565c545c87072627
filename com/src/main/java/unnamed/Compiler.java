/*
 * Produces a MapLayer3 from the source bytes. When ByteUtils.isOleFile rejects the source,
 * OleReader.readOleFile fills a new vector from it and isOriginal is false; otherwise the source
 * is used as is and isOriginal is true. The chosen bytes, kept in working, go to DocumentParser.
 */
package unnamed;

public class Compiler {
    public ByteVector2 working;
    public boolean isOriginal = false;
    
    public Compiler(ByteVector2 source) {
        this.source = source;
    }

    public MapLayer3 compile(Progress progress) throws FormatException {
        MapLayer3 map = null;
        DataSource ds = null;

        if (source == null) {
            throw new FormatException(CodeEnum16.NULL_SOURCE);
        }

        try {
            if (!ByteUtils.isOleFile(source)) {
                ByteVector2 vector = null;
                vector = new ByteVector2();
                isOriginal = false;
                OleReader.readOleFile(source, progress, vector);
                this.working = vector;
            } else {
                isOriginal = true;
                working = source;
            }
            ds = DocumentParser.parse(working);
            map = new MapLayer3(ds);
        } catch (StreamException e) {
            throw new FormatException(CodeEnum16.READ_FAILED);
        }
        return map;
    }

    public ByteVector2 source;
}
