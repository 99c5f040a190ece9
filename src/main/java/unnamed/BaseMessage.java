package unnamed;

/**
 * A message with an int tag and an optional object, the base of the SDK's event codes.
 */
public class BaseMessage {

    public final int tag;

    public final Object object;

    public BaseMessage() {
        this(0, null);
    }

    public BaseMessage(int tag) {
        this(tag, null);
    }

    public BaseMessage(int tag, Object object) {
        this.tag = tag;
        this.object = object;
    }
}
