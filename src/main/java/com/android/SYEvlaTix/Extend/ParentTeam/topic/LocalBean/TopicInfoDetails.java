/*
 * Adds one field to the inherited InfoDetails: the scope a topic is visible in, kept as the
 * integer code described on the field.
 */
package com.android.SYEvlaTix.Extend.ParentTeam.topic.LocalBean;

import com.android.SYEvlaTix.Extend.ParentTeam.info.LocalBean.InfoDetails;

public class TopicInfoDetails extends InfoDetails {
	private int FPublicType;//话题公开范围：1学校公开，2班级公开

	public int getFPublicType() {
		return FPublicType;
	}

	public void setFPublicType(int fPublicType) {
		FPublicType = fPublicType;
	}

}
