// Example: runs the operation plug-ins through the operation service stand-in on records in the store stand-in.
package host;

import java.util.Arrays;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.MainEntityType;
import kd.hr.hbp.business.service.complexobj.util.MainEntityTypeUtil;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hrptc.opplugin.web.perm.ReportUserPermOp;
import kd.hr.hrptc.opplugin.web.share.ReportShareOp;

public final class OperationExample {

    private OperationExample() {
    }

    public static void main(String[] args) {
        DynamicObject user = save("bos_user", newObject("name", "张三"));
        DynamicObject report = save("hrptmc_rptmanage", newObject("name", "员工花名册"));
        DynamicObject[] shares = new DynamicObject[3];
        for (int i = 0; i < shares.length; i++) {
            shares[i] = save("hrptmc_sharerecord", newObject("sharestatus", i < 2 ? "share" : "cancel",
                    "sharesource", user, "report", report));
        }
        print("cancelshare on the two active shares", OperationHost.runListOperation(new ReportShareOp(),
                "hrptmc_sharerecord", "cancelshare", shares[0].getPkValue(), shares[1].getPkValue()));
        print("cancelshare on the cancelled share", OperationHost.runListOperation(new ReportShareOp(),
                "hrptmc_sharerecord", "cancelshare", shares[2].getPkValue()));
        for (DynamicObject share : new HRBaseServiceHelper("hrptmc_sharerecord").loadDynamicObjectArray(
                Arrays.stream(shares).map(DynamicObject::getPkValue).toArray())) {
            System.out.println("share " + share.getPkValue() + ": " + share.getString("sharestatus"));
        }

        print("save a permission record of 张三", OperationHost.runFormOperation(new ReportUserPermOp(),
                "hrptc_userrptperm", "save", newObject("user", user)));
        print("save a second permission record of 张三", OperationHost.runFormOperation(new ReportUserPermOp(),
                "hrptc_userrptperm", "save", newObject("user", user)));

        DynamicObject[] queryFields = saveReportFields(report);
        DynamicObject permission = newObject("user", save("bos_user", newObject("name", "李四")),
                "rptpermdataentry", new DynamicObject[]{
                        newObject("report", report, "queryfield", queryFields[0], "permgroup", "1"),
                        newObject("report", report, "queryfield", queryFields[1], "permgroup", "1", "ismerge", true)});
        print("save empty permission rows of 李四", OperationHost.runFormOperation(new ReportUserPermOp(),
                "hrptc_userrptperm", "save", permission));
    }

    // Builds a data entity from name and value pairs; an array of data entities becomes entry rows.
    public static DynamicObject newObject(Object... namesAndValues) {
        DynamicObject object = new DynamicObject();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            String name = (String) namesAndValues[i];
            if (namesAndValues[i + 1] instanceof DynamicObject[]) {
                object.getDynamicObjectCollection(name).addAll(Arrays.asList((DynamicObject[]) namesAndValues[i + 1]));
            } else {
                object.set(name, namesAndValues[i + 1]);
            }
        }
        return object;
    }

    public static DynamicObject save(String entityNumber, DynamicObject object) {
        new HRBaseServiceHelper(entityNumber).save(new DynamicObject[]{object});
        return object;
    }

    // Saves a combo and a basedata query field of a report, its field map and their entity metadata.
    public static DynamicObject[] saveReportFields(DynamicObject report) {
        MainEntityType person = new MainEntityType("人员");
        person.addProperty("gender", "性别");
        MainEntityTypeUtil.register("hrpi_person", person);
        MainEntityTypeUtil.register("haos_adminorg", new MainEntityType("行政组织"));
        DynamicObject[] queryFields = {
                save("hrptmc_anobjqueryfield", newObject("fieldnumber", "gender", "entitynumber", "hrpi_person",
                        "controltype", "combo")),
                save("hrptmc_anobjqueryfield", newObject("fieldnumber", "adminorg", "entitynumber", "haos_adminorg",
                        "controltype", "basedata"))};
        save("hrptc_rptfieldmap", newObject("rptmanage", report, "entryentity", new DynamicObject[]{
                newObject("aoqfield", queryFields[0]), newObject("aoqfield", queryFields[1])}));
        return queryFields;
    }

    private static void print(String title, List<String> messages) {
        System.out.println(title + ": " + (messages.isEmpty() ? "done" : String.join(" ", messages)));
    }

}
