// Stand-in for the report management module's analyse object service.
package kd.hr.hrptmc.business.anobj;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.hr.hrptmc.common.model.anobj.QueryFieldBo;

public class AnalyseObjectService {

    private static final AnalyseObjectService INSTANCE = new AnalyseObjectService();

    public static AnalyseObjectService getInstance() {
        return INSTANCE;
    }

    public List<QueryFieldBo> assembleQueryFields(DynamicObject[] queryFieldDys) {
        return Arrays.stream(queryFieldDys)
                .map(dy -> new QueryFieldBo(dy.getString("id"), dy.getString("fieldnumber"),
                        dy.getString("entitynumber"), dy.getString("controltype")))
                .collect(Collectors.toList());
    }

}
