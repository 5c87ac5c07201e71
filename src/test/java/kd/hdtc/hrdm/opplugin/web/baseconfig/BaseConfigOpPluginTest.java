/*
 * Checks the base-config operation plugin. Saving evicts both the number key and the number#type
 * key of each record from the shared cache, while another operation key evicts nothing. With
 * either key, a record whose encryption is off loses its valueenc, while an encrypted one keeps
 * it.
 */
package kd.hdtc.hrdm.opplugin.web.baseconfig;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

import kd.bos.cache.SharedCache;
import kd.bos.dataentity.entity.DynamicObject;
import kd.hdtc.hrdm.OperationTestSupport;

class BaseConfigOpPluginTest extends OperationTestSupport {

    private DynamicObject encrypted;

    private DynamicObject plain;

    private void cacheTwoConfigurations() {
        encrypted = record("hrdm_baseconfig", "number", "C1", "configtype", "T1", "useenc", true, "valueenc", "cipher");
        plain = record("hrdm_baseconfig", "number", "C2", "configtype", "T2", "useenc", false, "valueenc", "stale");
        // Seeds both cache keys of each record, number and number#type, so the tests can see which
        // ones are removed.
        for (String key : new String[] {"C1", "C1#T1", "C2", "C2#T2"}) {
            SharedCache.put(key, "cached");
        }
    }

    @Test
    void saveEvictsBothCacheKeysOfEachRecordAndDropsCiphertextWhenEncryptionIsOff() {
        cacheTwoConfigurations();
        run("save", new BaseConfigOpPlugin(), encrypted, plain);
        for (String key : new String[] {"C1", "C1#T1", "C2", "C2#T2"}) {
            assertNull(SharedCache.get(key), key);
        }
        assertEquals("cipher", load(encrypted).getString("valueenc"));
        assertNull(load(plain).get("valueenc"));
    }

    @Test
    void otherKeyEvictsNothingButStillDropsCiphertext() {
        cacheTwoConfigurations();
        run("audit", new BaseConfigOpPlugin(), encrypted, plain);
        // Checking one key is enough to tell audit apart from save, which removes all four.
        assertEquals("cached", SharedCache.get("C1#T1"));
        assertEquals("cipher", encrypted.getString("valueenc"));
        assertNull(plain.get("valueenc"));
    }
}
