/*
 * Checks that EventBus delivers a posted event only to the subscribers of its group, and that
 * delivery can happen on another thread.
 */
package com.fennorio.common.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class EventBusTest {

    @Test
    public void postedEventReachesOnlyTheSubscribersOfItsGroup() throws Exception {
        EventBus bus = EventBus.SingletonHolder.getInstance();
        CountDownLatch delivered = new CountDownLatch(1);
        // A one-element array lets the lambda keep the payload, since captured locals must be
        // effectively final.
        Object[] seen = new Object[1];
        AtomicInteger otherGroupCalls = new AtomicInteger();
        bus.subscribe(Event.GROUP_ID, event -> {
            seen[0] = event.getData();
            delivered.countDown();
        });
        bus.subscribe(0x02000000, event -> otherGroupCalls.incrementAndGet());

        bus.post(Event.EVENT_ONE, "payload");

        // The latch waits up to 5 seconds, so delivery may be asynchronous without the test racing
        // it.
        assertTrue(delivered.await(5, TimeUnit.SECONDS));
        assertEquals("payload", seen[0]);
        // The 200 ms pause gives a misrouted delivery time to arrive before the counter is
        // checked. A later call would still go unseen.
        Thread.sleep(200);
        assertEquals(0, otherGroupCalls.get());
    }
}
