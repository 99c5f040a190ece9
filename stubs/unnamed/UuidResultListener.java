// Stand-in for the scene-ad SDK's uuid callback (its package is not known).
package unnamed;

public interface UuidResultListener {

    void onResult(int code, String uuid);
}
