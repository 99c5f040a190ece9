package unnamed;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * A proxy handler around a target: the call runs only if allowBeforeInvoke agrees, its result is
 * returned only if allowAfterInvoke agrees, and a thrown exception goes on to the caller only if
 * allowOnException agrees.
 */
public abstract class BaseHandler implements InvocationHandler {

    private final Object target;

    public BaseHandler(Object target) {
        this.target = target;
    }

    public abstract boolean allowBeforeInvoke(Object proxy, Method method, Object[] args);

    public abstract boolean allowAfterInvoke(Object proxy, Method method, Object[] args);

    public abstract boolean allowOnException(Object proxy, Method method, Object[] args, Throwable throwable);

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (!allowBeforeInvoke(target, method, args)) {
            return null;
        }
        Object result;
        try {
            result = method.invoke(target, args);
        } catch (InvocationTargetException e) {
            if (allowOnException(target, method, args, e.getTargetException())) {
                throw e.getTargetException();
            }
            return null;
        }
        return allowAfterInvoke(target, method, args) ? result : null;
    }
}
