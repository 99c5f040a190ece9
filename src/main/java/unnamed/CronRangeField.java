/*
 * Turns one cron field's text into an int and rejects it unless it lies within the bounds given at
 * construction, both ends included.
 */
package unnamed;

import cn.hutool.cron.CronException;

/**
 * Parses one numeric cron field and checks that it lies in min..max.
 */
public class CronRangeField {
    private final int min;
    private final int max;

    public CronRangeField(int min, int max) {
        this.min = min;
        this.max = max;
    }

    /**
     * With min 0 and max 59, "60" fails the range check and "x" fails parsing, keeping the
     * NumberFormatException as the cause.
     */
    public int parse(String value) throws CronException {
        int parsed;
        try {
            parsed = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new CronException(e, "Invalid integer value: '{}'", value);
        }
        if (parsed < min || parsed > max) {
            throw new CronException("Value {} out of range: [{} , {}]", parsed, min, max);
        }
        return parsed;
    }
}
