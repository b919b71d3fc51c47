// Stand-in for the host platform's ExtendedDataEntity: one bill handed to a validator.
package kd.bos.entity;

import kd.bos.dataentity.entity.DynamicObject;

public class ExtendedDataEntity {

    private final DynamicObject dataEntity;

    public ExtendedDataEntity(DynamicObject dataEntity) {
        this.dataEntity = dataEntity;
    }

    public Object getBillPkId() {
        return dataEntity.getPkValue();
    }

    public DynamicObject getDataEntity() {
        return dataEntity;
    }
}
