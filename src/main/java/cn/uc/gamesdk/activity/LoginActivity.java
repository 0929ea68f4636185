/*
 * Drives a login screen built on a ListActivity. It fills the user name and password from accounts
 * saved in AccountStore, lets the user pick or delete a saved account from a dropdown list, and
 * checks the input before ChargeService sends a login request. One ChargeCallback on the login
 * button receives the results, and its checkStatus, onSuccess and onError methods route by step
 * number (303 for platform accounts, 311 then 312 for game accounts). Those helpers update
 * SessionManager, save the account and report through the login callback in CallbackManager. A
 * countdown thread can start the login on its own, and onCreateDialog builds numbered dialogs for
 * progress, alpha codes and errors.
 */
package cn.uc.gamesdk.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.uc.gamesdk.R;
import cn.uc.gamesdk.UCLayoutMode;
import cn.uc.gamesdk.UCLogLevel;
import cn.uc.gamesdk.service.ChargeCallback;
import cn.uc.gamesdk.service.ChargeCallback2;
import cn.uc.gamesdk.service.ChargeService;
import cn.uc.gamesdk.handler.AccountStore;
import cn.uc.gamesdk.handler.LoginHandler;
import cn.uc.gamesdk.handler.SidHandler;
import cn.uc.gamesdk.protocol.response.ChargeCheckResult;
import cn.uc.gamesdk.protocol.response.BaseResponse;
import cn.uc.gamesdk.protocol.response.GameUserLoginResponse;
import cn.uc.gamesdk.protocol.request.LoginParams;
import cn.uc.gamesdk.protocol.SessionManager;
import cn.uc.gamesdk.protocol.CallbackManager;
import cn.uc.gamesdk.protocol.AccountSecret;
import cn.uc.gamesdk.log.PrefUtil;
import cn.uc.gamesdk.log.UcBrowserLauncher;
import cn.uc.gamesdk.log.Logger;
import cn.uc.gamesdk.ui.DialogUtil;
import cn.uc.gamesdk.ui.LoadingDialog;
import cn.uc.gamesdk.ui.MessageDialog;
import cn.uc.gamesdk.ui.dialog.AlphaCodeDialog;
import cn.uc.gamesdk.info.PaymentInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;

public class LoginActivity extends ListActivity{

	/**
	 * Read from PrefUtil in onCreate. DialogStyle picks the compact layouts for the screen and the
	 * list rows; any other mode picks the full-screen ones.
	 */
	private UCLayoutMode layoutMode;
	
	private static final String TAG = "LoginActivity";

	
	/**
	 * Checked only in onPostResume, which then ticks auto-login and clicks login. onCreate and
	 * onActivityResult clear it, and onPostResume clears it after use, so each setting fires at
	 * most once.
	 */
	private boolean autoLoginPending;

	/**
	 * Holds the credentials of the login in progress, taken from the text fields on click or from
	 * a registration result. The login requests and setUserPwd2Pref read these fields rather than
	 * the text views.
	 */
	private String loginName;

	private String password;

	private EditText userNameText;
	private EditText passwordText;
	private Button loginButton;
	private Button registerButton;
	private ImageView dropdownArrow;
	private AccountListView accountAdapter;
	private CheckBox autoLoginCheckBox;
	private AccountStore accountStore;
	private String[] accountTypes;
	private Spinner typeSpinner; 

	private LoadingDialog loginDialog;
	private LoadingDialog autoLoginDialog;
	private LoadingDialog verifyingDialog;
	
	private ProgressThread progressThread;

	/**
	 * Receives one message per second from ProgressThread, with arg1 holding the seconds elapsed.
	 * Values 0 and 1 update the countdown to 2 and 1 seconds left. At 2 it stops the thread,
	 * closes dialog 1 and clicks login, about three seconds after the dialog opens. The state
	 * check keeps a late message from clicking twice once the thread is stopped.
	 */
	final Handler progressHandler = new Handler() {
		public void handleMessage(Message msg) {
			int total = msg.arg1;
			if (total >= 2 && progressThread.getThreadState() != ProgressThread.STATE_STOPPED) {
				progressThread.setState(ProgressThread.STATE_STOPPED);
				dismissDialog(1);
				loginButton.performClick();
			} else {
				int left = 2 - total;
				autoLoginDialog.updateMessage("剩下"+left+"秒执行自动登录！");

			}
		}
	};

	private ListView listView;
	private TextView lostPwdText;
	private RelativeLayout rootLayout;
	/**
	 * Taken from the intent extra in onCreate. When it is non-null, a successful platform login
	 * only closes the dialog and finishes, without setting a result or calling the login callback.
	 */
	private PaymentInfo paymentInfo = null;

	/**
	 * Holds a row's text view in the row's tag, so getView skips findViewById for it when a row is
	 * recycled.
	 */
	private static class ItemViewCache {
		public TextView mTextView;
	}

	/**
	 * Ticks once a second while its state is STATE_RUNNING, posting the elapsed count to the
	 * handler it was given. Setting STATE_STOPPED from another thread ends the loop after the
	 * current sleep. onPrepareDialog creates a new instance each time dialog 1 is shown.
	 */
	private class ProgressThread extends Thread {

		static final int STATE_STOPPED = 0;
		static final int STATE_RUNNING = 1;
		int state;
		int elapsedSeconds;
		Handler handler;

		ProgressThread(Handler h) {
			handler = h;
		}

		public void run() {
			state = STATE_RUNNING;
			elapsedSeconds = 0;
			while (state == STATE_RUNNING) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					Log.e("ERROR", "Thread Interrupted");
				}
				Message msg = handler.obtainMessage();
				msg.arg1 = elapsedSeconds;
				handler.sendMessage(msg);
				elapsedSeconds++;
			}
		}

		public void setState(int state) {
			this.state = state;
		}

		public int getThreadState() {
			return this.state;
		}
	};

	/**
	 * Lists the accounts of AccountStore's currently loaded type. getItem and getItemId return
	 * placeholders, so onListItemClick reads the account by position straight from the store.
	 */
	private class AccountListView extends BaseAdapter {
		private Context context;

		@Override
		public int getCount() {
			return accountStore.getAccounts().size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		public AccountListView(Context context) {
			this.context = context;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				if (layoutMode.equals(UCLayoutMode.DialogStyle)) {
					convertView = LayoutInflater.from(context).inflate(
							R.layout.uc_listview_username, null);
				} else {
					convertView = LayoutInflater.from(context).inflate(
							R.layout.uc_listview_usernamefull,null);
				}
				ItemViewCache viewCache = new ItemViewCache();
				viewCache.mTextView = (TextView) convertView
						.findViewById(R.id.textView1);
				convertView.setTag(viewCache);
			}

			// A recycled view already carries its cache from the branch above, so the tag is never
			// null here.
			ItemViewCache cache = (ItemViewCache) convertView.getTag();
			cache.mTextView.setText(accountStore.getAccounts().get(position).getUserName());


			ImageView delImageView = (ImageView) convertView
					.findViewById(R.id.imageDelView1);
			// Only some row layouts have a delete icon, hence the null check. The row position is
			// stored in the view tag because the listener may run after the row has been reused
			// for another position.
			if (delImageView != null) {
				delImageView.setTag(R.id.delbtnevent,position);
				delImageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int position = Integer.parseInt(v.getTag(R.id.delbtnevent).toString());
						String toBeDeletedUserString = accountStore.getAccounts().get(position).getUserName();
						
						// The account is removed under the type currently chosen in the spinner.
						// If the first entry was deleted and others remain, the fields move to the
						// new first one. An empty list clears the fields, the checkbox and the
						// dropdown arrow.
						if(accountStore.removeAccount(accountStore.getAccounts().get(position).getUserName(),loginSelectedUserAccountType())){
							if (position == 0) {
								if (accountStore.getAccounts().size() > 0) {
									passwordText
											.setText(accountStore.getAccounts().get(0).getPassword());
									userNameText
											.setText(accountStore.getAccounts().get(0)
													.getUserName());
								} 
							}
							if (accountStore.getAccounts().size() == 0) {
								passwordText.setText("");
								userNameText.setText("");
								autoLoginCheckBox.setChecked(false);
								dropdownArrow.setVisibility(View.GONE);	
							}
							Toast.makeText(getApplicationContext(), "登录历史 "+ toBeDeletedUserString + " 已清除", Toast.LENGTH_SHORT).show();
							listView.setVisibility(View.GONE);
							accountAdapter.notifyDataSetChanged();
						}
					}
				});
			}

			return convertView;
		}
	}

	/**
	 * Dialog ids: 0 and 2 are login progress, 1 is the auto-login countdown, 4 is the
	 * forgot-password prompt, 5 is a missing-parameter error that cancels and finishes, 14 asks
	 * for an alpha code, and 15 is verification progress. Any other id returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 0:
			loginDialog = new LoadingDialog(this, "登录中");
			dialog = loginDialog;
			break;
		case 1:
			autoLoginDialog = new LoadingDialog(this,"自动登录");
			
			// Cancelling stops the countdown thread before the dialog closes, so no later tick can
			// reach the branch that clicks login.
			autoLoginDialog.setCancelButton("取消", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(progressThread!=null){
						progressThread.setState(ProgressThread.STATE_STOPPED);
					}
					dismissDialog(1);
				}
				
			});
			dialog = autoLoginDialog;
			break;
		case 2:
			verifyingDialog = new LoadingDialog(this, "登录中");
			dialog = verifyingDialog;
			break;
		case 4:
			final MessageDialog ucAlertDialog = new MessageDialog(this,
					"忘记密码",
					"目前找回密码功能仅支持安装Skylark浏览器用户。您可以通过安装Skylark浏览器完成密码找回操作。");
			ucAlertDialog.setPrimaryButton("下载Skylark浏览器", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openUrl("http://www.skylark.example");
				}

			});

			ucAlertDialog.setSecondaryButton("不下载自行找回", new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dismissDialog(4);
				}
			});
			dialog = ucAlertDialog;
			break;

		case 5:
			final MessageDialog errorUcAlertDialog = new MessageDialog(this,
					"错误", "参数缺失,不能执行登录操作");
			errorUcAlertDialog.setPrimaryButton("确定", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismissDialog(5);
					// Ends the screen with RESULT_CANCELED, so the caller sees no login.
					setResult(Activity.RESULT_CANCELED);
					finish();
				}
			});
			dialog = errorUcAlertDialog;
			break;
		case 15:
			dialog = new LoadingDialog(this,"验证中");
			break;
		case 14:
			final AlphaCodeDialog acd = new AlphaCodeDialog(this);
			acd.setOnConfirmClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 检查Alphacode
					TextView tv = (EditText) acd
							.findViewById(R.id.alphacodetext);
					final String ac = tv.getText().toString();
					// The code is first checked locally by LoginHandler. Only a passing result
					// opens dialog 15 and sends it to the server. A failing one shows its message
					// and leaves the dialog open for another try.
					ChargeCheckResult cc = LoginHandler.checkAlphaCode(ac, getApplicationContext());
					if (cc.isSuccess()) {
						showDialog(15);
						ChargeService.submitAlphaCode(getApplicationContext(),new ChargeCallback2(){

							@Override
							public void onSuccess(int m_Process,
									BaseResponse clientCode) {
								// The auto-login flag is saved only after the code is accepted.
								// The step-303 success path and onActivityResult turn the flag off
								// before showing this dialog.
								if(autoLoginCheckBox.isChecked()){
									accountStore.setAutoLogin(loginName,true);
								}
								DialogUtil.showMessage(loginName + ",欢迎回来!",getApplicationContext());
								finish();
								if (CallbackManager.getInstance().getLoginCallback() != null)
									CallbackManager.getInstance().getLoginCallback().callback(
											0,
											"登录成功");		
							}

							@Override
							public Object onPreHandle(int paramInt,
									HttpResponse paramHttpResponse) {
								return null;
							}

							@Override
							public void onError(int m_Process,
									BaseResponse clientCode) {
								Toast.makeText(getApplicationContext(), clientCode.getMessage(), Toast.LENGTH_SHORT).show();
							}

							@Override
							public BaseResponse checkStatus(int m_Process,
									String result) {
								// The parse runs in checkStatus, so dialog 15 closes once the
								// server replies, before either onSuccess or onError runs.
								BaseResponse cc = LoginHandler.parseAlphaCodeResult(result, getApplicationContext());
								dismissDialog(15);
								return cc;
							}
						},ac);

					}else{
						Toast.makeText(getApplicationContext(), cc.getMessage(), Toast.LENGTH_SHORT).show();
					}
				}
			});
			acd.setOnExitClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 退出
					finish();

					// Closing the alpha-code dialog counts as a failed login and reports -201 to
					// the login callback.
					if (CallbackManager.getInstance().getLoginCallback() != null)
						CallbackManager
								.getInstance()
								.getLoginCallback()
								.callback(
										-201,
										"登录失败,需要输入内测码才能进入游戏");

				}
			});
			dialog = acd;
			break;
		}
		return dialog;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case 1:
			// A new thread is started every time dialog 1 is prepared, and the countdown restarts
			// from zero. Both cancel and the handler stop the previous thread first.
			progressThread = new ProgressThread(progressHandler);
			progressThread.start();
			break;
		default:
			break;
		}
	}

	/**
	 * Touches that no child view takes hide the keyboard and the dropdown list.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		closeSoftInput();
		closeListView();
		return super.onTouchEvent(event);
	}

	static final public String EXTRA_KEY_GLOBALRT = "cn.uc.gamesdk.globalrt";
	static final public String EXTRA_KEY_LOGLEVEL = "cn.uc.gamesdk.loglevel";

	
	static final public String EXTRA_KEY_GAMEUSER_TITLE= "cn.uc.gamesdk.gameaccount.title";
	static final public String EXTRA_KEY_LOGINCODE = "cn.uc.gamesdk.logincode";
	static final public String EXTRA_KEY_LOGINUID = "cn.uc.gamesdk.loginuid";
	
	static final public String EXTRA_KEY_CALLBACKSETS = "cn.uc.gamesdk.callbacksets";
	
	static final public String EXTRA_KEY_STARTLOGINTIME = "cn.uc.gamesdk.startdatetime";
	static final public String EXTRA_KEY_ENDLOGINTIME = "cn.uc.gamesdk.enddatetime";

	static final public String EXTRA_KEY_SCOPE="cn.uc.gamesdk.scope";
	
	private static final String EXTRA_KEY_PAYMENTINFO = "cn.uc.gamesdk.paymentinfo";
	
	/**
	 * Saves the SessionManager singleton and the log level's ordinal. onCreate reads both back
	 * when the system recreates this activity.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable(EXTRA_KEY_GLOBALRT,
				SessionManager.getInstance());
		outState.putInt(EXTRA_KEY_LOGLEVEL, Logger.getLogLevel()
				.ordinal());
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		autoLoginPending = false;
		
		layoutMode = PrefUtil.getLayoutMode(getApplicationContext());
		requestWindowFeature(android.view.Window.FEATURE_NO_TITLE); 
		if (SessionManager.getInstance().isFullScreen()) {
			Window w = getWindow();
			w.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		if (layoutMode.equals(UCLayoutMode.DialogStyle)) {
			setContentView(R.layout.uc_login);
		} else {
			setContentView(R.layout.uc_login_full);
		}
		userNameText = (EditText) findViewById(R.id.userLoginText);
		passwordText = (EditText) findViewById(R.id.userPwdText);

		autoLoginCheckBox = (CheckBox) findViewById(R.id.checkBoxAutoLogin);
		// Init Account List
		initAccountList();

		listView = (ListView) findViewById(android.R.id.list);
		listView.setVisibility(View.GONE);

		// When the activity is recreated, it restores the session and log level and then finishes.
		// It does not rebuild the login form.
		if (savedInstanceState != null) { // Restore the state from old activity
											// before it

			Serializable objGRT = savedInstanceState
					.getSerializable(EXTRA_KEY_GLOBALRT);

			if (objGRT != null) {
				restoreGRTStatus(objGRT);
			}


			int ordinal = savedInstanceState.getInt(EXTRA_KEY_LOGLEVEL);
			// The saved ordinal is used only when it indexes UCLogLevel.values(). For example,
			// with five levels, 0 to 4 apply and anything else leaves the level unchanged. A
			// missing key reads as 0.
			if (ordinal < UCLogLevel.values().length && ordinal >= 0) {
				UCLogLevel level = UCLogLevel.values()[ordinal];
				Logger.setLogLevel(level);
			}
			finish();
		} else {
			// The order matters. The button, checkbox and lost-password setups must come before
			// initLoginedUserAccount, because its spinner listener reaches registerButton,
			// lostPwdText and dropdownArrow.
			initImgBtnClickEvent();
			initBtnClickEvent();
			initCheckBoxEvent();
			initFindLostPwdEvent();
			initLoginedUserAccount();
			accountAdapter = new AccountListView(this);
			setListAdapter(accountAdapter);
			if(getIntent().hasExtra(EXTRA_KEY_PAYMENTINFO)){
				paymentInfo = (PaymentInfo)getIntent().getSerializableExtra(EXTRA_KEY_PAYMENTINFO);	
			}else{
				paymentInfo = null;
			}
			rootLayout = (RelativeLayout)findViewById(R.id.root);
		}
	}


	/**
	 * Replaces the session singleton with the restored copy, then restarts the sid refresh for it.
	 */
	private void restoreGRTStatus(Object objGRT) {
		SessionManager.setInstance((SessionManager) objGRT);
		SidHandler.getInstance().startRefresh(getApplicationContext());
	}


	/**
	 * The account types come from a string array resource. A non-empty game title extra adds one
	 * more type at the end, which the code treats as type 1 in loginSelectedUserAccountType.
	 * Without the extra, the spinner cannot be clicked and only gets a background.
	 */
	private void initLoginedUserAccount() {
		accountTypes = getResources().getStringArray(R.array.login_user_accounttype);

		String gametitle = getIntent().getStringExtra(EXTRA_KEY_GAMEUSER_TITLE);
		if(gametitle!=null && gametitle.length() > 0){
			ArrayList<String> ut_ArrayList = genAL(accountTypes);
			ut_ArrayList.add(gametitle);
			accountTypes = ut_ArrayList.toArray(new String[0]);
		}
		
		typeSpinner = (Spinner)findViewById(R.id.typeSpinner);
		if(typeSpinner!=null){
			ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(this,R.layout.uc_spinner_usertype_item,accountTypes);
			adapter.setDropDownViewResource(R.layout.uc_spinner_dropdown_item);
			typeSpinner.setAdapter(adapter);
			if(gametitle == null){
				typeSpinner.setClickable(false);
				
				if(layoutMode.equals(UCLayoutMode.DialogStyle)){
					typeSpinner.setBackgroundResource(R.drawable.uc_inputbg);
				}else{
					typeSpinner.setBackgroundResource(R.drawable.uc_chargeitembg);
				}
			}else{
				typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

					@Override
					public void onItemSelected(AdapterView<?> parent, View view, final int position,
							long id) {
						notifyUsersAccount(position,accountTypes[position]);
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
						
					}
					
				});
			}
			// Spinner position 1 is preselected only when the last saved type is 1 and a title was
			// passed. This matches lastLoginAccountType, which initAccountList used to load the
			// store.
			if(lastLoginAccountType() == 1 && loginGameAccountTitle().length() > 0){
				typeSpinner.setSelection(1);
			}
		}
	}

	/**
	 * Reloads AccountStore for the chosen type, then refreshes the list and the form. For game
	 * accounts (type 1), register and lost password stop taking clicks. The register button's text
	 * color is set equal to its background color.
	 */
	protected void notifyUsersAccount(int userType,String title) {
		accountStore.loadAccounts(userType);
		accountAdapter.notifyDataSetChanged();
		List<AccountSecret> accountList = accountStore.getAccounts();
    	userNameText.setHint(title);

		if(layoutMode.equals(UCLayoutMode.DialogStyle)){
			if(userType==1){
				registerButton.setTextColor(Color.rgb(44, 44, 44));
				lostPwdText.setTextColor(Color.rgb(44, 44, 44));
				
				registerButton.setBackgroundColor(Color.rgb(44, 44, 44));
				registerButton.setClickable(false);
				lostPwdText.setClickable(false);
			}else{
				registerButton.setClickable(true);
				lostPwdText.setClickable(true);
				registerButton.setTextColor(Color.rgb(10, 10, 10));
				lostPwdText.setTextColor(Color.rgb(229, 242, 255));
				
				registerButton.setBackgroundResource(R.drawable.uc_btnselector);	
			}
		}else{

			if (userType == 1) {
				registerButton.setClickable(false);
				registerButton.setTextColor(Color.rgb(245, 245, 245));
				registerButton.setBackgroundColor(Color.rgb(245, 245, 245));
				lostPwdText.setClickable(false);
				lostPwdText.setTextColor(Color.rgb(255, 255, 255));
			} else {
				registerButton.setClickable(true);
				registerButton.setTextColor(Color.rgb(255, 255, 255));
				
				registerButton.setBackgroundResource(R.drawable.uc_charge_button_green);
		
				lostPwdText.setClickable(true);
				lostPwdText.setTextColor(Color.rgb(51, 51, 51));
				
			}
		}
		// The form shows the first account of the new type, along with its auto-login flag. An
		// empty list clears the fields and hides the dropdown arrow.
		if (accountList.size() > 0) {
			userNameText.setText(accountList.get(0).getUserName());
			passwordText.setText(accountList.get(0).getPassword());
			dropdownArrow.setVisibility(View.VISIBLE);
			// checkbox initial
			int flagString = accountList.get(0).getAutoLoginFlag();
			if(flagString==1){
				autoLoginCheckBox.setChecked(true);
			}else{
				autoLoginCheckBox.setChecked(false);
			}
		}else {
				userNameText.setText("");
				passwordText.setText("");
				dropdownArrow.setVisibility(View.GONE);
				autoLoginCheckBox.setChecked(false);
		}
	}

	private ArrayList<String> genAL(String[] stringArray) {
		ArrayList<String> retArrayList = new ArrayList<String>();
		for (int i = 0; i < stringArray.length; i++) {
			retArrayList.add(stringArray[i]);
		}
		return retArrayList;
	}

	private void initFindLostPwdEvent() {
		lostPwdText = (TextView) findViewById(R.id.textViewLostPWD);
		lostPwdText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The reset page opens through UcBrowserLauncher. If that returns false, dialog 4
				// explains and offers a download.
				if (!UcBrowserLauncher.tryOpenInUcBrowser(LoginActivity.this, "http://reg.skylark.example/index.php?m=Act&do=PassReset")) {								
					showDialog(4);
				}
			}
		});
	}

	/**
	 * Repeats the checkbox setup from initAccountList. Clicking the box only closes the dropdown,
	 * and its state is read later by setUserPwd2Pref.
	 */
	private void initCheckBoxEvent() {
		List<AccountSecret> accountList = accountStore.getAccounts();
		if (accountList.size() > 0) {
			if( accountList.get(0).getAutoLoginFlag() == 1){
				autoLoginCheckBox.setChecked(true);
			}else{
				autoLoginCheckBox.setChecked(false);
			}
		}else {
			autoLoginCheckBox.setChecked(false);
		}
		
		autoLoginCheckBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeListView();
			}
		});
	}

	/**
	 * Sends a platform-account login as step 303. The reply comes back to taskHandler, which is
	 * the login button's callback.
	 */
	private void loginEvent(final ChargeCallback2 taskHandler) {
		LoginParams ugbean = new LoginParams();
		ugbean.setUserName(loginName);
		ugbean.setPassword(password);

		ChargeService.loginAccount(getApplicationContext(),taskHandler,ugbean,303);

	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The search key is swallowed. Back reports -200 to the login callback and then falls
		// through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_SEARCH) {
			return true;
		} else {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if (CallbackManager.getInstance().getLoginCallback() != null)
					CallbackManager
							.getInstance()
							.getLoginCallback()
							.callback(
									-200,
									"登录失败,退出了登录界面!");
                
			}
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Parses the raw server reply for the step that produced it: 303 uses the account-login parser
	 * and 312 the sid-login parser. Any other step number gets a result marked unsuccessful with a
	 * fixed message.
	 */
	private BaseResponse taskHandlerCheckStatus(int m_Process,String result,final ChargeCallback2 taskHandler){
		ChargeCheckResult cc;
		switch (m_Process) {
		case 303:
			cc = LoginHandler.parseAccountLoginResult(result,getApplicationContext());
			break;
		case 312:
			cc = LoginHandler.parseSidLoginResult(result,getApplicationContext());
			break;
		default:
			cc = new ChargeCheckResult("错误的处理流程步骤");
			cc.setSuccess(false);
			break;
		}
		return cc;
	}
	
	/**
	 * Shows the error message, makes the form visible again and closes the progress dialog, so the
	 * user can retry.
	 */
	private void taskHandlerOnError(int m_Process,BaseResponse clientCode,final ChargeCallback2 taskHandler){
		Logger.debug(TAG, "error @: " + m_Process);
		Toast.makeText(getApplicationContext(), clientCode.getMessage(), Toast.LENGTH_SHORT).show();
		rootLayout.setVisibility(View.VISIBLE);
		dismissDialog(0);		
	}
	
	/**
	 * Step 303 finishes a platform login, and -132 in its response opens dialog 14. Step 311 is
	 * the first half of a game-account login: it stores the password and chains loginBySid as step
	 * 312 on the same callback. Step 312 records the numeric ucid as the login uid and tells the
	 * user they can log in with it.
	 */
	private void taskHandlerOnSuccess(int m_Process,BaseResponse clientCode,final ChargeCallback2 taskHandler){
		Logger.debug(TAG, "success @:" + m_Process);
		switch(m_Process){
		case 303:
			SessionManager.getInstance().setLoginType(0);
			SessionManager.getInstance().setLoginUid(loginName);
			setUserPwd2Pref();
			
			if(paymentInfo !=null){
				dismissDialog(0);
				finish();
			}else{
				// the account still needs an alpha (beta test) code
				if (clientCode.getCode() == -132) {
					if(autoLoginCheckBox.isChecked()){
						accountStore.setAutoLogin(loginName,false);
					}
					dismissDialog(0);
					showDialog(14);
				} else {
					Intent data = new Intent();
					data.putExtra(EXTRA_KEY_LOGINUID, loginName);
					// The returned intent carries the uid under EXTRA_KEY_LOGINUID. The result is
					// set before finish so the caller receives it.
					data.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					LoginActivity.this.setResult(Activity.RESULT_OK, data);
					DialogUtil.showMessage(loginName + ",欢迎回来!",getApplicationContext());	

					dismissDialog(0);
					finish();
					if (CallbackManager.getInstance().getLoginCallback() != null)
						CallbackManager.getInstance().getLoginCallback().callback(0,"登录成功");
				}
			}
			
			break;
		case 311:
			GameUserLoginResponse ugcc = (GameUserLoginResponse) clientCode;
			String sid = ugcc.getSid();
			SessionManager.getInstance().setGameAccountPassword(password);	
			ChargeService.loginBySid(getApplicationContext(),taskHandler,sid, 312);
			break;
		case 312:
			SessionManager.getInstance().setLoginType(1);
			SessionManager.getInstance().setLoginUid(String.valueOf(SessionManager.getInstance().getUcid()));
			setUserPwd2Pref();
			DialogUtil.showMessage(loginName + ",欢迎回来!\n今后您还可以使用"+ SessionManager.getInstance().getUcid() + "登录",getApplicationContext());	
			dismissDialog(0);
			finish();
			if (CallbackManager.getInstance().getLoginCallback() != null)
				CallbackManager.getInstance().getLoginCallback().callback(0,"登录成功");
			break;
		}
	}

	/**
	 * The countdown dialog appears only when the first saved account has auto-login on and the
	 * intent lacks either registration extra.
	 */
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		List<AccountSecret> accountList = accountStore.getAccounts();
		
		if (accountList.size() > 0 && accountList.get(0).getAutoLoginFlag() == 1) { 
			if(getIntent().hasExtra("cn.uc.gamesdk.registerpwd")&&getIntent().hasExtra("cn.uc.gamesdk.registeruser")){
				rootLayout.setVisibility(View.VISIBLE);
			}else{
				rootLayout.setVisibility(View.VISIBLE);
				showDialog(1);
			}
		}else{
			rootLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();
		
		if(autoLoginPending == true){
			autoLoginCheckBox.setChecked(true);
			loginButton.performClick();
		}
		autoLoginPending = false;
	}

	private void initBtnClickEvent() {
		loginButton = (Button) findViewById(R.id.buttonLogin);
		registerButton = (Button) findViewById(R.id.buttonRegister);
		final Button exitBtn = (Button) findViewById(R.id.buttonExit);
		if(exitBtn!=null){
			exitBtn.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					finish();	
					if (CallbackManager.getInstance().getLoginCallback() != null)
						CallbackManager
								.getInstance()
								.getLoginCallback()
								.callback(-200, "登录失败,退出了登录界面!");
				}
			});
		}
		
		// One object is both the click listener and the network callback, so each request made
		// from the click reports back through these overrides.
		loginButton.setOnClickListener(new ChargeCallback() {
			@Override
			public void onClick(View view) {
				closeListView();
				TextView t1 = (TextView) findViewById(R.id.userLoginText);
				loginName = t1.getText().toString();

				TextView t2 = (TextView) findViewById(R.id.userPwdText);
				password = t2.getText().toString();
				
				int type = loginSelectedUserAccountType();
				
				// Platform accounts (type 0) need an all-digit name and a password of 6 to 20
				// characters. For example, "12345" with "abcdef" passes, but "12a45" or a
				// 5-character password stops with a toast. Game accounts only need both fields
				// non-empty.
				if(type == 0){
					if(checkRe(loginName, "[0-9]+") == false ){
						Toast.makeText(getApplicationContext(), "请输入正确的uid/手机号", Toast.LENGTH_SHORT).show();
						rootLayout.setVisibility(View.VISIBLE);
						return;
					}
					if (password.length() < 6 || password.length() > 20) {
						Toast.makeText(getApplicationContext(), "请输入正确的密码", Toast.LENGTH_SHORT).show();
						rootLayout.setVisibility(View.VISIBLE);
						return;
					}
				}else{
					if(loginName.length() == 0){
						Toast.makeText(getApplicationContext(), "请输入正确的帐号", Toast.LENGTH_SHORT).show();
						rootLayout.setVisibility(View.VISIBLE);
						return;
					}
					if(password.length() == 0){
						Toast.makeText(getApplicationContext(), "请输入正确的密码", Toast.LENGTH_SHORT).show();	
						rootLayout.setVisibility(View.VISIBLE);
						return;
					}
				}
				// Dialog 0 stays up until taskHandlerOnError or a success branch closes it.
				showDialog(0);
				if(type == 0)
					loginEvent(this);
				else{
					Logger.debug(TAG,"start gameuserlogin with user:"+loginName);
					loginGameAccountEvent(this);
				}
			}

			@Override
			public void onSuccess(int m_Process,BaseResponse clientCode) {
				taskHandlerOnSuccess(m_Process,clientCode,this);
			}

			@Override
			public Object onPreHandle(int paramInt,HttpResponse paramHttpResponse) {
				return null;
			}

			@Override
			public void onError(int m_Process, BaseResponse clientCode) {
				taskHandlerOnError(m_Process, clientCode,this);
			}

			@Override
			public BaseResponse checkStatus(int m_Process,String result) {
				return taskHandlerCheckStatus(m_Process, result,this);
			}
		});

		registerButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				closeListView();
				Intent intent = new Intent(LoginActivity.this,RegisterActivity.class);
				startActivityForResult(intent,1);
			}
		});

	}

	
	/**
	 * Starts the game-account login as step 311. taskHandlerOnSuccess then continues it with a sid
	 * login as step 312.
	 */
	protected void loginGameAccountEvent(ChargeCallback2 taskHandler) {
		ChargeService.loginGameAccount(getApplicationContext(),taskHandler,loginName, password,311);
	}



	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		autoLoginPending =  false;
		// Only request 1 (registration) with RESULT_OK and both the password and user extras takes
		// effect. The new account is saved as a platform account and logged in without another
		// request.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			String rpwd = data.getStringExtra("cn.uc.gamesdk.registerpwd");
			String ruid = data.getStringExtra("cn.uc.gamesdk.registeruser");
			boolean alphacodeneeded = data.getBooleanExtra("cn.uc.gamesdk.registeralphacode",false);
			if(rpwd == null || ruid == null)
				return;
			password = rpwd;
			loginName = ruid;
			autoLoginCheckBox.setChecked(false);
			SessionManager.getInstance().setLoginType(0);
			SessionManager.getInstance().setLoginUid(loginName);
			setUserPwd2Pref();
			rootLayout.setVisibility(View.GONE);
			if(alphacodeneeded){	
				if(autoLoginCheckBox.isChecked()){
					accountStore
					.setAutoLogin(loginName, false);
				}
				showDialog(14);
			}else{
				DialogUtil.showMessage(loginName + ",欢迎回来!",getApplicationContext());
				finish();
				if (CallbackManager.getInstance().getLoginCallback() != null)
					CallbackManager.getInstance().getLoginCallback().callback(0,"登录成功");
			}
			

		}
	}

	private void initImgBtnClickEvent() {
		dropdownArrow = (ImageView) findViewById(R.id.imageView1);
		if (dropdownArrow != null) {
			dropdownArrow.setOnClickListener(dropdownToggleListener);
		}
	}

	/**
	 * Toggles the dropdown. When opening, it sizes the list to at most four rows of 50 pixels; for
	 * example, 6 accounts give a height of 4 × 50 = 200.
	 */
	private View.OnClickListener dropdownToggleListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {

			closeSoftInput();

			if (listView != null) {
				if (listView.getVisibility() == View.VISIBLE) {
					listView.setVisibility(View.GONE);
				} else {
					// 先计算factualTotal
					int totals = listView.getAdapter().getCount();
					if (totals > 4)
						totals = 4;
					ViewGroup.LayoutParams lp = listView.getLayoutParams();
					lp.height = totals * 50;
					listView.setLayoutParams(lp);
					listView.setVisibility(View.VISIBLE);
				}
			}
		}
	};

	/**
	 * Creates the store loaded with the type from lastLoginAccountType, and fills the form from
	 * its first account if one exists. This must run before onCreate sets up the checkbox event
	 * and the spinner, since both read accountStore.
	 */
	private void initAccountList() {
		accountStore = new AccountStore(getApplicationContext(),lastLoginAccountType());
		
		List<AccountSecret> accountList = accountStore.getAccounts();
		if (accountList.size() > 0) {
			userNameText.setText(accountList.get(0).getUserName());
			passwordText.setText(accountList.get(0).getPassword());
			
			// checkbox initial
			int flagString = accountList.get(0).getAutoLoginFlag();
			if(flagString==1){
				autoLoginCheckBox.setChecked(true);
			}else{
				autoLoginCheckBox.setChecked(false);
			}
		}
	}

	/**
	 * Copies the tapped account into the form along with its auto-login flag, then hides the list
	 * and the keyboard.
	 */
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// Get the item that was clicked
		List<AccountSecret> accountList = accountStore.getAccounts();

		passwordText.setText(accountList.get(position).getPassword());
		userNameText.setText(accountList.get(position).getUserName());
		// checkbox initial
		int flagString = accountList.get(position).getAutoLoginFlag();
		if(flagString==1){
			autoLoginCheckBox.setChecked(true);
		}else{
			autoLoginCheckBox.setChecked(false);
		}
		l.setVisibility(View.GONE);
		closeSoftInput();
	}

	private void openUrl(String url) {
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(intent);
	}

	private void closeListView() {
		if (listView != null) {
			if (listView.getVisibility() == View.VISIBLE) {
				listView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Requires the whole string to match. For example, "123" matches "[0-9]+", while "12a" and ""
	 * do not. An empty pattern accepts everything.
	 */
	private boolean checkRe(String matchStr, String re) {		
		if(re.length() > 0) {
			Pattern pattern = Pattern.compile(re);
			Matcher matcher = pattern.matcher(matchStr);
			return matcher.matches();
		}else{
			return true;
		}
	}

	/**
	 * Hides the keyboard only when some view has focus, because its window token is needed.
	 */
	private void closeSoftInput() {
		InputMethodManager inputManager = (InputMethodManager) getApplication().getSystemService(
				Context.INPUT_METHOD_SERVICE);

		if(inputManager!=null && getCurrentFocus()!=null)
			inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
	}

	private String loginGameAccountTitle(){
		return getIntent().hasExtra(EXTRA_KEY_GAMEUSER_TITLE)?getIntent().getStringExtra(EXTRA_KEY_GAMEUSER_TITLE):"";
	}
	
	/**
	 * Returns 1 (game account) only when the stored last type is 1 and a non-empty game title was
	 * passed in. Otherwise it returns 0, so a missing title always falls back to platform
	 * accounts.
	 */
	private int lastLoginAccountType(){
		int lastType = PrefUtil.getLastLoginAccountType(getApplicationContext());
		
		if(lastType == 1 && loginGameAccountTitle().length() >0)
			return 1; //game account
		else
			return 0; //platform account
	}
	
	/**
	 * Spinner position 1 means game account. Every other position, including the case with nothing
	 * selected, maps to 0.
	 */
	private int loginSelectedUserAccountType() {
		return (typeSpinner.getSelectedItemPosition() == 1)?1 : 0;
	}
	
	/**
	 * Saves the current credentials and checkbox state as an AccountSecret under the selected
	 * type, and records that type as the last one used. Game accounts also save the ucid and game
	 * account info from SessionManager, so step 312 must have filled them first.
	 */
	private void setUserPwd2Pref() { 
		boolean autologinflag = autoLoginCheckBox.isChecked();
		AccountSecret unsm = new AccountSecret();
		unsm.setAutoLoginFlag(autologinflag ? 1 : 0);
		unsm.setUserName(loginName);
		unsm.setPassword(password);
		
		int selType = loginSelectedUserAccountType();
		
        if(selType == 1){
        	unsm.setUcid(String.valueOf(SessionManager.getInstance().getUcid()));
        	unsm.setGameAccountInfo(SessionManager.getInstance().getGameAccountInfo());
        }else if(selType == 0){
        	SessionManager.getInstance().setAccountPassword(password);
        }
        
        PrefUtil.setLastLoginAccountType(getApplicationContext(), selType);
		accountStore.saveAccount(unsm,selType);
	}
}
