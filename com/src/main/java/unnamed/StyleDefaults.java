package unnamed;

import java.util.Enumeration;

/**
 * Holds default fill, line and text styles.
 */
public class StyleDefaults {

    public HatchFill style = null;
    public LinetypeTable header = null;
    public TextStyle2 body = null;
    public TextFormat footer = null;

    public StyleDefaults() {
        style = new HatchFill();
        style.setType(FillType.FILL_NONE);
        style.setColorIndex(48);
        style.setWeight(1);
        style.setIslandStyle(BackgroundMode.TRANSPARENT);
        style.setOffset(48);
        style.setAssociative(true);
        style.setSpacing(51);
        style.setGap(1);
        style.setLineType(LineType.SOLID);

        header = new LinetypeTable();
        header.setScale(51);
        header.setLineType(LineType.SOLID);
        header.setSpacing(1);

        body = new TextStyle2();
        body.setHeight(1000.0f);
        body.setName(Messages.LABEL_DEFAULT);
        body.setOffset(0.0f);
        body.setWidth(1000.0f);
        body.setScaled(false);
        body.setColorIndex(51);
        body.setSpacing(51);
        body.setAlpha(51);
        body.setAngle(51);

        footer = new TextFormat();
        footer.setFontName(Messages.LABEL_DESCRIPTION);
        footer.setWeight(51);
        footer.setBackgroundMode(BackgroundMode.TRANSPARENT);
        footer.setAngle(48);
        footer.setSize(1000.0f);
        footer.setLeading(0.0f);
        footer.setJustification(Justification2.LEFT);
        footer.setVerticalAlignment(Spacing.TIGHT);
    }


    /**
     * @return the default LinetypeTable
     */
    public LinetypeTable getTitle() {
        return header;
    }

    /**
     * @return the default TextStyle2
     */
    public TextStyle2 getBody() {
        return body;
    }

    /**
     * Searches the session's items for a named item with the given name,
     * preferring an exact case match over a case-insensitive one.
     *
     * @param name the name to look for
     * @param parent the session to search
     * @param results receives the found item, or null
     *
     * @return false if the name is empty or is taken by something other
     *         than a named item, else true
     */
    public static boolean findComponent( String name, MapSession parent,
                                         MapLayer2 [] results) {
                                /*
                                 * Nothing to search for.
                                 */
        if (name.length() == 0)
            return false;

        MapLayer2 found = null;
        Enumeration searchKin = parent.itemEnumeration();
        boolean doSearch = true;
        while (doSearch && searchKin.hasMoreElements()) {
            MapLayer2 tempObj = (MapLayer2) searchKin.nextElement();
            String tempName = tempObj.getDisplayName();
                                /*
                                 * See if we have a case insensitive match.
                                 */
            if (name.equalsIgnoreCase(tempName)) {
                /*
                 * Only named items count as results.
                 */
                if (!tempObj.isOfKind(Flag.NAMED))
                    found = null;
                else {
                                /*
                                 * Stop at an exact case match.
                                 */
                    found = tempObj;
                    if (name.equals(tempObj.getDisplayName()))
                        doSearch = false;
                }
            }
        }

                                /*
                                 * Nothing found among the items: fail if the
                                 * name is known to the session in another way.
                                 */
        if (found == null) {
            // When no item is found but the session still knows the name, the call fails. When
            // nothing matches at all, the call succeeds with results[0] set to null.
            if (parent.findItemByName(name) != null) {
                results[0] = null;
                return false;
            }
        }
                                // We've found it, so return it.
        results[0] = found;
        return true;
    }

}
