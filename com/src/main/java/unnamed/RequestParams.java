/*
 * Names of the web request parameters, plus a few fixed values such as ACI and RGB. Each text goes
 * through the private identity method, which returns its argument unchanged.
 */
package unnamed;

/**
 * a list of the possible parameters to a web request
 */
public class RequestParams {

    /**
     * Because each value comes from a method call, these are not compile-time constants: they
     * cannot serve as switch case labels, and other classes read them at run time instead of
     * inlining them.
     */
    public static final String pdaVerParam = identity("PDAVER");
    public static final String requestParam = identity("REQUEST");
    public static final String widthParam = identity("WIDTH");
    public static final String heightParam = identity("HEIGHT");
    public static final String layersParam = identity("LAYERS");
    public static final String stylesParam = identity("STYLES");
    public static final String formatParam = identity("FORMAT");
    public static final String exceptionsParam = identity("EXCEPTIONS");
    public static final String lalowuParam = identity("LALOWU");
    public static final String nLayersParam = identity("NLAYERS");
    public static final String mfParam = identity("MF");
    public static final String timeoutParam = identity("TIMEOUT");
    public static final String userIdParam = identity("USERID");
    public static final String ppiyParam = identity("PPIY");
    public static final String bnParam = identity("BN");
    public static final String nameParam = identity("NAME");
    public static final String bboxParam = identity("BBOX");
    public static final String primaryParam = identity("PRIMARY");
    public static final String zoomParam = identity("ZOOM");
    /**
     * Same literal as widthParam, and string literals are interned, so widthParamAlt == widthParam
     * holds; the same is true for the height pair.
     */
    public static final String widthParamAlt = identity("WIDTH");
    public static final String heightParamAlt = identity("HEIGHT");
    public static final String pdaWidthParam = identity("PDAWIDTH");
    public static final String pdaHeightParam = identity("PDAHEIGHT");
    public static final String zoomLevelsParam = identity("ZOOMLEVELS");
    public static final String latParam = identity("LAT");
    public static final String lonParam = identity("LON");
    public static final String scaleParam = identity("SCALE");
    public static final String unitsParam = identity("UNITS");
    public static final String srsParam = identity("SRS");
    public static final String dLatParam = identity("DLAT");
    public static final String dLonParam = identity("DLON");
    public static final String clientIdParam = identity("CLIENTID");
    public static final String xParam = identity("X");
    public static final String yParam = identity("Y");
    /**
     * Its text is defined in SelectionSet, not here.
     */
    public static final String serviceKeyParam = SelectionSet.COLOR_MODEL;
    public static final String zeroParam = identity("0");
    public static final String outputColorModelParam = identity("OUTPUTCOLORMODEL");
    public static final String aciParam = identity("ACI");
    public static final String rgbParam = identity("RGB");
    /**
     * Refers to the same String object as aciParam.
     */
    public static final String aciAliasParam = aciParam;
    public static final String layerNameParam = identity("LAYERNAME");
    public static final String transparentParam = identity("TRANSPARENT");
    public static final String reloadParam = identity("RELOAD");
    public static final String fullMapParam = identity("FULLMAP");
    public static final String groupNameParam = identity("GROUPNAME");
    public static final String encodeImageParam = identity("ENCODEIMAGE");

    /**
     * Returns s itself, so each field above holds exactly its literal.
     */
    private static String identity(String s) {
        return s;
    }
}
