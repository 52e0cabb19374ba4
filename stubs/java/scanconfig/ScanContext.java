// Stand-in for the beacon library's scan context (not served): the Context the cycled scanner works in.
package scanconfig;

import android.content.Context;

public class ScanContext {

    public final Context context;

    public ScanContext(Context context) {
        this.context = context;
    }
}
