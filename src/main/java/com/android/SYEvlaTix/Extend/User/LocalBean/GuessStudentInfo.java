/*
 * Student details held mostly by name: an FSDID plus the student, school, grade and class names as
 * plain strings. ChildViewModels extends this class, so any field added here also appears in every
 * child record and is serialized with it.
 */
package com.android.SYEvlaTix.Extend.User.LocalBean;

import java.io.Serializable;

public class GuessStudentInfo implements Serializable{
    /**
     * Explicit version id for Java serialization; each subclass declares its own.
     */
    private static final long serialVersionUID = 1L;

    private String FSDID;
    private String FName;
    private String FSchoolName;
    private String FGradeName;
    private String FClassName;

    public String getFSDID() {
        return FSDID;
    }

    public void setFSDID(String FSDID) {
        this.FSDID = FSDID;
    }

    public String getFName() {
        return FName;
    }

    public void setFName(String FName) {
        this.FName = FName;
    }

    public String getFSchoolName() {
        return FSchoolName;
    }

    public void setFSchoolName(String FSchoolName) {
        this.FSchoolName = FSchoolName;
    }

    public String getFGradeName() {
        return FGradeName;
    }

    public void setFGradeName(String FGradeName) {
        this.FGradeName = FGradeName;
    }

    public String getFClassName() {
        return FClassName;
    }

    public void setFClassName(String FClassName) {
        this.FClassName = FClassName;
    }
}
