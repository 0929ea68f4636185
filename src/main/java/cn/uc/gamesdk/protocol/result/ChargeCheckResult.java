package cn.uc.gamesdk.protocol.result;

import android.content.Context;

/**
 * 校验结果。结果码按原样保留；SDK本地产生的码自带提示信息。
 */
public class ChargeCheckResult extends cn.uc.gamesdk.protocol.response.ChargeCheckResult {

	/** 服务器没有返回可解析的结果 */
	public static final int CODE_NO_RESPONSE = -2;

	/**
	 * The message comes only from describe; for example, -141 gives the old-password length hint,
	 * and unknown codes give "".
	 */
	public ChargeCheckResult(int code) {
		super(code);
		setMessage(describe(code));
	}

	public ChargeCheckResult(int code, String message, Context context) {
		super(code);
		// A null or empty server message falls back to describe(code); success stays false until
		// setDataRight is called.
		setMessage(message != null && message.length() > 0 ? message : describe(code));
	}

	public void setDataRight(boolean right) {
		setSuccess(right);
	}

	public boolean isValid() {
		return isSuccess();
	}

	/**
	 * Package-private, so CmwapPayResult in this package can share the same code texts.
	 */
	static String describe(int code) {
		switch (code) {
		case CODE_NO_RESPONSE:
			return "网络连接失败,请检查网络后重试";
		case -121:
			return "反馈内容不能超过1000字";
		case -122:
			return "请输入正确的手机号码";
		case -123:
			return "反馈内容不能为空";
		case -124:
			return "反馈内容不能只有空白";
		case -131:
			return "内测码为6位字母或数字";
		case -132:
			return "需要输入内测码";
		case -141:
			return "原密码为6-20位";
		case -142:
			return "新密码为6-20位,不包含*,@,&等非法字符";
		default:
			return "";
		}
	}
}
