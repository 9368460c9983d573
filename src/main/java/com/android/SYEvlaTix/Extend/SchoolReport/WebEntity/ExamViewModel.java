/*
 * Bean that pairs an exam id string with a display name, exposed through plain getters and
 * setters.
 */
package com.android.SYEvlaTix.Extend.SchoolReport.WebEntity;

public class ExamViewModel
{
    private String FEXID;
    private String FName;

    public String getFEXID()
    {
        return FEXID;
    }

    public void setFEXID(String FEXID)
    {
        this.FEXID = FEXID;
    }

    public String getFName()
    {
        return FName;
    }

    public void setFName(String FName)
    {
        this.FName = FName;
    }
}
