package lib.core.common.util;

import app.base.common.utils.ThreadManager;

/**
 * The collections screen's name for the app's background pool.
 */
public class TaskRunner extends ThreadManager {
}
