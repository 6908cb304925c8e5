/*
 * Flag supplier that returns SettingsProvider.read() unchanged on each call, through the shared
 * INSTANCE.
 */
package unnamed;

public final class SettingsFlagSupplier implements FlagSupplier {
    public static final FlagSupplier INSTANCE = new SettingsFlagSupplier();

    @Override // unnamed.FlagSupplier
    public final Object getValue() {
        Flag<Long> flag = FlagRegistry.longFlag;
        return SettingsProvider.read();
    }
}
