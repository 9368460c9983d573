/*
 * A child linked to the current user: the student details inherited from GuessStudentInfo, plus
 * school, class and grade ids and a relation code. It is Serializable, so it can be passed as a
 * serialized object.
 */
package com.android.SYEvlaTix.Extend.User.LocalBean;

import java.io.Serializable;

public class ChildViewModels extends GuessStudentInfo implements Serializable{
    /**
     * Fixed version id; changing it makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 8334318033097766584L;

    private String FSID;
    private String FCID;
    private String FGID;
    private int FRelation;//和当前用户绑定的关系

    public int getFRelation() {
        return FRelation;
    }

    public void setFRelation(int FRelation) {
        this.FRelation = FRelation;
    }

    public String getFCID() {
        return FCID;
    }

    public void setFCID(String FCID) {
        this.FCID = FCID;
    }

    public String getFGID() {
        return FGID;
    }

    public void setFGID(String FGID) {
        this.FGID = FGID;
    }

    public String getFSID() {
        return FSID;
    }

    public void setFSID(String FSID) {
        this.FSID = FSID;
    }
}
