// Stand-in for the report management module's report center constants.
package kd.hr.hrptmc.common.constant.center;

import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

public interface ReportCenterConstants {

    HRBaseServiceHelper QUERY_FIELD_HELPER = new HRBaseServiceHelper("hrptmc_anobjqueryfield");

}
