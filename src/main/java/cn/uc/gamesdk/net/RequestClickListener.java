/*
 * Abstract button handler that also takes ClientCode request results.
 */
package cn.uc.gamesdk.net;

import android.view.View;

import cn.uc.gamesdk.core.result.ClientCode;

public abstract class RequestClickListener implements View.OnClickListener, RequestCallback<ClientCode> {
}
