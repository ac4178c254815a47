/*
 * Stand-in for the dk.brics util library's logger, which no registry serves: messages go to
 * standard error with their level and the name of the class that logs them.
 */
package dk.brics.util.log;

public final class Log {

    private Log() {
    }

    public static void log(Class<?> source, String msg) {
        write("INFO", source, msg);
    }

    public static void warning(Class<?> source, String msg) {
        write("WARNING", source, msg);
    }

    /**
     * Prints the throwable with its stack trace; never throws.
     */
    public static void error(Throwable t) {
        try {
            System.err.println("ERROR: " + t);
            t.printStackTrace();
        } catch (Throwable ignored) {
        }
    }

    private static void write(String level, Class<?> source, String msg) {
        System.err.println(level + " [" + source.getName() + "] " + msg);
    }
}
