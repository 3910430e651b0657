package com.zw.common.status;

/**
 * The job writes T808 and T809 statuses; OTHER is skipped.
 */
public enum ForwardType {
    T808, T809, OTHER
}
