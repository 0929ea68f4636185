/*
 * Shows a feedback form whose submit button checks the content and phone fields locally, then
 * sends both through ChargeService.submitFeedback while a loading dialog is shown. The callback
 * hides the dialog in checkStatus, onSuccess and onError. Errors appear as a toast. Success opens
 * a dialog whose return button dismisses it and finishes the hosting activity. The constructor
 * inflates the layout before init runs, so the contact line, the button binding and the field
 * lookups all find their views.
 */
package cn.uc.gamesdk.view.usermgr;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.uc.gamesdk.R;
import cn.uc.gamesdk.handler.ContentValidator;
import cn.uc.gamesdk.info.ExInfo;
import cn.uc.gamesdk.protocol.SessionManager;
import cn.uc.gamesdk.protocol.result.BaseResponse;
import cn.uc.gamesdk.protocol.result.ChargeCheckResult;
import cn.uc.gamesdk.service.ChargeCallback2;
import cn.uc.gamesdk.service.ChargeService;
import cn.uc.gamesdk.ui.LoadingDialog;
import cn.uc.gamesdk.ui.MessageDialog;

import org.apache.http.HttpResponse;

public class FeedbackView extends LinearLayout {

	private Context context;

	/**
	 * Holds the most recently shown dialog. showLoading replaces it on each submit, so hideLoading
	 * dismisses only the latest one and does nothing before the first submit.
	 */
	private LoadingDialog loadingDialog;
	public FeedbackView(Context context) {
		super(context);
		this.context = context;
		LayoutInflater inflator = LayoutInflater.from(context);
		inflator.inflate(R.layout.uc_usermgr_feedback, this, true);

		init();
	}

	/**
	 * for inflate
	 */
	public FeedbackView(Context context, AttributeSet attrs) {
		this(context);
	}

	/**
	 * for fill data
	 * 
	 * @param feedbackContent
	 * @param feedbackNumber
	 */
	public FeedbackView(Context context, String feedbackContent,
			String feedbackNumber) {
		// Runs the full construction first so the form exists, then prefills both fields;
		// setFieldText skips a field that is missing.
		this(context);

		setFieldText(R.id.feedbackcontent, feedbackContent);
		setFieldText(R.id.feedbacknumber, feedbackNumber);
	}

	private void init() {
		showCpInfo();
		bindSubmitButton();
	}

	private void bindSubmitButton() {

		Button btnSubmit = (Button) findViewById(R.id.buttonFeedback);
		btnSubmit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String content = getFieldText(R.id.feedbackcontent);
				String phone = getFieldText(R.id.feedbacknumber);

				ChargeCheckResult localContentCCM = ContentValidator
						.validateContent(content);
				ChargeCheckResult localPhoneCCM = ContentValidator
						.validateDigits(phone);

				// Content is checked before the phone number, so when both are invalid only the
				// content message shows, and no request is sent.
				if (!localContentCCM.isValid()) {
					Toast.makeText(context, localContentCCM.getMessage(),
							Toast.LENGTH_SHORT).show();
					return;
				}

				if (!localPhoneCCM.isValid()) {
					Toast.makeText(context, localPhoneCCM.getMessage(),
							Toast.LENGTH_SHORT).show();
					return;
				}

				showLoading();
				ChargeService.submitFeedback(context, new ChargeCallback2() {

					@Override
					public void onSuccess(int m_Process, BaseResponse clientCode) {
						hideLoading();
						final MessageDialog ucAlertDialog = new MessageDialog(
								context, "提交成功", "提交成功！感谢您对UC游戏的支持");

						// Finishing the host relies on the view's context being an Activity, since
						// it is cast to one here.
						ucAlertDialog.setConfirmButton("返回",
								new android.view.View.OnClickListener() {
									public void onClick(View v) {
										ucAlertDialog.dismiss();
										((Activity)context).finish();
									}
								});
						ucAlertDialog.show();

					}

					@Override
					public Object onPreHandle(int code, HttpResponse hr) {
						return null;
					}

					@Override
					public void onError(int m_Process, BaseResponse clientCode) {
						hideLoading();
						Toast.makeText(getContext(),clientCode.getMessage(),
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public BaseResponse checkStatus(int m_Process, String s) {
						// Returns the validateResult outcome as the status for ChargeService; the
						// loading dialog is hidden here as well as in the outcome callbacks.
						ChargeCheckResult ccm = ContentValidator.validateResult(
								s, context);
						hideLoading();
						return ccm;
					}

				}, content, phone);
			}
		});
	}

	private void showCpInfo() {
		TextView tv1 = (TextView) findViewById(R.id.cpinfo);

        // Without ExInfo in the session, the contact text stays as the layout set it.
        ExInfo umInfo = SessionManager.getInstance().getExInfo();
        if(umInfo != null){
            tv1.setText(umInfo.getCpServiceContact());
        }

	}

	/**
	 * Returns an empty string when the view is absent, so validation then runs on empty input.
	 */
	private String getFieldText(int id) {
		EditText ed = (EditText) findViewById(id);
		if (ed != null) {
			return ed.getText().toString();
		} else {
			return "";
		}
	}

	private void setFieldText(int id, String content) {
		EditText ed = (EditText) findViewById(id);
		if (ed != null) {
			ed.setText(content);
		}

	}

	private void showLoading() {
		loadingDialog = new LoadingDialog(getContext(),"提交中....");
		loadingDialog.show();
	}

	private void hideLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

}
