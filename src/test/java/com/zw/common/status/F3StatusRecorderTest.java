/*
 * Tests the status recorder directly, without Spring. Each test builds a recorder from a
 * properties object with a chosen queue size, records events, and drains them with take(). One
 * test checks that a full queue keeps the earliest events. The other checks that a single take()
 * hands back no more than one thousand.
 */
package com.zw.common.status;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;

class F3StatusRecorderTest {

    private static F3StatusRecorder recorder(int queueSize) {
        StatusProperties properties = new StatusProperties();
        properties.setQueueSize(queueSize);
        return new F3StatusRecorder(properties);
    }

    private static void record(F3StatusRecorder recorder, String platformId) {
        recorder.record("13900000001", platformId, new Date(), F3Status.F3_SENT, ForwardType.T808);
    }

    @Test
    void fullQueueDropsNewEvents() {
        F3StatusRecorder recorder = recorder(2);
        record(recorder, "p1");
        record(recorder, "p2");
        // With a capacity of 2, the third event finds the queue full and is discarded. It does not
        // push out p1 or p2.
        record(recorder, "p3");
        List<F3StatusBean> taken = recorder.take();
        assertEquals(List.of("p1", "p2"), taken.stream().map(F3StatusBean::getPlatformId).toList());
    }

    @Test
    void takeHandsOverAtMostOneThousand() {
        F3StatusRecorder recorder = recorder(2000);
        for (int i = 0; i < 1500; i++) {
            record(recorder, "p" + i);
        }
        // 1500 events sit under a capacity of 2000. The first take yields 1000, the second the
        // remaining 500, and the third nothing.
        assertEquals(1000, recorder.take().size());
        assertEquals(500, recorder.take().size());
        assertTrue(recorder.take().isEmpty());
    }
}
