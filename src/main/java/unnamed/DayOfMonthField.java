/*
 * A cron day-of-month field over 1..31 that also accepts L (any case) or a literal 32; both are
 * returned as 32, one past the normal range.
 */
package unnamed;

import cn.hutool.cron.CronException;

public class DayOfMonthField extends CronRangeField {

    public DayOfMonthField() {
        super(1, 31);
    }

    @Override
    public int parse(String value) throws CronException {
        if (value.equalsIgnoreCase("L")) {
            return 32;
        }

        if (value.equals("32")) {
            return 32;
        }

        return super.parse(value);
    }
}
