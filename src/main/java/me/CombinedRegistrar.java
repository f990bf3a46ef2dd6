package me;

/**
 * A registrar that is both a {@link LegacyComponentRegistrar} and a {@link ComponentRegistrar}.
 * Implementations are listed in the application's {@code AndroidManifest.xml} metadata and
 * loaded by {@link ComponentLoader}.
 *
 * @see BaseRegistrar
 * @see LegacyBaseRegistrar
 */
@Deprecated
public interface CombinedRegistrar extends LegacyComponentRegistrar, ComponentRegistrar {}
