/*
 * Forwarding status values, each carrying the integer code written to forward_status columns by
 * the scheduled job.
 */
package com.zw.common.status;

/**
 * 转发状态
 *
 */
public enum F3Status {

    NOT_RECEIVED(0),
    F3_RECEIVED(1),
    F3_SENT(2),
    F3_FORWARD_SUCCESS(4),
    F3_RESPONDED(5),
    F3_FORWARD_FAIL(6);

    private final int code;

    F3Status(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
