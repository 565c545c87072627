/*
 * Callback taking a Request and two DoubleRange values, one method.
 */
package unnamed;

public interface PairListener {
    void onPairChanged(Request selectRequest, DoubleRange range, DoubleRange range2);
}
