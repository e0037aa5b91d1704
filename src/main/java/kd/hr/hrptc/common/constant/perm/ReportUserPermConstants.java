package kd.hr.hrptc.common.constant.perm;

import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hrptc.common.model.perm.FieldDimType;
import kd.hr.hrptmc.common.model.anobj.QueryFieldBo;

/**
 * 用户报表权限常量
 */
public interface ReportUserPermConstants {

    /**
     * 用户报表权限
     */
    HRBaseServiceHelper USER_PERM_HELPER = new HRBaseServiceHelper("hrptc_userrptperm");

    /**
     * 报表字段映射
     */
    HRBaseServiceHelper REP_FIELD_MAP_HELPER = new HRBaseServiceHelper("hrptc_rptfieldmap");

    /**
     * 获取字段权限维度类型
     *
     * @param queryFieldBo 报表查询字段
     * @return 下拉框字段为下拉框维度，其余为基础资料维度
     */
    default String getFieldDimType(QueryFieldBo queryFieldBo) {
        // The dimension follows the query field's control type.
        if ("combo".equals(queryFieldBo.getControlType())) {
            return FieldDimType.COMBO.getValue();
        }
        return FieldDimType.BASEDATA.getValue();
    }

}
