/*
 * A plain profile record for one lecturer, with text fields for the bio and pictures and a course
 * list of its own. Fields are only stored and returned, with no checks.
 */
package com.android.SYEvlaTix.Extend.ParentTeam.SynClassroom.LocalBean;

import java.util.ArrayList;

public class MciLecturerInfo {

	private String Id ;
	/**
	 * Starts as an empty string, while the other String fields start as null, so this getter
	 * returns null only after setFTitleImgUrl(null).
	 */
	private String  FTitleImgUrl = "";
   private String FName;
   private String FMemo;//个人简介
   private String FHeadImg;//头像
   private String FExpertise;//擅长领域
   private String FExperience ;//学习经历
   private String FAwards;//所获得的荣誉
   /**
    * Separate from the Courses list in MciLecturerDetail; nothing here copies one into the other.
    */
   private ArrayList<VideoInfo>   coursesList;//讲师开设的微课
   
   
   public String getId() {
	return Id;
}
public void setId(String id) {
	Id = id;
}
public String getFTitleImgUrl() {
	return FTitleImgUrl;
}
public void setFTitleImgUrl(String fTitleImgUrl) {
	FTitleImgUrl = fTitleImgUrl;
}
public String getFName() {
	return FName;
}
public void setFName(String fName) {
	FName = fName;
}
	public String getFMemo() {
		return FMemo;
	}
	public void setFMemo(String fMemo) {
		FMemo = fMemo;
	}
	public String getFHeadImg() {
		return FHeadImg;
	}
	public void setFHeadImg(String fHeadImg) {
		FHeadImg = fHeadImg;
	}
	public String getFExpertise() {
		return FExpertise;
	}
	public void setFExpertise(String fExpertise) {
		FExpertise = fExpertise;
	}
	public String getFExperience() {
		return FExperience;
	}
	public void setFExperience(String fExperience) {
		FExperience = fExperience;
	}
	public String getFAwards() {
		return FAwards;
	}
	public void setFAwards(String fAwards) {
		FAwards = fAwards;
	}
	 public ArrayList<VideoInfo> getCoursesList() {
			return coursesList;
		}
		public void setCoursesList(ArrayList<VideoInfo> coursesList) {
			this.coursesList = coursesList;
		}

   
}
