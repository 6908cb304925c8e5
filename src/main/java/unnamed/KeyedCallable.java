/*
 * Binds a key and a resolver kind, so that a later call with a TransformInput passes all three to
 * ValueResolver.resolve. of is a factory for the same object.
 */
package unnamed;

public final class KeyedCallable implements Transform {
    public final String key;
    public final ValueResolver.ResolverKind resolverKind;

    public KeyedCallable(String key, ValueResolver.ResolverKind resolverKind) {
        this.key = key;
        this.resolverKind = resolverKind;
    }

    public static Transform of(String key, ValueResolver.ResolverKind resolverKind) {
        return new KeyedCallable(key, resolverKind);
    }

    @Override // unnamed.Transform
    public Object call(TransformInput transformInput) {
        return ValueResolver.resolve(this.key, this.resolverKind, transformInput);
    }
}
