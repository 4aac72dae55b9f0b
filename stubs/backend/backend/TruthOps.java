/* Stand-in for the app's backend (not served): the "truth" question game played inside a chat. */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

class TruthOps {
	static final int ALREADY_ANSWERED = 51002;

	static void register(BackendServer s) {
		s.op("/truth/userQuestion", TruthOps::ask);
		s.op("/truth/userAnswer", TruthOps::answer);
	}

	/** A random seeded question put to the receiver; the app sends it on as a chat message. */
	static Reply ask(Req r) throws Fail {
		User receiver = r.user("receiver");
		List<JsonObject> questions = r.state.rows("truthQuestions");
		if (questions.isEmpty()) {
			throw new Fail("暂无题目");
		}
		JsonObject q = questions.get(r.state.random.nextInt(questions.size()));
		int id = r.state.nextId("userQuestion");
		JsonObject uq = new JsonObject();
		uq.addProperty("userQuesId", id);
		uq.addProperty("questionId", q.get("questionId").getAsInt());
		uq.addProperty("asker", r.me.code);
		uq.addProperty("receiver", receiver.code);
		r.state.userQuestions.put(id, uq);
		JsonObject o = new JsonObject();
		o.addProperty("questionId", q.get("questionId").getAsInt());
		o.addProperty("userQuesId", id);
		o.addProperty("question", q.get("question").getAsString());
		o.add("answers", q.getAsJsonArray("answers"));
		return Reply.ok(o);
	}

	/** Only the receiver answers, answerNo counting from 1; a second answer without reAnswerFlag gets 51002. */
	static Reply answer(Req r) throws Fail {
		JsonObject uq = r.state.userQuestions.get(r.num("userQuesId", -1));
		if (uq == null || !uq.get("receiver").getAsString().equals(r.me.code)) {
			throw new Fail("问题不存在");
		}
		int no = r.num("answerNo", -1);
		JsonObject q = r.state.row("truthQuestions", "questionId", uq.get("questionId").getAsString());
		JsonArray answers = q.getAsJsonArray("answers");
		if (no < 1 || no > answers.size()) {
			throw new Fail("答案无效");
		}
		if (uq.has("answerNo") && !r.bool("reAnswerFlag")) {
			return Reply.code(ALREADY_ANSWERED, "已经回答过这个问题，要重新回答吗？", new JsonObject());
		}
		uq.addProperty("answerNo", no);
		uq.addProperty("answerTime", State.now());
		return Reply.ok(new JsonObject(), "回答成功");
	}
}
