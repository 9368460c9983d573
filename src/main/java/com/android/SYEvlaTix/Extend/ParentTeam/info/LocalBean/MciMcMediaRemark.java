/*
 * A remark that also carries its replies; the replies are typed as the base class, which has no
 * reply list of its own.
 */
package com.android.SYEvlaTix.Extend.ParentTeam.info.LocalBean;

import java.util.List;

public class MciMcMediaRemark extends MciMcMediaRemarkBase {
	
	private List<MciMcMediaRemarkBase> LReplyRemarks;

	public List<MciMcMediaRemarkBase> getLReplyRemarks() {
		return LReplyRemarks;
	}

	public void setLReplyRemarks(List<MciMcMediaRemarkBase> lReplyRemarks) {
		LReplyRemarks = lReplyRemarks;
	}
}
