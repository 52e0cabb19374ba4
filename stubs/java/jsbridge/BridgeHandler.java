// Stand-in for the JS bridge library (not served): a native handler the page calls by name.
package jsbridge;

import com.lantetro.api.callback.CommandCallback;

public interface BridgeHandler {

    /**
     * @param data     what the page sent
     * @param callback answers the page's callback; null when the page gave none
     */
    void handler(String data, CommandCallback callback);
}
