/*
 * Chooses the handler that adjusts a business entity's middle-table rows before they are saved.
 * No entity has special handling yet, so each gets the default handler, which leaves the rows as
 * they are.
 */
package kd.hdtc.hrdm.business.domain.specialscene.beforeMidTableOp;

/**
 * 中间表操作前处理工厂
 */
public final class BeforeMidTableHandlerFactory {

    private static final IBeforeMidTableOpHandler DEFAULT_HANDLER = dataEntities -> {
    };

    private BeforeMidTableHandlerFactory() {
    }

    /**
     * 获取业务实体的处理器
     * @param entityNumber 业务实体编码
     * @return 处理器
     */
    public static IBeforeMidTableOpHandler getBeforeMidTableOpHandler(String entityNumber) {
        return DEFAULT_HANDLER;
    }
}
