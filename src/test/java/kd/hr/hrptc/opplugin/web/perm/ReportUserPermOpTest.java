/*
 * Saves user report permission records through ReportUserPermOp's save and checks the validator
 * messages it returns; an empty list means the records were stored. Each test's report maps a
 * combo gender field and a basedata adminorg field. The cases cover one record per user, the
 * message an empty row gives for each dimension, unmapped fields, a failing metadata lookup, and
 * rows that share an admin org struct.
 */
package kd.hr.hrptc.opplugin.web.perm;

import static host.OperationExample.newObject;
import static host.OperationExample.save;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

import host.OperationExample;
import host.OperationHost;
import kd.bos.dataentity.entity.DynamicObject;

/**
 * 用户报表权限保存测试
 */
class ReportUserPermOpTest {

    /**
     * JUnit builds a new instance for each test, so each test saves its own report and query
     * fields.
     */
    private final DynamicObject report = save("hrptmc_rptmanage", newObject("name", "员工花名册"));

    private final DynamicObject[] queryFields = OperationExample.saveReportFields(report);

    @Test
    void eachUserHasOnePermissionRecord() {
        DynamicObject user = save("bos_user", newObject("name", "赵六"));
        // Two records of one user in the same batch give the batch message, which names the user.
        assertEquals(Collections.singletonList("当前批次保存中存在相同用户赵六的权限数据，无法保存。"),
                savePermissions(newObject("user", user), newObject("user", user)));

        // Saving stored gives it an id; saving it again at the end expects no message, so a record
        // is not counted as its own duplicate.
        DynamicObject stored = newObject("user", user);
        assertEquals(Collections.emptyList(), savePermissions(stored));
        DynamicObject other = save("bos_user", newObject("name", "孙八"));
        assertEquals(Arrays.asList("当前批次保存中存在相同用户孙八的权限数据，无法保存。", "用户赵六已存在权限数据，无法重复添加。"),
                savePermissions(newObject("user", other), newObject("user", other), newObject("user", user)));
        assertEquals(Collections.emptyList(), savePermissions(stored));
    }

    @Test
    void emptyRowsNameTheirDimension() {
        // The combo row is named by the report name and the property's display name, the basedata
        // row by its entity's display name only; ismerge alone still leaves a row empty.
        assertEquals(Arrays.asList("员工花名册 性别 对应的值不能为空。", "行政组织 对应的值不能为空。"), savePermissionRows(
                row(queryFields[0]),
                row(queryFields[1], "ismerge", true)));
        assertEquals(Collections.emptyList(), savePermissionRows(
                row(queryFields[0], "data", "1"),
                row(queryFields[1], "nolimit", true)));
        // A field that the report no longer maps is passed over.
        DynamicObject unmapped = save("hrptmc_anobjqueryfield", newObject("entitynumber", "hrpi_person"));
        assertEquals(Collections.singletonList("员工花名册 性别 对应的值不能为空。"),
                savePermissionRows(row(unmapped), row(queryFields[0])));
    }

    @Test
    void failedCheckStopsTheSave() {
        DynamicObject field = save("hrptmc_anobjqueryfield", newObject("entitynumber", "hrpi_unknown"));
        save("hrptc_rptfieldmap", newObject("rptmanage", report, "entryentity", new DynamicObject[]{
                newObject("aoqfield", field)}));
        // hrpi_unknown is mapped but has no registered entity metadata, so the save is expected to
        // end in NullPointerException rather than a message.
        assertThrows(NullPointerException.class, () -> savePermissionRows(row(field)));
    }

    @Test
    void adminOrgRowsOfOneFieldNeedDataInOneRow() {
        DynamicObject adminOrgStruct = newObject("id", 1L);
        // Two empty rows for one field and one admin org struct give a single message, not one per
        // row.
        assertEquals(Collections.singletonList("员工花名册 性别 对应的值不能为空。"), savePermissionRows(
                row(queryFields[0], "adminorgstruct", adminOrgStruct),
                row(queryFields[0], "adminorgstruct", adminOrgStruct)));
        assertEquals(Collections.emptyList(), savePermissionRows(
                row(queryFields[0], "adminorgstruct", adminOrgStruct),
                row(queryFields[0], "adminorgstruct", adminOrgStruct, "data", "1")));
        assertEquals(Collections.emptyList(), savePermissionRows(
                row(queryFields[0], "adminorgstruct", adminOrgStruct, "data", "1"),
                row(queryFields[0], "adminorgstruct", adminOrgStruct)));
    }

    private DynamicObject row(DynamicObject queryField, Object... namesAndValues) {
        DynamicObject row = newObject(namesAndValues);
        row.set("report", report);
        row.set("queryfield", queryField);
        row.set("permgroup", "1");
        return row;
    }

    // Saves the rows as the permission record of a user who has none yet.
    private static List<String> savePermissionRows(DynamicObject... rows) {
        // A new 钱七 user on each call keeps the user duplicate check out of the row tests.
        return savePermissions(newObject("user", save("bos_user", newObject("name", "钱七")), "rptpermdataentry", rows));
    }

    private static List<String> savePermissions(DynamicObject... permissions) {
        return OperationHost.runFormOperation(new ReportUserPermOp(), "hrptc_userrptperm", "save", permissions);
    }

}
