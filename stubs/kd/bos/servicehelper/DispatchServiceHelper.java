// Stand-in for the host platform's DispatchServiceHelper: calls a method of the service the host part registered.
package kd.bos.servicehelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import kd.bos.exception.KDException;

public class DispatchServiceHelper {

    private static final Map<String, Object> SERVICES = new HashMap<>();

    public static void register(String cloud, String app, String service, Object implementation) {
        SERVICES.put(cloud + "/" + app + "/" + service, implementation);
    }

    public static Object invokeBizService(String cloud, String app, String service, String method, Object... args) {
        Object implementation = SERVICES.get(cloud + "/" + app + "/" + service);
        if (implementation == null) {
            throw new KDException("service not registered: " + cloud + "/" + app + "/" + service);
        }
        Object[] params = args == null ? new Object[0] : args;
        for (Method candidate : implementation.getClass().getMethods()) {
            if (candidate.getName().equals(method) && candidate.getParameterCount() == params.length) {
                try {
                    candidate.setAccessible(true);
                    return candidate.invoke(implementation, params);
                } catch (InvocationTargetException e) {
                    throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new KDException(e.getCause().toString());
                } catch (IllegalAccessException e) {
                    throw new KDException(e.toString());
                }
            }
        }
        throw new KDException("no method " + method + " on " + service);
    }
}
