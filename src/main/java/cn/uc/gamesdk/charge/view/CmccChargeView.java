/*
 * Lets the user pick an amount from a spinner and sends it through
 * ChargeService.requestCmwapCharge. The spinner shows cmwap_showvalue, and the selected position
 * is looked up in cmwap_selectvalue, so the two arrays must be index-aligned. A single
 * ChargeCallback is both the button's click listener and the request callback. On success it
 * completes the shared OrderInfo and opens PayActivity at process 2, step 3, with the order,
 * message, serialized result and amount, then finishes the current activity.
 */
package cn.uc.gamesdk.charge.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import cn.uc.gamesdk.R;
import cn.uc.gamesdk.activity.PayActivity;
import cn.uc.gamesdk.charge.ChargeCallback;
import cn.uc.gamesdk.charge.ChargeService;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;
import cn.uc.gamesdk.log.Logger;
import cn.uc.gamesdk.log.PrefUtil;
import cn.uc.gamesdk.protocol.ChargeStepInfo;
import cn.uc.gamesdk.protocol.model.BaseResponse;
import cn.uc.gamesdk.protocol.model.CmwapPayResult;
import cn.uc.gamesdk.protocol.model.CmwapResultSerializer;

import org.apache.http.HttpResponse;

public class CmccChargeView extends BaseChargeView {
	private static final String LOG_TAG = "ChargeCMCCView";
	
	public CmccChargeView(Context context, ChargeStepInfo cpi, PaymentInfo pInfo) {
		super(context, cpi, pInfo);
		LayoutInflater inflator = LayoutInflater.from(context);
		inflator.inflate(R.layout.uc_charge_cmwapitem, this, true);
		setupSpinner();
	}
	
	private void setupSpinner() {
		Spinner spinner = (Spinner) this.findViewById(R.id.detailSpinner);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(context,
				R.array.cmwap_showvalue,
				android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(R.layout.uc_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		spinner.setPrompt("请选择");
		
		// One OrderInfo is created per view and reused across clicks; the click sets its amount,
		// and onSuccess sets the pay type, id and name.
		final OrderInfo oi = new OrderInfo();
		Button btnCmwap = (Button)this.findViewById(R.id.buttonCharge);
		// This object is passed as the callback in onClick, so the same instance that handles the
		// click also receives the charge reply.
		btnCmwap.setOnClickListener(new ChargeCallback() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				// The selected position indexes the value array; if that array were shorter than
				// the display array, this would throw.
				float amount = Float.parseFloat(getResources().getStringArray(R.array.cmwap_selectvalue)[spinner.getSelectedItemPosition()]);
				oi.setOrderAmount(amount);
				((Activity) context).showDialog(6);
				ChargeService.requestCmwapCharge(context, this, amount, PayActivity.getGameName(), paymentInfo);			
			}

			@Override
			public void onSuccess(int m_Process, BaseResponse clientCode) {
				Intent intent = new Intent(context, PayActivity.class);

				CmwapPayResult payClientCode = (CmwapPayResult)clientCode;

				ChargeStepInfo tmProcedureInfo = new ChargeStepInfo();
				tmProcedureInfo.setProcess(2);
				tmProcedureInfo.setStep(3);
				intent.putExtra("cn.uc.gamesdk.chargestep", tmProcedureInfo);
				
				intent.putExtra("cn.uc.gamesdk.paymentinfo", paymentInfo);
				
				oi.setPayType(1021);
				oi.setOrderId(payClientCode.getOrderId());
				oi.setPayTypeName(PayActivity.cmwapChargeWay.getName());
				intent.putExtra("cn.uc.gamesdk.charge.orderinfo", oi);
				intent.putExtra("cn.uc.gamesdk.cmwapresultmsg", payClientCode.getMessage());
				
				CmwapResultSerializer paySerialize = new CmwapResultSerializer((CmwapPayResult)clientCode);
				intent.putExtra("cn.uc.gamesdk.chargeresponse.message", paySerialize);
				// The amount is read again from the spinner's current selection rather than taken
				// from oi.
				intent.putExtra("cn.uc.gamesdk.chargeamount", getSelectedAmount());
				((Activity) context).startActivity(intent);								
				((Activity) context).dismissDialog(6);
				((Activity) context).finish();
			}

			@Override
			public Object onPreHandle(int paramInt, HttpResponse paramHttpResponse) {
				return null;
			}

			@Override
			public void onError(int m_Process, BaseResponse clientCode) {
				// The stored login info is cleared by writing null before the error message is
				// shown.
				PrefUtil.setCmwapLoginInfo(context, null);
				Logger.logDebug(LOG_TAG, "error @: " + m_Process);
				Toast.makeText(context, clientCode.getMessage(), Toast.LENGTH_SHORT).show();
				((Activity) context).dismissDialog(6);
			}

			@Override
			public BaseResponse checkStatus(int m_Process, String result) {

				return null;
			}
		});
	}
	
	/**
	 * Uses the same position-to-value lookup as the click handler.
	 */
	private float getSelectedAmount() {
		
		Spinner spinner = (Spinner) this.findViewById(R.id.detailSpinner);
		float amount = Float.parseFloat(getResources().getStringArray(R.array.cmwap_selectvalue)[spinner.getSelectedItemPosition()]);
		return amount;
	}

}
