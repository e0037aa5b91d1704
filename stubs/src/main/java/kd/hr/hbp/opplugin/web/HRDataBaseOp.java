// Stand-in for the HR base module's operation plug-in base: no events of its own.
package kd.hr.hbp.opplugin.web;

import kd.bos.entity.plugin.AbstractOperationServicePlugIn;

public class HRDataBaseOp extends AbstractOperationServicePlugIn {
}
