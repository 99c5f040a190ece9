/*
 * Defines twelve int constants, CODE_1 to CODE_12, valued 1 to 12, on a BaseMessage subclass. Each
 * constructor passes its tag, and its object if given, straight to the matching BaseMessage
 * constructor.
 */
package unnamed;

public class ActionCodes extends BaseMessage {
    public static final int CODE_1 = 1;
    public static final int CODE_2 = 2;
    public static final int CODE_3 = 3;
    public static final int CODE_4 = 4;
    public static final int CODE_5 = 5;
    public static final int CODE_6 = 6;
    public static final int CODE_7 = 7;
    public static final int CODE_8 = 8;
    public static final int CODE_9 = 9;
    public static final int CODE_10 = 10;
    public static final int CODE_11 = 11;
    public static final int CODE_12 = 12;

    /**
     * This constructor sets nothing itself, so any default tag comes from BaseMessage.
     */
    public ActionCodes() {
    }

    public ActionCodes(int tag) {
        super(tag);
    }

    public ActionCodes(int tag, Object object) {
        super(tag, object);
    }
}
