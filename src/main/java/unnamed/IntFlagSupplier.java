/*
 * Supplies NumericValueProvider.read() cast to int, boxed as an Integer.
 */
package unnamed;

public final class IntFlagSupplier implements FlagSupplier {
    public static final FlagSupplier INSTANCE = new IntFlagSupplier();

    @Override // unnamed.FlagSupplier
    public final Object getValue() {
        Flag<Long> flag = FlagRegistry.longFlag;
        return (int) NumericValueProvider.read();
    }
}
