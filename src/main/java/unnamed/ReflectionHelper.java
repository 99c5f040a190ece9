package unnamed;

import java.lang.reflect.Method;

/**
 * Calls a method by name and parameter types, also a non-public one of a superclass.
 */
public final class ReflectionHelper {

    private ReflectionHelper() {
    }

    public static Object invokeInstanceMethod(Object receiver, String name, Object[] args, Class<?>[] types)
            throws Throwable {
        for (Class<?> c = receiver.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Method method = c.getDeclaredMethod(name, types);
                method.setAccessible(true);
                return method.invoke(receiver, args);
            } catch (NoSuchMethodException e) {
                // look in the superclass
            }
        }
        throw new NoSuchMethodException(receiver.getClass().getName() + "." + name);
    }
}
