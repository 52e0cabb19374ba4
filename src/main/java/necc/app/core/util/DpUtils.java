package necc.app.core.util;

import com.evtevio.necc.view.common.AppViewUtils;

/**
 * The map screen's name for AppViewUtils' density conversion.
 */
public class DpUtils extends AppViewUtils {
}
