/*
 * Feeds MsgHandler's private doMessage a private chat message and the mail-count pushes, and
 * checks what they set. The chat goes into ChatMsg's list for channel 5 and marks that channel.
 * The mail counts set the player's new-mail and new-battle-mail marks. Each test starts from a new
 * player 1001.
 */
package com.hz.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belteria.android.MidpTestRunner;
import com.hz.GameMIDlet;
import com.hz.actor.Model;
import com.hz.net.Message;
import com.hz.net.ProtocolDefine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** How MsgHandler takes the social pushes: a chat message and its parts, the new-mail counts. */
@RunWith(MidpTestRunner.class)
public class SocialMsgTest {

	@Before
	public void player() {
		GameMIDlet.instance = new GameMIDlet();
		GameWorld.createMyPlayer(1001);
	}

	@Test
	public void aPrivateMessageOfOnesOwnNamesItsReceiverAndCarriesItsItemsAndCountry() {
		Message msg = new Message(ProtocolDefine.CG_CHAT_DOWN_PRIVATE);
		msg.putInt(1002);
		msg.putString("侠客甲");
		msg.putInt(0);
		msg.putString("看/c00ffff[木剑]/p");
		// The flags say that a receiver, items and a country follow. Here that is one item (id 31)
		// and country 7.
		msg.putShort((short) (ChatMsg.FLAG_PRIVATE_TARGET | ChatMsg.FLAG_ITEM | ChatMsg.FLAG_COUNTRY));
		msg.putByte((byte) 1);
		msg.putShort((short) 31);
		msg.putInt(7);
		receive(msg);
		// The message is filed in ChatMsg's list for channel 5, and that channel's mark is set.
		ChatMsg chat = (ChatMsg) ChatMsg.getChatMsgVector(5).elementAt(0);
		assertArrayEquals(new short[] { 31 }, chat.itemIDList);
		assertEquals(7, chat.countryID);
		assertTrue(chat.getChatMsgUIText().contains("你对"));
		assertTrue(ChatMsg.isTabStatus(5));
	}

	@Test
	public void theMailCountsMarkNewMailAndNewBattleMailOnly() {
		// Counts of zero set neither mark.
		receive(counts(0, 0));
		assertFalse(GameWorld.myPlayer.isTabStatus(Model.MAIL_NEW_NOTICE));
		assertFalse(GameWorld.myPlayer.isTabStatus(Model.FIGHT_MAIL_NEW_NOTICE));
		// Two in the system folder set only the new-mail mark.
		receive(counts(2, 0));
		assertTrue(GameWorld.myPlayer.isTabStatus(Model.MAIL_NEW_NOTICE));
		assertFalse(GameWorld.myPlayer.isTabStatus(Model.FIGHT_MAIL_NEW_NOTICE));
		// One battle report sets the battle-mail mark. The plain mark is not checked after this
		// step.
		receive(counts(0, 1));
		assertTrue(GameWorld.myPlayer.isTabStatus(Model.FIGHT_MAIL_NEW_NOTICE));
	}

	/** The unread counts: this many in the system folder (the fourth), then battle reports. */
	private static Message counts(int system, int battle) {
		Message msg = new Message(ProtocolDefine.CG_MAIL_NOTIFY);
		for (int i = 0; i < 5; i++) {
			// Five folder counts come first, and only the fourth, index 3, carries the system
			// count.
			msg.putShort((short) (i == 3 ? system : 0));
		}
		msg.putShort((short) battle);
		return msg;
	}

	private static void receive(Message msg) {
		msg.reset();
		ReflectionHelpers.callStaticMethod(MsgHandler.class, "doMessage", ClassParameter.from(Message.class, msg));
	}
}
