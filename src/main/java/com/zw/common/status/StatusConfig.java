/*
 * Registers the StatusScheduledJob bean, built from the recorder and JdbcTemplate, only when
 * system.status.enable is true or missing. When the property is false, no job drains the queue,
 * and the recorder reads the same property and stops enqueuing.
 */
package com.zw.common.status;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 *
 * 发送状态配置
 *
 */
@Configuration
@ConditionalOnProperty(value = "system.status.enable", matchIfMissing = true, havingValue = "true")
public class StatusConfig {

    private final F3StatusRecorder statusRecorder;
    private final JdbcTemplate jdbcTemplate;

    public StatusConfig(F3StatusRecorder statusRecorder, JdbcTemplate jdbcTemplate) {
        this.statusRecorder = statusRecorder;
        this.jdbcTemplate = jdbcTemplate;
    }

    @Bean
    public StatusScheduledJob statusScheduledJob() {
        return new StatusScheduledJob(statusRecorder, jdbcTemplate);
    }

}
