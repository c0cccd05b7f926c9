package com.zalretec;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the game (README): launches ZalretecActivity at 720x480 landscape, runs its engine for
 * -Dseconds of game time (10 by default) and prints the game's log. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w720dp-h480dp-land")
public class Launch {
	@Test
	public void run() {
		ShadowLog.stream = System.out;
		Robolectric.buildActivity(ZalretecActivity.class).create().start().resume().visible();
		// Long.getLong reads the system property "seconds", with 10 when it is unset.
		// ShadowLog.stream sends the log to standard output.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Long.getLong("seconds", 10)));
	}
}
