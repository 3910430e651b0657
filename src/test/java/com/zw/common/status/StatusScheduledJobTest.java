/*
 * Runs against the full application and its database. The test seeds SIM card, config,
 * third-platform (808) and 809 config rows whose ids start with "t-". It records events through
 * the recorder bean and never calls the job itself. It then waits until the scheduled job has
 * written the queued statuses. The assertions show which rows receive a status, which also receive
 * a new time, and which are left untouched.
 */
package com.zw.common.status;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.sql.Timestamp;
import java.util.Date;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;

import com.zw.Application;

@SpringBootTest(classes = Application.class)
class StatusScheduledJobTest {
    private static final String MOBILE = "13900000001";
    private static final String MOBILE_NO_CONFIG = "13900000002";
    private static final Timestamp OLD_TIME = Timestamp.valueOf("2020-01-01 00:00:00");

    @Autowired
    private F3StatusRecorder recorder;
    @Autowired
    private JdbcTemplate jdbcTemplate;

    @Test
    void scheduledRunSavesStatusesByConfigOfMobile() throws InterruptedException {
        // Earlier rows with the "t-" prefix are cleared first, so each run starts from the same
        // data and the inserts below don't repeat old ones.
        jdbcTemplate.update("DELETE FROM zw_m_sim_card_info WHERE id LIKE ?", "t-%");
        jdbcTemplate.update("DELETE FROM zw_m_config WHERE id LIKE ?", "t-%");
        jdbcTemplate.update("DELETE FROM zw_m_third_platform_config WHERE config_id LIKE ?", "t-%");
        jdbcTemplate.update("DELETE FROM zw_m_809_config WHERE config_id LIKE ?", "t-%");
        // The two SIM rows differ only in their third column, 1 for MOBILE and 0 for
        // MOBILE_NO_CONFIG.
        jdbcTemplate.update("INSERT INTO zw_m_sim_card_info VALUES (?, ?, ?)", "t-s1", MOBILE, 1);
        jdbcTemplate.update("INSERT INTO zw_m_sim_card_info VALUES (?, ?, ?)", "t-s2", MOBILE_NO_CONFIG, 0);
        jdbcTemplate.update("INSERT INTO zw_m_config VALUES (?, ?)", "t-c1", "t-s1");
        jdbcTemplate.update("INSERT INTO zw_m_config VALUES (?, ?)", "t-c2", "t-s2");
        // Each array is config id, third platform id and the last column's value. tp-off is the
        // only one that gets 0 there.
        for (String[] row : new String[][] {{"t-c1", "tp-send", "1"}, {"t-c1", "tp-update", "1"},
                {"t-c1", "tp-off", "0"}, {"t-c1", "tp-other", "1"}, {"t-c2", "tp-no-config", "1"}}) {
            // The literal 0 is the starting forward_status and OLD_TIME the starting forward_time.
            // The assertions compare the rows against these values.
            jdbcTemplate.update("INSERT INTO zw_m_third_platform_config VALUES (?, ?, 0, ?, ?)",
                    row[0], row[1], OLD_TIME, Integer.parseInt(row[2]));
        }
        // Both 809 rows hang off config t-c1 and carry 1 in their last column.
        jdbcTemplate.update("INSERT INTO zw_m_809_config VALUES (?, ?, 0, ?, 1)", "t-c1", "st-send", OLD_TIME);
        jdbcTemplate.update("INSERT INTO zw_m_809_config VALUES (?, ?, 0, ?, 1)", "t-c1", "st-update", OLD_TIME);

        // This time differs from OLD_TIME, so the time assertions show which rows had forward_time
        // overwritten.
        Date sent = Timestamp.valueOf("2026-01-02 03:04:05");
        recorder.record(MOBILE, "tp-send", sent, F3Status.F3_SENT, ForwardType.T808);
        recorder.record(MOBILE, "tp-update", sent, F3Status.F3_RESPONDED, ForwardType.T808);
        recorder.record(MOBILE, "tp-off", sent, F3Status.F3_SENT, ForwardType.T808);
        recorder.record(MOBILE, "tp-other", sent, F3Status.F3_SENT, ForwardType.OTHER);
        recorder.record(MOBILE_NO_CONFIG, "tp-no-config", sent, F3Status.F3_SENT, ForwardType.T808);
        recorder.record(MOBILE, "st-send", sent, F3Status.F3_SENT, ForwardType.T809);
        recorder.record(MOBILE, "st-update", sent, F3Status.F3_FORWARD_FAIL, ForwardType.T809);

        // the 809 updates are written last in a run; the job must do it on its own schedule
        long deadline = System.currentTimeMillis() + 30000;
        // Polls every 500 ms for up to 30 seconds. If the deadline passes, the loop just ends and
        // the assertions below report the values actually found.
        while (status809("st-update") != F3Status.F3_FORWARD_FAIL.getCode()
                && System.currentTimeMillis() < deadline) {
            Thread.sleep(500);
        }

        // F3_SENT writes both the status code and forward_time, here set to the sent time.
        assertEquals(F3Status.F3_SENT.getCode(), status808("tp-send"));
        assertEquals(sent, time("zw_m_third_platform_config", "third_platform_id", "tp-send"));
        // A status other than F3_SENT updates the code but keeps the old forward_time. The 809
        // pair below follows the same pattern.
        assertEquals(F3Status.F3_RESPONDED.getCode(), status808("tp-update"));
        assertEquals(OLD_TIME, time("zw_m_third_platform_config", "third_platform_id", "tp-update"));
        assertEquals(F3Status.F3_SENT.getCode(), status809("st-send"));
        assertEquals(sent, time("zw_m_809_config", "setting_id", "st-send"));
        assertEquals(F3Status.F3_FORWARD_FAIL.getCode(), status809("st-update"));
        assertEquals(OLD_TIME, time("zw_m_809_config", "setting_id", "st-update"));

        // Each of these rows keeps its starting 0. tp-off has 0 in its last column, and tp-other
        // was recorded as ForwardType.OTHER. tp-no-config belongs to MOBILE_NO_CONFIG, whose SIM
        // row holds 0.
        assertEquals(0, status808("tp-off"));
        assertEquals(0, status808("tp-other"));
        assertEquals(0, status808("tp-no-config"));
    }

    /**
     * The query is limited to "t-" config ids so that rows outside the test cannot match.
     * queryForObject needs exactly one row.
     */
    private int status808(String thirdPlatformId) {
        return jdbcTemplate.queryForObject("SELECT forward_status FROM zw_m_third_platform_config "
                + "WHERE config_id LIKE 't-%' AND third_platform_id = ?", Integer.class, thirdPlatformId);
    }

    private int status809(String settingId) {
        return jdbcTemplate.queryForObject("SELECT forward_status FROM zw_m_809_config "
                + "WHERE config_id = 't-c1' AND setting_id = ?", Integer.class, settingId);
    }

    /**
     * Table and key column are passed in because 808 rows are keyed by third_platform_id and 809
     * rows by setting_id.
     */
    private Timestamp time(String table, String column, String id) {
        return jdbcTemplate.queryForObject("SELECT forward_time FROM " + table + " WHERE config_id LIKE 't-%' AND "
                + column + " = ?", Timestamp.class, id);
    }
}
