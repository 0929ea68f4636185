/*
 * A U-point charge form. It shows the balance cached in PrefUtil first, then asks the server for a
 * fresh one. The reply is parsed in checkStatus, which updates the session sid and timeout and
 * posts the balance to balanceHandler. The handler updates the text, hides the preset icon below
 * 100 and re-caches the value. The charge button checks that the amount is digits and within the
 * balance. It then builds a ChargeRequest2 and an OrderInfo with pay type 1022 and charges through
 * the inherited payCallback. The icon opens a dialog that fills in preset amounts.
 */
package cn.uc.gamesdk.charge.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.uc.gamesdk.R;
import cn.uc.gamesdk.activity.PayActivity;
import cn.uc.gamesdk.api.ChargeCallback2;
import cn.uc.gamesdk.api.ChargeService;
import cn.uc.gamesdk.protocol.request.ChargeRequest2;
import cn.uc.gamesdk.protocol.ChargeStepInfo;
import cn.uc.gamesdk.protocol.SessionManager;
import cn.uc.gamesdk.protocol.model.BaseResponse;
import cn.uc.gamesdk.log.PrefUtil;
import cn.uc.gamesdk.log.Logger;
import cn.uc.gamesdk.address.ErrorCodes;
import cn.uc.gamesdk.ui.DialogUtil;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;
import cn.uc.gamesdk.protocol.parser.ResponseParser;

import org.apache.http.HttpResponse;
import org.json.JSONObject;

public class UPointChargeView extends BaseChargeView {
	private static final String TAG = "UPointDetailView";
	private ImageView amountIcon;
	private int upointBalance;
	/**
	 * The message code is read only by balanceHandler.
	 */
	public static final int MSG_BALANCE = -3;
	private AlertDialog amountDialog;

	/**
	 * The Handler is bound to the looper of the thread that built the view, so balance updates
	 * sent from checkStatus run there.
	 */
	private Handler balanceHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_BALANCE:
				TextView tvUpPointBalance = (TextView) findViewById(R.id.upointbalance);
				upointBalance = msg.arg1;
				if (tvUpPointBalance != null) {
					tvUpPointBalance.setText(String.valueOf(upointBalance));
				}
				// Below 100 the icon is hidden, since 100 is the smallest preset the choice dialog
				// offers.
				if (upointBalance < 100)
					amountIcon.setVisibility(View.GONE);
				PrefUtil.setUpointBalance(context, upointBalance);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Overrides View.getHandler so that anything posting through the view's handler reaches
	 * balanceHandler.
	 */
	@Override
	public Handler getHandler() {
		return this.balanceHandler;
	}

	/**
	 * Shows the cached balance at once, then refreshes it asynchronously through queryBalance.
	 */
	public void refreshBalance() {
		TextView tvUpPointBalance = (TextView) findViewById(R.id.upointbalance);
		if (tvUpPointBalance != null) {
			upointBalance = PrefUtil.getUpointBalance(context);
			tvUpPointBalance.setText(String.valueOf(upointBalance));
			// amountIcon is bound only by the three-argument constructor through initListeners.
			if (upointBalance < 100)
				amountIcon.setVisibility(View.GONE);
		}
		queryBalance();
	}

	public void initContent() {
		refreshBalance();
	}

	public String getAmountInput() {
		return getAmountText();
	}

	public int getBalance() {
		return upointBalance;
	}

	public String getAmountText() {
		EditText edUpAmount = (EditText) findViewById(R.id.upointamount);
		return edUpAmount != null ? edUpAmount.getText().toString() : "";
	}

	public UPointChargeView(Context context) {
		super(context);
	}
	
	public UPointChargeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public UPointChargeView(Context context, ChargeStepInfo chargeStep,
			PaymentInfo paymentInfo) {
		super(context, chargeStep, paymentInfo);
		LayoutInflater inflator = LayoutInflater.from(context); 
		inflator.inflate(R.layout.uc_charge_upointitem, this, true);   
		this.initListeners();
	}
	
	public void queryBalance() {
		ChargeService.requestBalance(context, new ChargeCallback2() {
			@Override
			public void onSuccess(int process, BaseResponse clientCode) {
				((Activity) context).dismissDialog(12);
			}

			@Override
			public Object onPreHandle(int type, HttpResponse response) {
				return null;
			}

			@Override
			public void onError(int process, BaseResponse clientCode) {
				((Activity) context).dismissDialog(12);
			}

			@Override
			public BaseResponse checkStatus(int process, String result) {
				ResponseParser srb = new ResponseParser(result);

				JSONObject jsonObject = null;
				// Status code 1 means the data holds session and balance fields; any other code
				// shows a toast and hides the preset icon.
				if (srb.getStatus().getCode() == 1) {
					try {
						jsonObject = (JSONObject) srb.getData();

						// A missing sid or timeout is passed to the session update as "" and 0.
						String sid = "";
						int timeout = 0;
						if (jsonObject.has("sid")) {
							sid = jsonObject.getString("sid");
						}
						if (jsonObject.has("timeout")) {
							timeout = jsonObject.getInt("timeout");
						}

						SessionManager.getInstance().getSession().update(sid, timeout);

						if (jsonObject.has("balance")) {
							Message mes = new Message();
							mes.arg1 = jsonObject.getInt("balance");
							mes.what = MSG_BALANCE;
							balanceHandler.sendMessage(mes);
						}
					} catch (Exception ex) {
						// Parse failures are logged only when some JSON was obtained; the stack
						// trace is printed in either case.
						if (jsonObject!=null && jsonObject.toString().length() > 0)
							Logger.logError(TAG,
									jsonObject.toString() + " parse failed!",
									context, ErrorCodes.LOG_SOURCE,
									ErrorCodes.PARSE_FAILED);
						ex.printStackTrace();
					}
				} else {
					Toast.makeText(context, "获取U点余额失败", Toast.LENGTH_SHORT)
							.show();
					amountIcon.setVisibility(View.GONE);
				}
				return null;
			}

		});
	}

	private float getAmount() {
		float amount = 0.0f;
		// Returns 0 unless the charge step is 4, so on any other step the balance check always
		// passes.
		if (chargeStep.getStep() == 4) {// U点充值
			EditText edUpAmount = (EditText) findViewById(R.id.upointamount);
			amount = Float.parseFloat(edUpAmount.getText().toString());
		}
		return amount;
	}
	
	private void initListeners(){

		Button btnUPointCharge = (Button) this.findViewById(R.id.buttonCharge);
		btnUPointCharge.setOnClickListener(new View.OnClickListener() {
			@Override
            public void onClick(
					View v) {

				
				EditText edUpAmount = (EditText) findViewById(R.id.upointamount);
				String upointStr = edUpAmount.getText().toString();
				// Requires at least one digit and nothing else, so "" and "12.5" are rejected
				// before parseFloat can fail.
				if(!matchesPattern(upointStr, "[0-9]+")){
					Toast.makeText(context, "请输入正确的U点数量", Toast.LENGTH_SHORT)
							.show();
				} else {
					// The float is truncated to int; a very long digit string casts to
					// Integer.MAX_VALUE, which exceeds any balance and leads to dialog 16.
					int amount = (int) getAmount();
					if (amount > upointBalance) {// 余额不足
						((Activity) context)
								.showDialog(16);
					} else {// 余额充足

						((Activity) context)
								.showDialog(6);

						ChargeRequest2 sdcu = new ChargeRequest2();
						sdcu.setAmount(amount);
						sdcu.setSid(SessionManager.getInstance().getSession().getSid());

						// A null custom info is sent as an empty string.
						if (paymentInfo.getCustomInfo() == null) {
							sdcu.setCustomInfo("");
						} else {
							sdcu.setCustomInfo(paymentInfo.getCustomInfo());
						}
						sdcu.setGrade(paymentInfo.getGrade());
						sdcu.setRoleId(paymentInfo.getRoleId());
						sdcu.setRoleName(paymentInfo.getRoleName());
						sdcu.setPayType(1022);

						// The order has to exist before charge runs, because payCallback writes
						// the returned order id into it and forwards it to the result screen.
						orderInfo = new OrderInfo();
						orderInfo.setOrderAmount(amount);
						orderInfo.setPayType(1022);
						orderInfo.setPayTypeName(PayActivity.upointChargeWay
								.getName());

						ChargeService.charge(context, payCallback, sdcu);
					}
				}
            }
        });

		amountIcon = (ImageView) findViewById(R.id.imageView1);
		amountIcon.setOnClickListener(new View.OnClickListener() {
			@Override
            public void onClick(View v) {

				// The dialog is built with the current balance each time the icon is tapped.
				amountDialog = DialogUtil.createPointsChoiceDialog(upointBalance, context,
						new DialogInterface.OnClickListener() {
							@Override
                            public void onClick(DialogInterface dialog,
									int which) {
								EditText ed1 = (EditText) findViewById(R.id.upointamount);
								// Choice indexes 0 to 4 map to 100, 200, 300, 500 and 1000; any
								// other index leaves the field unchanged.
								if (which == 0)
									ed1.setText("100");
								else if (which == 1)
									ed1.setText("200");
								else if (which == 2)
									ed1.setText("300");
								else if (which == 3)
									ed1.setText("500");
								else if (which == 4)
									ed1.setText("1000");
								amountDialog.dismiss();
			
                            }
                        }, "请选择充值数量");
				amountDialog.show();

            }
        });
	}
	

}
