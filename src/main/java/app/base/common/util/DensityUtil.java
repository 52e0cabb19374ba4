package app.base.common.util;

import com.evtevio.necc.view.common.AppViewUtils;

/**
 * The bottom sheet's name for AppViewUtils' density conversion.
 */
public class DensityUtil extends AppViewUtils {
}
