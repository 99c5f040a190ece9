/*
 * Sends caught JavaScript errors to Bugly crash reporting, setting the Android ID as the user id
 * once before the first report. A report whose message hash matches the previous one is dropped.
 */
package org.cocos2dx.javascript;

import com.blankj.utilcode.util.DeviceUtils;
import com.tencent.bugly.crashreport.CrashReport;

public class BuglyReporter {
    public static boolean hasInit;

    /**
     * 初始化Bugly上报
     */
    public static void init() {
        if (hasInit) {
            return;
        }
        CrashReport.setUserId(DeviceUtils.getAndroidID());
        hasInit = true;
    }

    public static String lastMessage = "";

    /**
     * 上报js异常
     *
     * @param filename   文件名称
     * @param message    错误信息
     * @param stackTrace 堆栈信息
     */
    public static void reportJSException(String filename, String message, String stackTrace) {
        if (!hasInit) {
            init();
        }
        // 防止重复上报相同的错误
        if (lastMessage.hashCode() == message.hashCode()) {
            return;
        }
        CrashReport.postCatchedException(new Throwable(message, new Throwable(stackTrace)));
        lastMessage = message;
    }
}
