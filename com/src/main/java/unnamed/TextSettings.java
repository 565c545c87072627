/*
 * Concrete text settings that load from a DataSource entry in a fixed binary layout and add a
 * formatVersion field, 3 by default. loadFrom opens the entry, readFrom reads it through the
 * inherited setters, and every failure is reported as a FormatException with
 * ErrorCodes.READ_FAILED.
 */
package unnamed;

import java.io.IOException;

public class TextSettings extends AbstractTextSettings implements Cloneable {

    public static final String VERSION = Messages.identity("2.1.0");
    public int formatVersion;

    public TextSettings() {
        formatVersion = 3;
    }

    /**
     * A null block or a StreamException from opening the entry becomes a FormatException before
     * anything is read.
     */
    public void loadFrom(DataSource source, String key) throws FormatException {
        try {
            DataBlock block = source.open(key, 2);
            if (block == null)
                throw new FormatException(ErrorCodes.READ_FAILED);

            readFrom(block);
        } catch (StreamException streamError) {
            throw new FormatException(ErrorCodes.READ_FAILED);
        }
    }

    private void readFrom(DataBlock block) throws FormatException {
        try {
            DataReader reader = new DataReader(block);
            Version version = new Version(reader.readString());
            version.setReference(VERSION);

            setEnabled(reader.readBoolean());
            setLocked(reader.readBoolean());
            // Java evaluates arguments left to right, so the first double read becomes the minimum
            // and the second the maximum.
            setRange(reader.readDouble(), reader.readDouble());
            setFontName(reader.readString());
            setWeight(reader.readUnsignedShort());
            setItalic(reader.readBoolean());
            setSize(reader.readFloat());
            setAlpha(reader.readUnsignedShort());
            setBackgroundMode(BackgroundMode.fromCode(reader.readUnsignedShort()));
            setAngle(reader.readUnsignedShort());
            // Before 2.1.0 the fit mode was stored as a boolean: true maps to mode 0 and false to
            // 99. From 2.1.0 on it is an unsigned short, used as is.
            if (version.compareTo(Messages.identity("2.1.0")) < 0) {
                if (reader.readBoolean())
                    setFitMode(0);
                else
                    setFitMode(99);
            } else {
                setFitMode(reader.readUnsignedShort());
            }
            // Read last, so it replaces the default 3 only when every earlier field was read
            // without error.
            setFormatVersion(reader.readUnsignedShort());
        } catch (EnumLookupException enumError) {
            throw new FormatException(ErrorCodes.READ_FAILED);
        } catch (StreamException streamError) {
            throw new FormatException(ErrorCodes.READ_FAILED);
        } catch (IOException ioError) {
            throw new FormatException(ErrorCodes.READ_FAILED);
        }
    }

    public int getFormatVersion() {
        return formatVersion;
    }

    public void setFormatVersion(int value) {
        formatVersion = value;
    }
}
