package com.galnelor.iwownfit.moldel.adapter;

/**
 * A row of the panel picker: whether it is checked, its label, the panel's record id and whether
 * it can be changed.
 */
public class CheckboxModel {

    private boolean isCheck;
    private String name;
    private int typeId;
    private boolean enable;

    public CheckboxModel(boolean isCheck, String name, int typeId, boolean enable) {
        this.isCheck = isCheck;
        this.name = name;
        this.typeId = typeId;
        this.enable = enable;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public String getName() {
        return name;
    }

    public int getTypeId() {
        return typeId;
    }

    public boolean isEnable() {
        return enable;
    }
}
