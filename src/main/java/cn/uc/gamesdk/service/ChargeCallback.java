/*
 * Abstract type that is both a view click listener and a ChargeCallback2.
 */
package cn.uc.gamesdk.service;

import android.view.View;

public abstract class ChargeCallback implements View.OnClickListener, ChargeCallback2 {
}
