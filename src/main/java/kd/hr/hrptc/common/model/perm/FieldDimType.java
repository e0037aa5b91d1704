/*
 * Two dimension kinds, each holding the string code getValue returns; getFieldDimType picks COMBO
 * for combo fields.
 */
package kd.hr.hrptc.common.model.perm;

/**
 * 报表字段权限维度类型
 */
public enum FieldDimType {

    /**
     * 下拉框
     */
    COMBO("combo"),

    /**
     * 基础资料
     */
    BASEDATA("basedata");

    private final String value;

    FieldDimType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

}
