/*
 * Shows an amount entry form for a charge of pay type 201 and runs both the setup fetch and the
 * charge request for it. loadConfig asks ChargeService for charge details. The fetch callback
 * stores the "foot" text in the static footText, parses pay-point data into
 * PayActivity.alipayChargeWay, and posts MSG_UPDATE_HINT so hintHandler refreshes the hint text.
 * The charge button validates the amount, then builds a ChargeRequest and a fresh OrderInfo before
 * sending the request. payCallback2 copies the returned order id into that OrderInfo, then opens
 * PayActivity with the order, step and response extras and finishes the current activity.
 */
package cn.uc.gamesdk.charge.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.uc.gamesdk.R;
import cn.uc.gamesdk.activity.PayActivity;
import cn.uc.gamesdk.address.ErrorCodes;
import cn.uc.gamesdk.charge.ChargeCallback2;
import cn.uc.gamesdk.charge.ChargeService;
import cn.uc.gamesdk.handler.PayCodeParser;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;
import cn.uc.gamesdk.log.Logger;
import cn.uc.gamesdk.protocol.ChargeDetail;
import cn.uc.gamesdk.protocol.ChargeStepInfo;
import cn.uc.gamesdk.protocol.SessionManager;
import cn.uc.gamesdk.protocol.model.AliPayResponseModel;
import cn.uc.gamesdk.protocol.model.BaseResponse;
import cn.uc.gamesdk.protocol.model.ChargeCheckResult;
import cn.uc.gamesdk.protocol.model.PayCode;
import cn.uc.gamesdk.protocol.request.ChargeRequest;
import cn.uc.gamesdk.protocol.response.ResponseParser;

import java.math.BigDecimal;

import org.apache.http.HttpResponse;
import org.json.JSONObject;

public class AlipayChargeView extends BaseChargeView {
	/**
	 * Message code that hintHandler acts on by copying footText into the hint view; it ignores
	 * every other code.
	 */
	public static final int MSG_UPDATE_HINT = -7;
	
	/**
	 * Static, so every instance shares it; it stays null until a detail fetch parses successfully,
	 * and later fetches overwrite it.
	 */
	public static String footText = null;
	/**
	 * Kept in a field so the item click listener can dismiss it; each click on the icon builds a
	 * new dialog and replaces it.
	 */
	private AlertDialog amountDialog;

	private static final String LOG_TAG =  "ChargeAlipayDetailView";
	
	private ImageView amountIcon;
	
	
	/**
	 * The layout must be inflated before initViews, because initViews looks up its buttons and
	 * fields by id and would get null otherwise.
	 */
	public AlipayChargeView(Context context, ChargeStepInfo cpi, PaymentInfo pInfo) {
		super(context, cpi, pInfo);
		LayoutInflater inflator = LayoutInflater.from(context);
		inflator.inflate(R.layout.uc_charge_alipayitem, this, true);
		
		initViews();
	}
	
	/**
	 * A Handler built with no arguments binds to the Looper of the thread that constructs this
	 * view, so the fetch callback's hint update runs on that thread.
	 */
	private Handler hintHandler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			switch (msg.what){
			case MSG_UPDATE_HINT:{
				TextView tvHint = (TextView)findViewById(R.id.hintText);
				if(null != tvHint){
					tvHint.setText(footText);
				}
				break;
			}
			default:
				break;
			}
		
		}
		
	};
	
	@Override
	public Handler getHandler(){
		return hintHandler;
	}
	
	public void updateHint(){
		TextView tvHint = (TextView)findViewById(R.id.hintText);
		if(null != tvHint){
			tvHint.setText(footText);
		}
	}
	
	/**
	 * 返回页面当前面值
	 */
	public String getAmountText(){
		TextView tv = (TextView)findViewById(R.id.aliamount);
		if(null != tv)
			return tv.getText().toString();
		else
			return "";
	}
	
	public void initContent() {
		updateHint();
	}

	public String getAmountInput() {
		return getAmountText();
	}

	public void loadConfig() {
		startCharge();
	}

	public void startCharge() {
		//获取当前支持的支付点
		int payway = 201;
		ChargeService.fetchChargeDetail(context, new ChargeCallback2(){

			@Override
			public void onSuccess(int m_Process, BaseResponse clientCode) {
				Message mes = new Message();
				mes.what = MSG_UPDATE_HINT;
				hintHandler.sendMessage(mes);
				((Activity) context).dismissDialog(17);
			}

			@Override
			public Object onPreHandle(int paramInt, HttpResponse paramHttpResponse) {
				return null;
			}

			@Override
			public void onError(int m_Process, BaseResponse clientCode) {
				((Activity) context).dismissDialog(17);
			}

			@Override
			public BaseResponse checkStatus(int m_Process, String result) {
				boolean flag = false;
				ChargeCheckResult ccm = new ChargeCheckResult(1);
				ResponseParser srb = new cn.uc.gamesdk.protocol.response.ResponseParser(result);
				if (srb.getStatus().getCode()== 1) {// 成功
					try {
						JSONObject jsonObjectData = (JSONObject)srb.getData();
						ChargeDetail ccDetail = new ChargeDetail(jsonObjectData.toString());	
						
						footText = (String)ccDetail.getTextInfo().get("foot");
						//解析支付点data
						PayActivity.alipayChargeWay.parse(jsonObjectData);
						flag = true;
						
					} catch (Exception e) {
						// The error is logged only when mChargeCardWays renders to a non-empty
						// string; the stack trace is printed in every case.
						if (PayActivity.mChargeCardWays.toString().length() > 0) {
							Logger.logError(LOG_TAG, 
									PayActivity.mChargeCardWays.toString() + " parse failed!", context,
									ErrorCodes.CATEGORY, ErrorCodes.PARSE_FAILED);
						}
						e.printStackTrace();
					}
				}
				ccm.setSuccess(flag);
				return ccm;
			}}, payway);
		
	}
	
	private void initViews() {
		Button btnUPointCharge = (Button) this.findViewById(R.id.buttonCharge);
		btnUPointCharge.setOnClickListener(new android.view.View.OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				
				EditText edUpAmount = (EditText)AlipayChargeView.this.findViewById(R.id.aliamount);
				String upointStr = edUpAmount.getText().toString();
				// The pattern accepts digits with at most one decimal digit: "10" and "10.5" pass,
				// while "10.55", ".5" and "" are rejected with a toast.
				if (!AlipayChargeView.this.matchesPattern(upointStr, "^[0-9]+(\\.[0-9]){0,1}$")) {
					Toast.makeText(context, "请输入正确的充值数量", Toast.LENGTH_SHORT).show();
				}
				else {
					// Safe to parse here only because the pattern check above has already passed.
					double amount = AlipayChargeView.this.getAmount();
					((Activity) context).showDialog(6);
					 ChargeRequest sdca = new ChargeRequest();
					 sdca.setAmount(amount);
					 sdca.setGameId(SessionManager.getInstance().getGameInfo().getGameId());
					// A null custom info is sent as an empty string.
					if  (paymentInfo.getCustomInfo()==null) {
						sdca.setCustomInfo("");
				    }
					else {
						sdca.setCustomInfo(paymentInfo.getCustomInfo());
						
					}
					 
					 sdca.setGrade(paymentInfo.getGrade());
					 sdca.setRoleId(paymentInfo.getRoleId());
					 sdca.setRoleName(paymentInfo.getRoleName());
					 sdca.setPayType(201);
					 // A new order is assigned before the request is sent, because payCallback2
					 // later fills in and forwards this field.
					 orderInfo = new OrderInfo();
					 // Going through the decimal string keeps the float close to the typed value,
					 // for example 10.5 becomes "10.5" and then 10.5f.
					 BigDecimal b = new BigDecimal(String.valueOf(amount));
					 orderInfo.setOrderAmount(b.floatValue());
					 orderInfo.setPayType(201);
					 orderInfo.setPayTypeName(PayActivity.alipayChargeWay.getName());
					 ChargeService.requestCharge(context, payCallback2,sdca);
				}
				
			}
		});
		
		amountIcon = (ImageView) this.findViewById(R.id.imageView1);
		amountIcon.setOnClickListener(new OnClickListener(){
			
			@Override
			public void onClick(View v){
				
				// Parallel arrays: the label at index i is shown, and selectValues[i] is written
				// into the amount field, so both must keep the same length and order.
				final CharSequence[] showItems = {"10元",
						"20元", "30元", "50元","100元","200元","300元","500元"};
				
				final CharSequence[] selectValues = {"10",
						"20", "30", "50","100","200","300","500"};
								
				AlertDialog.Builder builder= new AlertDialog.Builder(context);
				builder.setTitle("请选择充值数量");
				// An index of -1 means no item starts selected.
				builder.setSingleChoiceItems(showItems, -1,
						new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int item) {
								EditText ed1 = (EditText)AlipayChargeView.this.findViewById(R.id.aliamount);							
								ed1.setText(selectValues[item]);																
								 // amountDialog is assigned before show, so it is non-null by the
								 // time an item can be clicked.
								 amountDialog.dismiss();
							}
						}
				);
				amountDialog = builder.create();
				amountDialog.show();
			}
		});
	}

	
	/**
	 * Throws NumberFormatException on text that is not a number; it is only called after the
	 * pattern check.
	 */
	private double getAmount() {
		EditText edUpAmount = (EditText)findViewById(R.id.aliamount);
		return Double.parseDouble(edUpAmount.getText().toString());
	}
	
	private ChargeCallback2 payCallback2 = new ChargeCallback2() {

		@Override
		public void onSuccess(int m_Process, BaseResponse clientCode) {
			// Casts clientCode to PayCode, relying on checkStatus having returned a PayCode. It
			// opens PayActivity at process 2, step 1.
			Intent intent = new Intent(context, PayActivity.class);
			intent.putExtra("cn.uc.gamesdk.charge.orderinfo", orderInfo);
			ChargeStepInfo tmProcedureInfo = new ChargeStepInfo();
			tmProcedureInfo.setProcess(2);
			tmProcedureInfo.setStep(1);
			intent.putExtra("cn.uc.gamesdk.chargestep",tmProcedureInfo);
			intent.putExtra("cn.uc.gamesdk.paymentinfo", paymentInfo);
			PayCode payClientCode = (PayCode)clientCode;
			AliPayResponseModel paySerialize = new AliPayResponseModel(payClientCode);
			
			intent.putExtra("cn.uc.gamesdk.chargeresponse.message", paySerialize);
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
			// A duration of 0 equals Toast.LENGTH_SHORT.
			Toast.makeText(context, clientCode.getMessage(), 0).show();
			((Activity) context).dismissDialog(6);
		}

		@Override
		public BaseResponse checkStatus(int m_Process, String result) {
			PayCode payCodeModel = PayCodeParser.parsePayCode(result, context);
			// Code -1 copies the order id into orderInfo before onSuccess puts that order into the
			// intent.
			if (payCodeModel.getCode() == -1) {
				orderInfo.setOrderId(payCodeModel.getOrderId());
			}
			// Code -3 calls showLoginActivity, which requires the context to be a PayActivity or
			// the cast throws.
			if (payCodeModel.getCode() == -3) {
				((PayActivity) context).showLoginActivity();
			}
			return payCodeModel;
		}
		
	};
	

}
