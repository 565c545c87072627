/*
 * Three distinct constants on the base Enum class, created with no value passed.
 */
package unnamed;

/**
 * Typesafe enumeration
 */
public class TypeConstant extends com.evrinex.util.Enum {
    public static final TypeConstant ITEM_0 = new TypeConstant();

    public static final TypeConstant ITEM_1 = new TypeConstant();

    public static final TypeConstant ITEM_2 = new TypeConstant();
}
