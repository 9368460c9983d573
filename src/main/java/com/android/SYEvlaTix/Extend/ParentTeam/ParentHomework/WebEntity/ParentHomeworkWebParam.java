/*
 * Parameter-name arrays for the homework requests. Each array's name matches an action in
 * ParentHomeworkWebInterface, and its entries are listed in a fixed order.
 */
package com.android.SYEvlaTix.Extend.ParentTeam.ParentHomework.WebEntity;

public class ParentHomeworkWebParam {
	static public String[] paraGetHomeworkList={"classId","studentId","page","rows"};
	static public String[] paraGetHomeworkListForTeacher={"teacherId","page","rows"};
	static public String[] paraAddHomework={"FClassID","FSubjectID","FTitle","FContent","FImages"};
	static public String[] paraCollectiveReview={"FHomeworkId","FTtile","FState","FContent"};
	static public String[] paraPostComment={"FHomeworkID","FStudentID","FUID","FRoleType","FHomeworkState","FContent"};
	/**
	 * Both student requests key on workId, and the info request also takes studentId.
	 */
	static public String[] paraGetHomeworkListForStudent={"workId"};
	static public String[] paraGetHomeworkInfoForStudent={"workId","studentId"};
	static public String[] paraGetSubjectsByFCID={"FCID"};
}
