/*
 * Adds nothing to PrefUtil; it only exposes it under this package.
 */
package cn.uc.gamesdk.util;

import cn.uc.gamesdk.log.PrefUtil;

public class PreferenceUtil extends PrefUtil {
}
