// Stand-in for the HR base module's common query field model.
package kd.hr.hbp.common.model.complexobj.labelandreport;

public class QueryFieldCommonBo {

    private final String id;

    public QueryFieldCommonBo(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

}
