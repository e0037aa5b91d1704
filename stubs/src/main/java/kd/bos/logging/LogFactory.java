// Stand-in for the platform's logger factory: errors go to standard error.
package kd.bos.logging;

public final class LogFactory {

    private LogFactory() {
    }

    public static Log getLog(Class<?> type) {
        return (message, throwable) -> {
            System.err.println(type.getName() + " " + message);
            throwable.printStackTrace();
        };
    }

}
