/*
 * Shows the outcome of a charge inside the hosting activity. The constructor inflates the result
 * layout, fills in the user and game names, and wires the alipay, continue and return buttons.
 * refreshResult reads the serialized pay result and order info from the activity's intent extras
 * and shows either the success or the failure layout with a matching message. It returns the
 * title. On success it notifies the registered pay listener only once; callbackSent and
 * PayActivity.finishCallbackFlag record that, so a view created with that flag set does not notify
 * again.
 */
package cn.uc.gamesdk.charge.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.uc.gamesdk.R;
import cn.uc.gamesdk.activity.PayActivity;
import cn.uc.gamesdk.protocol.ChargeStepInfo;
import cn.uc.gamesdk.protocol.CallbackManager;
import cn.uc.gamesdk.log.UcBrowserLauncher;
import cn.uc.gamesdk.log.AmountFormatter;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;
import cn.uc.gamesdk.protocol.SessionManager;
import cn.uc.gamesdk.protocol.model.AliPayResponseModel;
import cn.uc.gamesdk.protocol.model.CmwapResultSerializer;

public class ChargeResultView extends RelativeLayout {

	private Context context;
	private ChargeStepInfo chargeStep;
	private PaymentInfo paymentInfo;
	private CmwapResultSerializer payResponse;
	private Button alipayButton;
	/**
	 * Guards the pay-listener callback; it is seeded from the constructor flag and set after the
	 * first notification.
	 */
	private boolean callbackSent = false;

	public ChargeResultView(Context context) {
		super(context);
	}
	
	public ChargeResultView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ChargeResultView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Inflation has to come before initView, because every lookup there searches this view's
	 * inflated children.
	 */
	public ChargeResultView(Context context, ChargeStepInfo chargeStep,
			PaymentInfo paymentInfo, boolean finishCallbackFlag) {
		super(context);
		this.context = context;
		this.chargeStep = chargeStep;
		this.paymentInfo = paymentInfo;
		this.callbackSent = finishCallbackFlag;
		LayoutInflater inflator = LayoutInflater.from(context); 
		inflator.inflate(R.layout.uc_chargeresult, this, true);   
		initView();
	}

	/**
	 * Each call re-reads the intent and re-renders the layout, so the title always reflects the
	 * current extras.
	 */
	public String getTitleText() {
		return refreshResult();
	}

	public String refreshResult() {
		// Cleared first so that a missing extra falls into the failure branch instead of reusing
		// an earlier result.
		payResponse = null;
		if (((Activity) context).getIntent().hasExtra(
				"cn.uc.gamesdk.chargeresponse.message")) {

			payResponse = (CmwapResultSerializer) ((Activity) context)
					.getIntent().getSerializableExtra(
							"cn.uc.gamesdk.chargeresponse.message");
		}

		RelativeLayout rChargeSuccessLayout = (RelativeLayout) this
				.findViewById(R.id.chargeSuccessRelativeLayout);
		RelativeLayout rChargeFailLayout = (RelativeLayout) this
				.findViewById(R.id.chargeFailRelativeLayout);

		// The failure layout is the default; only result code 1 switches to the success layout.
		rChargeFailLayout.setVisibility(View.VISIBLE);
		rChargeSuccessLayout.setVisibility(View.GONE);

		TextView tView2 = (TextView) this.findViewById(R.id.textViewErrorDesc);
		
		OrderInfo oi = null;
		if (((Activity) context).getIntent().hasExtra("cn.uc.gamesdk.charge.orderinfo")) {
			oi = (OrderInfo) ((Activity) context).getIntent()
					.getSerializableExtra("cn.uc.gamesdk.charge.orderinfo");
		}

		String title;
		if (payResponse != null) {			
			// Result code 1 means success, -1 means still processing, and any other value means
			// failure.
			if (payResponse.getResultCode() == 1) {
				// 充值完成
				title = "充值提交成功";
				if (oi != null) {
					// Only U-point orders (1022) complete immediately, so only they get the
					// "charged" title rather than "submitted".
					if(oi.getPayType() == 1022)
						title = "充值成功";
				}

				rChargeFailLayout.setVisibility(View.GONE);
				rChargeSuccessLayout.setVisibility(View.VISIBLE);

					
				TextView amountTextView = (TextView) this
						.findViewById(R.id.textViewGameAmount);
				TextView channelTextView = (TextView) this
						.findViewById(R.id.textViewGameChannel);

				if (oi != null) {
					// Kept because the 1022 branch overwrites the order amount with its yuan value
					// before the listener is called.
					float orderAmount = oi.getOrderAmount();
					if(oi.getPayType() == 1021){
						TextView smsReminderTextView= (TextView)findViewById(R.id.cmwaphintresulttext);//短信支付说明
						if(smsReminderTextView != null)
							smsReminderTextView.setVisibility(VISIBLE);
					}
					if(oi.getPayType() == 201){
						TextView aliTextView= (TextView)findViewById(R.id.alihint);//alipay说明
						if(aliTextView != null)
							aliTextView.setVisibility(VISIBLE);
						
						TextView mainTextView= (TextView)findViewById(R.id.mainhint);
						if(mainTextView != null)
							mainTextView.setVisibility(GONE);
						
						// The alipay button only appears when the pay status is still -1 and the
						// button has been bound.
						if(alipayButton != null && payResponse.getPayStatus() == -1){
							alipayButton.setVisibility(VISIBLE);
						}
					}
					if(oi.getPayType() == 1022) {// U点充值
						// U-point amounts are divided by 10 to get yuan; for example, 150 U points
						// is shown as 150 alongside 15.0 yuan.
						float rmb = oi.getOrderAmount() / 10.0f;
						amountTextView.setText(AmountFormatter.format((double) oi.getOrderAmount())
								+ "U点    (" + AmountFormatter.format(rmb) +"元)");

						// The listener therefore receives the amount in yuan; the original value
						// is restored after the callback.
						oi.setOrderAmount(rmb);

						TextView mainTextView= (TextView)findViewById(R.id.mainhint);
						if(mainTextView != null)
							mainTextView.setVisibility(GONE);
						
						TextView uPointTextView= (TextView)findViewById(R.id.upointhint);//u点说明
						if(uPointTextView != null)
							uPointTextView.setVisibility(VISIBLE);
					}else{
						amountTextView.setText(AmountFormatter.format((double) oi.getOrderAmount()) + "元");
					}
					channelTextView.setText(oi.getPayTypeName());
					// Fires only when a listener is registered and has not been notified yet; both
					// flags are set so later refreshes skip it.
					if (CallbackManager.getInstance().getPayListener() != null && !callbackSent) {
						((Activity) context).showDialog(11);
						CallbackManager.getInstance().getPayListener().callback(0, oi);
						callbackSent = true;
						((PayActivity)this.context).finishCallbackFlag=true;
						((Activity) context).dismissDialog(11);
					}
					// Restores the cached order amount so a later refresh starts from the same value.
					oi.setOrderAmount(orderAmount);
				}

			} else if (payResponse.getResultCode() == -1) {
				// 充值中
				title = "充值中";
				// While the charge is processing, the server message is shown in dark grey and the
				// continue button is hidden.
				tView2.setText(payResponse.getResultMessage());
				tView2.setTextColor(Color.rgb(0x21, 0x21, 0x21));
				

				Button btnGoneButton = (Button) this
						.findViewById(R.id.btnContinueCharge);
				if (btnGoneButton != null)
					btnGoneButton.setVisibility(View.GONE);
			} else {
				// 充值失败
				title = "充值提交失败";
				String msg = payResponse.getResultMessage();

				// A null or empty server message falls back to the generic "please try again"
				// text.
				if (msg != null && msg.length() > 0) {
					tView2.setText(msg);
				} else {
					tView2.setText("充值提交失败！请您稍后再次尝试！");
				}
			}

		} else {
			// With no result extra at all, the screen reports failure.
			title = "充值提交失败";
			tView2.setText("充值提交失败！请您稍后再次尝试！");
		}
		return title;
	}
	
	private void initView(){
		// bindButtons sets alipayButton here; refreshResult skips that button while it is still
		// null.
		bindUserInfo();
		bindButtons();
	}
	
	private void bindButtons(){
		alipayButton = (Button) findViewById(R.id.btnGotoAlipay);
		alipayButton.setOnClickListener(new View.OnClickListener() {
			@Override
            public void onClick(View v) {
				// The extra is re-read at click time, so the button works even if refreshResult
				// has not run yet.
				if (((Activity) context).getIntent().hasExtra(
						"cn.uc.gamesdk.chargeresponse.message")) {
					payResponse = (CmwapResultSerializer) ((Activity) context)
							.getIntent().getSerializableExtra(
									"cn.uc.gamesdk.chargeresponse.message");
				}
				if (payResponse != null) {
					// 支付宝地址
					AliPayResponseModel tmpAliPaySerialize = (AliPayResponseModel) payResponse;
					String payUrl = tmpAliPaySerialize.getPayUrl();
					UcBrowserLauncher.openUrl(payUrl, context);
				} else {
					alipayButton.setVisibility(View.GONE);
				}
            }
        });

		Button btnContinueCharge = (Button) findViewById(R.id.btnContinueCharge);
		// The static flag is read once, at bind time; changing it later does not show the button
		// again.
		if (PayActivity.continuousChargeFlag == false)
			btnContinueCharge.setVisibility(View.GONE);

		btnContinueCharge.setOnClickListener(new View.OnClickListener() {
			@Override
            public void onClick(View v) {
				System.out.println("continue charege");
				// Restarts the flow at step 0, with the current step recorded as the previous one,
				// and carries the payment info and channel model forward.
				ChargeStepInfo cpiNextStep = new ChargeStepInfo();
				cpiNextStep.setPreviousStep(chargeStep.getStep());
				cpiNextStep.setStep(0);
				Intent i = new Intent(context, PayActivity.class);
				i.putExtra("cn.uc.gamesdk.chargestep", cpiNextStep);
				i.putExtra("cn.uc.gamesdk.paymentinfo", paymentInfo);
				i.putExtra(
						"cn.uc.gamesdk.chargechannelmodel",
						((Activity) context).getIntent().getSerializableExtra(
								"cn.uc.gamesdk.chargechannelmodel"));
				((Activity) context).startActivity(i);
				((Activity) context).finish();
				
            }
        });

		Button btnReturn = (Button) findViewById(R.id.btnReturn);
		btnReturn.setOnClickListener(new View.OnClickListener() {
			@Override
            public void onClick(View v) {
				Intent intent = new Intent();
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				((Activity) context).setResult(0);
				((Activity) context).finish();
				((PayActivity)context).afterExitPayUI();
            }
        });
	}

	private void bindUserInfo() {
		TextView tv1 = (TextView) findViewById(R.id.textViewUid);
		TextView tv2 = (TextView) findViewById(R.id.textViewGame);
		// Shows "name(uid)", for example player(123), when a user name exists; otherwise only the
		// uid.
		if (SessionManager.getInstance().getUserName() != null
				&& SessionManager.getInstance().getUserName().length() != 0) {
			tv1.setText(SessionManager.getInstance().getUserName() + "("
					+ String.valueOf(SessionManager.getInstance().getUserId()) + ")");
		} else {
			tv1.setText(String.valueOf(SessionManager.getInstance().getUserId()));
		}

		tv2.setText(PayActivity.getGameName());
	}
}
