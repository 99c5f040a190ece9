/*
 * Collects analytics fields into one JSON object through chained setters and hands it to
 * StatisticsManager on send. create starts an empty set of fields, and each setter adds or
 * overwrites one key. send reports them all under the exit_down event, whichever setters ran. The
 * public string constants hold Chinese event labels and are not read here.
 */
package unnamed;

import c.x.s.InsideGuideService;

import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class EventStatBuilder {

    public final static String SCENE_TRIGGER = "场景触发";
    public final static String DOWNLOAD_SUCCESS = "下载成功";
    public final static String WIFI_CONNECT = "WiFi连接";
    public final static String APP_EXIT = "应用退出";
    public final static String INSTALL_DIALOG_CLICK = "安装弹框点击";

    /**
     * Holds the same text as APP_EXIT, so the two labels cannot be told apart once recorded.
     */
    public final static String APP_QUIT = "应用退出";

    /**
     * 触发安装弹窗
     */
    public final static String INSTALL_DIALOG_TRIGGER = "触发安装弹窗";
    /**
     * 充电触发
     */
    public final static String CHARGE_TRIGGER = "充电触发";
    /**
     * 应用打开
     */
    public final static String APP_OPEN = "应用打开";
    /**
     * 锁屏关闭
     */
    public final static String LOCK_SCREEN_CLOSE = "锁屏关闭";
    /**
     * 触发无弹窗安装
     */
    public final static String SILENT_INSTALL_TRIGGER = "触发无弹窗安装";

    /**
     * 安装成功
     */
    public final static String INSTALL_SUCCESS = "安装成功";

    private EventStatBuilder() {
    }

    public static EventStatBuilder create() {
        return new EventStatBuilder();
    }

    private static final String TAG = InsideGuideService.TAG + "_stat";

    /**
     * Shared by every setter and by send; a repeated setter call replaces the earlier value for
     * that key.
     */
    private final JSONObject params = new JSONObject();

    private static final String EXIT_DOWN = "exit_down";

    private static final String DOWN_TIME = "down_time";

    private static final String DOWN_NAME = "down_name";

    public EventStatBuilder downName(String name) {
        try {
            params.put(DOWN_NAME, name);
        } catch (JSONException e) {
            LogUtils.loge(TAG, e);
        }
        return this;
    }

    public EventStatBuilder downTime(long time) {
        try {
            params.put(DOWN_TIME, time);
        } catch (JSONException e) {
            LogUtils.loge(TAG, e);
        }
        return this;
    }

    private static final String EXIT_STATE = "exit_state";

    public EventStatBuilder exitState(String exitState) {
        try {
            params.put(EXIT_STATE, exitState);
        } catch (JSONException e) {
            LogUtils.loge(TAG, e);
        }
        return this;
    }


    /**
     * Passes the current params on each call, so calling it twice hands over the same fields
     * twice.
     */
    public void send() {
        StatisticsManager.getInstance(AppContextHolder.getContext()).doStatistics(EXIT_DOWN, params);
    }

    private static final String GUIDE_ENTER = "guide_enter";

    public EventStatBuilder guideEnter(String event) {
        try {
            params.put(GUIDE_ENTER, event);
        } catch (JSONException e) {
            LogUtils.loge(TAG, e);
        }
        return this;
    }
}
