/*
 * Callback for result.BaseResponse replies; used by the si, hosts, sid and VIP requests.
 */
package cn.uc.gamesdk.request;

import cn.uc.gamesdk.net.RequestCallback;
import cn.uc.gamesdk.protocol.result.BaseResponse;

public interface ChargeCallback extends RequestCallback<BaseResponse> {
}
