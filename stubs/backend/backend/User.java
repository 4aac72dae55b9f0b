/* Stand-in for the app's backend (not served): a stored account and the UserModel the app reads from it. */
package backend;

import com.google.gson.JsonObject;

import java.time.LocalDate;

public class User {
	static final String[] SIGNS = {"摩羯", "水瓶", "双鱼", "白羊", "金牛", "双子", "巨蟹", "狮子", "处女", "天秤", "天蝎", "射手"};
	static final int[] SIGN_START = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
	static final String[] ANIMALS = {"鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪"};

	public final String code;
	public String mobile = "";
	public String password = "";
	public String platform;
	public String platformKey;
	public String imToken;
	public String name = "";
	public int sex;
	public String birthday = "";
	public String headUrl = "";
	public String signature = "";
	public String userDesc = "";
	public String userDate = "";
	public String enterpriseCode = "";
	public String nowCityCode = "";
	public String homeCityCode = "";
	public String jobCode = "";
	public int jobStatus;
	public int height;
	public int bodilyForm;
	public int salary;
	public int ingot;
	public int score;
	public int charm;
	public int coin;
	public int vipLvl;
	/** End of the VIP term in ms; 0 when never a member. */
	public long vipUntil;
	public int invitationCode;
	public String invitedBy = "";
	public double lat;
	public double lon;
	public String address = "";
	public String province = "";
	public String city = "";
	public String district = "";
	public long lastSeen;
	public long created;
	/** Account blocked by the operator: every op answers 10028. */
	public boolean blocked;

	public User(String code) {
		this.code = code;
	}

	/** FillInfo done: until then login answers 20000. */
	public boolean complete() {
		return !name.isEmpty() && sex > 0;
	}

	public boolean hasPosition() {
		return lat != 0 || lon != 0;
	}

	public int age() {
		try {
			LocalDate b = LocalDate.parse(birthday.substring(0, 10));
			int a = LocalDate.now().getYear() - b.getYear();
			return LocalDate.now().getDayOfYear() < b.getDayOfYear() ? a - 1 : a;
		} catch (RuntimeException e) {
			return 0;
		}
	}

	public String constellation() {
		try {
			LocalDate b = LocalDate.parse(birthday.substring(0, 10));
			int m = b.getMonthValue() - 1;
			return b.getDayOfMonth() >= SIGN_START[m] ? SIGNS[(m + 1) % 12] : SIGNS[m];
		} catch (RuntimeException e) {
			return "";
		}
	}

	public String zodiac() {
		try {
			return ANIMALS[Math.floorMod(LocalDate.parse(birthday.substring(0, 10)).getYear() - 4, 12)];
		} catch (RuntimeException e) {
			return "";
		}
	}

	public boolean vipExpired() {
		return vipLvl > 0 && vipUntil < System.currentTimeMillis();
	}

	public int vipDays() {
		long left = vipUntil - System.currentTimeMillis();
		return vipLvl > 0 && left > 0 ? (int) ((left + 86399999L) / 86400000L) : 0;
	}

	/** The nested SimpleUserModel every UserModel in a list carries; also the author block of other objects. */
	public JsonObject simple(State s) {
		JsonObject o = new JsonObject();
		o.addProperty("userCode", code);
		o.addProperty("nickName", name);
		o.addProperty("gender", sex);
		o.addProperty("headUrl", headUrl);
		o.addProperty("age", age());
		o.addProperty("constellation", constellation());
		o.addProperty("enterpriseCode", enterpriseCode);
		o.addProperty("enterpriseName", s.enterpriseName(enterpriseCode));
		o.addProperty("signature", signature);
		vip(o);
		return o;
	}

	public void vip(JsonObject o) {
		o.addProperty("vipLvl", vipLvl);
		o.addProperty("vipExpFlag", vipExpired());
		o.addProperty("vipExpDays", vipDays());
	}

	/** The full UserModel as seen by viewer (null = nobody signed in). */
	public JsonObject model(State s, User viewer) {
		boolean self = viewer == this;
		JsonObject o = new JsonObject();
		o.addProperty("userCode", code);
		o.addProperty("name", name);
		o.addProperty("sex", sex);
		o.addProperty("age", age());
		o.addProperty("headUrl", headUrl);
		o.addProperty("backName", viewer == null ? "" : s.remark(viewer, this));
		o.addProperty("address", address);
		o.addProperty("province", province);
		o.addProperty("city", city);
		o.addProperty("district", district);
		o.addProperty("signature", signature);
		o.addProperty("userDesc", userDesc);
		o.addProperty("userDate", userDate);
		o.addProperty("constellation", constellation());
		o.addProperty("zodiac", zodiac());
		o.addProperty("birtaday", birthday);
		o.addProperty("jobCode", jobCode);
		String[] job = s.lookup(s.seedList("industries"), jobCode);
		o.addProperty("job", job[1]);
		o.addProperty("insduty", job[3]);
		o.addProperty("salary", salary);
		o.addProperty("bodilyForm", bodilyForm);
		o.addProperty("height", height);
		o.addProperty("enterpriseCode", enterpriseCode);
		o.addProperty("enterpriseName", s.enterpriseName(enterpriseCode));
		o.addProperty("circleName", s.enterpriseName(enterpriseCode));
		String[] now = s.lookup(s.seedList("regions"), nowCityCode);
		o.addProperty("nowtown", now[0]);
		o.addProperty("nowtownName", now[1]);
		o.addProperty("nowProvince", now[2]);
		o.addProperty("nowProvinceName", now[3]);
		String[] home = s.lookup(s.seedList("regions"), homeCityCode);
		o.addProperty("hometown", home[0]);
		o.addProperty("hometownName", home[1]);
		o.addProperty("homeProvince", home[2]);
		o.addProperty("homeProvinceName", home[3]);
		o.addProperty("lastUpdateTime", State.time(lastSeen));
		o.addProperty("mobile", self ? mobile : "");
		JsonObject card = s.workCards.get(code);
		o.addProperty("verifyStatus", card == null ? "0" : card.get("status").getAsString());
		o.addProperty("fansCount", s.fans(this).size());
		o.addProperty("attentionCount", s.following(this).size());
		o.addProperty("postCount", 0);
		o.addProperty("circleCount", 0);
		o.addProperty("coterieCount", 0);
		o.addProperty("groupCount", 0);
		o.addProperty("giftCount", s.giftsReceived(this).size());
		o.addProperty("picCount", s.pictures(this).size());
		o.addProperty("charm", charm);
		o.addProperty("score", self ? score : 0);
		o.addProperty("ingot", self ? ingot : 0);
		o.addProperty("coin", self ? coin : 0);
		vip(o);
		o.addProperty("isAttend", viewer == null || self ? 0 : (s.follows(viewer, this) ? 1 : 0) + (s.follows(this, viewer) ? 2 : 0));
		o.addProperty("isBlack", viewer != null && s.isBlocking(viewer, this) ? 1 : 0);
		o.addProperty("userType", jobStatus);
		o.addProperty("isAdmin", 0);
		o.add("userModel", simple(s));
		o.addProperty("IMToken", self ? imToken : "");
		if (self) {
			o.addProperty("invitationCode", invitationCode);
		}
		for (State.ModelHook h : s.modelHooks) {
			h.fill(this, viewer, o);
		}
		return o;
	}

	/** ChatUserModel for the IM side: {userCode, name, headUrl}. */
	public JsonObject chatUser() {
		JsonObject o = new JsonObject();
		o.addProperty("userCode", code);
		o.addProperty("name", name);
		o.addProperty("headUrl", headUrl);
		return o;
	}
}
