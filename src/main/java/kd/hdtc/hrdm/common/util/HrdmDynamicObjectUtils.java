/*
 * Reads and writes large-text fields: such a field holds its full text in "<field>_tag" and a short
 * form, cut to a fixed length, in "<field>".
 */
package kd.hdtc.hrdm.common.util;

import kd.bos.dataentity.entity.DynamicObject;
import kd.hr.hbp.common.util.HRStringUtils;

/**
 * 动态对象工具类
 */
public final class HrdmDynamicObjectUtils {

    private static final String TAG_SUFFIX = "_tag";

    private static final int SHORT_TEXT_LENGTH = 255;

    private HrdmDynamicObjectUtils() {
    }

    /**
     * 获取大文本全文，无全文时取短文本
     * @param dy 数据
     * @param fieldName 字段
     * @return 全文
     */
    public static String getBigText(DynamicObject dy, String fieldName) {
        String text = dy.getString(fieldName + TAG_SUFFIX);
        return HRStringUtils.isEmpty(text) ? dy.getString(fieldName) : text;
    }

    /**
     * 设置大文本：全文及截断后的短文本
     * @param dy 数据
     * @param fieldName 字段
     * @param text 全文
     */
    public static void setBigText(DynamicObject dy, String fieldName, String text) {
        dy.set(fieldName + TAG_SUFFIX, text);
        dy.set(fieldName, text != null && text.length() > SHORT_TEXT_LENGTH ? text.substring(0, SHORT_TEXT_LENGTH) : text);
    }
}
