package unnamed;

import org.json.JSONObject;

/**
 * Puts one group of device values into the log SDK's request header. The two constructor flags
 * are kept as given; no code here reads them.
 */
public abstract class BaseInfoCollector {

    public final boolean flag1;

    public final boolean flag2;

    public BaseInfoCollector(boolean flag1, boolean flag2) {
        this.flag1 = flag1;
        this.flag2 = flag2;
    }

    /** Puts the values into the header; false when they could not be had. */
    public abstract boolean collect(JSONObject json);
}
