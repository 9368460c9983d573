/*
 * One episode in a course's FVideos list: its position, title, remote ID and an int state.
 */
package com.android.SYEvlaTix.Extend.ParentTeam.SynClassroom.LocalBean;

public class VoidSingleInfo {
	
	   private int FOrder;//数字	顺序
        private String FTitle;//String	标题
        private String FRemoteID;//String	远端唯一ID
        /**
         * The state codes are not defined in this class; it only stores the number.
         */
        private int FState;//数字	视频状态
	public int getFOrder() {
		return FOrder;
	}
	public void setFOrder(int fOrder) {
		FOrder = fOrder;
	}
	public String getFTitle() {
		return FTitle;
	}
	public void setFTitle(String fTitle) {
		FTitle = fTitle;
	}
	public String getFRemoteID() {
		return FRemoteID;
	}
	public void setFRemoteID(String fRemoteID) {
		FRemoteID = fRemoteID;
	}
	public int getFState() {
		return FState;
	}
	public void setFState(int fState) {
		FState = fState;
	}

}
