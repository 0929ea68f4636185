/*
 * Feeds one CG_SCENE_UPDATE message to MsgHandler's private doMessage and checks the map's players
 * in GameWorld. The message lists player records first and then the ids of players to remove. A
 * record whose id is already known moves the model that exists; an unknown id adds a new model.
 */
package com.hz.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.belteria.android.MidpTestRunner;
import com.hz.actor.Model;
import com.hz.actor.Player;
import com.hz.net.Message;
import com.hz.net.ProtocolDefine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The scene sync's answer: the players on the map come, move and go. */
@RunWith(MidpTestRunner.class)
public class SceneUpdateTest {

	@Test
	public void aKnownPlayerMovesANewOneComesAndAGoneOneLeaves() {
		// otherModels is static, so it is cleared to keep models from other tests out of the
		// lookups.
		GameWorld.otherModels.clear();
		Player known = new Player(), gone = new Player();
		known.setId(7);
		known.setPosition(1, 1);
		gone.setId(9);
		GameWorld.addModel(known);
		GameWorld.addModel(gone);
		Message msg = new Message(ProtocolDefine.CG_SCENE_UPDATE);
		// Two records follow: the known id 7 and the new id 8.
		msg.putByte((byte) 2);
		putModel(msg, 7, "侠客甲", 5, 6);
		putModel(msg, 8, "侠客乙", 2, 3);
		// One removal follows: id 9.
		msg.putByte((byte) 1);
		msg.putInt(9);
		msg.reset();
		ReflectionHelpers.callStaticMethod(MsgHandler.class, "doMessage", ClassParameter.from(Message.class, msg));

		// The existing object for id 7 is kept and only moved, from (1, 1) to (5, 6).
		assertSame(known, GameWorld.getModel(7));
		assertEquals(5, known.getGx());
		assertEquals(6, known.getGy());
		Model come = GameWorld.getModel(8);
		assertEquals("侠客乙", come.getName());
		assertEquals(3, come.getGy());
		assertNull(GameWorld.getModel(9));
	}

	/** A record as Model.fromBytes reads it: no shop, no country. */
	private static void putModel(Message m, int id, String name, int gx, int gy) {
		m.putInt(id);
		m.putString(name);
		m.putString("");
		m.putString("");
		m.putByte((byte) 1);
		m.putInt(0);
		m.putInt(0);
		m.putInt(0);
		m.putInt(0);
		m.putShort((short) 0);
		m.putInt(0);
		m.putInt(-1);
		// The grid position comes last in each record, as one byte for each coordinate.
		m.putByte((byte) gx);
		m.putByte((byte) gy);
	}
}
