package ads;

/**
 * Attribute id arrays read from the theme.
 */
public final class ThemeAttrs {
    /**
     * Shared mutable arrays; every reader sees any change to them.
     */
    public static final int[] attrsSingle = {
            2130969742,
    };

    public static final int[] attrsPair = {
            2130969740,
            2130969741,
    };
}
