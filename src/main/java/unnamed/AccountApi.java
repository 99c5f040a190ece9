/*
 * Sends the user-coin requests of the ad SDK's core service. Each public call builds a JSON body
 * and hands it to send, together with the caller's success and fail listeners. send builds the URL
 * from the current host, the service name and the endpoint path. Results come back only through
 * those listeners.
 */
package unnamed;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The ad SDK server's user coin requests.
 */
public class AccountApi {

    /**
     * The service segment placed between the host and each endpoint path in every URL.
     */
    private static final String SERVICE = "scenead_core_service";
    private final Context context;

    public AccountApi(Context context) {
        this.context = context;
    }

    public void fetchUserInfo(RequestBuilder.SuccessListener success, RequestBuilder.FailListener fail) {
        send("/api/userCoin/getUserCoinInfo", new JSONObject(), success, fail);
    }

    /** Grants coins for a path (sign-in, task, ...); uniqueValue keeps one grant from counting twice. */
    public void updateCoin(int pathType, int uniqueValue, String desc, RequestBuilder.SuccessListener success, RequestBuilder.FailListener fail) {
        send("/api/userCoin/updateCoin", coinRequest(pathType, uniqueValue, desc), success, fail);
    }

    public void refreshCoin(int pathType, int uniqueValue, String desc, RequestBuilder.SuccessListener success, RequestBuilder.FailListener fail) {
        send("/api/userCoin/refreshCoin", coinRequest(pathType, uniqueValue, desc), success, fail);
    }

    /**
     * Builds the shared body of updateCoin and refreshCoin. The keys are constants and the numbers
     * are ints, so the ignored JSONException does not arise here. A null desc removes the
     * coinDetail key instead of storing null.
     */
    private static JSONObject coinRequest(int pathType, int uniqueValue, String desc) {
        JSONObject data = new JSONObject();
        try {
            data.put("coinFrom", pathType).put("uniqueValue", uniqueValue).put("coinDetail", desc);
        } catch (JSONException ignored) {
        }
        return data;
    }

    private void send(String path, JSONObject data, RequestBuilder.SuccessListener success, RequestBuilder.FailListener fail) {
        // method(0) is passed to RequestBuilder as it stands. The request is sent as soon as it is
        // built.
        RequestBuilder.create(context).method(0).data(data)
                .url(UrlBuilder.getUrl(UrlBuilder.getHost(), SERVICE, path))
                .success(success).fail(fail).build().send();
    }
}
