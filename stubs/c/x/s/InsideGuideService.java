// Stand-in for the ad SDK's install-guide service: only its log tag is used here.
package c.x.s;

public final class InsideGuideService {

    public static final String TAG = "InsideGuideService";

    private InsideGuideService() {
    }
}
