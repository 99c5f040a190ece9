/*
 * Declares one method for registering a non-null PluginCallback.
 */
package unnamed;

import androidx.annotation.NonNull;

public interface AdListenerRegistrar {
    void setCallback(@NonNull PluginCallback adListener);
}
