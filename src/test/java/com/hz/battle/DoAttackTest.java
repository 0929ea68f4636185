/*
 * Tests DoAttack, the step-by-step driver of one attack in a battle. setUp registers two sprites
 * built from synthetic byte streams and makes an engine whose addAnimationControl only records the
 * control handed to it. The close attack is stepped the way the engine does it: attack.action()
 * first, then each sprite's own action. Each step checks the phase, the attacker's position and
 * when the damage number is released. A second test shows the hits are still delivered when the
 * attacker has no sprite.
 */
package com.hz.battle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belteria.android.MidpTestRunner;
import com.hz.actor.Player;
import com.hz.core.Define;
import com.hz.main.FragmentData;
import com.hz.main.GameCanvas;
import com.hz.net.Message;
import com.hz.sprite.GameSprite;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(MidpTestRunner.class)
public class DoAttackTest {
	/**
	 * Ids under which setUp registers the unit and the effect sprite.
	 */
	private static final int UNIT = 10001, EFFECT = 10002;

	/**
	 * Controls the attack has handed to the engine, in order; the tests read it to see when the
	 * number effect is released.
	 */
	private Vector added = new Vector();
	private BattleAniEngine engine;

	/** a sprite stream with no image: one empty frame, and each animation {id, ticks} one frame long */
	private static byte[] sprite(int[][] animations) throws Exception {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(baos);
		d.writeByte(0);
		d.writeByte(1);
		d.writeByte(0);
		d.writeByte(0);
		// An animation count, then one record per animation.
		d.writeByte(animations.length);
		for (int i = 0; i < animations.length; i++) {
			d.writeByte(animations[i][0]);
			d.writeShort(20);
			d.writeShort(40);
			d.writeByte(1);
			d.writeByte(0);
			// The second element of each pair becomes the frame's tick count, so the strike lasts
			// 3 ticks and the effect 5.
			d.writeByte(animations[i][1]);
		}
		return baos.toByteArray();
	}

	@Before
	public void setUp() throws Exception {
		GameCanvas.SCREEN_WIDTH = 320;
		GameCanvas.SCREEN_HEIGHT = 480;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(baos);
		d.writeByte(2);
		// Each entry is the sprite id, a byte, the stream length and the stream itself.
		d.writeShort(UNIT);
		d.writeByte(1);
		byte[] unit = sprite(new int[][] { { GameSprite.ANIMATION_BATTLE_STAND, 1 },
				{ GameSprite.ANIMATION_BATTLE_ATTACK_MOVE, 1 }, { GameSprite.ANIMATION_BATTLE_ATTACK_ACTION, 3 },
				{ GameSprite.ANIMATION_BATTLE_ATTACK_FALLBACK, 1 } });
		d.writeInt(unit.length);
		d.write(unit);
		d.writeShort(EFFECT);
		d.writeByte(1);
		byte[] effectSprite = sprite(new int[][] { { 0, 5 } });
		d.writeInt(effectSprite.length);
		d.write(effectSprite);
		d.writeByte(0);
		// Passing the bytes through processSpriteMsg registers both sprites, so createWorkerSprite
		// can build them by id below.
		FragmentData.processSpriteMsg(new Message((short) 10520, baos.toByteArray()));
		// Controls are recorded rather than run, so a test can tell exactly when the attack hands
		// one over.
		engine = new BattleAniEngine(new Battle(), null) {
			public void addAnimationControl(AnimationControl control) {
				added.addElement(control);
			}
		};
		GameSprite effect = GameSprite.createWorkerSprite(EFFECT, true);
		// The effect sprite is placed in the engine's buffer before any attack refers to EFFECT.
		engine.putBufferSprite(effect);
	}

	/**
	 * Every unit stands at y 200 in its standing animation, with an empty list of effects on it.
	 */
	private static Player unit(int position, int x) {
		Player p = new Player();
		p.position = (byte) position;
		p.battleSprite = GameSprite.createWorkerSprite(UNIT, true);
		p.battleSprite.setCurAnimation(GameSprite.ANIMATION_BATTLE_STAND);
		p.battleSprite.setSpritePosition(x, 200);
		p.battleEffectSpriteList = new Vector();
		return p;
	}

	/** what the engine does each frame for the sprites involved */
	private static void stepSprites(Player p) {
		p.battleSprite.action();
		// Walking backwards lets finished effects be removed without skipping the element after
		// them.
		for (int i = p.battleEffectSpriteList.size() - 1; i >= 0; i--) {
			GameSprite s = (GameSprite) p.battleEffectSpriteList.elementAt(i);
			s.action();
			if (!s.isMotionAlive()) {
				p.battleEffectSpriteList.removeElementAt(i);
			}
		}
	}

	@Test
	public void aCloseAttackGoesInStrikesWaitsForItsEffectHitsThenComesBack() {
		Player attacker = unit(0, 60);
		Player target = unit(20, 260);
		AnimationControl number = new AnimationControl(engine, AnimationControl.BATTLE_CONTROL_NUM_EFFECT);
		Vector effects = new Vector();
		effects.addElement(number);
		// SKILL_POS_FRONT makes the attacker walk up to the target before striking.
		DoAttack attack = new DoAttack(engine, attacker, new Player[] { target }, (byte) 0, Define.SKILL_POS_FRONT,
				EFFECT, 0, effects);

		StringBuffer phases = new StringBuffer();
		int steps = 0;
		boolean isOver = false;
		// The 60-step cap turns an attack that never ends into a failure instead of a hang.
		while (!isOver && steps < 60) {
			isOver = attack.action();
			steps++;
			byte phase = attack.phase;
			// A phase digit is appended only when it differs from the last one, so phases records
			// the order in which phases were entered.
			if (phases.length() == 0 || phases.charAt(phases.length() - 1) != (char) ('0' + phase)) {
				phases.append(phase);
				if (phase == DoAttack.PHASE_ACTION) {
					// in front of the target, on the attacker's side
					assertEquals(260 - DoAttack.FRONT_DISTANCE, attacker.battleSprite.spriteX);
				} else if (phase == DoAttack.PHASE_EFFECT) {
					// the strike has played and the effect is on the target
					assertEquals(GameSprite.ANIMATION_BATTLE_ATTACK_ACTION, attacker.battleSprite.getCurAniID());
					assertEquals(0, attacker.battleSprite.getCurAnimationLoopTime());
					assertEquals(1, target.battleEffectSpriteList.size());
				}
			}
			// the number waits for the hit
			assertEquals(phase >= DoAttack.PHASE_BACK ? 1 : 0, added.size());
			// The sprites advance after the attack's step, in the same order as an engine frame.
			stepSprites(attacker);
			stepSprites(target);
		}
		assertTrue(isOver);
		// Five phases, each entered once and in order, with none revisited.
		assertEquals("01234", phases.toString());
		assertEquals(number, added.elementAt(0));
		// The attacker ends where it started, at (60, 200).
		assertEquals(60, attacker.battleSprite.spriteX);
		assertEquals(200, attacker.battleSprite.spriteY);
	}

	@Test
	public void withoutASpriteTheAttackerStillDeliversItsHits() {
		Player attacker = unit(0, 60);
		attacker.battleSprite = null;
		Vector effects = new Vector();
		effects.addElement(new AnimationControl(engine, AnimationControl.BATTLE_CONTROL_NUM_EFFECT));
		DoAttack attack = new DoAttack(engine, attacker, new Player[] { unit(20, 260) }, (byte) 0, 0, EFFECT, 0,
				effects);
		// With no sprite there is nothing to animate, so the first step finishes and releases the
		// number at once.
		assertTrue(attack.action());
		assertEquals(1, added.size());
	}
}
