/*
 * Charge request callback whose result type is the model BaseResponse; it adds no methods.
 */
package cn.uc.gamesdk.api;

import cn.uc.gamesdk.net.RequestCallback;
import cn.uc.gamesdk.protocol.model.BaseResponse;

public interface ChargeCallback2 extends RequestCallback<BaseResponse> {
}
