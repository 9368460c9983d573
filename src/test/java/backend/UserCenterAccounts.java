package backend;

/** Accounts that the user-centre tests add to the running backend (password 123456), so that what they change touches no seeded user. */
public final class UserCenterAccounts
{
	private UserCenterAccounts()
	{
	}

	/** A parent of the given student, as their father. */
	public static void parent(ApiServer server, String phone, String name, String studentId)
	{
		Data.Parent p = new Data.Parent();
		p.phone = phone;
		p.password = "123456";
		p.name = name;
		p.relation = 1;
		p.studentIds.add(studentId);
		synchronized (server)
		{
			p.id = server.data.newId("P");
			server.data.parents.add(p);
		}
	}

	/** A subject teacher of 二年级1班 in the first seeded school. */
	public static void teacher(ApiServer server, String phone, String name)
	{
		Data.Teacher t = new Data.Teacher();
		t.phone = phone;
		t.password = "123456";
		t.name = name;
		t.schoolId = "S001";
		t.classIds.add("C0201");
		t.subjectIds.add("K03");
		t.teacherType = 2;
		synchronized (server)
		{
			t.id = server.data.newId("T");
			server.data.teachers.add(t);
		}
	}
}
