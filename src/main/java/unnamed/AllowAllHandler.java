/*
 * A BaseHandler whose three checks (before invocation, after invocation and on exception) return
 * true for every proxy, method and argument, so no stage is refused.
 */
package unnamed;

import java.lang.reflect.Method;

/**
 * 全部允许处理器
 *
 */
public class AllowAllHandler extends BaseHandler {

    public AllowAllHandler(Object target) {
        super(target);
    }

    @Override
    public boolean allowOnException(Object proxy, Method method, Object[] args,
            Throwable throwable) {
        // 允许处理异常
        return true;
    }

    @Override
    public boolean allowBeforeInvoke(Object proxy, Method method, Object[] args) {
        // 允许在调用之前
        return true;
    }

    @Override
    public boolean allowAfterInvoke(Object proxy, Method method, Object[] args) {
        // 允许在调用之后
        return true;
    }

}
