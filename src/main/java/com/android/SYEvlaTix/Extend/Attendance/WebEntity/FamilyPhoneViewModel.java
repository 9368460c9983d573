/*
 * Serializable holder for one family phone number entry with its id and name.
 */
package com.android.SYEvlaTix.Extend.Attendance.WebEntity;

import java.io.Serializable;

/**
 * 家庭号码
 */
public class FamilyPhoneViewModel implements Serializable {

    /**
     * A fixed serial version, so any change to the fields must keep the serialized form
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    private String Id;  // 家庭号码ID
    private String Name;  // 名称
    private String Phone;  // 电话号码

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

}
