/*
 * Seven fixed instances with codes 0 to 6; the constructor is private, so no others exist, and
 * kinds lists them in code order, so kinds[n] has code n.
 */
package unnamed;

public class RequestKind extends com.evrinex.util.Enum {

    private RequestKind(int n) {
        super(n);
    }
    public static final RequestKind kindA = new RequestKind(0);
    public static final RequestKind kindB = new RequestKind(1);
    public static final RequestKind kindC = new RequestKind(2);
    public static final RequestKind kindD = new RequestKind(3);
    public static final RequestKind kindE = new RequestKind(4);
    public static final RequestKind kindF = new RequestKind(5);
    public static final RequestKind kindG = new RequestKind(6);

    // this list must be in the same order as above
    public static RequestKind[] kinds = {kindA, kindB, kindC, kindD, kindE, kindF, kindG};
}
