/*
 * Single-method test deciding whether a given Feature is accepted.
 */
package unnamed;

public interface FilterPredicate {
    boolean accepts(Feature feature);
}
