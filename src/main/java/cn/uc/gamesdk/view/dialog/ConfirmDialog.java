/*
 * Maps side-named buttons onto MessageDialog's cancel and confirm buttons, so callers place
 * buttons by position rather than by role.
 */
package cn.uc.gamesdk.view.dialog;

import android.content.Context;
import android.view.View;

import cn.uc.gamesdk.ui.MessageDialog;

/**
 * 左右两个按钮的消息框：左边是取消按钮，右边是确认按钮
 */
public class ConfirmDialog extends MessageDialog {

	public ConfirmDialog(Context context, String title, String message) {
		super(context, title, message);
	}

	public void setLeftButton(String text, View.OnClickListener listener) {
		setCancelButton(text, listener);
	}

	public void setRightButton(String text, View.OnClickListener listener) {
		setConfirmButton(text, listener);
	}
}
