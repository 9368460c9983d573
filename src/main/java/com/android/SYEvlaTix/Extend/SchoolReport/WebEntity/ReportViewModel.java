/*
 * One report entry: rank, name, score and a list of detail items. The parent report screen copies
 * the name, score and rank into a SchoolReportGroup. It uses FDetails as that group's child rows
 * after parsing each FValue as a double.
 */
package com.android.SYEvlaTix.Extend.SchoolReport.WebEntity;

import java.util.List;

public class ReportViewModel {
    private int FRank;
    private String FName;
    private double FScore;
    private List<KeyValueDetailViewMdoel> FDetails;

    public int getFRank() {
        return FRank;
    }

    public void setFRank(int FRank) {
        this.FRank = FRank;
    }

    public String getFName() {
        return FName;
    }

    public void setFName(String FName) {
        this.FName = FName;
    }

    public double getFScore() {
        return FScore;
    }

    public void setFScore(double FScore) {
        this.FScore = FScore;
    }

    public List<KeyValueDetailViewMdoel> getFDetails() {
        return FDetails;
    }

    public void setFDetails(List<KeyValueDetailViewMdoel> FDetails) {
        this.FDetails = FDetails;
    }
}
