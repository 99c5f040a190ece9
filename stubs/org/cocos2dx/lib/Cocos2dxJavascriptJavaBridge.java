// Stand-in for the Cocos engine's JS side: runs a plain script of bridge calls and prints what the app evaluates back.
package org.cocos2dx.lib;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintStream;
import java.io.Reader;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

/**
 * The game's script is one bridge call a line: a method name, then its JSON arguments (default
 * {}). Blank lines and lines starting with # are skipped. Each call goes, on the GL thread, to the
 * static {@code call(method, argsJson, callbackName)} of {@link #BRIDGE_CLASS} as the engine's
 * jsb.reflection.callStaticMethod does; the callback name of line n is "cb" + n.
 */
public class Cocos2dxJavascriptJavaBridge {
    public static final String BRIDGE_CLASS = "com/obraren/game/business/bridge/CocosBridgeHandle";

    /** Every string evaluated in the engine, in order. */
    public static final List<String> evaluated = new CopyOnWriteArrayList<>();
    public static PrintStream out = System.out;

    private static ICocosBridge host;

    /** The engine starts inside its host, which gives it the GL view and thread. */
    public static void init(ICocosBridge bridge) {
        host = bridge;
    }

    /** Evaluates a string in the game's JS; here it is printed. */
    public static int evalString(String value) {
        evaluated.add(value);
        out.println("eval: " + value);
        return 1;
    }

    /** jsb.reflection.callStaticMethod(className, methodName, args...) with String arguments. */
    public static Object callStaticMethod(String className, String methodName, String... args) throws Exception {
        Class<?>[] types = new Class<?>[args.length];
        java.util.Arrays.fill(types, String.class);
        Method method = Class.forName(className.replace('/', '.')).getMethod(methodName, types);
        return method.invoke(null, (Object[]) args);
    }

    /** Runs one script line on the GL thread and returns the call's result once it has run. */
    public static String runLine(String line, int lineNumber) throws InterruptedException {
        String text = line.trim();
        int space = text.indexOf(' ');
        String name = space < 0 ? text : text.substring(0, space);
        String args = space < 0 ? "{}" : text.substring(space + 1).trim();
        String callback = "cb" + lineNumber;
        String[] result = new String[1];
        CountDownLatch done = new CountDownLatch(1);
        host.runOnGLThread(() -> {
            try {
                result[0] = String.valueOf(callStaticMethod(BRIDGE_CLASS, "call", name, args, callback));
            } catch (Exception e) {
                result[0] = "error: " + e;
            } finally {
                done.countDown();
            }
        });
        done.await();
        out.println("call " + callback + ": " + name + " " + args + " -> " + result[0]);
        return result[0];
    }

    /** Runs the game's script to its end; afterLine runs on the caller's thread after each call. */
    public static void runScript(Reader script, Runnable afterLine) throws IOException, InterruptedException {
        BufferedReader reader = new BufferedReader(script);
        String line;
        int lineNumber = 0;
        while ((line = reader.readLine()) != null) {
            lineNumber++;
            if (!line.trim().isEmpty() && !line.trim().startsWith("#")) {
                runLine(line, lineNumber);
                afterLine.run();
            }
        }
    }
}
