/*
 * The unchecked exception that data-migration code throws to fail an operation with a message.
 */
package kd.hdtc.hrdm.common.exception;

/**
 * 数据迁移异常
 */
public class KDHrdmException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public KDHrdmException(String message) {
        super(message);
    }
}
