/*
 * Hands out the services: each interface kd.hdtc.hrdm.business.<path>.IXxx is implemented by
 * <path>.impl.XxxImpl, of which one instance serves every caller.
 */
package kd.hdtc.hrdm.business.common;

import java.util.HashMap;
import java.util.Map;

import kd.hdtc.hrdm.common.exception.KDHrdmException;

/**
 * 服务工厂
 */
public final class ServiceFactory {

    private static final Map<Class<?>, Object> SERVICE_MAP = new HashMap<>();

    private ServiceFactory() {
    }

    /**
     * 获取服务实例
     * @param clazz 服务接口
     * @return 服务实现
     */
    public static synchronized <T> T getService(Class<T> clazz) {
        Object service = SERVICE_MAP.get(clazz);
        if (service == null) {
            service = newService(clazz);
            SERVICE_MAP.put(clazz, service);
        }
        return clazz.cast(service);
    }

    private static Object newService(Class<?> clazz) {
        String implName = clazz.getPackage().getName() + ".impl." + clazz.getSimpleName().substring(1) + "Impl";
        try {
            return Class.forName(implName).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new KDHrdmException("no service implementation " + implName + ": " + e);
        }
    }
}
