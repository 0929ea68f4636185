/*
 * Hosts the user management screens. The int step taken from the launching Intent picks which sub
 * view goes under the top nav bar (0 options, 1 change password, 2 pay history, 3 feedback, 4
 * about), and also sets the title and whether Back or Exit shows. addSubView and initTopNav need
 * setContentView first, since they find views in that layout. Feedback typed on step 3 is kept in
 * preferences across configuration changes and cleared on destroy. A recreated instance restores
 * GlobalStatus and the log level, then finishes.
 */
package cn.uc.gamesdk.activity;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.uc.gamesdk.R;
import cn.uc.gamesdk.UCLogLevel;
import cn.uc.gamesdk.protocol.CallbackManager;
import cn.uc.gamesdk.core.GlobalStatus;
import cn.uc.gamesdk.handler.SidHandler;
import cn.uc.gamesdk.log.Logger;
import cn.uc.gamesdk.util.PreferenceUtil;
import cn.uc.gamesdk.view.usermgr.AboutUsView;
import cn.uc.gamesdk.view.usermgr.FeedbackView;
import cn.uc.gamesdk.view.usermgr.UserMgrOptionsView;
import cn.uc.gamesdk.view.usermgr.PayHistoryView;
import cn.uc.gamesdk.view.usermgr.UpdatePwdView;

import java.io.Serializable;

public class UserMgrActivity extends Activity {

	public static final String EXTRA_KEY_GLOBALRT = "cn.uc.gamesdk.globalrt";
	public static final String EXTRA_KEY_CALLBACKSETS = "cn.uc.gamesdk.callbacksets";
	public static final String EXTRA_KEY_LOGLEVEL = "cn.uc.gamesdk.loglevel";

	/**
	 * This is the sub-screen index from the Intent extra, with 0 as the default; it is read in
	 * onCreate and again in onResume.
	 */
	private int step;
	private String logTag = "UserMgrActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 全屏提示
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (GlobalStatus.getInstance().isFullScreen()) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		// The step must be set before addSubView and initTopNav, since both switch on it.
		step = getIntent().getIntExtra("cn.uc.gamesdk.UserMgrStep", 0);
		setContentView(R.layout.uc_usermgr_main);
		addSubView();
		initTopNav();

		// The layout is built first; a recreated instance then restores global state and closes
		// itself.
		if (savedInstanceState != null) {
			// 缺失globalRetrieveStatus，重新初始化uc sdk
			Serializable srt = savedInstanceState.getSerializable(EXTRA_KEY_GLOBALRT);
			if (srt != null) {
				restoreGRTStatus(srt);
			}

			// 保存LogLevel，当被系统恢复时，用此恢复loglevel
			int level = savedInstanceState.getInt(EXTRA_KEY_LOGLEVEL);
			if (level < UCLogLevel.values().length && level >= 0) {
				UCLogLevel loglevel = UCLogLevel.values()[level];
				Logger.setLogLevel(loglevel);
			}

			finish();
		}

	}

	/*
	 * 保存变量至Bundle时保存 "retrievestatus 传递结构"
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable(EXTRA_KEY_GLOBALRT, GlobalStatus.getInstance());
		outState.putInt(EXTRA_KEY_LOGLEVEL, Logger.getLogLevel().ordinal());
	}

	/**
	 * @see android.app.Activity#onConfigurationChanged(android.content.res.Configuration)
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// 保存反馈信息
		if (step == 3) {
			PreferenceUtil.setFeedbackContent(getApplicationContext(), getContentFromEditText(R.id.feedbackcontent));
			PreferenceUtil.setFeedbackPhone(getApplicationContext(), getContentFromEditText(R.id.feedbacknumber));
		}

		// Every step but 2 rebuilds its layout. Step 2 keeps its existing pay history view, so the
		// history is not loaded again.
		if (step != 2) {
			setContentView(R.layout.uc_usermgr_main);
			addSubView();
			initTopNav();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Leaving the feedback screen sets the saved content and phone to null.
		if (step == 3) {
			// 清除反馈信息
			PreferenceUtil.setFeedbackContent(getApplicationContext(), null);
			PreferenceUtil.setFeedbackPhone(getApplicationContext(), null);
		}

	}

	// 实体按键事件
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On step 0, Back also notifies the user manager listener with code 0 before the default
		// key handling runs.
		if (keyCode == KeyEvent.KEYCODE_SEARCH) {
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 当前用户管理第一界面的时候
			if (step == 0 && CallbackManager.getInstance().getUserMgrListener() != null)
				CallbackManager.getInstance().getUserMgrListener().callback(0, "成功退出个人管理界面");
		}

		return super.onKeyDown(keyCode, event);
	}

	protected void onResume() {
		super.onResume();
		// 重新更新下步骤
		step = getIntent().getIntExtra("cn.uc.gamesdk.UserMgrStep", 0);
	}

	// 恢复被系统回收前保存的全局状态
	private void restoreGRTStatus(Object srt) {
		GlobalStatus.setInstance((GlobalStatus) srt);
		SidHandler.getInstance().startRefresh(getApplicationContext());
	}

	// 顶部按键
	private void initTopNav() {

		Button btnBackButton = (Button) findViewById(R.id.buttonBack1);
		Button btnExitButton = (Button) findViewById(R.id.buttonExit);
		btnBackButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		btnExitButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
				// Exit finishes the activity and sends the same code 0 message as Back on step 0.
				if (CallbackManager.getInstance().getUserMgrListener() != null)
					CallbackManager.getInstance().getUserMgrListener().callback(0, "成功退出个人管理界面");
			}
		});

		// Step 0 is the root, so it shows Exit. Deeper steps show a Back button labelled with the
		// root title.
		if (step == 0) {
			btnBackButton.setVisibility(View.GONE);
			btnExitButton.setVisibility(View.VISIBLE);
		} else {
			btnBackButton.setText("个人管理");
			btnExitButton.setVisibility(View.GONE);
			btnBackButton.setVisibility(View.VISIBLE);
		}

		TextView tvTitle = (TextView) findViewById(R.id.textTitle);
		// Steps outside 0 to 4 leave the title as the layout sets it.
		switch (step) {
		case 0:
			tvTitle.setText("个人管理");
			break;
		case 1:
			tvTitle.setText("修改UC号密码");
			break;
		case 2:
			tvTitle.setText("充值记录");
			break;
		case 3:
			tvTitle.setText("意见反馈");
			break;
		case 4:
			tvTitle.setText("关于我们");
			break;
		}

	}

	private void addSubView() {
		RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.mainid);
		RelativeLayout.LayoutParams layoutParmams = new android.widget.RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Sub views sit below the top nav and fill its width.
		layoutParmams.addRule(RelativeLayout.BELOW, R.id.topnavlayout);

		// An unknown step adds no sub view.
		switch (step) {
		case 0:
			UserMgrOptionsView opView = new UserMgrOptionsView(this);
			mainLayout.addView(opView, layoutParmams);
			break;
		case 1:
			UpdatePwdView pwdView = new UpdatePwdView(this);
			mainLayout.addView(pwdView, layoutParmams);
			break;
		case 2:
			PayHistoryView payHistoryView = new PayHistoryView(this);
			mainLayout.addView(payHistoryView, layoutParmams);
			// Only the pay history view starts loading right after it is added.
			payHistoryView.loadHistory();
			break;
		case 3:
			// The feedback view starts from the content and phone saved in preferences, such as
			// text kept across a rotation.
			FeedbackView feedbackView = new FeedbackView(this, PreferenceUtil.getFeedbackContent(getApplicationContext()), PreferenceUtil.getFeedbackPhone(getApplicationContext()));
			mainLayout.addView(feedbackView, layoutParmams);
			break;
		case 4:
			AboutUsView view = new AboutUsView(this);
			mainLayout.addView(view, layoutParmams);
			break;
		}
	}

	private String getContentFromEditText(int id) {
		EditText editText = (EditText) findViewById(id);
		// It returns an empty string when the current layout has no view with this id.
		return editText != null ? editText.getText().toString() : "";
	}
}
