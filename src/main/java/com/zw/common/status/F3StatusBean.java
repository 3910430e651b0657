/*
 * Holds one status event in final fields: the mobile number and platform id it concerns, when it
 * happened, the status reached and the forwarding type. The recorder creates it, and the scheduled
 * job binds its fields as SQL parameters.
 */
package com.zw.common.status;

import java.util.Date;

/**
 * 发送状态数据
 *
 */
public class F3StatusBean {
    private final String mobile;
    private final String platformId;
    private final Date time;
    private final F3Status status;
    private final ForwardType forwardType;

    public F3StatusBean(String mobile, String platformId, Date time, F3Status status, ForwardType forwardType) {
        this.mobile = mobile;
        this.platformId = platformId;
        this.time = time;
        this.status = status;
        this.forwardType = forwardType;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPlatformId() {
        return platformId;
    }

    public Date getTime() {
        return time;
    }

    public F3Status getStatus() {
        return status;
    }

    public ForwardType getForwardType() {
        return forwardType;
    }
}
