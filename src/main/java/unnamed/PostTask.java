/*
 * Runnable that POSTs a JSON body with an X-APIKEY header through HttpHelper. It reports the
 * outcome on the main thread by posting a SuccessTask or FailTask built around this task.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.applog.x2;

import java.util.HashMap;
import java.util.Map;

public class PostTask implements Runnable {


    /**
     * Shared by all tasks, so result tasks run on the main looper whatever thread runs the
     * request.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public String url;

    public String apiKey;

    public String body;

    public final ResultCallbackHolder callback;

    public Context context;

    public PostTask(String url, String apiKey, String body, ResultCallbackHolder callback, Context context) {
        this.url = url;
        this.apiKey = apiKey;
        this.body = body;
        this.callback = callback;
        this.context = context;
    }


    @Override
    public void run() {
        try {
            if (!x2.juejin(context)) {
                //网络不可用，请求失败
                mainHandler.post(new FailTask(this, 0));
                return;
            }
            //map保存请求头参数
            Map<String, String> map = new HashMap<>();
            map.put("Content-Type", "application/json");
            map.put("X-APIKEY", apiKey);
            //请求数据，进行json传输
            HttpHelper.getInstance().post(url, body.getBytes(), map);
            //请求成功
            mainHandler.post(new SuccessTask(this));
        } catch (Throwable e) {
            // Any Throwable, including one from HttpHelper or a null body, ends in FailTask code
            // 1; the response is not read.
            e.printStackTrace();
            //请求失败
            mainHandler.post(new FailTask(this, 1));
        }
    }
}
