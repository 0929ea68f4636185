/*
 * Shows a change-password form for the signed-in account and prefills the old password when the
 * account store has one saved. On submit, both fields are validated locally, then
 * ChargeService.updatePassword runs while a loading dialog shows, which checkStatus dismisses. On
 * success the new password replaces the session copy for the current login type, and the stored
 * record for the account is rewritten. A dialog then offers a return button that finishes the
 * host, which must be an Activity for the cast.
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
import cn.uc.gamesdk.handler.AccountStore;
import cn.uc.gamesdk.handler.PasswordValidator;
import cn.uc.gamesdk.protocol.AccountSecret;
import cn.uc.gamesdk.protocol.SessionManager;
import cn.uc.gamesdk.protocol.result.BaseResponse;
import cn.uc.gamesdk.protocol.result.ChargeCheckResult;
import cn.uc.gamesdk.service.ChargeCallback2;
import cn.uc.gamesdk.service.ChargeService;
import cn.uc.gamesdk.ui.LoadingDialog;
import cn.uc.gamesdk.ui.MessageDialog;

import org.apache.http.HttpResponse;

public class UpdatePwdView extends LinearLayout {

	private Context context;
	private LoadingDialog loadingDialog;
	private AccountStore accountStore;
	private String logTag = "UpdatePwdView";

	public UpdatePwdView(Context context) {
		super(context);
		this.context = context;
		LayoutInflater inflator = LayoutInflater.from(context);
		inflator.inflate(R.layout.uc_usermgr_updatepwd, this, true);
		init();
	}
	
	public UpdatePwdView(Context context, AttributeSet attrs) {
		this(context);
	}

	private void init() {
		// The store is created before bindSubmitButton, which reads it to decide whether to
		// prefill.
		accountStore = new AccountStore(context, 0);
		
		showAccountName();
		bindSubmitButton();
		
	}
	
	

	private void bindSubmitButton() {

		Button btnSubmit = (Button) findViewById(R.id.buttonUpdatePwd);
		btnSubmit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String newpwd = getFieldText(R.id.newpwd);
				String oldpwd = getFieldText(R.id.oldpwd);

				ChargeCheckResult localOldPwdCCM = PasswordValidator
						.validateOldPassword(oldpwd);
				ChargeCheckResult localNewPwdCCM = PasswordValidator
						.validateNewPassword(newpwd);

				// The old password is checked first; an invalid one stops the submit with its
				// message, even if the new one is also invalid.
				if (!localOldPwdCCM.isValid()) {
					Toast.makeText(context, localOldPwdCCM.getMessage(),
							Toast.LENGTH_SHORT).show();
					return;
				}

				if (!localNewPwdCCM.isValid()) {
					Toast.makeText(context, localNewPwdCCM.getMessage(),
							Toast.LENGTH_SHORT).show();
					return;
				}

				showLoading();

				ChargeService.updatePassword(getContext(), new ChargeCallback2() {

					@Override
					public void onSuccess(int m_Process, BaseResponse clientCode) {
						
						// Takes the new password from the field again at this point; that value is
						// written to the session and to the store.
						String newpwd = getFieldText(R.id.newpwd);
						// Login type 0 updates the main password and 1 the secondary one; any
						// other type leaves the session password unchanged.
						if(SessionManager.getInstance().getLoginType()==0){
							SessionManager.getInstance().setPassword(
								newpwd);
						}else if(SessionManager.getInstance().getLoginType()==1){
							SessionManager.getInstance().setSecondaryPassword(
								newpwd);
						}
				        AccountSecret unsm = new AccountSecret();
				        unsm.setAccountId(SessionManager.getInstance().getAccountId()+"");
				        unsm.setPassword(newpwd);

						// The old entry for this account id is removed, then a record holding the
						// new password is saved in its place.
						accountStore.removeAccount(
								SessionManager.getInstance().getAccountId()+"");
						accountStore.saveAccount(unsm, 0);

						final MessageDialog ucAlertDialog = new MessageDialog(
								context, "修改成功", "UC帐号登录密码修改成功!\n" +
										"请下次使用新密码登录");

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
                    public Object onPreHandle(int code, HttpResponse hr)
                    {

                        return null;

                    }

					@Override
					public void onError(int m_Process, BaseResponse clientCode) {
						// Failure shows the message from the response, and the form stays open for
						// another try.
						Toast.makeText(getContext(),clientCode.getMessage(),
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public BaseResponse checkStatus(int m_Process, String s) {
						ChargeCheckResult ccm = PasswordValidator.validateResult(
								s, context);
						hideLoading();
						return ccm;
					}

				}, oldpwd, newpwd);
			}
		});

		// Runs once at construction: when the store has a password for this account, the
		// old-password field is filled with the session's saved password.
		if(hasSavedPassword()){
			setFieldText(R.id.oldpwd, SessionManager.getInstance().getSavedPassword());
		}
	}

	private boolean hasSavedPassword() {
		
		return accountStore.hasPassword(SessionManager.getInstance().getAccountId()+"");
	}

	private void showAccountName() {
		TextView tv1 = (TextView) findViewById(R.id.accountname);

		if (SessionManager.getInstance().getNickName() != null
				&& SessionManager.getInstance().getNickName().length() != 0) {
			tv1.setText(SessionManager.getInstance().getNickName() + "("
					+ SessionManager.getInstance().getAccountId() + ")");
		} else {
			tv1.setText(SessionManager.getInstance().getAccountId() + "");
		}

	}

	/**
	 * An absent field reads as an empty string, which the validators then judge.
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
		loadingDialog = new LoadingDialog(getContext(), "更新中....");
		loadingDialog.show();
	}

	private void hideLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

}
