package unnamed;

/**
 * What a plugin hands in to receive ad events (see AdListenerRegistrar).
 */
public interface PluginCallback {
}
