/*
 * Drives WorldMessage's static lists frame by frame through logic() and checks how long prompts,
 * chat lines, point messages and notices stay, how a full prompt queue is trimmed and how the
 * player's settings filter the chat feed. All tests share that static state, so the @Before method
 * resets it and clears myPlayer, and the @After method clears myPlayer again so a Player set by
 * one test does not filter the next test's chat.
 */
package com.hz.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belteria.android.MidpTestRunner;
import com.hz.actor.Player;
import com.hz.core.Define;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(MidpTestRunner.class)
public class WorldMessageTest {

	@Before
	public void clear() {
		// With true this resets the lists the tests read; the first test counts on the prompt list
		// being empty here.
		WorldMessage.initWorldShowLocation(null, true);
		// With no player, addMsg is checked without any chat settings, which keeps the feed to one
		// line.
		GameWorld.myPlayer = null;
	}

	@After
	public void noPlayer() {
		GameWorld.myPlayer = null;
	}

	/**
	 * One logic() call per frame, so PROMPT_TIME, CHAT_TIME, QUEUE_GAP and POINT_TIME are all
	 * counted in calls of this loop.
	 */
	private static void run(int frames) {
		for (int i = 0; i < frames; i++) {
			WorldMessage.logic();
		}
	}

	@Test
	public void promptsShowOneAfterAnotherAndRunOut() {
		assertTrue(WorldMessage.isPromptEmtry());
		WorldMessage.addPromptMsg("first");
		WorldMessage.addPromptMsg("second");
		// Element 0 is the prompt on show: it lasts exactly PROMPT_TIME frames, one less keeps
		// "first", the next frame swaps in "second", and PROMPT_TIME more empties the list.
		run(WorldMessage.PROMPT_TIME - 1);
		assertEquals("first", WorldMessage.promptList.elementAt(0));
		run(1);
		assertEquals("second", WorldMessage.promptList.elementAt(0));
		assertFalse(WorldMessage.isPromptEmtry());
		run(WorldMessage.PROMPT_TIME);
		assertTrue(WorldMessage.isPromptEmtry());
	}

	@Test
	public void aFullPromptQueueDropsTheOldestWaitingOne() {
		// PROMPT_MAX + 2 adds overflow by two: "p0" stays at the head because it is showing, the
		// two oldest waiting ones, "p1" and "p2", are dropped, and the newest is kept last.
		for (int i = 0; i < WorldMessage.PROMPT_MAX + 2; i++) {
			WorldMessage.addPromptMsg("p" + i);
		}
		assertEquals(WorldMessage.PROMPT_MAX, WorldMessage.promptList.size());
		assertEquals("p0", WorldMessage.promptList.elementAt(0));
		assertEquals("p3", WorldMessage.promptList.elementAt(1));
		assertEquals("p" + (WorldMessage.PROMPT_MAX + 1), WorldMessage.promptList.lastElement());
	}

	@Test
	public void theChatFeedKeepsAsManyLinesAsTheSettingAllowsForTheirTime() {
		ChatMsg a = new ChatMsg(1, 1, "a", "one");
		ChatMsg b = new ChatMsg(4, 2, "b", "two");
		// Without a player only one line is kept, and it is the newer one, b.
		WorldMessage.addMsg(a);
		WorldMessage.addMsg(b);
		assertEquals(1, WorldMessage.chatList.size());
		assertEquals(b, WorldMessage.chatList.elementAt(0));
		run(WorldMessage.CHAT_TIME - 1);
		assertEquals(1, WorldMessage.chatList.size());
		run(1);
		assertEquals(0, WorldMessage.chatList.size());

		// SETTING_SHOW_CHAT_MORE lets five adds leave CHAT_LINES_MORE lines, the newest at the
		// end.
		Player me = new Player();
		me.setSettingBit(Define.SETTING_SHOW_CHAT_MORE);
		GameWorld.myPlayer = me;
		for (int i = 0; i < 5; i++) {
			WorldMessage.addMsg(new ChatMsg(1, 1, "a", "line " + i));
		}
		assertEquals(WorldMessage.CHAT_LINES_MORE, WorldMessage.chatList.size());
		assertEquals("line 4", ((ChatMsg) WorldMessage.chatList.lastElement()).getText());
	}

	@Test
	public void switchedOffChannelsAndFeedStayOffTheFeed() {
		Player me = new Player();
		// With the team bit set, a ChatMsg whose first argument is 4 is not added while one with 1
		// is.
		me.setSettingBit(Define.SETTING_CHAT_TEAM_OFF);
		GameWorld.myPlayer = me;
		WorldMessage.addMsg(new ChatMsg(4, 2, "b", "team"));
		assertEquals(0, WorldMessage.chatList.size());
		WorldMessage.addMsg(new ChatMsg(1, 2, "b", "world"));
		assertEquals(1, WorldMessage.chatList.size());

		// SETTING_SHOW_CHAT_OFF keeps even the channel 6 message out, so the last line stays
		// "world".
		me.setSettingBit(Define.SETTING_SHOW_CHAT_OFF);
		WorldMessage.addMsg(new ChatMsg(6, -1, "", "system"));
		assertEquals("world", ((ChatMsg) WorldMessage.chatList.lastElement()).getText());
	}

	@Test
	public void queuedLinesComeOutAsPointMessagesOneAtATime() {
		// Each newline-ended line is moved to pointList on its own: the first after one frame, the
		// next QUEUE_GAP frames later, and POINT_TIME frames after that none are left.
		WorldMessage.addQueueMsg("kill 1/5\ncollect 2/3\n");
		run(1);
		assertEquals(1, WorldMessage.pointList.size());
		assertEquals("kill 1/5", WorldMessage.pointList.elementAt(0));
		run(WorldMessage.QUEUE_GAP);
		assertEquals(2, WorldMessage.pointList.size());
		assertEquals("collect 2/3", WorldMessage.pointList.elementAt(1));
		run(WorldMessage.POINT_TIME);
		assertEquals(0, WorldMessage.pointList.size());
	}

	@Test
	public void aNoticeWaitingIsNotQueuedAgainAndGoesOnWhereItIsOnAnotherScreen() {
		WorldMessage.addNoticeMsg("war in 10s");
		// The same text while it still waits is not queued a second time.
		WorldMessage.addNoticeMsg("war in 10s");
		assertEquals(1, WorldMessage.noticeList.size());
		WorldMessage.noticeX = -5;
		// With false the scroll position is kept, so a notice goes on from -5 instead of starting
		// over.
		WorldMessage.initWorldShowLocation(null, false);
		assertEquals(-5, WorldMessage.noticeX);
	}
}
