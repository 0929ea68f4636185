/*
 * Shows a registration form, checks the nickname and password on the device, then sends a register
 * request with process id 304 through RequestSender. One anonymous RequestClickListener on the
 * register button validates the input, sends the request and receives the reply. checkStatus
 * parses the reply, onSuccess stores the user id and opens the success dialog, and onError shows a
 * toast. Dialogs 7 (loading) and 8 (success) are built in onCreateDialog from the fields that this
 * flow fills. An agreement panel takes turns with the form and sets the checkbox that must be
 * ticked before any request is sent.
 */
package cn.uc.gamesdk.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import cn.uc.gamesdk.R;
import cn.uc.gamesdk.UCLayoutMode;
import cn.uc.gamesdk.UCLogLevel;
import cn.uc.gamesdk.core.GlobalStatus;
import cn.uc.gamesdk.core.request.RegisterRequestData;
import cn.uc.gamesdk.core.result.ClientCode;
import cn.uc.gamesdk.core.result.RegisterClientCode;
import cn.uc.gamesdk.handler.RegisterResponseParser;
import cn.uc.gamesdk.handler.SidHandler;
import cn.uc.gamesdk.net.RequestClickListener;
import cn.uc.gamesdk.net.RequestSender;
import cn.uc.gamesdk.log.Logger;
import cn.uc.gamesdk.util.PreferenceUtil;
import cn.uc.gamesdk.view.dialog.ConfirmDialog;
import cn.uc.gamesdk.ui.LoadingDialog;

import java.io.Serializable;

import org.apache.http.HttpResponse;

/**
 * <pre>
 * uc游戏统一注册模块。
 * </pre>
 */
public class RegisterActivity extends Activity {

	protected static final String LOG_TAG = "RegisterActivity";
	
	/**
	 * These result extras are set with RESULT_OK by the success dialog's right button; the user
	 * name extra carries the numeric user id as text.
	 */
	public static final String EXTRA_KEY_REGISTER_UERNAME = "cn.uc.gamesdk.registeruser";
	public static final String EXTRA_KEY_REGISTER_PWD = "cn.uc.gamesdk.registerpwd";
	public static final String EXTRA_KEY_REGISTER_ALPHACODE = "cn.uc.gamesdk.registeralphacode";
	/*
	 * 保存变量至Bundle时保存 "retrieveStatus 传递结构"
	 */
	public static final String EXTRA_KEY_GLOBALRT = "cn.uc.gamesdk.globalrt";
	public static final String EXTRA_KEY_RETURNACTIVITY = "cn.uc.gamesdk.returnactivity";
	public static final String EXTRA_KEY_CALLBACKSETS = "cn.uc.gamesdk.callbacksets";
	/**
	 * This key holds the Logger level saved as its enum ordinal, not as the enum itself.
	 */
	public static final String EXTRA_KEY_LOGLEVEL = "cn.uc.gamesdk.loglevel";

	/**
	 * It is filled by onSuccess from the parsed reply, then shown in dialog 8 and returned as the
	 * user name extra.
	 */
	private long userId;
	/**
	 * Nickname and password are copied from the inputs on every register click before validation,
	 * so they hold the last typed values even when the click is rejected.
	 */
	private String nickname;
	private String password;

	private LoadingDialog progressDialog;
	private ConfirmDialog registerSuccessDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout mode is read first because both the layout chosen below and the agreement
		// handlers branch on it.
		layoutMode = PreferenceUtil.getLayoutMode(getApplicationContext());

		// 全屏提示
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (GlobalStatus.getInstance().isFullScreen()) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		// DialogStyle uses the compact layout; any other mode uses the full layout, whose title
		// and return button the agreement handlers toggle.
		if (layoutMode.equals(UCLayoutMode.DialogStyle)) {
			// 设置界面
			setContentView(R.layout.uc_register);
		} else {
			setContentView(R.layout.uc_register_full);
		}

		// A non-null saved state means the system recreated the activity. Global SDK state is
		// rebuilt, but this screen finishes at once instead of restoring itself, so no form
		// listeners are bound.
		if (savedInstanceState != null) {
			// 缺失globalRetrieveStatus，重新初始化uc sdk
			Serializable srt = savedInstanceState.getSerializable(EXTRA_KEY_GLOBALRT);
			if (srt != null) {
				restoreGRTStatus(srt);
			}

			// 保存LogLevel，当被系统恢复时，用此恢复loglevel
			int level = savedInstanceState.getInt(EXTRA_KEY_LOGLEVEL);
			// The saved value is an ordinal, and the range check skips any value outside the enum.
			// A missing key reads as 0 and so picks the first level.
			if (level < UCLogLevel.values().length && level >= 0) {
				UCLogLevel loglevel = UCLogLevel.values()[level];
				Logger.setLogLevel(loglevel);
			}

			finish();
		} else {
			registerLayout = findViewById(R.id.registerLayout);
			agreementLayout = findViewById(R.id.agreementLayout);
			// The agreement panel starts hidden; only the agreement link shows it.
			agreementLayout.setVisibility(View.GONE);

			// 注册协议链接绑定
			initAgreementDetailBtnClick();

			// 注册按钮
			initRegiterBtnClick();
		}
	}

	private View registerLayout;
	private View agreementLayout;
	private UCLayoutMode layoutMode;

	@Override
	protected Dialog onCreateDialog(int id) {
		// These are the only two managed dialog ids. Android keeps a managed dialog after it is
		// first created, so the text of dialog 8 uses userId, nickname and password as they stand
		// when it is first shown.
		switch (id) {
		case 7:
			progressDialog = new LoadingDialog(this, "注册中...");
			return progressDialog;
		case 8:
			registerSuccessDialog = new ConfirmDialog(this, "注册成功", "UC帐号:" + this.userId + "\n昵称:" + this.nickname + "\n密码:" + this.password + "\n请牢记您的帐号和密码,以便快速享受UC游戏所提供的各种服务");
			registerSuccessDialog.setLeftButton("返回", new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
					// The left button closes the screen without setting a result, so the caller
					// gets the default canceled result.
					RegisterActivity.this.removeDialog(7);
					RegisterActivity.this.finish();
				}
			});
			registerSuccessDialog.setRightButton("进入游戏", new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					// The caller receives the new id as the user name, the typed password and
					// whether the server asked for an alpha code.
					intent.putExtra(EXTRA_KEY_REGISTER_UERNAME, String.valueOf(RegisterActivity.this.userId));
					intent.putExtra(EXTRA_KEY_REGISTER_PWD, RegisterActivity.this.password);
					intent.putExtra(EXTRA_KEY_REGISTER_ALPHACODE, RegisterActivity.this.alphaCodeRequired);
					RegisterActivity.this.setResult(Activity.RESULT_OK, intent);
					RegisterActivity.this.removeDialog(7);
					RegisterActivity.this.finish();
				}
			});
			return registerSuccessDialog;
		default:
			return null;
		}
	}

	/*
	 * 保存全局状态和日志级别，以便被系统回收后恢复
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// GlobalStatus is stored whole as a Serializable and handed back to restoreGRTStatus in
		// onCreate.
		outState.putSerializable(EXTRA_KEY_GLOBALRT, GlobalStatus.getInstance());
		outState.putInt(EXTRA_KEY_LOGLEVEL, Logger.getLogLevel().ordinal());
	}

	// 实体按键事件
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The search key is consumed so that it does nothing on this screen.
		if (keyCode == KeyEvent.KEYCODE_SEARCH) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// 点击空白处时将软键盘隐藏
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 获得InputMethodManager的实例
		InputMethodManager imm = (InputMethodManager) getApplication().getSystemService(INPUT_METHOD_SERVICE);
		// 判断是否存在软键盘，如果存在，则隐藏
		if (imm != null && getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		return super.onTouchEvent(event);
	}

	/**
	 * The register listener is also the request callback, so validation, sending and response
	 * handling share one object and its process id.
	 */
	private void initRegiterBtnClick() {
		Button btnReturnButton = (Button) findViewById(R.id.buttonReturn);
		btnReturnButton.setOnClickListener(new OnClickListener() {

			public void onClick(View paramView) {
				finish();
			}

		});

		Button btnRegisterButton = (Button) findViewById(R.id.buttonRegister);
		btnRegisterButton.setOnClickListener(new RequestClickListener() {

			// Only process 304 is parsed, with the typed nickname passed along. Any other id
			// yields a code marked unsuccessful with a wrong-step message.
			public ClientCode checkStatus(int process, String message) {
				RegisterClientCode clientCode;
				switch (process) {
				case 304:
					clientCode = RegisterResponseParser.parse(message, RegisterActivity.this.getApplicationContext(), RegisterActivity.this.nickname);
					break;
				default:
					clientCode = new RegisterClientCode("错误的处理流程步骤");
					clientCode.setSuccess(false);
					break;
				}
				return clientCode;
			}

			public void onSuccess(int process, ClientCode clientCode) {
				switch (process) {
				case 304:
					// Status code -132 sets alphaCodeRequired, which is later returned to the
					// caller. Dialog 7 is dismissed before dialog 8 is shown so that the two never
					// overlap.
					RegisterActivity.this.userId = ((RegisterClientCode) clientCode).getUserId();
					if (((RegisterClientCode) clientCode).getStatusCode() == -132) {
						alphaCodeRequired = true;
					} else {
						alphaCodeRequired = false;
					}
					RegisterActivity.this.dismissDialog(7);
					RegisterActivity.this.showDialog(8);
					break;
				}
			}

			// This dismisses the loading dialog opened in onClick and leaves the form on screen
			// for another try.
			public void onError(int process, ClientCode clientCode) {
				Toast.makeText(RegisterActivity.this.getApplicationContext(), clientCode.getMessage(), Toast.LENGTH_SHORT).show();
				RegisterActivity.this.dismissDialog(7);

				Logger.logDebug(LOG_TAG, "error @ : " + process);
			}

			// The rules run in this order: agreement ticked, both fields non-empty, nickname 2 to
			// 20 chars without &, * or @, then password 6 to 20 chars without those chars. The
			// first rule that fails shows its toast and stops. For example, nickname "a" with
			// password "secret1" fails on nickname length and shows the nickname hint.
			public void onClick(View paramView) {
				TextView nickEditText = (TextView) findViewById(R.id.nickEditText);
				TextView pwdEditText = (TextView) findViewById(R.id.pwdEditText);
				RegisterActivity.this.nickname = nickEditText.getText().toString();
				RegisterActivity.this.password = pwdEditText.getText().toString();
				CheckBox checkBox = (CheckBox) findViewById(R.id.agreementCheckBox);

				if (checkBox.isChecked()) {

					if (RegisterActivity.this.nickname.length() != 0 && RegisterActivity.this.password.length() != 0) {
						if (RegisterActivity.this.nickname.length() >= 2 && RegisterActivity.this.nickname.length() <= 20) {
							if (RegisterActivity.this.nickname.indexOf('&') > -1 || RegisterActivity.this.nickname.indexOf('*') > -1 || RegisterActivity.this.nickname.indexOf('@') > -1) {
								Toast.makeText(RegisterActivity.this.getApplicationContext(), "昵称为2-20位,不包含*,@,&等非法字符", Toast.LENGTH_SHORT).show();
							} else {
								if (RegisterActivity.this.password.length() >= 6 && RegisterActivity.this.password.length() <= 20) {
									if (RegisterActivity.this.password.indexOf('&') > -1 || RegisterActivity.this.password.indexOf('*') > -1 || RegisterActivity.this.password.indexOf('@') > -1) {
										Toast.makeText(RegisterActivity.this.getApplicationContext(), "密码为6-20位,不包含*,@,&等非法字符", Toast.LENGTH_SHORT).show();
									} else {
										// The loading dialog is shown before sending so that
										// onSuccess and onError can dismiss it.
										RegisterActivity.this.showDialog(7);

										RegisterRequestData ssdrDataRegister = new RegisterRequestData();
										ssdrDataRegister.setNickname(RegisterActivity.this.nickname);
										ssdrDataRegister.setPassword(RegisterActivity.this.password);

										// 304 is the process id passed back to checkStatus,
										// onSuccess and onError.
										RequestSender.send(RegisterActivity.this.getApplicationContext(), this, ssdrDataRegister, 304);
									}

								} else {
									Toast.makeText(RegisterActivity.this.getApplicationContext(), "密码为6-20位,不包含*,@,&等非法字符", Toast.LENGTH_SHORT).show();
								}

							}
						} else {
							Toast.makeText(RegisterActivity.this.getApplicationContext(), "昵称为2-20位,不包含*,@,&等非法字符", Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(RegisterActivity.this.getApplicationContext(), "昵称或者密码不能为空!", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(RegisterActivity.this.getApplicationContext(), "注册需要同意用户协议！", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public Object onPreHandle(int processId, HttpResponse response) {
				return null;
			}
		});
	}

	// 恢复被系统回收前保存的全局状态
	private void restoreGRTStatus(Object srt) {
		// This replaces the GlobalStatus singleton with the saved copy, then restarts the sid
		// refresh for it.
		GlobalStatus.setInstance((GlobalStatus) srt);
		SidHandler.getInstance().startRefresh(getApplicationContext());
	}

	/**
	 * It is set in onSuccess from status -132 and returned as an extra by the success dialog's
	 * right button.
	 */
	private boolean alphaCodeRequired;

	// 用户注册协议按钮绑定
	private void initAgreementDetailBtnClick() {
		// The agreement link hides the form and loads an agreement page from the app assets with
		// JavaScript off. Agree and disagree both return to the form, then tick or untick the
		// checkbox.
		final TextView agreementDetailTextView = (TextView) findViewById(R.id.agreementDetailTextView);
		final TextView textTitle = (TextView) findViewById(R.id.textTitle);
		final Button btnReturn = (Button) findViewById(R.id.buttonReturn);
		agreementDetailTextView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				agreementLayout.setVisibility(View.VISIBLE);
				registerLayout.setVisibility(View.GONE);
				WebView webView = (WebView) findViewById(R.id.webViewAgreement);

				webView.getSettings().setJavaScriptEnabled(false);
				// Dialog style uses a dark background and its own page. The other mode shows the
				// agreement title and hides the return button until agree or disagree is pressed.
				if (layoutMode.equals(UCLayoutMode.DialogStyle)) {
					webView.setBackgroundColor(Color.rgb(44, 44, 44));
					webView.loadUrl("file:///android_asset/xieyi.html");
				} else {
					textTitle.setText("UC账号服务协议");
					btnReturn.setVisibility(View.GONE);
					webView.setBackgroundColor(Color.WHITE);
					webView.loadUrl("file:///android_asset/xieyi1.html");
				}
			}
		});

		Button btnAgreeButton = (Button) findViewById(R.id.buttonAgree);
		btnAgreeButton.setOnClickListener(new OnClickListener() {
			public void onClick(View paramView) {
				agreementLayout.setVisibility(View.GONE);
				registerLayout.setVisibility(View.VISIBLE);
				CheckBox checkAgreementBox = (CheckBox) findViewById(R.id.agreementCheckBox);
				checkAgreementBox.setChecked(true);

				// In FullSize mode this restores the title and return button changed when the
				// agreement was opened.
				if (layoutMode.equals(UCLayoutMode.FullSize)) {
					textTitle.setText("注册");
					btnReturn.setVisibility(View.VISIBLE);
				}
			}
		});

		Button btnDisagreeButton = (Button) findViewById(R.id.buttonDisagree);
		btnDisagreeButton.setOnClickListener(new OnClickListener() {
			public void onClick(View paramView) {
				agreementLayout.setVisibility(View.GONE);
				registerLayout.setVisibility(View.VISIBLE);
				CheckBox checkAgreementBox = (CheckBox) findViewById(R.id.agreementCheckBox);
				checkAgreementBox.setChecked(false);

				if (layoutMode.equals(UCLayoutMode.FullSize)) {
					textTitle.setText("注册");
					btnReturn.setVisibility(View.VISIBLE);
				}
			}
		});
	}

}
