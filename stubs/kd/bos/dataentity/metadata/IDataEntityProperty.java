// Stand-in for the host platform's IDataEntityProperty: a property by name, with the type that owns it.
package kd.bos.dataentity.metadata;

import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;

public interface IDataEntityProperty {

    String getName();

    DynamicObjectType getParent();
}
