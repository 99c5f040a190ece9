package unnamed;

/**
 * What a dialog button runs. Listeners call it as invoke() or, on a cancel button, as onCancel(),
 * which runs the same action.
 */
public interface Action {

    void invoke();

    default void onCancel() {
        invoke();
    }
}
