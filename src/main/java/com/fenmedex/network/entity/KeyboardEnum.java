/*
 * Maps each key of a numeric keypad to an action and the text it adds. The ten digit keys carry
 * add with their digit, and del carries delete with an empty value.
 */
package com.fenmedex.network.entity;

/**
 * 支付密码数字键盘的按键. Digit keys add their digit, del removes the last one.
 */
public enum KeyboardEnum {
    one(ActionEnum.add, "1"),
    two(ActionEnum.add, "2"),
    three(ActionEnum.add, "3"),
    four(ActionEnum.add, "4"),
    five(ActionEnum.add, "5"),
    sex(ActionEnum.add, "6"),
    seven(ActionEnum.add, "7"),
    eight(ActionEnum.add, "8"),
    nine(ActionEnum.add, "9"),
    zero(ActionEnum.add, "0"),
    del(ActionEnum.delete, "");

    public enum ActionEnum {
        add, delete
    }

    /**
     * Both fields are final, so each key's action and text are fixed when the enum is created.
     */
    private final ActionEnum type;
    private final String value;

    KeyboardEnum(ActionEnum type, String value) {
        this.type = type;
        this.value = value;
    }

    public ActionEnum getType() {
        return type;
    }

    public String getValue() {
        return value;
    }
}
