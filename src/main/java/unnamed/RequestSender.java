package unnamed;

import anet.channel.request.Request;

import java.util.concurrent.Future;

/**
 * 请求发送器模型
 */
public interface RequestSender {
    /**
     * 发送请求
     */
    Future send(Chain chain);

    /**
     * 请求链
     */
    public static interface Chain {

        /**
         * 继续请求
         */
        public Future proceed(Request request, Callback2 callback);

        /**
         * 请求内容
         */
        public Request request();

        /**
         * 请求响应后的回调
         */
        public Callback2 callback();
    }
}
