/*
 * get delegates to provideString, which reads RawStringSource.value() and passes it with a
 * null-return message to xo.c before returning it. create returns the single shared instance held
 * by InstanceHolder.
 */
package unnamed;

public final class NonNullStringProvider implements vo<String> {
    public static NonNullStringProvider create() {
        return InstanceHolder.getInstance();
    }

    public static String provideString() {
        String value = RawStringSource.value();
        xo.c(value, "Cannot return null from a non-@Nullable @Provides method");
        return value;
    }

    @Override
    public String get() {
        return provideString();
    }

    public static final class InstanceHolder {
        public static final NonNullStringProvider INSTANCE = new NonNullStringProvider();

        public static NonNullStringProvider getInstance() {
            return INSTANCE;
        }
    }
}
