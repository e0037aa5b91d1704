// Stand-in for the platform's data entity: values by property name, primary key "id".
package kd.bos.dataentity.entity;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class DynamicObject {

    private final Map<String, Object> values = new HashMap<>();

    public Object get(String name) {
        return values.get(name);
    }

    public void set(String name, Object value) {
        values.put(name, value);
    }

    public Set<String> getPropertyNames() {
        return values.keySet();
    }

    public Object getPkValue() {
        return values.get("id");
    }

    public String getString(String name) {
        Object value = values.get(name);
        return value == null ? null : value.toString();
    }

    public long getLong(String name) {
        Object value = values.get(name);
        return value == null ? 0L : ((Number) value).longValue();
    }

    public boolean getBoolean(String name) {
        return Boolean.TRUE.equals(values.get(name));
    }

    public DynamicObject getDynamicObject(String name) {
        return (DynamicObject) values.get(name);
    }

    public DynamicObjectCollection getDynamicObjectCollection(String name) {
        return (DynamicObjectCollection) values.computeIfAbsent(name, key -> new DynamicObjectCollection());
    }

}
