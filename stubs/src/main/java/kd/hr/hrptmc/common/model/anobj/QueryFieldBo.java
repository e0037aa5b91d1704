// Stand-in for the report management module's query field model.
package kd.hr.hrptmc.common.model.anobj;

import kd.hr.hbp.common.model.complexobj.labelandreport.QueryFieldCommonBo;

public class QueryFieldBo extends QueryFieldCommonBo {

    private final String fieldNumber;

    private final String fieldEntityNumber;

    private final String controlType;

    public QueryFieldBo(String id, String fieldNumber, String fieldEntityNumber, String controlType) {
        super(id);
        this.fieldNumber = fieldNumber;
        this.fieldEntityNumber = fieldEntityNumber;
        this.controlType = controlType;
    }

    public String getFieldNumber() {
        return fieldNumber;
    }

    public String _getFieldEntityNumber() {
        return fieldEntityNumber;
    }

    public String getControlType() {
        return controlType;
    }

}
