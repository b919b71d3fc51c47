// Stand-in for the host platform's Log: prints to standard error, with {} filled from the args.
package kd.bos.logging;

public class Log {

    private final String name;

    Log(String name) {
        this.name = name;
    }

    public void info(String text, Object... args) {
        print("INFO", text, args);
    }

    public void debug(String text, Object... args) {
        print("DEBUG", text, args);
    }

    public void error(String text, Object... args) {
        print("ERROR", text, args);
    }

    /**
     * This stub prints only the throwable's toString, without the stack trace that the platform's
     * log records for an error with an exception.
     */
    public void error(String text, Throwable e) {
        print("ERROR", text + " " + e);
    }

    private void print(String level, String text, Object... args) {
        for (Object arg : args) {
            text = text.replaceFirst("\\{}", java.util.regex.Matcher.quoteReplacement(String.valueOf(arg)));
        }
        System.err.println(level + " " + name + " " + text);
    }
}
