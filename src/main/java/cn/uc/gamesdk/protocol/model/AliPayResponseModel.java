/*
 * Serializable copy of a PayCode's result code, message and pay status, plus its pay page URL, all
 * taken at construction.
 */
package cn.uc.gamesdk.protocol.model;

/**
 * 交给结果页面的支付宝充值结果，另带支付页面地址
 */
public class AliPayResponseModel extends CmwapResultSerializer {

	private static final long serialVersionUID = 1L;
	private String payUrl;

	public AliPayResponseModel(PayCode payCode) {
		super(payCode);
		payUrl = payCode.getPayUrl();
	}

	public String getPayUrl() {
		return payUrl;
	}
}
