// Stand-in for the scene-ad SDK's request builder (its package is not known): one JSON request to the SDK server over OkHttp.
package unnamed;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The server answers {code, message, data}; code 0 hands data to the success listener on the UI
 * thread, anything else (or no answer) hands an exception to the fail listener.
 */
public final class RequestBuilder {

    public interface SuccessListener {
        void onSuccess(JSONObject data);
    }

    public interface FailListener {
        void onFail(Exception e);
    }

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final MediaType JSON_TYPE = MediaType.get("application/json; charset=utf-8");

    private int method = 0;
    private JSONObject data = new JSONObject();
    private String url;
    private SuccessListener success;
    private FailListener fail;

    private RequestBuilder() {
    }

    public static RequestBuilder create(Context context) {
        return new RequestBuilder();
    }

    /** 0 POST with the data as a JSON body, 1 GET. */
    public RequestBuilder method(int method) {
        this.method = method;
        return this;
    }

    public RequestBuilder data(JSONObject data) {
        this.data = data;
        return this;
    }

    public RequestBuilder url(String url) {
        this.url = url;
        return this;
    }

    public RequestBuilder success(SuccessListener success) {
        this.success = success;
        return this;
    }

    public RequestBuilder fail(FailListener fail) {
        this.fail = fail;
        return this;
    }

    public RequestBuilder build() {
        return this;
    }

    public void send() {
        Request.Builder request = new Request.Builder();
        try {
            request.url(url).header("phead", SceneAdSdk.createRequestHeaderStr(null));
        } catch (IllegalArgumentException e) {
            deliverFail(e);
            return;
        }
        if (method == 1) {
            request.get();
        } else {
            request.post(RequestBody.create(data.toString(), JSON_TYPE));
        }
        CLIENT.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverFail(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    JSONObject body = new JSONObject(response.body().string());
                    if (body.optInt("code", -1) != 0) {
                        deliverFail(new IOException(body.optString("message", "HTTP " + response.code())));
                        return;
                    }
                    JSONObject answer = body.optJSONObject("data");
                    JSONObject result = answer == null ? new JSONObject() : answer;
                    if (success != null) {
                        ThreadUtil.runInUiThread(() -> success.onSuccess(result));
                    }
                } catch (Exception e) {
                    deliverFail(e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private void deliverFail(Exception e) {
        if (fail != null) {
            ThreadUtil.runInUiThread(() -> fail.onFail(e));
        }
    }
}
