/*
 * The scene codes of the asynchronous tasks that the data-migration code queues.
 */
package kd.hdtc.hrdm.common.constants;

/**
 * 异步任务场景常量
 */
public interface AsyncTaskSceneConstants {

    /** 生成中间表 */
    String SCENE_MIDTABLE_GENERATE = "midtable_generate";
}
