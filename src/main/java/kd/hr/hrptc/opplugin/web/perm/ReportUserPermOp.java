package kd.hr.hrptc.opplugin.web.perm;

import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;
import kd.hr.hrptc.opplugin.validator.perm.ReportUserPermValidator;

/**
 * 用户报表权限Op
 */
public class ReportUserPermOp extends HRDataBaseOp {

    @Override
    public void onAddValidators(AddValidatorsEventArgs args) {
        super.onAddValidators(args);
        // Adds the checks that run when a user's report permissions are saved.
        args.addValidator(new ReportUserPermValidator());
    }

}
