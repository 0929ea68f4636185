/*
 * Reaches Logger through UCGameSDK.setLogLevel; declaration order gives the ordinals 0 to 2.
 */
package cn.uc.gamesdk;

/**
 * 日志级别，按输出量由少到多排列
 */
public enum UCLogLevel {
	ERROR, WARN, DEBUG
}
