/*
 * The field keys of a task's responsible person and related handlers, which the user chooses when
 * adjusting a task.
 */
package kd.hdtc.hrdm.common.constants;

/**
 * 选择人员常量
 */
public interface ChooseUserConstants {

    /** 任务责任人 */
    String TASK_LEADER = "taskleader";

    /** 相关处理人 */
    String PROCESS_PERSON = "processperson";
}
