// Stand-in for the platform's operation validator base.
package kd.bos.entity.validate;

import java.util.ArrayList;
import java.util.List;

import kd.bos.entity.ExtendedDataEntity;

public abstract class AbstractValidator {

    private String operateKey;

    private ExtendedDataEntity[] dataEntities;

    private final List<String> errorMessages = new ArrayList<>();

    public abstract void validate();

    public void setOperation(String operateKey, ExtendedDataEntity[] dataEntities) {
        this.operateKey = operateKey;
        this.dataEntities = dataEntities;
    }

    public String getOperateKey() {
        return operateKey;
    }

    public ExtendedDataEntity[] getDataEntities() {
        return dataEntities;
    }

    /**
     * This stub ignores the entity argument; the platform ties each message to its data entity.
     */
    public void addErrorMessage(ExtendedDataEntity dataEntity, String message) {
        errorMessages.add(message);
    }

    public List<String> getErrorMessages() {
        return errorMessages;
    }

}
