/*
 * Delegates to AmountFormatter.generateId, so both share one counter.
 */
package cn.uc.gamesdk.log;

/**
 * 请求与应答的编号
 */
public class IdGenerator {

	public static String generate() {
		return AmountFormatter.generateId();
	}
}
