/*
 * Submits the login and register forms with values just outside their rules and checks the toast
 * each one shows. It also checks that the screen stays where it is.
 */
package cn.uc.gamesdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.uc.gamesdk.R;
import cn.uc.gamesdk.SdkTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** What the login and register forms refuse before anything is sent. */
public class FormRulesTest extends SdkTestCase {

	/**
	 * Toasts are reset first so the returned text is the one this tap brought, not one left over
	 * from an earlier submit. screen.step runs the pending UI work once.
	 */
	private String submit(int button, int field1, String value1, int field2, String value2) {
		ShadowToast.reset();
		type(field1, value1);
		type(field2, value2);
		screen.tap(view(button));
		screen.step();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void loginWantsA6To20Password() {
		openLogin();
		// Passwords of 5 and 21 characters fall just outside the 6 to 20 range; both get the same
		// refusal.
		assertEquals("请输入正确的密码", submit(R.id.buttonLogin, R.id.userLoginText, "100000001", R.id.userPwdText, "12345"));
		assertEquals("请输入正确的密码", submit(R.id.buttonLogin, R.id.userLoginText, "100000001", R.id.userPwdText, "123456789012345678901"));
		assertTrue(screen.activity() instanceof LoginActivity);
	}

	@Test
	public void registerWantsTheAgreementANickAndAPassword() {
		openLogin();
		screen.tap(view(R.id.buttonRegister));
		screen.waitFor(() -> screen.activity() instanceof RegisterActivity, 5000);
		int reg = R.id.buttonRegister, nick = R.id.nickEditText, pwd = R.id.pwdEditText;
		// The agreement box starts unticked, so the first refusal is about it. Every later submit
		// comes after ticking it.
		assertEquals("注册需要同意用户协议！", submit(reg, nick, "小明", pwd, "secret1"));
		screen.tap(view(R.id.agreementCheckBox));
		assertEquals("昵称或者密码不能为空!", submit(reg, nick, "小明", pwd, ""));
		// A one-character nickname and one containing @ both fail the nickname rule, while the
		// passwords below fail on length 5 and on containing &.
		assertEquals("昵称为2-20位,不包含*,@,&等非法字符", submit(reg, nick, "明", pwd, "secret1"));
		assertEquals("昵称为2-20位,不包含*,@,&等非法字符", submit(reg, nick, "小@明", pwd, "secret1"));
		assertEquals("密码为6-20位,不包含*,@,&等非法字符", submit(reg, nick, "小明", pwd, "12345"));
		assertEquals("密码为6-20位,不包含*,@,&等非法字符", submit(reg, nick, "小明", pwd, "secret&1"));
		assertTrue(screen.activity() instanceof RegisterActivity);
	}
}
