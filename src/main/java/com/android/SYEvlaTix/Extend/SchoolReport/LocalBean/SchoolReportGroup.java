/*
 * One group row of the report list: a name, a score, a rank and an integer flag. The parent report
 * screen fills one of these per ReportViewModel and sets the flag to that row's index.
 */
package com.android.SYEvlaTix.Extend.SchoolReport.LocalBean;

public class SchoolReportGroup {
    private String name;
    private double fScore;
    private int flag;
	private int FRank;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getfScore() {
        return fScore;
    }

    public void setfScore(double fScore) {
        this.fScore = fScore;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

	public int getFRank()
	{
		return FRank;
	}

	public void setFRank(int fRank)
	{
		FRank = fRank;
	}
}
