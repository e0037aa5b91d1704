// Stand-in for the platform's query filter: "in" over a collection of values.
package kd.bos.orm.query;

import java.util.Collection;

import kd.bos.dataentity.entity.DynamicObject;

public class QFilter {

    private final String property;

    private final Collection<?> values;

    public QFilter(String property, String cp, Object value) {
        if (!"in".equals(cp)) {
            throw new UnsupportedOperationException(cp);
        }
        this.property = property;
        this.values = (Collection<?>) value;
    }

    public boolean test(DynamicObject record) {
        Object value = record.get(property);
        // A reference to another entity compares by its primary key.
        if (value instanceof DynamicObject) {
            value = ((DynamicObject) value).getPkValue();
        }
        return values.contains(value);
    }

}
