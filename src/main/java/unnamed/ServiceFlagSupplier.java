/*
 * Flag supplier that returns ServiceProvider.read() unchanged on each call, through the shared
 * INSTANCE.
 */
package unnamed;

public final class ServiceFlagSupplier implements FlagSupplier {
    public static final FlagSupplier INSTANCE = new ServiceFlagSupplier();

    @Override // unnamed.FlagSupplier
    public final Object getValue() {
        Flag<Long> flag = FlagRegistry.longFlag;
        return ServiceProvider.read();
    }
}
