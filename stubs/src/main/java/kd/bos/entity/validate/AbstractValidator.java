/*
 * Stand-in for the host platform's AbstractValidator: the operation engine hands it the operation
 * key and the records, then calls preparePropertys and validate; errors go to the operation's
 * result.
 */
package kd.bos.entity.validate;

import java.util.HashSet;
import java.util.Set;

import kd.bos.entity.ExtendedDataEntity;

public abstract class AbstractValidator {

    private String operateKey;

    private ExtendedDataEntity[] dataEntities;

    private ValidateResultCollection validateResult;

    public void initialize(String operateKey, ExtendedDataEntity[] dataEntities, ValidateResultCollection validateResult) {
        this.operateKey = operateKey;
        this.dataEntities = dataEntities;
        this.validateResult = validateResult;
    }

    public String getOperateKey() {
        return operateKey;
    }

    public ExtendedDataEntity[] getDataEntities() {
        return dataEntities;
    }

    public void addFatalErrorMessage(ExtendedDataEntity dataEntity, String message) {
        validateResult.addError(dataEntity.getDataEntity().getPkValue(), message);
    }

    public Set<String> preparePropertys() {
        return new HashSet<>();
    }

    public abstract void validate();
}
