package backend;

import com.android.SYEvlaTix.Base.Net.WebEntity.MciResult;
import com.android.SYEvlaTix.Screens;
import com.android.SYEvlaTix.Signature.MciSignature;
import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** The tests' hand on the test's backend (Screens.server()): calls made as a user, VIP (a purchase: only tests grant it), accounts added. */
public final class TestAccess
{
	private TestAccess()
	{
	}

	/** Calls an action as the user with this phone number (null: unsigned), parameters given as name, value, ...; returns the answer. */
	public static MciResult call(String phone, String action, Object... params)
	{
		ApiServer server = Screens.server();
		Map<String, Object> body = new LinkedHashMap<String, Object>();
		for (int i = 0; i < params.length; i += 2)
			body.put((String) params[i], params[i + 1]);
		String header = null;
		if (phone != null)
		{
			MciSignature signature = new MciSignature();
			signature.setFUID(server.data.accountByPhone(phone).id);
			signature.setFPassword(server.data.accountByPhone(phone).password);
			header = Base64.getEncoder().encodeToString(new Gson().toJson(signature).getBytes(StandardCharsets.UTF_8));
		}
		return server.dispatch(action, new Gson().toJson(body), header);
	}

	public static void setVip(String phone, boolean vip)
	{
		Screens.server().data.accountByPhone(phone).vip = vip;
	}

	/** Adds a parent (password 123456), father of the given students. */
	public static void parent(String phone, String name, String... studentIds)
	{
		Data.Parent p = new Data.Parent();
		p.phone = phone;
		p.password = "123456";
		p.name = name;
		p.relation = 1;
		Collections.addAll(p.studentIds, studentIds);
		add(p, Screens.server().data.parents);
	}

	/** Adds a subject teacher (password 123456) of 二年级1班 in the first seeded school. */
	public static void teacher(String phone, String name)
	{
		Data.Teacher t = new Data.Teacher();
		t.phone = phone;
		t.password = "123456";
		t.name = name;
		t.schoolId = "S001";
		t.classIds.add("C0201");
		t.subjectIds.add("K03");
		t.teacherType = 2;
		add(t, Screens.server().data.teachers);
	}

	private static <T extends Data.Account> void add(T account, java.util.List<? super T> to)
	{
		synchronized (Screens.server())
		{
			account.id = Screens.server().data.newId(account instanceof Data.Teacher ? "T" : "P");
			to.add(account);
		}
	}
}
