/*
 * The steps that a middle-table row goes through, each with the initstatus codes of its success,
 * its error, and the error of a row related to one in error. All twelve codes are distinct.
 */
package kd.hdtc.hrdm.common.enums;

/**
 * 中间表操作及其初始化状态
 */
public enum OperateEnum {

    /** 导入数据 */
    INITIMPORTDATA("A1", "A2", "A3"),
    /** 初始化校验 */
    INITCHECK("B1", "B2", "B3"),
    /** 业务校验 */
    BIZCHECK("C1", "C2", "C3"),
    /** 同步业务 */
    SYNCBIZ("D1", "D2", "D3");

    private final String successStatus;

    private final String errorStatus;

    private final String relatedErrorStatus;

    OperateEnum(String successStatus, String errorStatus, String relatedErrorStatus) {
        this.successStatus = successStatus;
        this.errorStatus = errorStatus;
        this.relatedErrorStatus = relatedErrorStatus;
    }

    public String getSuccessStatus() {
        return successStatus;
    }

    public String getErrorStatus() {
        return errorStatus;
    }

    public String getRelatedErrorStatus() {
        return relatedErrorStatus;
    }
}
