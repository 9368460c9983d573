/*
 * Bean that pairs a subject id string with a display name, exposed through plain getters and
 * setters.
 */
package com.android.SYEvlaTix.Extend.SchoolReport.WebEntity;

public class SubjectViewModel
{
    private String FASID;
    private String FName;

    public String getFASID()
    {
        return FASID;
    }

    public void setFASID(String FASID)
    {
        this.FASID = FASID;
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
