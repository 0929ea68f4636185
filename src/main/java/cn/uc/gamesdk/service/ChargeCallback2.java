/*
 * Lets implementers handle results as either base type: the result-typed defaults cast and
 * forward, and the response-typed defaults do nothing.
 */
package cn.uc.gamesdk.service;

import cn.uc.gamesdk.net.RequestCallback;
import cn.uc.gamesdk.protocol.result.BaseResponse;

/**
 * 回调的结果有的按 protocol.result 接收，有的按 protocol.response 接收。
 * 未覆盖的 result 版本把 response 类型的结果转给 response 版本。
 */
public interface ChargeCallback2 extends RequestCallback<BaseResponse> {

	default void onSuccess(int process, BaseResponse result) {
		// Other types are dropped: a null result, or a result.CmwapPayResult, which extends
		// model.BaseResponse, calls nothing unless these methods are overridden.
		if (result instanceof cn.uc.gamesdk.protocol.response.BaseResponse) {
			onSuccess(process, (cn.uc.gamesdk.protocol.response.BaseResponse) result);
		}
	}

	default void onError(int process, BaseResponse result) {
		if (result instanceof cn.uc.gamesdk.protocol.response.BaseResponse) {
			onError(process, (cn.uc.gamesdk.protocol.response.BaseResponse) result);
		}
	}

	default void onSuccess(int process, cn.uc.gamesdk.protocol.response.BaseResponse result) {
	}

	default void onError(int process, cn.uc.gamesdk.protocol.response.BaseResponse result) {
	}
}
