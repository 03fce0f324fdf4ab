package obnerel.li.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import java.time.Duration;

import obnerel.li.api.TimerListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/** The splash's timer: one schedule at a time, fired once after its delay, free again afterwards. */
@RunWith(RobolectricTestRunner.class)
public class HandlerSchedulerTest {

    private int finished;

    private final TimerListener listener = new TimerListener() {
        @Override public void onTick() { }
        @Override public void onFinish() { finished++; }
    };

    @Test
    public void scheduleOnceFiresOnceAfterItsDelayAndRefusesASecondMeanwhile() {
        HandlerScheduler scheduler = new HandlerScheduler();
        assertTrue(scheduler.scheduleOnce(2500, listener));
        assertFalse(scheduler.scheduleOnce(100, listener));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2400));
        assertEquals(0, finished);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(1, finished);
        assertTrue(scheduler.scheduleOnce(100, listener));
    }
}
