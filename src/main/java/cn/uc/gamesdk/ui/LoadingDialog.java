/*
 * A full-window, non-cancelable dialog that shows an animated loading image, a hint and up to two
 * optional buttons. Callers set button text and listeners first; onCreate, which runs on the first
 * show, applies them. show starts the animation after a short delay, and dismiss cancels any
 * pending start and stops the animation.
 */
package cn.uc.gamesdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.uc.gamesdk.R;
import cn.uc.gamesdk.protocol.SessionManager;

public class LoadingDialog extends Dialog{

	private ImageView loadingImage;
	private AnimationDrawable animation;
	/**
	 * Created with the no-argument constructor, so it binds to the Looper of the thread that
	 * builds the dialog.
	 */
	private Handler handler = new Handler();
	private Button confirmButton;
	private Button cancelButton;
	private String hintText;
	private String confirmText;
	private String cancelText;
	private View.OnClickListener confirmListener;
	private View.OnClickListener cancelListener; 	
	
	public LoadingDialog(Context context, String paramHintString){
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
        // Dims what lies behind the dialog to half strength, and adds fullscreen when the session
        // reports fullscreen mode.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, 
                WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        if (SessionManager.getInstance().isFullScreen()) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
	                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.dimAmount = 0.5f;
		getWindow().setAttributes(lp);
		hintText = paramHintString;
		// Not cancelable, so the dialog closes only by an explicit dismiss.
		this.setCancelable(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);				
		setContentView(R.layout.uc_progresslayout);
		loadingImage = (ImageView) findViewById(R.id.loadingimage);	
		loadingImage.setBackgroundResource(R.anim.uc_progressani);
		animation = (AnimationDrawable) loadingImage.getBackground();
		TextView textView = (TextView)findViewById(R.id.hinttext);
		textView.setText(hintText);
		
		confirmButton = (Button)findViewById(R.id.btn1);;
		cancelButton = (Button)findViewById(R.id.btn2);
		// Buttons are set up only here, so setConfirmButton and setCancelButton must be called
		// before the first show. A button with null or empty text keeps the visibility from its
		// layout.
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
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		//swallow the search key
		if(keyCode == KeyEvent.KEYCODE_SEARCH){
			return true;
		}	
			return false;
		
	}

	@Override
	public void show() {
		super.show();
		// The animation drawable is assigned in onCreate, which runs inside super.show; the start
		// is posted 50 ms later.
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				animation.start();				
			}
		}, 50);
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// Removes a start that is still pending, so a quick dismiss does not leave the animation
		// starting afterwards. The null check covers a dismiss before onCreate.
		handler.removeCallbacksAndMessages(null);
		if (animation != null) {
			animation.stop();
		}
	}	
	
	public void setConfirmButton(String textString, View.OnClickListener listener) {
		confirmText = textString;
		confirmListener = listener;
	}
	
	public void setCancelButton(String textString, View.OnClickListener listener) {
		cancelText = textString;
		cancelListener = listener;
	}
	
	public void updateMessage(String textString) {
		setHintText(textString);
	}
	
	public  void setHintText(String textString) {
		// Before the content view is set, the lookup returns null and the call does nothing.
		TextView textView = (TextView)findViewById(R.id.hinttext);
		if (textView != null) {
			textView.setText(textString);
		}
	}
}
