// Stand-in for the HR base module's data service: an in-memory store per entity number.
package kd.hr.hbp.business.servicehelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;

public class HRBaseServiceHelper {

    private static final Map<String, Map<Object, DynamicObject>> STORES = new HashMap<>();

    private static final AtomicLong NEXT_ID = new AtomicLong(100000L);

    private final Map<Object, DynamicObject> store;

    public HRBaseServiceHelper(String entityNumber) {
        this.store = STORES.computeIfAbsent(entityNumber, key -> new LinkedHashMap<>());
    }

    public DynamicObject[] query(String selectFields, QFilter[] filters) {
        List<String> fields = Arrays.stream(selectFields.split(",")).map(String::trim).collect(Collectors.toList());
        fields.add("id");
        return select(filters).map(record -> copy(record, fields)).toArray(DynamicObject[]::new);
    }

    public DynamicObject[] loadDynamicObjectArray(QFilter[] filters) {
        return select(filters).map(record -> copy(record, null)).toArray(DynamicObject[]::new);
    }

    public DynamicObject[] loadDynamicObjectArray(Object[] pkValues) {
        return Arrays.stream(pkValues).map(store::get).filter(Objects::nonNull)
                .map(record -> copy(record, null)).toArray(DynamicObject[]::new);
    }

    public void save(DynamicObject[] objects) {
        for (DynamicObject object : objects) {
            if (object.getPkValue() == null) {
                // A counter assigns ids here, so the first record saved gets 100001 and the next
                // 100002. The platform instead takes each new long id from its own id generator.
                object.set("id", NEXT_ID.incrementAndGet());
            }
            DynamicObject stored = store.computeIfAbsent(object.getPkValue(), key -> new DynamicObject());
            copyInto(object, stored, null);
        }
    }

    private Stream<DynamicObject> select(QFilter[] filters) {
        return store.values().stream().filter(record -> Arrays.stream(filters).allMatch(filter -> filter.test(record)));
    }

    private static DynamicObject copy(DynamicObject record, List<String> fields) {
        return copyInto(record, new DynamicObject(), fields);
    }

    private static DynamicObject copyInto(DynamicObject source, DynamicObject target, List<String> fields) {
        for (String name : fields == null ? source.getPropertyNames() : fields) {
            Object value = source.get(name);
            // Entry rows get a list of their own, so a copy's rows can change apart from the store.
            if (value instanceof DynamicObjectCollection) {
                DynamicObjectCollection rows = new DynamicObjectCollection();
                rows.addAll((DynamicObjectCollection) value);
                value = rows;
            }
            target.set(name, value);
        }
        return target;
    }

}
