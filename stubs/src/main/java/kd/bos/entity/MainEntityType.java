// Stand-in for the platform's entity metadata: display name and properties.
package kd.bos.entity;

import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;

public class MainEntityType {

    private final LocaleString displayName;

    private final Map<String, DynamicProperty> properties = new HashMap<>();

    public MainEntityType(String displayName) {
        this.displayName = new LocaleString(displayName);
    }

    public void addProperty(String name, String displayName) {
        properties.put(name, new DynamicProperty(displayName));
    }

    public DynamicProperty getProperty(String name) {
        return properties.get(name);
    }

    public LocaleString getDisplayName() {
        return displayName;
    }

}
