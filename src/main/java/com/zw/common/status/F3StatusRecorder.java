/*
 * Buffers status events in a bounded in-memory queue between callers of record and the scheduled
 * job that drains it through take. Recording never blocks, and the queue capacity is read from
 * StatusProperties once, when the bean is built.
 */
package com.zw.common.status;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 *
 * 发送状态记录器
 *
 */
@Component
public class F3StatusRecorder {
    private static final Logger log = LoggerFactory.getLogger(F3StatusRecorder.class);

    private final StatusProperties statusProperties;
    private final BlockingQueue<F3StatusBean> statusQueue;

    public F3StatusRecorder(StatusProperties statusProperties) {
        this.statusProperties = statusProperties;
        statusQueue = new LinkedBlockingQueue<>(statusProperties.getQueueSize());
    }

    public void record(String mobile, String platformId, Date time, F3Status status, ForwardType forwardType) {
        if (!statusProperties.isEnable()) {
            return;
        }
        F3StatusBean statusBean = new F3StatusBean(mobile, platformId, time, status, forwardType);
        // offer returns false instead of waiting when the queue is full (2000 by default), so the
        // event is dropped with only a warning.
        if (!statusQueue.offer(statusBean)) {
            log.warn("status队列已满");
        }
    }

    public List<F3StatusBean> take() {
        ArrayList<F3StatusBean> statusBeans = new ArrayList<>(1000);
        // At most 1000 beans are moved per call, and any excess stays queued for the next call.
        int size = statusQueue.drainTo(statusBeans, 1000);
        if (size == 0) {
            return Collections.emptyList();
        }
        return statusBeans;
    }
}
