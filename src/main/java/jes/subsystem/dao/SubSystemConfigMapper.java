package jes.subsystem.dao;

/**
 * 子系统配置
 */
public interface SubSystemConfigMapper {
}
