/*
 * Validates user report-permission records on save in two passes over the same batch. The first
 * pass rejects a record whose user already appears earlier in the batch, or whose user already has
 * a different stored record. The second pass collects report ids from each record's permission
 * rows, then loads those reports' field mappings and query fields through the analyse-object
 * service. It then flags rows where "no limit" is unticked and no data is entered. Rows linked to
 * an admin org structure are pooled by report, group and field, so one filled row clears the rest.
 * Errors are attached per entity with addErrorMessage.
 */
package kd.hr.hrptc.opplugin.validator.perm;

import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.text.MessageFormat;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.validate.AbstractValidator;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.service.complexobj.util.MainEntityTypeUtil;
import kd.hr.hbp.common.model.complexobj.labelandreport.QueryFieldCommonBo;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hrptc.common.constant.perm.ReportUserPermConstants;
import kd.hr.hrptc.common.model.perm.FieldDimType;
import kd.hr.hrptmc.business.anobj.AnalyseObjectService;
import kd.hr.hrptmc.common.constant.center.ReportCenterConstants;
import kd.hr.hrptmc.common.model.anobj.QueryFieldBo;

/**
 * 保存校验器
 */
public class ReportUserPermValidator extends AbstractValidator implements ReportUserPermConstants, ReportCenterConstants {

    /**
     * Used only to record the exception in validate before it is thrown again.
     */
    private static final Log LOGGER = LogFactory.getLog(ReportUserPermValidator.class);

    /**
     * Resolves an entity number to its MainEntityType, whose display names become the field labels
     * in the required-value messages.
     */
    private final MainEntityTypeUtil mainEntityTypeUtil = new MainEntityTypeUtil();

    /**
     * 校验数据
     */
    @Override
    public void validate() {
        // Any exception from either check is logged and thrown on, so the operation stops unsaved.
        try {
            String operation = this.getOperateKey();
            ExtendedDataEntity[] dataEntities = this.getDataEntities();
            // Only the "save" key runs the checks; any other operation key passes with no errors
            // added.
            if (HRStringUtils.equals(operation, "save")) {
                // 校验用户是否唯一
                checkUserUnique(dataEntities);
                // 校验权限数据必填
                checkMustInput(dataEntities);
            }
        } catch (Exception exception) {
            LOGGER.error("ReportUserPermValidator_validate_error:", exception);
            throw exception;
        }
    }

    /**
     * 校验用户是否唯一
     *
     * @param dataEntities 数据数组
     */
    private void checkUserUnique(ExtendedDataEntity[] dataEntities) {
        // 存储dataEntities，map的key使用用户
        Map<Object, ExtendedDataEntity> userIdToDataEntity = Maps.newHashMapWithExpectedSize(dataEntities.length);
        // The first record seen for a user takes that user's slot in the map, so later ones in the
        // batch are the ones reported.
        for (ExtendedDataEntity dataEntity : dataEntities) {
            DynamicObject userRepPermDataDy = dataEntity.getDataEntity();
            DynamicObject userDy = userRepPermDataDy.getDynamicObject("user");
            // Each later duplicate is reported and left out of the database comparison.
            if (userIdToDataEntity.containsKey(userDy.getPkValue())) {
                // 当前批次中有相同用户数据
                this.addErrorMessage(dataEntity, MessageFormat.format(
                        ResManager.loadKDString("当前批次保存中存在相同用户{0}的权限数据，无法保存。",
                                "ReportUserPermValidator_1", "hrmp-hrptc-opplugin"),
                        userDy.getString("name")));
                continue;
            }
            userIdToDataEntity.put(userDy.getPkValue(), dataEntity);
        }
        // The map is empty only when the batch is empty, and then no database query is made.
        if (!userIdToDataEntity.isEmpty()) {
            // Loads stored permission records whose user is among the batch's distinct users;
            // USER_PERM_HELPER comes from the implemented constants interface.
            DynamicObject[] userDys = USER_PERM_HELPER.query("user", new QFilter[]{
                    new QFilter("user", "in", userIdToDataEntity.keySet())
            });
            if (userDys.length > 0) {
                for (DynamicObject dy : userDys) {
                    DynamicObject user = dy.getDynamicObject("user");
                    Object userId = user.getPkValue();
                    ExtendedDataEntity dataEntity = userIdToDataEntity.get(userId);
                    if (dataEntity != null) {
                        DynamicObject entity = dataEntity.getDataEntity();
                        // A matching primary key means the stored row is the very record being
                        // saved, as on an edit. For example, stored record 100 for user 7 lets
                        // batch record 100 pass, but batch record 200 for user 7 gets the "already
                        // exists" error.
                        if (!dy.getPkValue().equals(entity.getPkValue())) {
                            // 当前保存批次用户数据和库表数据用户重复
                            this.addErrorMessage(dataEntity, MessageFormat.format(
                                    ResManager.loadKDString("用户{0}已存在权限数据，无法重复添加。",
                                            "ReportUserPermValidator_2", "hrmp-hrptc-opplugin"),
                                    user.getString("name")));
                        }
                    }
                }
            }
        }
    }

    /**
     * 校验权限数据必填
     *
     * @param dataEntities 数据数组
     */
    private void checkMustInput(ExtendedDataEntity[] dataEntities) {
        // 报表IDSet
        Set<Object> reportIds = Sets.newHashSetWithExpectedSize(16);
        // Gathers the distinct report keys across all records' permission rows; rows with no
        // report add nothing.
        for (ExtendedDataEntity dataEntity : dataEntities) {
            DynamicObject userRepPermDataDy = dataEntity.getDataEntity();
            DynamicObjectCollection repPermFieldEntry = userRepPermDataDy.getDynamicObjectCollection("rptpermdataentry");
            for (DynamicObject repPermFieldEntryDy : repPermFieldEntry) {
                DynamicObject reportDy = repPermFieldEntryDy.getDynamicObject("report");
                if (reportDy != null) {
                    reportIds.add(reportDy.getPkValue());
                }
            }
        }

        // 加载报表字段映射
        DynamicObject[] repFieldMapDys = REP_FIELD_MAP_HELPER.loadDynamicObjectArray(new QFilter[]{
                new QFilter("rptmanage", "in", reportIds)
        });
        // 报表查询字段IDSet
        Set<Object> queryFieldIds = Sets.newHashSetWithExpectedSize(16);
        // A mapping with no rptmanage report or an entry with no aoqfield adds no query-field id,
        // so such fields never reach the lookup map below.
        for (DynamicObject repFieldMapDy : repFieldMapDys) {
            DynamicObjectCollection fieldMapEntry = repFieldMapDy.getDynamicObjectCollection("entryentity");
            DynamicObject reportDy = repFieldMapDy.getDynamicObject("rptmanage");
            for (DynamicObject fieldMapEntryDy : fieldMapEntry) {
                DynamicObject queryField = fieldMapEntryDy.getDynamicObject("aoqfield");
                if (reportDy != null && queryField != null) {
                    queryFieldIds.add(queryField.getPkValue());
                }
            }
        }
        // 加载报表查询字段
        DynamicObject[] queryFieldDys = QUERY_FIELD_HELPER.loadDynamicObjectArray(queryFieldIds.toArray());
        // The map built from these objects is keyed by the id string, which is later matched
        // against the row's queryfield "id" read as a string.
        List<QueryFieldBo> queryFieldBos = AnalyseObjectService.getInstance().assembleQueryFields(queryFieldDys);
        // 转map，key为报表查询字段ID，便于获取字段信息
        Map<String, QueryFieldBo> queryFieldBoMap = queryFieldBos.stream().collect(
                Collectors.toMap(QueryFieldCommonBo::getId, Function.identity()));

        // The pending-error map and the filled-key set are created again for each record, so
        // pooling never crosses from one record to another.
        for (ExtendedDataEntity dataEntity : dataEntities) {
            DynamicObject userRepPermDataDy = dataEntity.getDataEntity();
            DynamicObjectCollection repPermFieldEntry = userRepPermDataDy.getDynamicObjectCollection("rptpermdataentry");

            // 合并字段 & 相同报表权限组，多条权限段数据，需要记录已校验通过的报表字段
            // Map：key 为报表Id + 权限组 + 字段Id， 确保必录字段的合并展示以至少一个为主
            // 如果有多条相同合并字段的权限段数据，那么按每一个权限段的数据必录国际化名称作为错误文案
            // 即便按照合并名称结合合并字段都能得到统一的正确错误文案，但实际合并的字段在每个权限段都需确保必录（至少录入其中一行即可）
            Map<String, String> subGroupErrorMsgMap = Maps.newHashMapWithExpectedSize(repPermFieldEntry.size());
            // Set：key 为报表Id + 权限组 + 字段Id， 确保已录字段则跳过后续处理
            Set<String> dataNotEmptyFieldSet = Sets.newHashSetWithExpectedSize(repPermFieldEntry.size());

            // 遍历用户报表权限数据，校验必填
            for (DynamicObject repPermFieldEntryDy : repPermFieldEntry) {
                DynamicObject queryFieldDy = repPermFieldEntryDy.getDynamicObject("queryfield");
                DynamicObject reportDy = repPermFieldEntryDy.getDynamicObject("report");
                String groupKey = repPermFieldEntryDy.getString("permgroup");
                // Rows missing a field or a report are not checked at all.
                if (queryFieldDy == null || reportDy == null) {
                    continue;
                }
                String reportId = reportDy.getString("id");
                String fieldId = queryFieldDy.getString("id");
                // 确保已录字段则跳过后续处理
                if (dataNotEmptyFieldSet.contains(reportId + "_" + groupKey + "_" + fieldId)) {
                    continue;
                }

                String data = repPermFieldEntryDy.getString("data");
                boolean noLimit = repPermFieldEntryDy.getBoolean("nolimit");
                // A row passes if "no limit" is ticked or data is non-empty; otherwise it is a
                // candidate for a required-value error.
                if (!noLimit && HRStringUtils.isEmpty(data)) {
                    // 未勾选不限制且数据为空
                    QueryFieldBo queryFieldBo = queryFieldBoMap.get(fieldId);
                    // A field the report no longer maps is not checked, like a row without a field.
                    if (queryFieldBo == null) {
                        continue;
                    }
                    String fieldDimType = this.getFieldDimType(queryFieldBo);
                    String entityNumber = queryFieldBo._getFieldEntityNumber();
                    String fieldNumber = queryFieldBo.getFieldNumber();
                    MainEntityType mainEntityType = this.mainEntityTypeUtil.getMainEntityType(entityNumber);
                    String dimName = "";
                    // For combo-type dimensions the label is the property's display name, and it
                    // stays "" if the entity has no such property. Any other type uses the
                    // entity's display name.
                    if (FieldDimType.COMBO.getValue().equals(fieldDimType)) {
                        // 维度类型为下拉框取字段名称
                        DynamicProperty property = mainEntityType.getProperty(fieldNumber);
                        if (property != null) {
                            dimName = property.getDisplayName().getLocaleValue();
                        }
                    } else {
                        // 取对象名称
                        dimName = mainEntityType.getDisplayName().getLocaleValue();
                    }

                    // 行政组织结构及合并标识
                    DynamicObject adminOrgStructDy = repPermFieldEntryDy.getDynamicObject("adminorgstruct");
                    boolean isMerge = repPermFieldEntryDy.getBoolean("ismerge");
                    // An unmerged row is labelled with the report name first, such as "Headcount
                    // Department". A merged row shows only the dimension name.
                    if (!isMerge) {
                        // 未合并显示报表名称
                        dimName = reportDy.getString("name") + " " + dimName;
                    }

                    // Admin-org rows are not reported yet. A later empty row with the same key
                    // overwrites the stored label, so one message is produced per key.
                    if (adminOrgStructDy != null) {
                        subGroupErrorMsgMap.put(reportId + "_" + groupKey + "_" + fieldId, dimName);
                        continue;
                    }

                    // Rows without an admin org structure give an error right away, one for each
                    // empty row, even when rows share a key.
                    String errorMsg = MessageFormat.format(
                            ResManager.loadKDString("{0} 对应的值不能为空。",
                                    "ReportUserPermValidator_0", "hrmp-hrptc-opplugin"),
                            dimName);
                    this.addErrorMessage(dataEntity, errorMsg);
                } else if (noLimit || HRStringUtils.isNotEmpty(data)) {
                    // 未勾选不限制且有录入数据 || 已勾选不限制
                    DynamicObject adminOrgStructDy = repPermFieldEntryDy.getDynamicObject("adminorgstruct");
                    // A filled admin-org row clears any pending error for its key and marks the
                    // key, so later rows with that key are skipped. For example, empty row A then
                    // filled row B with the same key gives no error. B then A also gives none,
                    // because A is skipped at the set check.
                    if (adminOrgStructDy != null) {
                        // 移除当前 key 为 “报表Id + 权限组 + 字段Id”的待提示对象
                        subGroupErrorMsgMap.remove(reportId + "_" + groupKey + "_" + fieldId);
                        // 录入后续编码不再进行空值校验
                        dataNotEmptyFieldSet.add(reportId + "_" + groupKey + "_" + fieldId);
                    }
                }
            }

            // 遍历 需校验权限段数据，校验必填
            if (!subGroupErrorMsgMap.isEmpty()) {
                // Each key still pending has no filled row in this record, and yields one message
                // using the last label stored for it.
                for (Map.Entry<String, String> entry : subGroupErrorMsgMap.entrySet()) {
                    String errorMsg = MessageFormat.format(
                            ResManager.loadKDString("{0} 对应的值不能为空。",
                                    "ReportUserPermValidator_0", "hrmp-hrptc-opplugin"),
                            entry.getValue());
                    this.addErrorMessage(dataEntity, errorMsg);
                }
            }
        }
    }

}
