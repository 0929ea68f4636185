/*
 * A full-window, non-cancelable dialog that shows a title, an intro text and up to two optional
 * buttons. The constructor stores the texts and the button setters store labels and listeners;
 * onCreate applies them all to the alert layout on the first show. Primary and positive are
 * aliases for confirm; secondary and negative are aliases for cancel.
 */
package cn.uc.gamesdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import cn.uc.gamesdk.R;
import cn.uc.gamesdk.protocol.SessionManager;

public class MessageDialog extends Dialog {

	private Button confirmButton;
	private Button cancelButton;
	private String confirmText;
	private String cancelText;
	private View.OnClickListener confirmListener;
	private View.OnClickListener cancelListener; 	
	private TextView titleView;
	private TextView introView;
	private String title;
	private String intro;

	public MessageDialog(Context context, String paramTitle, String paramIntro){
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, 
                WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Matches LoadingDialog: dim set to 0.5, fullscreen when the session asks for it, and no
        // cancel on back.
        if (SessionManager.getInstance().isFullScreen()) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
	                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.dimAmount = 0.5f;
		getWindow().setAttributes(lp);
		title = paramTitle;
		intro = paramIntro;
		this.setCancelable(false);
	}


	@Override
	public void dismiss() {
		super.dismiss();
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uc_alertdialoglayout);
		
		titleView = (TextView)findViewById(R.id.titletext);
		titleView.setText(title);
		
		introView = (TextView)findViewById(R.id.introtext);
		introView.setText(intro);
		
		confirmButton = (Button)findViewById(R.id.btn1);;
		cancelButton = (Button)findViewById(R.id.btn2);
		// Buttons are set up only here, so their setters must be called before the first show. A
		// button with null or empty text is left as the layout defines it.
		if (confirmText != null && confirmText.length() > 0) {
			confirmButton.setText(confirmText);
			confirmButton.setOnClickListener(confirmListener);
			confirmButton.setVisibility(View.VISIBLE);
		}
		if (cancelText != null && cancelText.length() > 0) {
			cancelButton.setText(cancelText);
			cancelButton.setOnClickListener(cancelListener);
			cancelButton.setVisibility(View.VISIBLE);
		}
		
	}
	
	
	public void setCancelButton(String textString, View.OnClickListener listener) {
		cancelText = textString;
		cancelListener = listener;
	}
	
	public void setConfirmButton(String textString, View.OnClickListener listener) {
		confirmText = textString;
		confirmListener = listener;
	}
	
	/**
	 * This alias and the three after it only forward to setConfirmButton or setCancelButton.
	 */
	public void setPrimaryButton(String textString, View.OnClickListener listener) {
		setConfirmButton(textString, listener);
	}
	
	public void setSecondaryButton(String textString, View.OnClickListener listener) {
		setCancelButton(textString, listener);
	}
	
	public void setPositiveButton(String textString, View.OnClickListener listener) {
		setConfirmButton(textString, listener);
	}
	
	public void setNegativeButton(String textString, View.OnClickListener listener) {
		setCancelButton(textString, listener);
	}
	
	public  void setHintText(String textString) {
		// Looks up the hinttext id in this dialog's layout; if the id is not found, or the content
		// view is not set yet, nothing happens.
		TextView textView = (TextView)findViewById(R.id.hinttext);
		if (textView != null) {
			textView.setText(textString);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		//swallow the search key
		if(keyCode == KeyEvent.KEYCODE_SEARCH){
			return true;
		}	
		return false;
	}
}
