/*
 * Starts the application with system.status.enable set to false. It then checks that no
 * StatusScheduledJob bean is created. The recorder can still be injected, but it drops a recorded
 * event, so take() comes back empty.
 */
package com.zw.common.status;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Date;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ApplicationContext;

import com.zw.Application;

@SpringBootTest(classes = Application.class, properties = "system.status.enable=false")
class StatusSwitchOffTest {
    @Autowired
    private ApplicationContext context;
    @Autowired
    private F3StatusRecorder recorder;

    @Test
    void disabledHasNoJobAndDropsEvents() {
        assertTrue(context.getBeansOfType(StatusScheduledJob.class).isEmpty());
        recorder.record("13900000001", "tp-send", new Date(), F3Status.F3_SENT, ForwardType.T808);
        assertTrue(recorder.take().isEmpty());
    }
}
