/*
 * Holds two int constants: VALUE_3 equals 3 and VALUE_4 equals 4.
 */
package unnamed;

public class StatusCodes {
    public static final int VALUE_3 = 3;

    public static final int VALUE_4 = 4;
}
