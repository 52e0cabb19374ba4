// Stand-in for the beacon library's logger interface (altbeacon-style name; the library is not served).
package v9;

public interface f_2 {

    /** warn */
    void a(String tag, String message, Object... args);

    /** info */
    void b(String tag, String message, Object... args);

    /** error with cause */
    void c(Throwable t, String tag, String message, Object... args);

    /** warn with cause */
    void d(Throwable t, String tag, String message, Object... args);

    /** debug */
    void e(String tag, String message, Object... args);

    /** error */
    void f(String tag, String message, Object... args);
}
