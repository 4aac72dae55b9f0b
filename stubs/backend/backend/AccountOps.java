/* Stand-in for the app's backend (not served): sign-up, sign-in, verification codes, password reset, mobile binding. */
package backend;

import com.google.gson.JsonObject;

class AccountOps {
	static final long CODE_LIFE = 10 * 60 * 1000L;

	static void register(BackendServer s) {
		s.publicOp("/pub/getVerification", AccountOps::getVerification);
		s.publicOp("/user/register", AccountOps::register);
		s.publicOp("/login/login", AccountOps::login);
		s.publicOp("/login/loginForThirdPlatForm", AccountOps::thirdLogin);
		s.publicOp("/user/fogetpassword", AccountOps::resetPassword);
		s.op("/user/saveMobile", AccountOps::saveMobile);
	}

	static String mobile(Req r) throws Fail {
		String m = r.need("mobile");
		if (!m.matches("\\d{5,15}")) {
			throw new Fail("手机号格式错误");
		}
		return m;
	}

	/** Sends no SMS: the code stays in state, readable at /stub/code?mobile=... */
	static Reply getVerification(Req r) throws Fail {
		String mobile = mobile(r);
		String code = String.format("%06d", r.state.random.nextInt(1000000));
		String msgId = "msg" + r.state.nextId("sms");
		r.state.codes.put(mobile, new State.SmsCode(code, msgId, System.currentTimeMillis() + CODE_LIFE));
		JsonObject o = new JsonObject();
		o.addProperty("verificationMsgId", msgId);
		o.addProperty("smsRet", "0");
		return Reply.ok(o, "验证码已发送");
	}

	static Reply register(Req r) throws Fail {
		String mobile = mobile(r);
		String password = r.need("password");
		if (r.state.userByMobile(mobile) != null) {
			throw new Fail("该手机号已注册");
		}
		r.state.useCode(mobile, r.need("verification"), r.str("verificationMsgId"));
		User u = r.state.newUser();
		u.mobile = mobile;
		u.password = password;
		JsonObject o = new JsonObject();
		o.addProperty("userCode", u.code);
		o.addProperty("token", r.state.issueToken(u));
		return Reply.ok(o, "注册成功");
	}

	static Reply login(Req r) throws Fail {
		User u = r.state.userByMobile(r.need("mobile"));
		if (u == null || !u.password.equals(r.str("password", ""))) {
			throw new Fail("手机号或密码错误");
		}
		return signedIn(r, u);
	}

	/** The provider cannot be asked: (platform, platformKey) is the identity. */
	static Reply thirdLogin(Req r) throws Fail {
		String platform = r.need("platform");
		String key = r.need("platformKey");
		User found = null;
		for (User u : r.state.users.values()) {
			if (platform.equals(u.platform) && key.equals(u.platformKey)) {
				found = u;
			}
		}
		if (found == null) {
			found = r.state.newUser();
			found.platform = platform;
			found.platformKey = key;
		}
		return signedIn(r, found);
	}

	/** LoginResp: 10000, or 20000 while the profile is not filled in yet. */
	static Reply signedIn(Req r, User u) throws Fail {
		if (u.blocked) {
			throw new Fail(Fail.BLOCKED, "账号已被封禁");
		}
		u.lastSeen = System.currentTimeMillis();
		BackendServer.position(u, r.ex);
		JsonObject o = new JsonObject();
		o.addProperty("userCode", u.code);
		o.addProperty("token", r.state.issueToken(u));
		o.add("userObject", u.model(r.state, u));
		o.add("verison", version(r));
		return u.complete() ? Reply.ok(o, "登录成功") : Reply.code(Reply.SUPPLY_USER_INFO, "请完善个人资料", o);
	}

	/** VersionModel from the seed's latest version against ex.verisonCode. */
	static JsonObject version(Req r) {
		JsonObject c = r.state.config();
		int latest = r.state.configInt("verisonCode", 0);
		int client = r.ex.has("verisonCode") ? r.ex.get("verisonCode").getAsInt() : latest;
		JsonObject v = new JsonObject();
		v.addProperty("verisonCode", latest);
		v.addProperty("verisonName", c.has("verisonName") ? c.get("verisonName").getAsString() : "");
		v.addProperty("verisonDsc", c.has("verisonDsc") ? c.get("verisonDsc").getAsString() : "");
		v.addProperty("name", c.has("appName") ? c.get("appName").getAsString() : "");
		v.addProperty("packUrl", c.has("packUrl") ? c.get("packUrl").getAsString() : "");
		v.addProperty("update", client < latest);
		v.addProperty("force", client < r.state.configInt("forceBelow", 0));
		return v;
	}

	static Reply resetPassword(Req r) throws Fail {
		String mobile = mobile(r);
		String password = r.need("password");
		User u = r.state.userByMobile(mobile);
		if (u == null) {
			throw new Fail("该手机号未注册");
		}
		r.state.useCode(mobile, r.need("verification"), r.str("verificationMsgId"));
		u.password = password;
		r.state.tokens.values().removeIf(c -> c.equals(u.code));
		JsonObject o = new JsonObject();
		o.addProperty("userCode", u.code);
		return Reply.ok(o, "密码已重置，请重新登录");
	}

	/** Change of number, or binding one (with a password) after a third-party sign-in. */
	static Reply saveMobile(Req r) throws Fail {
		String mobile = mobile(r);
		User other = r.state.userByMobile(mobile);
		if (other != null && other != r.me) {
			throw new Fail("该手机号已被其他账号使用");
		}
		r.state.useCode(mobile, r.need("verification"), null);
		r.me.mobile = mobile;
		if (r.has("password") && !r.str("password").isEmpty()) {
			r.me.password = r.str("password");
		}
		return Reply.ok(r.me.model(r.state, r.me), "手机号已保存");
	}
}
