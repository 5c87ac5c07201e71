/*
 * Stand-in for the host platform's OperationResult: successful when it holds no error.
 */
package kd.bos.entity.operate.result;

import kd.bos.entity.validate.ValidateResultCollection;

public class OperationResult {

    private final ValidateResultCollection validateResult = new ValidateResultCollection();

    public boolean isSuccess() {
        return validateResult.getErrors().isEmpty();
    }

    public ValidateResultCollection getValidateResult() {
        return validateResult;
    }
}
