package unnamed;

/**
 * A user coin event: what happened (1-3 load, 11-13 sign-in or grant, 21-23 request) and its data.
 */
public class UserEvent {

    private final int what;
    private final Object data;

    public UserEvent(int what) {
        this(what, null);
    }

    public UserEvent(int what, Object data) {
        this.what = what;
        this.data = data;
    }

    public int getWhat() {
        return what;
    }

    public Object getData() {
        return data;
    }
}
