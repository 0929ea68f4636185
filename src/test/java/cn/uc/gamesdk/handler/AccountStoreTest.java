/*
 * Checks AccountStore's saved-account history. It is ordered newest first, and saving a name again
 * moves it to the top with its new password. A second store on the same application reads the same
 * list, removal works by name, and the auto-login flag is held per account.
 */
package cn.uc.gamesdk.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.uc.gamesdk.protocol.AccountSecret;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AccountStoreTest {

	private AccountStore store;

	private void save(String name, String password) throws InterruptedException {
		AccountSecret a = new AccountSecret();
		a.setUserName(name);
		a.setPassword(password);
		store.saveAccount(a, 0);
		// The pause spaces each save after the previous one, so their order is distinct.
		Thread.sleep(5);
	}

	/**
	 * Lists name:password pairs in store order, separated by spaces.
	 */
	private String names() {
		StringBuilder sb = new StringBuilder();
		List<AccountSecret> l = store.getAccounts();
		for (int i = 0; i < l.size(); i++) {
			sb.append(l.get(i).getUserName()).append(':').append(l.get(i).getPassword()).append(' ');
		}
		return sb.toString().trim();
	}

	@Before
	public void threeAccounts() throws Exception {
		store = new AccountStore(RuntimeEnvironment.getApplication(), 0);
		save("100000001", "pass01");
		save("100000002", "pass02");
		save("100000003", "pass03");
	}

	@Test
	public void theHistoryIsNewestFirstAndSavingAgainMovesAnAccountUp() throws Exception {
		assertEquals("100000003:pass03 100000002:pass02 100000001:pass01", names());
		save("100000001", "pass11");
		assertEquals("100000001:pass11 100000003:pass03 100000002:pass02", names());
		// A new store on the same application must read back the same list, so the history is
		// persisted.
		assertEquals(names(), namesOf(new AccountStore(RuntimeEnvironment.getApplication(), 0)));
	}

	private String namesOf(AccountStore other) {
		store = other;
		return names();
	}

	@Test
	public void deletingOneRowLeavesTheOthers() {
		assertTrue(store.removeAccount("100000002", 0));
		assertEquals("100000003:pass03 100000001:pass01", names());
		// Removing a name that was never saved returns false.
		assertFalse(store.removeAccount("100000009", 0));
	}

	@Test
	public void theAutoLoginFlagBelongsToOneAccount() {
		store.setAutoLogin("100000002", true);
		assertTrue(store.isAutoLogin("100000002"));
		assertFalse(store.isAutoLogin("100000001"));
		// 100000003 headed the list before, yet the first entry now carries flag 1, so setting the
		// flag brought 100000002 to the front.
		assertEquals(1, store.getAccounts().get(0).getAutoLoginFlag());
		store.setAutoLogin("100000002", false);
		assertFalse(store.isAutoLogin("100000002"));
	}
}
