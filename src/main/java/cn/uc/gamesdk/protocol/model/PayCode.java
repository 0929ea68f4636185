/*
 * Alipay submit result; payUrl defaults to empty and is copied by AliPayResponseModel.
 */
package cn.uc.gamesdk.protocol.model;

/**
 * 支付宝充值的提交结果，另带支付页面地址
 */
public class PayCode extends CmwapPayResult {

	private String payUrl = "";

	public String getPayUrl() {
		return payUrl;
	}

	public void setPayUrl(String payUrl) {
		this.payUrl = payUrl;
	}
}
