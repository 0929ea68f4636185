/*
 * STAND-IN part of the game's server (see GameServer), not the real one: the system menu's and the account
 * management's answers.
 *
 * A role leaves the world for the role list (3). The pay list (11028) offers the UC amounts, each paid through
 * the UC pay (11042). A guest (an account named gd and digits, its role marked GameServer.GUEST_ROLE) renames
 * its role (10009: the role name rules, a taken name refused) and then its account (10006: the account rules,
 * a taken name refused); 10006 with no new name changes the password, the old one given. An account binds a
 * mail address (10010, its password given) and hears how to bind a phone (10008 kind 4). Without a session, on
 * the login screen, 10008 kinds 1 to 3 tell what the next form needs, and the account resets its password
 * (5009: the account and its bound mail), is found again (5010: the bound mail) or drops its bind (5011: the
 * account and password). What the stand-in would mail (a new password, an account's name, a bind or unbind)
 * goes into the outbox of that address. The binds are kept per account, in memory.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class AccountPart implements GameServer.Part {

	static final int ACTOR_LEAVE = 3, PASSWORD_RESET = 5009, FIND_ACCOUNT = 5010, BIND_CLEAN = 5011,
			CHANGE_ACCOUNT = 10006, BIND_PHONE = 10008, CHANGE_NAME = 10009, BIND_EMAIL = 10010, PAY_LIST = 11028;

	/** A UC pay way (com.hz.core.PayInfo.CHARGE_TYPE_UC_ANDRIOD) and its amounts in yuan; 10 money1 a yuan. */
	static final byte UC_ANDROID = 8;
	static final int[] AMOUNTS = { 10, 30, 100 };

	private final GameServer server;
	private final SecureRandom random = new SecureRandom();
	/** The mail address each account has bound. */
	private final Map<GameServer.Account, String> mails = new HashMap<GameServer.Account, String>();
	/** What was mailed to each address, oldest first. */
	final Map<String, List<String>> outbox = new HashMap<String, List<String>>();

	AccountPart(GameServer server) {
		this.server = server;
	}

	public Object[] reply(int type, DataInputStream in, GameServer.Account account) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		GameServer.Role r = GameServer.onlineRole(account);
		switch (type) {
		case ACTOR_LEAVE: {
			byte kind = in.readByte();
			if (r != null) {
				r.online = false;
			}
			out.writeByte(kind);
		}
			break;
		case PAY_LIST:
			out.writeByte(AMOUNTS.length);
			for (int i = 0; i < AMOUNTS.length; i++) {
				out.writeByte(UC_ANDROID);
				out.writeInt(i + 1);
				out.writeInt(AMOUNTS[i]);
				out.writeUTF(AMOUNTS[i] + "元");
				out.writeUTF(10 * AMOUNTS[i] + "元宝");
				out.writeUTF("");
			}
			break;
		case CHANGE_NAME: {
			// byte result (-1 and a text: refused, 0 done)
			String name = in.readUTF();
			String bad = r == null || (r.status & GameServer.GUEST_ROLE) == 0 ? "只有游客角色可以修改角色名！"
					: server.checkName(name);
			if (bad != null) {
				return refused(type, bad);
			}
			r.name = name;
			r.status &= ~GameServer.GUEST_ROLE;
			out.writeByte(0);
		}
			break;
		case BIND_PHONE: {
			byte kind = in.readByte();
			out.writeUTF(kind == 4 ? "请用要绑定的手机发送短信“BD" + account.username + "”到10661234，收到回复短信即绑定成功。"
					: formNote(kind));
		}
			break;
		case BIND_EMAIL: {
			String username = in.readUTF(), password = in.readUTF(), mail = in.readUTF().trim();
			if (!username.equals(account.username) || !password.equals(account.password)) {
				return GameServer.error("账号或密码错误！");
			}
			if (!mail.matches("[^@\\s]+@[^@\\s]+\\.[A-Za-z]+")) {
				return GameServer.error("邮箱地址格式错误！");
			}
			mails.put(account, mail);
			mail(mail, "账号" + account.username + "已绑定本邮箱。");
		}
			break;
		default:
			return beforeLogin(type, in);
		}
		return GameServer.reply(type, bytes);
	}

	/** What the login screen asks with or without a session; null: not this part's. */
	Object[] beforeLogin(int type, DataInputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		switch (type) {
		case BIND_PHONE: {
			byte kind = in.readByte();
			if (kind == 4) {
				return GameServer.error("请先登录！");
			}
			out.writeUTF(formNote(kind));
		}
			break;
		case CHANGE_ACCOUNT: {
			// old account and password, new account (empty: the same) and password; byte result (-1 and a text)
			GameServer.Account a = server.accounts.get(in.readUTF());
			String password = in.readUTF(), newName = in.readUTF(), newPassword = in.readUTF();
			String bad = a == null || !a.password.equals(password) ? "账号或密码错误！" : null;
			if (bad == null && newName.length() > 0 && !newName.equals(a.username)) {
				bad = server.checkAccount(newName, newPassword);
			} else if (bad == null && (newPassword.length() < 4 || newPassword.length() > 16)) {
				bad = "密码须为4到16位！";
			}
			if (bad != null) {
				return refused(type, bad);
			}
			if (newName.length() > 0 && !newName.equals(a.username)) {
				server.accounts.remove(a.username);
				a.username = newName;
				server.accounts.put(newName, a);
			}
			a.password = newPassword;
			out.writeByte(0);
		}
			break;
		case PASSWORD_RESET: {
			GameServer.Account a = server.accounts.get(in.readUTF());
			String mail = in.readUTF().trim();
			if (a == null || !mail.equals(mails.get(a))) {
				return GameServer.error("账号与绑定的邮箱不符！");
			}
			a.password = Integer.toString(100000 + random.nextInt(900000));
			mail(mail, "账号" + a.username + "的新密码是" + a.password + "。");
		}
			break;
		case FIND_ACCOUNT: {
			String mail = in.readUTF().trim();
			GameServer.Account found = null;
			for (Map.Entry<GameServer.Account, String> e : mails.entrySet()) {
				found = e.getValue().equals(mail) ? e.getKey() : found;
			}
			if (found == null) {
				return GameServer.error("该邮箱没有绑定账号！");
			}
			mail(mail, "您绑定本邮箱的账号是" + found.username + "。");
		}
			break;
		case BIND_CLEAN: {
			GameServer.Account a = server.accounts.get(in.readUTF());
			if (a == null || !a.password.equals(in.readUTF())) {
				return GameServer.error("账号或密码错误！");
			}
			String mail = mails.remove(a);
			if (mail == null) {
				return GameServer.error("该账号没有绑定邮箱！");
			}
			mail(mail, "账号" + a.username + "已解除与本邮箱的绑定。");
		}
			break;
		default:
			return null;
		}
		return GameServer.reply(type, bytes);
	}

	/** What the form of kind 1 (reset), 2 (find) or 3 (cancel the bind) needs. */
	private static String formNote(byte kind) {
		return kind == 1 ? "只有绑定了邮箱的账号可以重置密码。" : kind == 2 ? "请输入账号绑定的邮箱地址。" : "解除绑定后，账号将不能通过邮箱找回。";
	}

	/** A refusal that the reply itself carries: byte -1, String text. */
	private static Object[] refused(int type, String text) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeByte(-1);
		out.writeUTF(text);
		return GameServer.reply(type, bytes);
	}

	private void mail(String address, String text) {
		List<String> box = outbox.get(address);
		if (box == null) {
			box = new ArrayList<String>();
			outbox.put(address, box);
		}
		box.add(text);
	}

	public int writeNPCs(int mapID, DataOutputStream out) {
		return 0;
	}
}
