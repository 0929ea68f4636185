/*
 * A base layout for charge screens that holds the host context, payment info, charge step and
 * current order, and supplies payCallback for subclasses to pass to ChargeService. checkStatus
 * parses the raw reply, stores any returned order id on orderInfo, and sends the user to login
 * when required. onSuccess then opens a new PayActivity carrying the order, payment info and
 * serialized result, and finishes the current one. onError shows the message as a toast. The
 * context must be an Activity, and a PayActivity when login is required.
 */
package cn.uc.gamesdk.charge.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.uc.gamesdk.api.ChargeCallback2;
import cn.uc.gamesdk.activity.PayActivity;
import cn.uc.gamesdk.protocol.ChargeStepInfo;
import cn.uc.gamesdk.log.PrefUtil;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;
import cn.uc.gamesdk.protocol.model.BaseResponse;
import cn.uc.gamesdk.protocol.model.CmwapPayResult;
import cn.uc.gamesdk.protocol.model.CmwapResultSerializer;
import cn.uc.gamesdk.handler.PayCodeParser;

import java.util.regex.Pattern;

import org.apache.http.HttpResponse;

public class BaseChargeView extends RelativeLayout {
	protected Context context;
	protected PaymentInfo paymentInfo;
	protected ChargeStepInfo chargeStep;
	protected OrderInfo orderInfo;
	/**
	 * Shared by subclasses; orderInfo must be set before charging, because checkStatus writes into
	 * it and onSuccess forwards it.
	 */
	protected ChargeCallback2 payCallback = new ChargeCallback2() {
		@Override
		public void onSuccess(int process, BaseResponse clientCode) {
			Intent i = new Intent(context, PayActivity.class);
			i.putExtra("cn.uc.gamesdk.charge.orderinfo", orderInfo);
			ChargeStepInfo tmProcedureInfo = new ChargeStepInfo();
			tmProcedureInfo.setStep(2);
			tmProcedureInfo.setPreviousStep(5);
			i.putExtra("cn.uc.gamesdk.chargestep", tmProcedureInfo);
			i.putExtra("cn.uc.gamesdk.paymentinfo", paymentInfo);

			// Relies on clientCode being the CmwapPayResult that checkStatus returned; any other
			// subtype would throw ClassCastException here.
			CmwapResultSerializer paySerialize = new CmwapResultSerializer((CmwapPayResult)clientCode);

			i.putExtra("cn.uc.gamesdk.chargeresponse.message", paySerialize);

			((Activity) context).startActivity(i);
			((Activity) context).dismissDialog(6);
			((Activity) context).finish();

		}

		@Override
		public Object onPreHandle(int type, HttpResponse response) {
			return null;
		}

		@Override
		public void onError(int process, BaseResponse clientCode) {
			Toast.makeText(context, clientCode.getMessage(), Toast.LENGTH_SHORT)
					.show();
			((Activity) context).dismissDialog(6);
		}

		@Override
		public BaseResponse checkStatus(int process, String result) {
			CmwapPayResult payCodeModel = PayCodeParser.parse(result, context);
			// Status -1 carries an order id; storing it on the shared orderInfo makes it travel in
			// the orderinfo extra that onSuccess sends.
			if (payCodeModel.getStatusCode() == -1)
				orderInfo.setOrderId(payCodeModel.getOrderId());
			// -3 hands control to PayActivity's login screen; the result is still returned to the
			// caller.
			if (payCodeModel.getStatusCode() == CODE_LOGIN_REQUIRED) {
				((PayActivity) context).showLoginActivity();
			}
			return payCodeModel;
		}
		
	};

	public static final int CODE_LOGIN_REQUIRED = -3;

	public BaseChargeView(Context context) {
		super(context);
	} 
	
	public BaseChargeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaseChargeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public BaseChargeView(Context context, ChargeStepInfo chargeStep,
			PaymentInfo paymentInfo) {
		super(context);
		this.context = context;
		this.chargeStep = chargeStep;
		this.paymentInfo = paymentInfo;
	}
	
	/**
	 * The resource id is used both to find the view and as the PrefUtil key; if the view is
	 * absent, nothing happens.
	 */
	public void setTextFromResource(int id){
		TextView tView = (TextView)this.findViewById(id);
		if(tView!=null){
			String txt = PrefUtil.getConfiguration(context, id);
			tView.setText(txt);
		}
	}
	
	public void restoreInput(int id) {
		setTextFromResource(id);
	}

	/**
	 * An empty pattern accepts any input; matches() must cover the whole string, so "[0-9]+"
	 * accepts "100" but rejects "10a" and "".
	 */
	protected boolean matchesPattern(String matchStr, String rePatternString){
		if (rePatternString.length() > 0) {
			Pattern pattern = Pattern.compile(rePatternString);
			boolean btrueForm = pattern.matcher(matchStr).matches();
			return btrueForm;
		} else {
			return true;
		}
	}
}
