/*
 * Runs ReportShareOp's cancelshare list operation over share records of one user and report.
 * Cancelling an active record sets its status to cancel and leaves its user and report as they
 * were. A selection that holds an already cancelled record gets a message, and no record in it
 * changes.
 */
package kd.hr.hrptc.opplugin.web.share;

import static host.OperationExample.newObject;
import static host.OperationExample.save;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.Collections;

import org.junit.jupiter.api.Test;

import host.OperationHost;
import kd.bos.dataentity.entity.DynamicObject;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * 报表取消分享测试
 */
class ReportShareOpTest {

    private static final String SHARE_RECORD = "hrptmc_sharerecord";

    @Test
    void cancelShareCancelsActiveRecordsAndRefusesCancelledOnes() {
        DynamicObject user = save("bos_user", newObject("name", "王五"));
        DynamicObject report = save("hrptmc_rptmanage", newObject("name", "薪酬报表"));
        DynamicObject first = save(SHARE_RECORD, newObject("sharestatus", "share", "sharesource", user, "report", report));
        DynamicObject second = save(SHARE_RECORD, newObject("sharestatus", "share", "sharesource", user, "report", report));
        DynamicObject cancelled = save(SHARE_RECORD, newObject("sharestatus", "cancel", "sharesource", user, "report", report));

        assertEquals(Collections.emptyList(), OperationHost.runListOperation(new ReportShareOp(), SHARE_RECORD,
                "cancelshare", first.getPkValue()));
        DynamicObject stored = load(first);
        assertEquals("cancel", stored.getString("sharestatus"));
        // load returns a shallow copy, so assertSame checks that the stored record still holds the
        // same user and report objects that were saved.
        assertSame(user, stored.getDynamicObject("sharesource"));
        assertSame(report, stored.getDynamicObject("report"));

        // One cancelled record in the selection stops the whole operation.
        assertEquals(Collections.singletonList("报表已取消分享。"), OperationHost.runListOperation(new ReportShareOp(),
                SHARE_RECORD, "cancelshare", second.getPkValue(), cancelled.getPkValue()));
        // second was active but stays share, since the refusal covers the whole selection.
        assertEquals("share", load(second).getString("sharestatus"));
        assertEquals("cancel", load(cancelled).getString("sharestatus"));
    }

    private static DynamicObject load(DynamicObject record) {
        return new HRBaseServiceHelper(SHARE_RECORD).loadDynamicObjectArray(new Object[]{record.getPkValue()})[0];
    }

}
