/*
 * Checks a NumEffect's motion: each action moves it by its step until RISE_TIME, it then holds
 * still, and action returns true once LIFE_TIME is reached.
 */
package com.hz.battle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belteria.android.MidpTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(MidpTestRunner.class)
public class NumEffectTest {

	@Test
	public void risesForItsRiseTimeThenHoldsUntilItsLifeIsOver() {
		// a damage number on the right side: drifts +1 and rises 4 a step
		NumEffect effect = new NumEffect(null, -1, 0, "35", 1, -4);
		for (int i = 1; i < NumEffect.LIFE_TIME; i++) {
			assertFalse("still alive at step " + i, effect.action());
			// At step 2 the offset is (2, -8); from RISE_TIME onward it stays fixed at (RISE_TIME,
			// -4 × RISE_TIME).
			int moved = Math.min(i, NumEffect.RISE_TIME);
			assertEquals(moved, effect.offsetX);
			assertEquals(-4 * moved, effect.offsetY);
		}
		assertTrue(effect.action());
	}
}
