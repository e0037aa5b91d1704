package kd.hr.hrptc.common.constant.share;

/**
 * 报表分享常量
 */
public interface ReportShareConstants {
}
