/*
 * Callback contract, typed by its result class. Every method also receives a process number, so
 * one callback can serve several kinds of request; onPreHandle gets the raw HttpResponse.
 */
package cn.uc.gamesdk.net;

import cn.uc.gamesdk.protocol.result.BaseResponse;

import org.apache.http.HttpResponse;

/**
 * 一次请求的回调。应答到达后在主线程上先调用 checkStatus 解析，
 * 结果成功再调用 onSuccess，否则调用 onError。各包的回调只是把 R 定为各自的结果类型。
 */
public interface RequestCallback<R extends BaseResponse> {

	Object onPreHandle(int process, HttpResponse response);

	R checkStatus(int process, String body);

	void onSuccess(int process, R result);

	void onError(int process, R result);
}
