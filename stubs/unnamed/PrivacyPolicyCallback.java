// Stand-in for the scene-ad SDK's privacy dialog callback (its package is not known).
package unnamed;

public interface PrivacyPolicyCallback {

    void onAgree();

    /** 0 shown, 1 agreed, 2 rejected. */
    void onDialogEvent(int event);
}
