// Stand-in for the platform's operation service: runs an operation plug-in's events in the platform's order.
package host;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.bos.entity.validate.AbstractValidator;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

public final class OperationHost {

    private OperationHost() {
    }

    // A list operation: the selected records are loaded with the fields that the plug-in prepared.
    public static List<String> runListOperation(AbstractOperationServicePlugIn plugIn, String entityNumber,
            String operationKey, Object... selectedPks) {
        PreparePropertysEventArgs prepareArgs = new PreparePropertysEventArgs();
        plugIn.onPreparePropertys(prepareArgs);
        DynamicObject[] dataEntities = new HRBaseServiceHelper(entityNumber).query(
                String.join(",", prepareArgs.getFieldKeys()),
                new QFilter[]{new QFilter("id", "in", Arrays.asList(selectedPks))});
        return run(plugIn, entityNumber, operationKey, dataEntities);
    }

    // A form operation: the data entities as the form hands them.
    public static List<String> runFormOperation(AbstractOperationServicePlugIn plugIn, String entityNumber,
            String operationKey, DynamicObject... dataEntities) {
        plugIn.onPreparePropertys(new PreparePropertysEventArgs());
        return run(plugIn, entityNumber, operationKey, dataEntities);
    }

    private static List<String> run(AbstractOperationServicePlugIn plugIn, String entityNumber,
            String operationKey, DynamicObject[] dataEntities) {
        AddValidatorsEventArgs validatorArgs = new AddValidatorsEventArgs();
        plugIn.onAddValidators(validatorArgs);
        ExtendedDataEntity[] extendedEntities = Arrays.stream(dataEntities)
                .map(ExtendedDataEntity::new).toArray(ExtendedDataEntity[]::new);
        List<String> messages = new ArrayList<>();
        for (AbstractValidator validator : validatorArgs.getValidators()) {
            validator.setOperation(operationKey, extendedEntities);
            validator.validate();
            messages.addAll(validator.getErrorMessages());
        }
        // Any message stops the operation before its transaction: nothing is saved.
        if (!messages.isEmpty()) {
            return messages;
        }
        plugIn.beginOperationTransaction(new BeginOperationTransactionArgs(operationKey, dataEntities));
        if ("save".equals(operationKey)) {
            new HRBaseServiceHelper(entityNumber).save(dataEntities);
        }
        return messages;
    }

}
