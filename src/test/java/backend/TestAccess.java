package backend;

import com.android.SYEvlaTix.Base.Net.WebEntity.MciResult;
import com.android.SYEvlaTix.Signature.MciSignature;
import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/** Test-only access to the backend replacement: VIP (a purchase; only tests may grant it) and calls made as a user. */
public final class TestAccess
{
	private TestAccess()
	{
	}

	public static void setVip(ApiServer server, String phone, boolean vip)
	{
		server.data.accountByPhone(phone).vip = vip;
	}

	/** Calls an action as the user with this phone number, as the app would; returns the server's answer. */
	public static MciResult call(ApiServer server, String phone, String action, String json)
	{
		Data.Account a = server.data.accountByPhone(phone);
		MciSignature signature = new MciSignature();
		signature.setFUID(a.id);
		signature.setFPassword(a.password);
		String header = Base64.getEncoder().encodeToString(new Gson().toJson(signature).getBytes(StandardCharsets.UTF_8));
		return server.dispatch(action, json, header);
	}
}
