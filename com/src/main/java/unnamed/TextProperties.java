/*
 * Text properties with defaults set at declaration: font, weight, italic, alpha, background mode,
 * angle, size, leading, justification and vertical alignment. load reads them from a DataSource
 * entry in a fixed binary order, copyFrom copies another instance through the setters, and writeTo
 * pushes them into a TextStyle. Every read failure, including an unknown enum code, surfaces as a
 * FormatException with ErrorCodes.READ_FAILED.
 */
package unnamed;

import java.io.IOException;

public class TextProperties extends LoadableEntity implements Cloneable {

    public String fontName = Messages.defaultFont;
    public int weight = 400;
    public boolean italic = false;
    public int alpha = 51;
    public BackgroundMode background = BackgroundMode.GHOSTED;
    public int angle = 48;
    public float size = 0.01F;
    public float leading = 0.0F;
    public Justification2 justification = Justification2.LEFT;
    public Spacing verticalAlignment = Spacing.TIGHT;

    /**
     * Version string handed to each Version read in readFrom as its reference.
     */
    public static final String VERSION = Messages.identity("2.1.0");

    /**
     * Copies all ten style fields one by one through the setters. The name and description that
     * load sets are not copied.
     */
    public void copyFrom(TextProperties source) {
        setFontName(source.getFontName());
        setWeight(source.getWeight());
        setItalic(source.isItalic());
        setAlpha(source.getAlpha());
        setBackgroundMode(source.getBackgroundMode());
        setAngle(source.getAngle());
        setSize(source.getSize());
        setLeading(source.getLeading());
        setJustification(source.getJustification());
        setVerticalAlignment(source.getVerticalAlignment());
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public void setItalic(boolean italic) {
        this.italic = italic;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public void setBackgroundMode(BackgroundMode background) {
        this.background = background;
    }

    public void setAngle(int angle) {
        this.angle = angle;
    }

    public void setSize(float size) {
        this.size = size;
    }

    public void setLeading(float leading) {
        this.leading = leading;
    }

    public void setJustification(Justification2 justification) {
        this.justification = justification;
    }

    public void setVerticalAlignment(Spacing verticalAlignment) {
        this.verticalAlignment = verticalAlignment;
    }

    /**
     * Opens key from the source with argument 2. A null block or a StreamException becomes a
     * FormatException; a block that opens is passed to readFrom.
     */
    public void load(DataSource source, String key) throws FormatException {
        try {
            DataBlock block = source.open(key, 2);
            if (block == null)
                throw new FormatException(ErrorCodes.READ_FAILED);

            readFrom(block);
        } catch (StreamException streamError) {
            throw new FormatException(ErrorCodes.READ_FAILED);
        }
    }

    /**
     * Reads in this exact order: version string, font name, weight, italic flag, size, leading
     * (only from version 2.1.0 on), alpha, background code, angle, justification, vertical
     * alignment, name and description. Reordering these reads would misread existing data.
     */
    private void readFrom(DataBlock block) throws FormatException {
        try {
            DataReader reader = new DataReader(block);
            Version version = new Version(reader.readString());
            version.setReference(VERSION);

            fontName = reader.readString();
            weight = reader.readUnsignedShort();
            italic = reader.readBoolean();
            size = reader.readFloat();
            // Data older than 2.1.0 has no leading field, so leading keeps its current value (0.0
            // on a new instance), and the next value read is alpha.
            if (version.compareTo(Messages.identity("2.1.0")) >= 0)
                leading = reader.readFloat();
            alpha = reader.readUnsignedShort();
            // An unknown code throws EnumLookupException, which is caught below and rethrown as a
            // FormatException. Fields read before it keep their new values.
            background = BackgroundMode.fromCode(reader.readUnsignedShort());
            angle = reader.readUnsignedShort();
            justification = Justification2.fromValue(reader.readUnsignedShort());
            verticalAlignment = Spacing.fromValue(reader.readUnsignedShort());
            setName(reader.readString());
            setDescription(reader.readString());
        } catch (EnumLookupException enumError) {
            throw new FormatException(ErrorCodes.READ_FAILED);
        } catch (StreamException streamError) {
            throw new FormatException(ErrorCodes.READ_FAILED);
        } catch (IOException ioError) {
            throw new FormatException(ErrorCodes.READ_FAILED);
        }
    }

    /**
     * Fills style from the fields. GHOSTED is written as TRANSPARENT while the other modes pass
     * through unchanged, and the Y offset is fixed at 1.0.
     */
    public void writeTo(TextStyle style) {
        style.setFontName(fontName);
        style.setFontSize(weight);
        style.setBold(italic);
        style.setFillColor(alpha);
        style.setStyle(background == BackgroundMode.GHOSTED
                ? BackgroundMode.TRANSPARENT : background);
        style.setOutlineColor(angle);
        style.setOffsetX(size);
        style.setOffsetY(1.0F);
        style.setAngle(leading);
        style.setAlignment(justification);
        style.setPlacement(verticalAlignment);
    }

    public String getFontName() {
        return fontName;
    }

    public int getWeight() {
        return weight;
    }

    public boolean isItalic() {
        return italic;
    }

    public int getAlpha() {
        return alpha;
    }

    public BackgroundMode getBackgroundMode() {
        return background;
    }

    public int getAngle() {
        return angle;
    }

    public float getSize() {
        return size;
    }

    public float getLeading() {
        return leading;
    }

    public Justification2 getJustification() {
        return justification;
    }

    public Spacing getVerticalAlignment() {
        return verticalAlignment;
    }
}
