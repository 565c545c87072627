/*
 * Five fixed request types, each with an int code from 0 to 4 and a text label; values lists them
 * in code order, so values[n] has code n.
 */
package unnamed;

public class RequestType2 extends com.evrinex.util.Enum {

    /**
     * Private, so only these five instances exist and reference comparison identifies a type.
     */
    private RequestType2(int n, String s) {
        super(n, s);
    }
    public static final RequestType2 mapType = new RequestType2(0, Constants.identity("MAP"));
    public static final RequestType2 featureInfoType = new RequestType2(1, Constants.identity("FEATURE_INFO"));
    public static final RequestType2 addMapsetType = new RequestType2(2, Constants.identity("ADD_MAPSET"));
    public static final RequestType2 deleteMapsetType = new RequestType2(3, Constants.identity("DELETE_MAPSET"));
    public static final RequestType2 unknownType = new RequestType2(4, Constants.identity("UNKNOWN"));

    // this list must be in the same order as above
    public static RequestType2[] values = {mapType, featureInfoType, addMapsetType, deleteMapsetType, unknownType};
}
