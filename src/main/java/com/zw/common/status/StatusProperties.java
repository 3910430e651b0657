package com.zw.common.status;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 *
 * F3发送状态属性
 *
 */
@Component
@ConfigurationProperties(prefix = "system.status")
public class StatusProperties {
    /**
     * Defaults to true, like the job bean, which is created when the property is missing.
     */
    private boolean enable = true;
    /**
     * Capacity of the recorder queue; events beyond this are dropped.
     */
    private int queueSize = 2000;

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public int getQueueSize() {
        return queueSize;
    }

    public void setQueueSize(int queueSize) {
        this.queueSize = queueSize;
    }
}
