/*
 * Operation plugin for report share records. It adds sharestatus to the loaded fields so
 * ReportShareValidator can read it, and it registers that validator. On cancelshare, it re-queries
 * the submitted records by id inside the operation transaction and saves them with status
 * "cancel".
 */
package kd.hr.hrptc.opplugin.web.share;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;
import kd.hr.hrptc.common.constant.share.ReportShareConstants;
import kd.hr.hrptc.opplugin.validator.share.ReportShareValidator;

/**
 * 报表分享Op
 */
public class ReportShareOp extends HRDataBaseOp implements ReportShareConstants {

    private final HRBaseServiceHelper shareRecordHelper = new HRBaseServiceHelper("hrptmc_sharerecord");

    @Override
    public void onPreparePropertys(PreparePropertysEventArgs eventArgs) {
        super.onPreparePropertys(eventArgs);
        // Without this key the entities handed to the validator may not carry sharestatus, and the
        // cancel check would read an unloaded field.
        eventArgs.getFieldKeys().add("sharestatus");
    }

    @Override
    public void onAddValidators(AddValidatorsEventArgs args) {
        super.onAddValidators(args);
        args.addValidator(new ReportShareValidator());
    }

    @Override
    public void beginOperationTransaction(BeginOperationTransactionArgs args) {
        // Only cancelshare writes anything here; every other key leaves the transaction step
        // empty.
        if (HRStringUtils.equals(args.getOperationKey(), "cancelshare")) {
            List<Long> shareIds = Arrays.stream(args.getDataEntities())
                    .map(dy -> dy.getLong("id"))
                    .collect(Collectors.toList());
            // The status is set on freshly queried copies from hrptmc_sharerecord, not on the
            // operation's own entities, and only the listed fields are loaded. Ids with no stored
            // record are simply absent from the result.
            DynamicObject[] shareDys = shareRecordHelper.query("id, sharestatus, sharesource, report", new QFilter[]{
                    new QFilter("id", "in", shareIds)
            });
            for (DynamicObject shareDy : shareDys) {
                shareDy.set("sharestatus", "cancel");
            }
            shareRecordHelper.save(shareDys);
        }
    }

}
