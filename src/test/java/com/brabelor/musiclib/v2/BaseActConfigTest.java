/*
 * Checks that BaseAct, started with no BaseEnt configured, broadcasts the package name plus
 * ".RESTART_APP", sets result code 5 and finishes.
 */
package com.brabelor.musiclib.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.brabelor.musiclib.v2.entity.BaseEnt;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaseActConfigTest {
	/**
	 * baseEnt is static and shared with other tests, so its value is captured here and put back
	 * after each test.
	 */
	private BaseEnt configured = BaseAct.baseEnt;

	@After
	public void restore() {
		BaseAct.initBaseEnt(configured);
	}

	@Test
	public void withoutConfigurationItAsksForARestartAndFinishesWithResult5() {
		BaseAct.initBaseEnt(null);
		// create() alone is enough: the restart, result and finish already happen during onCreate.
		BaseAct base = Robolectric.buildActivity(BaseAct.class).create().get();
		Application app = RuntimeEnvironment.getApplication();
		assertEquals(app.getPackageName() + ".RESTART_APP",
				shadowOf(app).getBroadcastIntents().get(0).getAction());
		assertEquals(5, shadowOf(base).getResultCode());
		assertTrue(base.isFinishing());
	}
}
