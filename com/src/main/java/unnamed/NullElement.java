/*
 * BaseElement built with the fixed arguments -1, 0 and Messages.nullElementName.
 */
package unnamed;

public class NullElement extends BaseElement {

    public NullElement() {
        super(-1, 0, Messages.nullElementName);
    }
}
