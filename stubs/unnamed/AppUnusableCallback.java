// Stand-in for the scene-ad SDK's "app unusable" check callback (its package is not known).
package unnamed;

public interface AppUnusableCallback {

    void onAppUnusable(boolean isAppUnusable);

    void onChecked();
}
