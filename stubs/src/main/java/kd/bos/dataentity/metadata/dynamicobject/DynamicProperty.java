// Stand-in for the platform's property metadata of an entity.
package kd.bos.dataentity.metadata.dynamicobject;

import kd.bos.dataentity.entity.LocaleString;

public class DynamicProperty {

    private final LocaleString displayName;

    public DynamicProperty(String displayName) {
        this.displayName = new LocaleString(displayName);
    }

    public LocaleString getDisplayName() {
        return displayName;
    }

}
