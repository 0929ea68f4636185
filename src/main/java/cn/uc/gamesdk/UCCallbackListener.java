/*
 * Single-method listener through which the SDK returns a result code and typed data.
 */
package cn.uc.gamesdk;

/**
 * SDK向游戏回报结果的监听器，code为0表示成功
 */
public interface UCCallbackListener<T> {
	void callback(int code, T data);
}
