// Stand-in for the JS bridge library (not served): answers a page call whose name has no handler, so
// the page's callback is not left waiting.
package jsbridge;

import com.lantetro.api.callback.CommandCallback;

public class DefaultBridgeHandler implements BridgeHandler {

    @Override
    public void handler(String data, CommandCallback callback) {
        if (callback != null) {
            callback.onResult("");
        }
    }
}
