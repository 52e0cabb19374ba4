// Stand-in for the beacon library's log manager (altbeacon-style name; the library is not served): holds
// the logger that the ranging stand-in (s9.e_2) writes to.
package v9;

public class e_2 {

    private static f_2 logger;

    /** sets the logger */
    public static void f(f_2 newLogger) {
        logger = newLogger;
    }

    /** the logger, null until one is set */
    public static f_2 a() {
        return logger;
    }
}
