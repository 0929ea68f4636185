/*
 * Adds a registration send on top of the send and request helpers inherited from ChargeService.
 */
package cn.uc.gamesdk.net;

import android.content.Context;

import cn.uc.gamesdk.address.ServerAddress;
import cn.uc.gamesdk.core.request.RegisterRequestData;
import cn.uc.gamesdk.service.ChargeService;

public class RequestSender extends ChargeService {

	/** 注册UC账号 */
	public static void send(Context context, RequestClickListener listener, RegisterRequestData data, int process) {
		// The process number goes to send unchanged, and the target address comes from
		// ServerAddress.getUcId.
		send(context, listener, process, ServerAddress.getUcId(context), request(context, "ucid.user.register", data));
	}
}
