/*
 * Eleven distinct instances that differ only by object identity, since the constructor passes no
 * code or label to the superclass.
 */
package unnamed;

public class Operation extends com.evrinex.util.Enum {

    /**
     * Public, so other code can create further instances, and no values array lists them.
     */
    public Operation() {
    }
    public static final Operation enumA = new Operation();
    public static final Operation enumB = new Operation();
    public static final Operation enumC = new Operation();
    public static final Operation enumD = new Operation();
    public static final Operation enumE = new Operation();
    public static final Operation enumF = new Operation();
    public static final Operation enumG = new Operation();
    public static final Operation enumH = new Operation();
    public static final Operation enumI = new Operation();
    public static final Operation enumJ = new Operation();
    public static final Operation enumK = new Operation();
}
