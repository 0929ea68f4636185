/*
 * Tracks where the charge screen is; it is Serializable, so it can be saved with the screen's
 * state.
 */
package cn.uc.gamesdk.protocol;

import java.io.Serializable;

/**
 * 充值界面的步骤：0 充值菜单，1 充值卡，2 充值结果，3 手机话费，4 U点，5 支付宝。
 * 充值提交后设置的 process 是流程所到的步骤，它优先于 step。
 */
public class ChargeStepInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private int step;
	private int previousStep;
	/**
	 * -1 means no process is set. For example, step 1 with process 2 gives 2, and setProcess(-1)
	 * brings back 1.
	 */
	private int process = -1;

	public int getStep() {
		return process >= 0 ? process : step;
	}

	public void setStep(int step) {
		this.step = step;
	}

	public void setPreviousStep(int previousStep) {
		this.previousStep = previousStep;
	}

	public void setProcess(int process) {
		this.process = process;
	}
}
