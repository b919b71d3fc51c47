// Stand-in for the host platform's LogFactory: a Log by name.
package kd.bos.logging;

public class LogFactory {

    public static Log getLog(Class<?> type) {
        return getLog(type.getName());
    }

    public static Log getLog(String name) {
        return new Log(name);
    }
}
