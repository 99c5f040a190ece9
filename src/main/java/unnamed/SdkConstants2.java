/*
 * Groups constants into nested interfaces: four state ints, three data keys, a set of parameter
 * key strings, and JavaScript command strings.
 */
package unnamed;

public interface SdkConstants2 {

    interface State{
        int STATE_1=1;
        int STATE_2=2;
        int STATE_3=3;

        int STATE_4=4;
    }

    interface DataKeys {
        String adHeadKey="adHead";
        String pheadKey = "phead";
        String dataKey = "data";
    }

    /**
     * Each value is the literal key string. Changing a value changes the key itself, spelling
     * included, so "callbackWhenResumAndPause" and the snake-case "start_from" must stay exactly
     * as written.
     */
    interface ParamKeys{
        String adIdKey = "adId";
        String titleKey = "title";
        String isFullScreenKey = "isFullScreen";
        String htmlUrlKey = "htmlUrl";
        String usePostKey = "usePost";
        String postDataKey = "postData";
        String injectJavascriptInterfaceKey = "injectJavascriptInterface";
        String startFromKey = "start_from";
        String showToolbarKey ="showToolbar";
        String styleKey = "style";
        String injectJSKey = "injectJS";
        String controlPageBackKey = "controlPageBack";
        String backIconLightKey = "backIconLight";
        String statusBarLightKey = "statusBarLight";
        String actionbarColorKey = "actionbarColor";
        String actionbarTitleColorKey = "actionbarTitleColor";
        String callbackWhenResumAndPauseKey = "callbackWhenResumAndPause";
        String withHeadKey = "withHead";
        String takeOverBackPressedKey ="takeOverBackPressed";
        String showProgressBarKey ="showProgressBar";
        String showTitleKey ="showTitle";
        String shareActionKey ="shareAction";
        String backLaunchParamsKey ="backLaunchParams";
        String whenLoginReloadPageKey ="whenLoginReloadPage";
        String extraParamKey="extraParam";
    }

    /**
     * Nine of the ten start with "javascript:", but getDataFromH5Js is a bare name. Only onResume,
     * onPause, onBackPressed, handleEvent, onNotifyWebMessage and refresh end in "()". The other
     * three are not complete calls as written.
     */
    interface JsCommands{

        String onResumeJs="javascript:onResume()";
        String onPauseJs="javascript:onPause()";

        String onBackPressedJs="javascript:onBackPressed()";

        String onCloseAdJs="javascript:onCloseAd";

        String adViewListenerJs="javascript:adViewListener";

        String sdkAdListenerJs="javascript:sdkAdListener";


        String handleEventJs="javascript:handleEvent()";


        String notifyWebMessageJs="javascript:onNotifyWebMessage()";
        String getDataFromH5Js="getDataFromH5";

        String refreshJs="javascript:refresh()";
    }
}
