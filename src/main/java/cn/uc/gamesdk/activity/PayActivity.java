/*
 * Runs a charge flow in steps on one screen, and the content depends on the step held in
 * chargeStep: 0 is the channel menu, 1 is card, 2 is the result, 3 is phone bill, 4 is U point and
 * 5 is the alipayView step. onResume and onConfigurationChanged each rebuild the layout through
 * allInitJobs. That method wires the header buttons, adds the view for the current step, sets the
 * title and starts any loading. Loading starts by showing a numbered progress dialog, because
 * onPrepareDialog calls the matching view's loader when that dialog is shown. The back button
 * builds a new PayActivity with the target step and finishes the current one, while static fields
 * carry the channel list and flags across those instances.
 */
package cn.uc.gamesdk.activity;

import android.app.Dialog;
import android.app.ListActivity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.uc.gamesdk.R;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.UCLogLevel;
import cn.uc.gamesdk.handler.SidHandler;
import cn.uc.gamesdk.protocol.ChargeStepInfo;
import cn.uc.gamesdk.protocol.ChargeWay;
import cn.uc.gamesdk.protocol.CallbackManager;
import cn.uc.gamesdk.protocol.SessionManager;
import cn.uc.gamesdk.log.UcBrowserLauncher;
import cn.uc.gamesdk.log.Logger;
import cn.uc.gamesdk.log.PrefUtil;
import cn.uc.gamesdk.ui.LoadingDialog;
import cn.uc.gamesdk.ui.MessageDialog;
import cn.uc.gamesdk.charge.view.AlipayChargeView;
import cn.uc.gamesdk.charge.view.CmccChargeView;
import cn.uc.gamesdk.charge.view.ChargeCardView;
import cn.uc.gamesdk.charge.view.ChargeChannelView;
import cn.uc.gamesdk.charge.view.ChargeResultView;
import cn.uc.gamesdk.charge.view.UPointChargeView;
import cn.uc.gamesdk.info.PaymentInfo;

import java.util.ArrayList;

/**
 * 充值界面
 */
public class PayActivity extends ListActivity {
	public static final String EXTRA_KEY_CHARGE_AMOUNT = "cn.uc.gamesdk.chargeamount";
	/** 将要选择的充值卡对应的下标,对应充值方式列表 */
	public static final String EXTRA_KEY_CHARGECHANNELMODEL = "cn.uc.gamesdk.chargechannelmodel";

	/** 当前充值的步骤,对应哪个ChargeView*/
	public static final String EXTRA_KEY_STEP = "cn.uc.gamesdk.chargestep";

	public static final String EXTRA_KEY_CHARGE_CMWAP_RESULT_MSG = "cn.uc.gamesdk.cmwapresultmsg";

	public static final String EXTRA_KEY_CHARGEORDERINFO = "cn.uc.gamesdk.charge.orderinfo";

	public static final String EXTRA_KEY_CHARGERESPONSEMESSAGE = "cn.uc.gamesdk.chargeresponse.message";

	/** 充值方式列表 */
	public static ArrayList<ChargeWay> mChargeCardWays = null;

	/** 当前充值的步骤 */
	private ChargeStepInfo chargeStep;

	/**
	 * Read from the intent in onCreate and passed to every step view, the login screen and each
	 * back-navigation intent, so the same payment travels through all steps; it stays null when
	 * the extra is absent.
	 */
	private PaymentInfo paymentInfo;

	/**
	 * Static, so a value set here is shared by every PayActivity instance.
	 */
	public static ChargeWay cmwapChargeWay = null;

	public static ChargeWay upointChargeWay = null;

	public static ChargeWay alipayChargeWay = null;

	public static final String EXTRA_KEY_RETURNACTIVITY = "cn.uc.gamesdk.returnactivity";

	/** 当前游戏名称 */
	public static String getGameName(){
		// Returns the session's game name, or an empty string when the name is null or has length
		// 0, so callers never receive null.
		if (SessionManager.getInstance().getGameName() != null
				&& SessionManager.getInstance().getGameName().length() > 0) {
			return SessionManager.getInstance().getGameName();
		}
		return "";
	}

	/**
	 * 显示充值结果时使用的标识
	 * **/
	public boolean finishCallbackFlag = false;

	public static final String EXTRA_KEY_CALLBACKSETS = "cn.uc.gamesdk.callbacksets";

	/**
	 * Static so it survives the new PayActivity instances made by back navigation;
	 * onSaveInstanceState writes it, and onCreate reads it back with false as the default.
	 */
	public static boolean continuousChargeFlag = true;

	public static void setContinuousChargeFlag(boolean continuous) {
		PayActivity.continuousChargeFlag = continuous;
	}

	/**
	 * Replaces the session singleton with the instance deserialized from the saved bundle, then
	 * restarts sid refreshing with the application context rather than this activity.
	 */
	private void restoreGRTStatus(Object objGRT) {
		SessionManager.setInstance((SessionManager) objGRT);
		SidHandler.getInstance().startRefresh(getApplicationContext());
	}

	public static final String EXTRA_KEY_GLOBALRT = "cn.uc.gamesdk.globalrt";

	public static final String EXTRA_KEY_LOGLEVEL = "cn.uc.gamesdk.loglevel";

	public static final String EXTRA_KEY_CONTINUOUS_PAY = "cn.uc.gamesdk.continuouspay";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView below, because Android rejects
		// window features requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		if (SessionManager.getInstance().isFullScreen()) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		setContentView(R.layout.uc_chargeframe);

		if (getIntent().hasExtra(EXTRA_KEY_PAYMENTINFO)) {
			paymentInfo = (PaymentInfo) getIntent().getSerializableExtra(EXTRA_KEY_PAYMENTINFO);
		}

		Object objStep = null;
		// When the activity is recreated from saved state, the session, the log level and the
		// continuous flag go back into their static holders, and the activity finishes instead of
		// showing a step.
		if (savedInstanceState != null) {
			objStep = savedInstanceState
					.getSerializable(EXTRA_KEY_STEP);
			Object objGRT = savedInstanceState
					.getSerializable(EXTRA_KEY_GLOBALRT);
			if (objGRT != null) {
				restoreGRTStatus(objGRT);
			}

			// The level is stored as an ordinal. The range check keeps a stored value such as 7,
			// when fewer levels exist, from indexing past values(). A missing key gives 0, the
			// first level.
			int nLogLevel = savedInstanceState.getInt(EXTRA_KEY_LOGLEVEL, 0);
			if (nLogLevel < UCLogLevel.values().length && nLogLevel >= 0) {
				UCLogLevel level = UCLogLevel.values()[nLogLevel];
				Logger.setLogLevel(level);
			}
			continuousChargeFlag = savedInstanceState.getBoolean(
					EXTRA_KEY_CONTINUOUS_PAY, false);
			finish();
		} else if (objStep != null) {
			chargeStep = (ChargeStepInfo) objStep;
		} else if (getIntent().hasExtra(EXTRA_KEY_STEP)) {
			chargeStep = (ChargeStepInfo) getIntent().getSerializableExtra(
					EXTRA_KEY_STEP);
		} else {
			chargeStep = new ChargeStepInfo();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		if(chargeStep.getStep()!=0 || chargeStep.getStep()!=2) {
			ChargeStepInfo cGlobalChargeStep=new ChargeStepInfo();
			// 中断后一律保存为新建的默认步骤
			outState.putSerializable(EXTRA_KEY_STEP, cGlobalChargeStep);
		}

		// Session and log level are saved so that onCreate can put them back into their static
		// holders after recreation.
		outState.putSerializable(EXTRA_KEY_GLOBALRT, SessionManager.getInstance());
		outState.putInt(EXTRA_KEY_LOGLEVEL, Logger.getLogLevel().ordinal());
		outState.putBoolean(EXTRA_KEY_CONTINUOUS_PAY, continuousChargeFlag);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Input typed into the current step's view is saved before the view tree is replaced and
		// restored afterwards, so a rotation keeps the amount and card fields.
		beforeConfiguration();
		setContentView(R.layout.uc_chargeframe);
		allInitJobs(false);
		afterConfiguration();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Does the same rebuild as a configuration change, but alreadyCreate is true, which makes
		// step 4 refresh through dialog 12 instead of calling initContent directly.
		beforeConfiguration();
		setContentView(R.layout.uc_chargeframe);
		allInitJobs(true);
		afterConfiguration();
	}

	/** 初始化所有任务 */
	public void allInitJobs(boolean alreadyCreate) {
		// addSubView must run before initTitleText, because on step 2 the title comes from
		// callbackView, which addSubView creates.
		initCommonBtnClick();

		addSubView();

		initTitleText();

		// A uid of 0 is taken as not logged in and opens the login screen over this one.
		if(SessionManager.getInstance().getUid()==0L){
			showLoginActivity();
		}

		if (chargeStep.getStep() == 0) {
			// 充值菜单
			if (mChargeCardWays == null) {
				// A null list means the channels have not been loaded. Showing dialog 10 makes
				// onPrepareDialog call menuView.loadChargeWays. Because mChargeCardWays is static,
				// a later instance that reaches step 0 reuses the loaded list.
				showDialog(10);
			} else {
				menuView.initContent();
			}
		}
		if (chargeStep.getStep() == 4) {// U点充值界面
			if (alreadyCreate) {
				showDialog(12);
			} else {
				upointView.initContent();
			}
		}
		if (chargeStep.getStep() == 1) {
			// The extra holds an index into mChargeCardWays and is bounds-checked: with 3 ways,
			// index 2 is accepted and index 3 shows the error toast. If the chosen way needs
			// detail, dialog 9 loads it through cardView.loadDetailConfig.
			if (getIntent().hasExtra(EXTRA_KEY_CHARGECHANNELMODEL)) {
				int cardTypePosition = getIntent().getIntExtra(
						EXTRA_KEY_CHARGECHANNELMODEL, 0);
				if (mChargeCardWays != null
						&& mChargeCardWays.size() > cardTypePosition) {
					ChargeWay cw = mChargeCardWays.get(cardTypePosition);
					if(cw.needLoadDetail() == false){
						cardView.showCardType(cardTypePosition);
					}else{
						showDialog(9);
					}
				}
				else {
					Toast.makeText(getApplicationContext(), "初始化选项错误,请返回 !",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(getApplicationContext(), "初始化选项错误,请返回 !",
						Toast.LENGTH_SHORT).show();
			}
		}

		if (chargeStep.getStep() == 5) {
			// A non-null static footText is taken to mean the step 5 configuration is already
			// loaded; otherwise dialog 17 starts alipayView.loadConfig.
			if (AlipayChargeView.footText != null) {
				alipayView.initContent();
			} else {
				showDialog(17);
			}
		}
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The search and back keys are consumed, so the hardware back key does nothing and steps
		// are left through the header buttons.
		switch (keyCode) {
		case KeyEvent.KEYCODE_SEARCH:
			return true;
		case KeyEvent.KEYCODE_BACK:
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	/** 创建提示对话框 */
	protected Dialog onCreateDialog(int id) {
		// Android's managed dialogs call this once per id and then call onPrepareDialog on every
		// show. The loading dialogs here only carry a message, and the work they stand for starts
		// in onPrepareDialog.
		Dialog dialog = null;
		switch (id) {
		case 10:
		case 9:
			dialog = new LoadingDialog(this, "加载中...");
			break;
		case 3:
			dialog = new LoadingDialog(this,
					"加载中...");
			break;
		case 6:
			dialog = new LoadingDialog(this, "充值中....");
			break;
		case 11:
			dialog = new LoadingDialog(this,
					"加载中...");
			break;
		case 12:
			// 加载U点提示
			dialog = new LoadingDialog(this,
					"加载中...");
			break;
		case 17:
			// 支付宝进度
			dialog = new LoadingDialog(this,
					"加载中...");
			break;
		case 5: {
			// 参数错误
			MessageDialog paramsErrorDialog = new MessageDialog(this,"错误","参数缺失,不能执行充值操作");
			paramsErrorDialog.setPositiveButton("确定", new View.OnClickListener() {
				public void onClick(View v) {
					dismissDialog(5);
					// Finishes and reports the exit to the pay listener, the same path the cancel
					// button takes.
					finish();
					afterExitPayUI();
				}
			});
			dialog = paramsErrorDialog;
			break;
		}
		case 4: {
			// 此充值方式需要安装浏览器才能完成
			MessageDialog notInstalledDialog = new MessageDialog(this, "U点充值","目前U点充值功能仅支持安装UC浏览器用户。您可以通过安装UC浏览器完成U点充值操作。");
			notInstalledDialog.setPositiveButton("下载UC浏览器",
					new View.OnClickListener() {
						public void onClick(View v) {
							dismissDialog(4);
							UcBrowserLauncher.openInBrowser("http://www.sdk-vendor.example",
									PayActivity.this);
						}
					});
			notInstalledDialog.setNegativeButton("不下载",
					new View.OnClickListener() {
						public void onClick(View v) {
							dismissDialog(4);
						}
					});
			dialog = notInstalledDialog;
			break;
		}
		case 16: {
			// U点余额不足
			MessageDialog balanceLowDialog = new MessageDialog(this,"U点余额不足","您的U点余额不足,请使用UC浏览器访问https://pay.sdk-vendor.example/recharge/recharge.htm充值");
			balanceLowDialog.setPositiveButton("去U点充值",
					new View.OnClickListener() {
						public void onClick(View v) {
							dismissDialog(16);
							String url = "https://pay.sdk-vendor.example/recharge/recharge.htm";
							// For a logged-in user the uid is appended as a query parameter; for
							// example, uid 1024 adds "?uid=1024" to the end of the URL.
							if (SessionManager.getInstance().getUid() > 0L) {
								url = url
										+ "?uid="
										+ SessionManager.getInstance().getUid();
							}

							// If tryOpenInUcBrowser returns false, dialog 4 offers to download the
							// browser instead.
							if (UcBrowserLauncher.tryOpenInUcBrowser(
									PayActivity.this, url)) {
							} else {
								showDialog(4);
							}
						}
					});
			balanceLowDialog.setNegativeButton("返回",
					new View.OnClickListener() {
						public void onClick(View v) {
							dismissDialog(16);
						}
					});
			dialog = balanceLowDialog;
			break;
		}
		default:
			break;
		}
		return dialog;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		// Runs each time a dialog is shown, so every showDialog call with 12, 10, 17 or 9 reloads
		// data in the current step's view. The null checks cover a dialog shown before that view
		// exists.
		switch (id) {
		case 12:
			if (upointView != null) {// 显示的时自动调用更新用户余额
				upointView.refreshBalance();
			}
			break;
		
		case 10:
			if(menuView!=null){
				menuView.loadChargeWays(chargeStep.getStep());
			}
			
			break;
		case 17:
			if(alipayView!=null){
				alipayView.loadConfig();
			}
			break;
		case 9:
			if(cardView!=null){
				cardView.loadDetailConfig();
			}
			break;
		default:
			break;
		}
	}

	/** 主要是记住父空间对用户的输入,以便在重建后对用户保持不变 */
	private void beforeConfiguration() {
		// Only the step being shown has input to keep. When its view is null, null is saved in
		// place of that input.
		if (chargeStep.getStep() == 4) {
			if (upointView != null) {
				PrefUtil.saveInput(PayActivity.this,
						upointView.getAmountInput(), R.id.upointamount);
			} else {
				PrefUtil.saveInput(PayActivity.this, null, R.id.upointamount);
			}
		}
		
		if (chargeStep.getStep() == 5) {
			if (alipayView != null) {
				PrefUtil.saveInput(PayActivity.this,
						alipayView.getAmountInput(), R.id.aliamount);
			} else {
				PrefUtil.saveInput(PayActivity.this, null, R.id.aliamount);
			}
		}
		
		if (chargeStep.getStep() == 1) {
			if (cardView != null) {
				PrefUtil.saveInput(PayActivity.this,
						cardView.getCardNoInput(),R.id.detailCardNoEditText);
				PrefUtil.saveInput(PayActivity.this,
						cardView.getCardPwdInput(),
						R.id.detailCardPwdEditText);
			} else {
				PrefUtil.saveInput(PayActivity.this, null, R.id.detailCardNoEditText);
				PrefUtil.saveInput(PayActivity.this, null, R.id.detailCardPwdEditText);
			}
		}
	}

	private void afterConfiguration() {
		// Restores the input using the same view ids that beforeConfiguration used as keys, so the
		// two methods must stay matched.
		if (chargeStep.getStep() == 4) {
			if (upointView != null) {
				upointView.restoreInput(R.id.upointamount);
			}
		}
		
		if (chargeStep.getStep() == 5) {
			if (alipayView != null) {
				alipayView.restoreInput(R.id.aliamount);
			}
		}
		if (chargeStep.getStep() == 1) {
			if (cardView != null) {
				cardView.restoreInput(R.id.detailCardNoEditText);
				cardView.restoreInput(R.id.detailCardPwdEditText);
			}
		}

	}

	public static final String EXTRA_KEY_PAYMENTINFO = "cn.uc.gamesdk.paymentinfo";

	private ChargeChannelView menuView;

	private UPointChargeView upointView;

	private CmccChargeView phoneBillView;

	private ChargeCardView cardView;

	private AlipayChargeView alipayView;

	private ChargeResultView callbackView;

	private boolean loginShown = false;


	private void addSubView() {
		RelativeLayout rll = (RelativeLayout) findViewById(R.id.mainid);
		// Each step view is placed below the top navigation bar, at full width and wrapping its
		// height. Every call creates a new view instance and replaces the field for that step.
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		rlp.addRule(RelativeLayout.BELOW, R.id.topnavlayout);

		switch (chargeStep.getStep()) {
			case 0:
				// 充值菜单
				menuView = new ChargeChannelView(this, chargeStep,paymentInfo);
				rll.addView(menuView, rlp);
				break;
			case 1:
				// 卡充值
				cardView = new ChargeCardView(this, chargeStep,paymentInfo);
				rll.addView(cardView, rlp);
				break;
			case 2:// 充值结果界面
				callbackView = new ChargeResultView(this, chargeStep,paymentInfo,finishCallbackFlag);
				rll.addView(callbackView, rlp);
				break;
			case 3://话费充值
				phoneBillView = new CmccChargeView(this, chargeStep,paymentInfo);
				rll.addView(phoneBillView, rlp);
				break;
			case 4:// U点充值
				upointView = new UPointChargeView(this, chargeStep,paymentInfo);
				rll.addView(upointView, rlp);
				break;
			case 5:// 支付宝充值
				alipayView = new AlipayChargeView(this, chargeStep,paymentInfo);
				rll.addView(alipayView, rlp);
				break;
		}
	}

	/** 初始化button back && cancel 事件监听 */
	private void initCommonBtnClick() {
		Button btnBack = (Button) findViewById(R.id.buttonBack1);
		Button btnCancel = (Button) findViewById(R.id.buttonCancel1);

		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View paramView) {// 回到上一层
				// Steps 3, 4 and 5 always return to the menu (0), and other steps go one lower, so
				// 1 goes to 0. The new instance records the step being left as its previous step.
				// A target below 0 only sets result code 1, and this activity finishes in either
				// case.
				int currentStep = chargeStep.getStep();
				currentStep--;
				if (chargeStep.getStep() == 3 || chargeStep.getStep() == 4 || chargeStep.getStep() == 5) {
					currentStep = 0;
				}
				if (currentStep > -1) {
					ChargeStepInfo cpiNextStep = new ChargeStepInfo();
					cpiNextStep.setPreviousStep(chargeStep.getStep());
					cpiNextStep.setStep(currentStep);
					Intent intent = new Intent(PayActivity.this,PayActivity.class);
					intent.putExtra(EXTRA_KEY_STEP, cpiNextStep);
					intent.putExtra(EXTRA_KEY_PAYMENTINFO, paymentInfo);
					startActivity(intent);
				}
				else {
					setResult(1);
				}
				finish();
			}
		});

		// 充值结果界面和充值菜单不显示返回按钮
		if (chargeStep.getStep() == 2 || 
				chargeStep.getStep() == 0) {
			btnBack.setVisibility(View.GONE);
		}
		btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setResult(0);
				finish();
				afterExitPayUI();
			}
		});

		// On the result step neither header button is shown.
		if (chargeStep.getStep() == 2) {
			btnBack.setVisibility(View.GONE);
			btnCancel.setVisibility(View.GONE);
		}
	}

	/** 设置标题栏 */
	private void initTitleText() {
		TextView tView = (TextView) findViewById(R.id.textTitle);
		switch (chargeStep.getStep()) {
		case 0:
			tView.setText("游戏充值");
			break;
		case 1:
			tView.setText("充值金额选择");
			break;
		case 2:// 充值结果界面
			// callbackView is set by addSubView, which allInitJobs runs before this method.
			tView.setText(callbackView.getTitleText());
			break;
		case 3:
			tView.setText("手机话费充值");
			break;
		case 4:// U点充值
			tView.setText("U点充值");
			break;
		case 5:// 支付宝充值
			tView.setText("支付宝充值");
			break;
		default:
			break;
		}
	}

	/**
	 * 在充值页面显示登录界面
	 */
	public void showLoginActivity() {
		// Opens login if this instance has not shown it yet, or again whenever the SDK reports a
		// non-empty sid. SINGLE_TOP keeps a LoginActivity that is already on top from being
		// stacked a second time.
		if (!loginShown||
				(UCGameSDK.defaultSDK().getSid()!=null && UCGameSDK.defaultSDK().getSid().length() > 0)) {
			Intent it = new Intent(PayActivity.this, LoginActivity.class);
			it.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			it.putExtra(EXTRA_KEY_PAYMENTINFO, paymentInfo);
			startActivity(it);
			loginShown = true;
		}
	}

	/**
	 * 退出充值界面后通知回调
	 */
	public void afterExitPayUI() {
		// Reports leaving the pay screen to the registered pay listener with code -500 and no
		// data; nothing is sent when no listener is set.
		if (CallbackManager.getInstance().getPayListener() != null) {
			CallbackManager.getInstance().getPayListener()
					.callback(-500, null);
		}
	}

}
