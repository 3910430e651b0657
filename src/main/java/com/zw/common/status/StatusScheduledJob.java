/*
 * Persists queued forwarding statuses to the database on a fixed schedule. Each run drains up to
 * 1000 beans from F3StatusRecorder and sorts them by forwarding type and by whether the status is
 * F3_SENT. It then loads a map from SIM number to config id and runs four batched updates, 808
 * before 809. Sent statuses also store the forward time, while other statuses only change the
 * code.
 */
package com.zw.common.status;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.scheduling.annotation.Scheduled;

/**
 *
 * F3发送状态更新
 *
 */
public class StatusScheduledJob {
    private static final Logger log = LoggerFactory.getLogger(StatusScheduledJob.class);

    /**
     * Rows per JDBC batch, so a full drain of 1000 beans in one list runs as two batches of 500.
     */
    private static final int BATCH_SIZE = 500;

    /**
     * Used for F3_SENT events: sets the code and forward_time on the active (flag = 1) row
     * matching config id and third-party platform id; the 809 statements mirror this keyed by
     * setting_id.
     */
    private static final String SEND_808 =
            "UPDATE zw_m_third_platform_config SET forward_status = ?, forward_time = ? " +
                    "WHERE config_id = ? AND third_platform_id = ? AND flag = 1";
    /**
     * Used for every other 808 status and leaves forward_time unchanged.
     */
    private static final String UPDATE_808 =
            "UPDATE zw_m_third_platform_config SET forward_status = ? " +
                    "WHERE config_id = ? AND third_platform_id = ? AND flag = 1";

    private static final String SEND_809 =
            "UPDATE zw_m_809_config SET forward_status = ?, forward_time = ? " +
                    "WHERE config_id = ? AND setting_id = ? AND flag = 1";
    private static final String UPDATE_809 =
            "UPDATE zw_m_809_config SET forward_status = ? " +
                    "WHERE config_id = ? AND setting_id = ? AND flag = 1";

    /**
     * Gives each active SIM card number its config id, which is how a bean's mobile becomes the
     * config_id parameter.
     */
    private static final String FETCH_CONFIG =
            "SELECT s.simcard_number, c.id FROM zw_m_config c INNER JOIN zw_m_sim_card_info s ON c.sim_card_id = s.id AND s.flag = 1";

    private final F3StatusRecorder recorder;
    private final JdbcTemplate jdbcTemplate;

    public StatusScheduledJob(F3StatusRecorder recorder, JdbcTemplate jdbcTemplate) {
        this.recorder = recorder;
        this.jdbcTemplate = jdbcTemplate;
    }

    /**
     * Runs 10 s after startup, then 3 s after each run finishes, so runs of this method do not
     * overlap.
     */
    @Scheduled(initialDelay = 10000, fixedDelay = 3000)
    public void saveF3Status() {
        List<F3StatusBean> statusBeans = recorder.take();
        List<F3StatusBean> listSend808 = new ArrayList<>();
        List<F3StatusBean> listUpdate808 = new ArrayList<>();
        List<F3StatusBean> listSend809 = new ArrayList<>();
        List<F3StatusBean> listUpdate809 = new ArrayList<>();

        // For example, a T809 bean with F3_RESPONDED (code 5) lands in listUpdate809, and a bean
        // of type OTHER matches no case and is dropped.
        for (F3StatusBean statusBean : statusBeans) {
            switch (statusBean.getForwardType()) {
                case T808: {
                    if (statusBean.getStatus() == F3Status.F3_SENT) {
                        listSend808.add(statusBean);
                    } else {
                        listUpdate808.add(statusBean);
                    }
                    break;
                }
                case T809: {
                    if (statusBean.getStatus() == F3Status.F3_SENT) {
                        listSend809.add(statusBean);
                    } else {
                        listUpdate809.add(statusBean);
                    }
                    break;
                }
            }
        }

        try {
            // The map is reloaded on every run, and any failure here or in the batches is only
            // logged, and the drained beans are not requeued.
            Map<String, String> allConfig = fetchConfig();
            batchSend(SEND_808, listSend808, allConfig);
            // The update batch runs after the send batch, so if one drain holds F3_SENT and a
            // later status for the same row, the later code is what stays.
            batchUpdate(UPDATE_808, listUpdate808, allConfig);

            batchSend(SEND_809, listSend809, allConfig);
            batchUpdate(UPDATE_809, listUpdate809, allConfig);

        } catch (Exception e) {
            log.error("更新转发记录状态失败", e);
        }
    }

    private Map<String, String> fetchConfig() {
        Map<String, String> configMap = new HashMap<>();
        // 按行处理：SIM卡号 -> 配置ID
        jdbcTemplate.query(FETCH_CONFIG, rs -> {
            // A SIM number found on several rows keeps the last id read.
            configMap.put(rs.getString(1), rs.getString(2));
        });
        return configMap;
    }

    private void batchSend(String sql, List<F3StatusBean> statusBeans, Map<String, String> allConfig) {
        if (statusBeans.isEmpty()) {
            return;
        }
        jdbcTemplate.batchUpdate(sql, statusBeans, BATCH_SIZE, (ps, statusBean) -> {
            // Parameter order follows the SEND statements: status code, timestamp, config id and
            // platform id.
            ps.setInt(1, statusBean.getStatus().getCode());
            ps.setTimestamp(2, new Timestamp(statusBean.getTime().getTime()));
            ps.setString(3, allConfig.getOrDefault(statusBean.getMobile(), "configId"));
            ps.setString(4, statusBean.getPlatformId());
        });
    }

    private void batchUpdate(String sql, List<F3StatusBean> statusBeans, Map<String, String> allConfig) {
        if (statusBeans.isEmpty()) {
            return;
        }
        jdbcTemplate.batchUpdate(sql, statusBeans, BATCH_SIZE, (ps, statusBean) -> {
            // Same binding without the timestamp, matching the three placeholders of the UPDATE
            // statements.
            ps.setInt(1, statusBean.getStatus().getCode());
            ps.setString(2, allConfig.getOrDefault(statusBean.getMobile(), "configId"));
            ps.setString(3, statusBean.getPlatformId());
        });
    }
}
