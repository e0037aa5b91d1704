// Stand-in for the HR base module's entity metadata lookup, over metadata handed to it by register.
package kd.hr.hbp.business.service.complexobj.util;

import java.util.HashMap;
import java.util.Map;

import kd.bos.entity.MainEntityType;

public class MainEntityTypeUtil {

    private static final Map<String, MainEntityType> ENTITY_TYPES = new HashMap<>();

    public static void register(String entityNumber, MainEntityType entityType) {
        ENTITY_TYPES.put(entityNumber, entityType);
    }

    public MainEntityType getMainEntityType(String entityNumber) {
        return ENTITY_TYPES.get(entityNumber);
    }

}
