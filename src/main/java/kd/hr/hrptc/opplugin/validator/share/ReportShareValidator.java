/*
 * Blocks the cancelshare operation on share records whose sharestatus is already "cancel", adding
 * one error for each such record. Other operation keys add no errors. The sharestatus field is
 * read from the loaded entity, which ReportShareOp arranges by adding it to the prepared fields.
 */
package kd.hr.hrptc.opplugin.validator.share;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.validate.AbstractValidator;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hrptc.common.constant.share.ReportShareConstants;

/**
 * 报表分享校验器
 */
public class ReportShareValidator extends AbstractValidator implements ReportShareConstants {

    @Override
    public void validate() {
        String operation = this.getOperateKey();
        if (HRStringUtils.equals(operation, "cancelshare")) {
            this.validateCancelShare();
        }
    }

    private void validateCancelShare() {
        for (ExtendedDataEntity dataEntity : this.getDataEntities()) {
            DynamicObject data = dataEntity.getDataEntity();
            String shareStatus = data.getString("sharestatus");
            if (HRStringUtils.equals(shareStatus, "cancel")) {
                this.addErrorMessage(dataEntity, ResManager.loadKDString("报表已取消分享。", "ReportShareValidator_1", "hrmp-hrptc-opplugin"));
            }
        }
    }

}
