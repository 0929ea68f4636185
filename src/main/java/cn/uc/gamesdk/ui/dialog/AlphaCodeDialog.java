/*
 * A non-cancelable, translucent, dimmed dialog with a confirm button and a cancel button. It goes
 * fullscreen when the session reports fullscreen mode. onCreate attaches the stored listeners to
 * the two buttons only once, so they must be set before the dialog is first shown. Touching the
 * dialog hides the soft keyboard before normal touch handling.
 */
package cn.uc.gamesdk.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import cn.uc.gamesdk.R;
import cn.uc.gamesdk.protocol.SessionManager;

public class AlphaCodeDialog extends Dialog {

	private View.OnClickListener confirmListener;
	
	private View.OnClickListener cancelListener;
	
	private Context context;
	
	public AlphaCodeDialog(Context context) {		
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		this.context = context;
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		if (SessionManager.getInstance().isFullScreen()) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.dimAmount=0.5f;
		getWindow().setAttributes(lp);
		// The back key and outside touches do not close it; only the button listeners can dismiss
		// it.
		this.setCancelable(false);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uc_alphacodedialoglayout);
		
		Button btn1 = (Button)findViewById(R.id.btn1);
		Button btn2 = (Button)findViewById(R.id.btn2);
		// A listener left null here leaves that button without a click handler.
		btn1.setOnClickListener(confirmListener);
		btn2.setOnClickListener(cancelListener);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		this.hideSoftInput();
		return super.onTouchEvent(event);
	}
	
	/**
	 * Same as setConfirmListener.
	 */
	public void setOnConfirmClickListener(View.OnClickListener listener) {
		setConfirmListener(listener);
	}
	
	/**
	 * Same as setCancelListener.
	 */
	public void setOnExitClickListener(View.OnClickListener listener) {
		setCancelListener(listener);
	}
	
	public void setCancelListener(View.OnClickListener listener) {
		cancelListener = listener;
	}
	
	public void setConfirmListener(View.OnClickListener listener) {
		confirmListener = listener;
	}
	

	/**
	 * 隐藏输入法
	 */
	private void hideSoftInput() {
		InputMethodManager inputManager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		// Both checks are needed, since the window token comes from the focused view, and without
		// focus there is nothing to hide.
		if ((inputManager != null) && (this.getCurrentFocus() != null)) {
			inputManager.hideSoftInputFromWindow(this.getCurrentFocus()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
