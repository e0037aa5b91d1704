// Stand-in for the platform's operation plug-in base: the events that the operation service runs.
package kd.bos.entity.plugin;

import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;

public abstract class AbstractOperationServicePlugIn {

    public void onPreparePropertys(PreparePropertysEventArgs eventArgs) {
    }

    public void onAddValidators(AddValidatorsEventArgs args) {
    }

    public void beginOperationTransaction(BeginOperationTransactionArgs args) {
    }

}
