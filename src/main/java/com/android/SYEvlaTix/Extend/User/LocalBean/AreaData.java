/*
 * Builds region pick lists at three levels from AreaDatebaseManager's region data. Each loader
 * starts its list with an entry named "全部" whose FRID is empty, then appends a copied AreaInfo for
 * every MciRegionInfo returned. The result therefore always has at least one item. The province
 * loader calls getAreaInfo(true, ""), while the city and county loaders pass false and a parent
 * FRID. Each loader resets its own static position counter to 0.
 */
package com.android.SYEvlaTix.Extend.User.LocalBean;

import com.android.SYEvlaTix.Base.DataBase.AreaDatebaseManager;
import com.android.SYEvlaTix.Base.LocalBean.MciRegionInfo;

import java.util.ArrayList;
import java.util.List;

public class AreaData {

    /**
     * Example: if three provinces come back, the list has four items, with "全部" at index 0 and the
     * provinces at 1 to 3 in the order received.
     */
    public static List<AreaInfo> loadProvice(String sCurrentID) {
        iCurrentProvice = 0;
        List<MciRegionInfo> areas = AreaDatebaseManager.getInstance().getAreaInfo(true, "");

        AreaInfo aItem = new AreaInfo();
        // The empty FRID marks the entry that stands for no specific region.
        aItem.setFName("全部");
        aItem.setFRID("");
        List<AreaInfo> listItem = new ArrayList<AreaInfo>();
        listItem.add(aItem);

        if (areas.size() > 0) {
            for (int i = 0; i < areas.size(); i++) {

                MciRegionInfo area = areas.get(i);
                AreaInfo aInfo = new AreaInfo();
                aInfo.setFFullName(area.getFFullName());
                aInfo.setFGradeCode(area.getFGradeCode());
                aInfo.setFIsDeleted(area.getIsFIsDeleted());
                aInfo.setFName(area.getFName());
                aInfo.setFOrderNo(area.getFOrderNo());
                aInfo.setFRID(area.getFRID());
                aInfo.setFUpRID(area.getFUpRID());
                listItem.add(aInfo);
            }
            return listItem;
        } else {
            return listItem;
        }
    }

    /**
     * Cities are looked up by the parent id sUpID; each one is copied the same way as in
     * loadProvice.
     */
    public static List<AreaInfo> loadCity(String sUpID, String sCurrentID) {
        iCurrentCity = 0;
        List<MciRegionInfo> areas = AreaDatebaseManager.getInstance().getAreaInfo(false, sUpID);

        AreaInfo aItem = new AreaInfo();
        aItem.setFName("全部");
        aItem.setFRID("");
        List<AreaInfo> listItem = new ArrayList<AreaInfo>();
        listItem.add(aItem);

        if (areas.size() > 0) {
            for (int i = 0; i < areas.size(); i++) {

                MciRegionInfo area = areas.get(i);
                AreaInfo aInfo = new AreaInfo();
                aInfo.setFFullName(area.getFFullName());
                aInfo.setFGradeCode(area.getFGradeCode());
                aInfo.setFIsDeleted(area.getIsFIsDeleted());
                aInfo.setFName(area.getFName());
                aInfo.setFOrderNo(area.getFOrderNo());
                aInfo.setFRID(area.getFRID());
                aInfo.setFUpRID(area.getFUpRID());
                listItem.add(aInfo);
            }
            return listItem;
        } else {
            return listItem;
        }

    }

    /**
     * Same steps as loadCity; sUpID is the parent region's FRID.
     */
    public static List<AreaInfo> loadCounty(String sUpID, String sCurrentID) {
        iCurrentCounty = 0;
        List<MciRegionInfo> areas = AreaDatebaseManager.getInstance().getAreaInfo(false, sUpID);

        AreaInfo aItem = new AreaInfo();
        aItem.setFName("全部");
        aItem.setFRID("");
        List<AreaInfo> listItem = new ArrayList<AreaInfo>();
        listItem.add(aItem);

        if (areas.size() > 0) {
            for (int i = 0; i < areas.size(); i++) {

                MciRegionInfo area = areas.get(i);
                AreaInfo aInfo = new AreaInfo();
                aInfo.setFFullName(area.getFFullName());
                aInfo.setFGradeCode(area.getFGradeCode());
                aInfo.setFIsDeleted(area.getIsFIsDeleted());
                aInfo.setFName(area.getFName());
                aInfo.setFOrderNo(area.getFOrderNo());
                aInfo.setFRID(area.getFRID());
                aInfo.setFUpRID(area.getFUpRID());
                listItem.add(aInfo);
            }
            return listItem;
        } else {
            return listItem;
        }
    }

    /**
     * Position counters shared across calls; each loader sets its own counter back to 0 when it
     * runs.
     */
    private static int iCurrentProvice = 0;
    private static int iCurrentCity = 0;
    private static int iCurrentCounty = 0;
}
