/*
 * Abstract button handler that is also a charge request callback; subclasses implement every
 * method.
 */
package cn.uc.gamesdk.charge;

import android.view.View;

public abstract class ChargeCallback implements View.OnClickListener, ChargeCallback2 {
}
