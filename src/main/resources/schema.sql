CREATE TABLE IF NOT EXISTS zw_m_sim_card_info (
    id VARCHAR(64),
    simcard_number VARCHAR(32),
    flag SMALLINT
);

CREATE TABLE IF NOT EXISTS zw_m_config (
    id VARCHAR(64),
    sim_card_id VARCHAR(64)
);

CREATE TABLE IF NOT EXISTS zw_m_third_platform_config (
    config_id VARCHAR(64),
    third_platform_id VARCHAR(64),
    forward_status INT,
    forward_time DATETIME,
    flag SMALLINT
);

CREATE TABLE IF NOT EXISTS zw_m_809_config (
    config_id VARCHAR(64),
    setting_id VARCHAR(64),
    forward_status INT,
    forward_time DATETIME,
    flag SMALLINT
);
