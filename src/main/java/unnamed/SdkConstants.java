/*
 * Shared string and int constants, grouped into nested interfaces by use: ad attribute keys, event
 * names, game keys, keys with the Mustang prefix, stat-package storage keys, ad statistics fields
 * and session fields. As interface fields they are implicitly public static final. As compile-time
 * constants they are inlined into the classes that use them, so changing a value means recompiling
 * those classes. Matching code compares the exact spelling, and several values repeat across
 * groups, so one key can be reached under different names.
 */
package unnamed;

public interface SdkConstants {

    /**
     * A log tag, not a map key; it sits outside the nested groups.
     */
    String STAT_LOG_TAG = "xmscenesdk_STAT_LOG";

    /**
     * ad_type, ad_source and ad_placement are spelled the same in GameKeys, and ad_type also
     * appears in AdStatKeys, so either name writes the same key.
     */
    interface AdKeys {
        // 广告形式
        String AD_TYPE = "ad_type";

        // 安装状态
        String INSTALL_STATE = "install_state";

        // 广告id
        String AD_RESOURCE_ID = "ad_resource_id";

        // 广告来源
        String AD_SOURCE = "ad_source";

        // 广告位置
        String AD_PLACEMENT = "ad_placement";
    }

    /**
     * Plain integers 0 through 5; each name equals its value, and no meaning is attached here.
     */
    interface Codes {
        int VALUE_0 = 0;

        int VALUE_1 = 1;

        int VALUE_2 = 2;

        int VALUE_3 = 3;

        int VALUE_4 = 4;

        int VALUE_5 = 5;
    }

    /**
     * The values are Chinese display text rather than snake-case keys, so any comparison against
     * them must match the characters exactly.
     */
    interface PromptKeys {
        String THIRD_PARTY_INSTALL_SUCCESS = "第三方安装成功";

        String INSTALL_REMINDER_TRIGGERED = "触发安装提醒";

        String CSJ_INSTALL_CALLBACK = "穿山甲安装回调";

        String REPEATED_INSTALL_SUCCESS = "重复提示安装成功";
    }

    /**
     * INSTALL_FINISH starts with a capital I, unlike the other values. AD_CONFIG_REQUEST and
     * REQUEST_AD_CONFIG share a label but are different strings, so they name separate events.
     */
    interface EventKeys {
        //下载完成
        String DOWNLOAD_FINISH = "download_finish";
        // 安装完成
        String INSTALL_FINISH = "Install_finish";
        /**
         * Same value as GameKeys.GAME_EVENT.
         */
        String GAME_EVENT = "game_event";
        String SDK_HEARTBEAT = "sdk_heartbeat";
        // 广告配置请求
        String AD_CONFIG_REQUEST = "ad_config_request";
        // APP 心跳
        String APP_HEARTBEAT_FRONT = "app_heartbeat_front";
        // 探活
        String SDK_PULL_ALIVE = "sdk_pull_alive";
        // 初始化探活
        String SDK_PULL_ALIVE_INIT = "sdk_pull_alive_init";

        String TABLE_WIDGET = "table_widget";
        // 启动下载
        String DOWNLOAD_START = "download_start";

        /**
         * The SA_ values keep their capitals, and String.equals is case-sensitive, so a lower-case
         * spelling would be a different name.
         */
        String SA_LAUNCH = "SA_Launch";
        String SA_INITIALIZE = "SA_Initialize";
        String SA_CLICK = "SA_Click";

        //广告加载异常
        String AD_LOAD_ERROR = "ad_load_error";

        String APP_START = "app_start";
        // 请求广告
        String AD_REQUEST = "ad_request";

        // 常驻通知
        String RESIDENT_NOTICE = "resident_notice";

        // 广告展示
        String AD_SHOW = "ad_show";

        String SA_HIDE = "SA_Hide";

        /**
         * The _play suffix makes this a separate event name from GAME_EVENT.
         */
        String GAME_EVENT_PLAY = "game_event_play";

        //安装提醒
        String AD_INSTALL_REMINDER = "ad_install_reminder";

        //广告配置请求
        String REQUEST_AD_CONFIG = "request_ad_config";

        String ACTIVITY_LAUNCH = "activity_launch";

        //锁屏
        String LOCK_SCREEN = "lock_screen";
        //弹窗展示
        String POP_SHOW = "pop_show";

        String AD_SOURCE_SUPPORT = "ad_source_support";
        //广告点击
        String AD_CLICK = "ad_click";

    }

    /**
     * CONTENTID is contentid with no underscore, while AdStatKeys.CONTENT_ID is content_id, so
     * they are different keys.
     */
    interface GameKeys {

        String GAME_DURATION = "game_duration";
        //时长
        String EVENT_DURATION = "event_duration";
        String SA_PAGE = "sa_page";
        String CONTENTID = "contentid";
        String GAME_LIST = "game_list";
        String AD_SOURCE = "ad_source";
        String PLAY_GAME_FROM = "play_game_from";
        String AD_TYPE = "ad_type";
        String CK_MODULE = "ck_module";
        String PLAY_GAME = "play_game";
        String GAME_ID = "game_id";
        String GAME_SOURCE = "game_source";
        String GAME_LIST_PLAY = "game_list_play";
        String GAME_EVENT = "game_event";
        String WINDOW_NAME = "window_name";
        String AD_PLACEMENT = "ad_placement";
    }

    /**
     * Every value starts with Mustang_ and a capital M. Download start and finish and install
     * finish have unprefixed counterparts in EventKeys, but the strings differ, so they are
     * separate events.
     */
    interface MustangKeys {
        //mustang 广告关闭
        String MUSTANG_AD_CLOSE = "Mustang_ad_close";

        //广告限制
        String MUSTANG_AD_LIMIT = "Mustang_ad_limit";

        //广告配置请求
        String MUSTANG_AD_CONFIG_REQUEST = "Mustang_ad_config_request";

        //mustang广告启动
        String MUSTANG_AD_START = "Mustang_ad_start";

        //广告源请求
        String MUSTANG_AD_SOURCE_REQUEST = "Mustang_ad_source_request";

        //广告激励
        String MUSTANG_AD_REWARDED = "Mustang_ad_rewarded";

        //mustang广告展示异常
        String MUSTANG_AD_IMPRESSION_ERROR = "Mustang_ad_impression_error";

        //mustang 安装开始
        String MUSTANG_INSTALL_START = "Mustang_install_start";

        //mustang 广告展示
        String MUSTANG_AD_IMPRESSION = "Mustang_ad_impression";

        //Mustang单元请求
        String MUSTANG_AD_UNIT_REQUEST = "Mustang_ad_unit_request";

        //Mustang广告位请求开始
        String MUSTANG_POSITION_REQUEST = "Mustang_position_request";

        //Mustang下载完成
        String MUSTANG_DOWNLOAD_FINISH = "Mustang_download_finish";

        //mustang 广告点击
        String MUSTANG_AD_CLICK = "Mustang_ad_click";

        //mustang 广告激励关闭
        String MUSTANG_AD_REWARDED_CLOSE = "Mustang_ad_rewarded_close";

        //Mustang ：下载开始
        String MUSTANG_DOWNLOAD_START = "Mustang_download_start";

        //Mustang：安装完成
        String MUSTANG_INSTALL_FINISH = "Mustang_install_finish";

        //Mustang 广告位拉取失败
        String MUSTANG_ADPOS_FAILURE = "Mustang_adpos_failure";
    }

    /**
     * StatPackageStore reads and writes these three values as literal strings, so a change here
     * must be made there too, or stored data splits across two keys.
     */
    interface StatPackageKeys {

        String GET_TIME = "stat_package_get_time";

        String UPLOAD_TIME = "stat_package_upload_time";

        String DATA = "stat_package_data";
    }

    /**
     * SESSION_ID here is session_id, while SessionKeys.SESSION_ID is sessionId. REQUEST_IP keeps
     * an upper-case IP.
     */
    interface AdStatKeys {

        String REFLECTION_ABNORMAL_CLASS_NAME = "reflection_abnormal_class_name";

        String PROMOTION_PRD_ECPM = "promotion_prd_ecpm";

        String SESSION_ID = "session_id";

        String AD_POS_TYPE = "ad_pos_type";

        String AD_EVENT_INSERTION_TIMESTAMP = "ad_event_insertion_timestamp";

        /**
         * The CACHE_ and CURRENT_ keys form two parallel sets of four (placement id, source id,
         * ecpm, priority); keep them in step when editing either set.
         */
        String CACHE_PLACEMENT_ID = "cache_placement_id";

        String CACHE_SOURCE_ID = "cache_source_id";

        String CACHE_PLACEMENT_ECPM = "cache_placement_ecpm";

        String CACHE_PLACEMENT_PRIORITY = "cache_placement_priority";

        String CURRENT_PLACEMENT_ID = "current_placement_id";

        String CURRENT_SOURCE_ID = "current_source_id";

        String CURRENT_PLACEMENT_ECPM = "current_placement_ecpm";

        String CURRENT_PLACEMENT_PRIORITY = "current_placement_priority";

        String CACHE_TAKE = "cache_take";

        String ERROR_TYPE = "error_type";

        String AD_SOURCE_SDK_VERSION_NAME = "ad_source_sdk_version_name";

        String AD_SOURCE_SDK_VERSION_CODE = "ad_source_sdk_version_code";

        String ADPOOL_ADPOS_ID = "adpool_adpos_id";

        String AD_POS_TYPE_NAME = "ad_pos_type_name";

        String TODAY_IMP_TIMES = "today_imp_times";

        String TOTAL_IMP_TIMES = "total_imp_times";

        String SHOW_LIMIT = "show_limit";

        String ECPM_LIMIT = "ecpm_limit";

        String LIMIT_TYPE = "limit_type";

        String PROJECT_ID = "project_id";

        String IS_SUB_PACKAGE = "is_sub_package";

        String IMPRESSION_ORDER = "impression_order";

        String REQUEST_IP = "request_IP";

        String ADVERTISER = "advertiser";

        String ALIYUN_LOCATION = "aliyun_location";

        String UNIT_REQUEST_NUM = "unit_request_num";

        String AD_ECPM_NUMBER = "ad_ecpm_number";

        String MUSTANG_LOAD_MODE = "mustang_load_mode";

        String AD_ECPM_REAL = "ad_ecpm_real";

        String AD_TYPE = "ad_type";

        String AD_TYPE_NAME = "ad_type_name";

        String AD_STYLE = "ad_style";

        String AD_MODULE = "ad_module";

        String AD_MODE = "ad_mode";

        String IMPRESSION_TYPE = "impression_type";

        String ADPOS_ID = "adpos_id";

        String CONTENT_ID = "content_id";

        String PRIORITY = "priority";

        String WEIGHT = "weight"; // 权重

        String V_ADPOS_NAME = "v_adpos_name";

        String MEDIATION = "mediation";

        String FILL_COUNT = "fill_count";

        String STG_TYPE = "stg_type";

        String SOURCE_ID = "source_id";

        String TAKE = "take";

        String STG_NAME = "stg_name";

        String ADPOS_DB_ID = "adpos_db_id";

        String V_ADPOS_ID = "v_adpos_id";

        String START_REQUEST_TIME = "start_request_time";

        String UNIT_REQUEST_TYPE = "unit_request_type";

        String STG_ID = "stg_id";

        String FINISH_REQUEST_TIME = "finish_request_time";

        String CONFIG_RESULT_CODE = "config_result_code";

        String CONFIG_RESULT_MESSAGE = "config_result_message";

        String RESULT_CODE = "result_code";

        String PLACEMENT_ID = "placement_id";

        String AD_MODULE_NAME = "ad_module_name";

        String RESULT_INFO = "result_info";

        String HEADLINE = "headline";

        String SUMMARY = "summary";

        String MEDIATION_ID = "mediation_id";

        String BEST_WAITING = "best_waiting";

        String ICON_URL = "icon_url";

        String BANNER_URL = "banner_url";

        String ADER_ID = "ader_id";

        String APP_DEVELOPER_NAME = "app_developer_name";

        String CROWD_PACK_ID = "crowd_pack_id";

        String APP_NAME = "app_name";

        String ADPOS_NAME = "adpos_name";

        String APP_PACKAGE_NAME = "app_package_name";
    }

    /**
     * These keys use camelCase or mixed forms such as event_sessionId, unlike the snake-case keys
     * in the other groups.
     */
    interface SessionKeys {
        String SESSION_ID = "sessionId";

        String EVENT_NAME = "eventName";

        String EVENT_SESSION_ID = "event_sessionId";

        String OFFSET = "offset";

        String EVENT_FIRST_TIME = "event_first_time";

        String GROUP_SESSION_ID = "group_sessionId";

        String SENSOR_LIST = "sensorList";

        String PARAMS = "params";
    }

}
