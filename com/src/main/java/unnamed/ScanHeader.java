package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Header object containing all information read at the very start of a scan
 */
public class ScanHeader {

    /*
     * public static final String *_KEY
     *      Field prefixes in the document header
     *
     * public static final String *_VALUE
     *      Possible string values of the header fields
     *
     * public boolean parsed
     *      Flag to show if this header has been parsed yet
     *
     * public String srcDocId
     *      ID of the source document for this file
     *
     * public String dstDocId
     *      ID of the destination document for this file
     *
     * public String txtFileId
     *      File ID of the corresponding text file
     *
     * public String figureId
     *      ID of the figure represented by this file
     *
     * public String srcGraphic
     *      Source graphic
     *
     * public String docClass
     *      Document class
     *
     * public int rotationType
     *      Rotation type
     *
     * public int rotation
     *      Rotation: 0, 90, 180 or 270
     *
     * public boolean flipped;
     *      Indicates whether or not the image needs to be flipped
     *
     * public int pelCountX
     *      Number of pels in the X direction
     *
     * public int pelCountY
     *      Number of pels in the Y direction
     *
     * public int density
     *      Scan resolution
     *
     * public String notes
     *      Operator notes
     *
     * public byte[] buffer
     *      Buffer used to read the header fields
     */

    public boolean parsed;

    public String srcDocId;
    public String dstDocId;
    public String txtFileId;
    public String figureId;
    public String srcGraphic;
    public String docClass;
    public int rotationType;
    public int rotation;
    public boolean flipped;
    public int pelCountX;
    public int pelCountY;
    public int density;
    public String notes;

    public static final String SRC_DOC_ID_KEY = Labels.identity("srcdocid:");
    public static final String DST_DOC_ID_KEY = Labels.identity("dstdocid:");
    public static final String TXT_FILE_ID_KEY = Labels.identity("txtfilid:");
    public static final String FIGURE_ID_KEY = Labels.identity("figid:");
    public static final String SRC_GRAPHIC_KEY = Labels.identity("srcgph:");
    public static final String DOC_CLASS_KEY = Labels.identity("doccls:");
    public static final String ROTATION_TYPE_KEY = Labels.identity("rtype:");
    public static final String ORIENTATION_KEY = Labels.identity("rorient:");
    public static final String PEL_COUNT_KEY = Labels.identity("rpelcnt:");
    public static final String DENSITY_KEY = Labels.identity("rdensty:");
    public static final String NOTES_KEY = Labels.identity("notes:");

    public static final String ONE_VALUE = Labels.identity("1");
    public static final String ZERO_VALUE = Labels.identity("0");
    public static final String NINETY_VALUE = Labels.identity("90");
    public static final String ONE_EIGHTY_VALUE = Labels.identity("180");
    public static final String TWO_SEVENTY_VALUE = Labels.identity("270");
    public static final String NONE_VALUE = Labels.identity("NONE");

    public byte[] buffer;

    /**
     * Default constructor
     */
    public ScanHeader() {
        this.parsed = false;
        this.srcDocId = null;
        this.dstDocId = null;
        this.txtFileId = null;
        this.figureId = null;
        this.srcGraphic = null;
        this.docClass = null;
        this.rotationType = 0;
        this.rotation = 0;
        this.flipped = false;
        this.pelCountX = 0;
        this.pelCountY = 0;
        // The density is 300 until a header is read.
        this.density = 300;
        this.notes = null;
    }

    /**
     * Parse information from a stream, best to skip to the desired position
     * before calling this method
     *
     * @param scanInput the stream to read from
     * @throws ScanHeaderException the header is not readable in its current
     * format, or is in an foreign format
     */
    public ScanHeader(InputStream scanInput)
        throws ScanHeaderException, IOException
    {
        //
        // Leaves the stream pointing just after the header
        //
        read(scanInput);
    }

    /**
     * After parsing, return the x-dimension of the raster
     *
     * @return the x-dimension of the raster
     */
    public int getPelCountX() {
        return pelCountX;
    }

    /**
     * After parsing, return the y-dimension of the raster
     *
     * @return the y-dimension of the raster
     */
    public int getPelCountY() {
        return pelCountY;
    }

    /**
     * Read a single field from the file header and remove its prefix
     *
     * @param key the String that prefixes the field required
     * @param scanInput the stream to read from
     */
    private String readField(String key, InputStream scanInput)
        throws ScanHeaderException, IOException
    {
        String field = null;

        //
        // Create buffer if not already created
        //
        if (buffer == null) {
            buffer = new byte[128];
        }

        //
        // Read header bytes
        //
        int off = 0;
        while (off < buffer.length) {
            int n = scanInput.read(buffer, off, buffer.length - off);
            if (n < 0) {
                throw new ScanHeaderException(SixChoice.BAD_FIELD);
            }
            off += n;
        }
        // Trimming strips the padding.
        field = new String(buffer, 0, buffer.length).trim();
        field.trim();

        //
        // Does field have correct prefix
        //
        if (
            !field.startsWith(key) ||
            field.length() <= key.length()
        ) {
            throw new ScanHeaderException(SixChoice.BAD_FIELD);
        }

        //
        // Does field contain useful information
        //
        else if (field.endsWith(NONE_VALUE)) {
            return null;
        }
        else {
            //
            // Remove prefix and return remaining string
            //
            return field.substring(key.length() + 1);
        }
    }

    /**
     * Read the information from a stream, best to skip to the desired position
     * before calling this method
     *
     * @param scanInput the stream to read from
     * @throws ScanHeaderException the header is not readable in its current
     * format, or is in an foreign format
     */
    public void read(InputStream scanInput)
        throws ScanHeaderException, IOException
    {
        // parsed stays false unless every field below reads and validates.
        parsed = false;

        try {
            //
            // Note: scanInput.read() is not forced to satisfy the requested
            // length
            //

            //
            // String identifiers
            //
            srcDocId = readField(SRC_DOC_ID_KEY, scanInput);
            dstDocId = readField(DST_DOC_ID_KEY, scanInput);
            txtFileId = readField(TXT_FILE_ID_KEY, scanInput);
            figureId = readField(FIGURE_ID_KEY, scanInput);
            srcGraphic = readField(SRC_GRAPHIC_KEY, scanInput);
            docClass = readField(DOC_CLASS_KEY, scanInput);

            //
            // The rotation data
            //
            if (readField(ROTATION_TYPE_KEY, scanInput).compareTo(ONE_VALUE) != 0) {
                //
                // Rotation type not supported
                //
                throw new ScanHeaderException(SixChoice.UNSUPPORTED_ROTATION_TYPE);
            }
            rotationType = 1;

           // Format is "rotation,flip". For example, "90,270" gives rotation 90 with no flip. A
           // flip value of 90 means flipped, 270 means not flipped, and anything else is rejected.
           String orient = readField(ORIENTATION_KEY, scanInput);
            rotation = new Integer(
                orient.substring(0, orient.indexOf(Labels.identity(',')))).intValue();
            //
            // Is the rotation valid
            //
            if (rotation != 0 && rotation != 90 && rotation != 180
                && rotation != 270) {
                throw new ScanHeaderException(SixChoice.BAD_ROTATION);
            }
            int flip_ind = new Integer(
                orient.substring(orient.indexOf(Labels.identity(',')) + 1)).intValue();
            if (flip_ind == 90)
              flipped = true;
            else if (flip_ind == 270)
              flipped = false;
            else
              throw new ScanHeaderException(SixChoice.BAD_ORIENTATION);

            //
            // The pel count values
            //
            String pelCount = readField(PEL_COUNT_KEY, scanInput);
            // Format is "x,y" in pels. A missing comma raises an index error, which is reported as
            // a bad field.
            pelCountX = new Integer(
                pelCount.substring(0, pelCount.indexOf(Labels.identity(',')))).intValue();
            pelCountY = new Integer(
                pelCount.substring(pelCount.indexOf(Labels.identity(',')) + 1)).intValue();

            //
            // The resolution value
            //
            String dstrDensity = readField(DENSITY_KEY, scanInput);
            density = new Integer(dstrDensity).intValue();

            notes = readField(NOTES_KEY, scanInput);
            //
            // Skip the remainder of the header
            //
            long remaining = 640L;
            while (remaining > 0) {
                long skipped = scanInput.skip(remaining);
                if (skipped <= 0) {
                    if (scanInput.read() < 0) {
                        break;
                    }
                    skipped = 1;
                }
                remaining -= skipped;
            }
        }
        catch (NumberFormatException nfe) {
            throw new ScanHeaderException(SixChoice.BAD_NUMBER);
        }
        catch (StringIndexOutOfBoundsException sioobe) {
            //
            // Data header is too short for this standard
            //
            throw new ScanHeaderException(SixChoice.BAD_FIELD);
        }

        parsed = true;
    }
}
