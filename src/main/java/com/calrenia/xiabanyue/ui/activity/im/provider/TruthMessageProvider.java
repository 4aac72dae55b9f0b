/*
 * Renders truth-question messages as a question followed by one tappable row per answer. newView
 * inflates the layout and keeps three views in a ViewHolder tag. bindView goes to updateView,
 * which aligns and colors the bubble by direction and then rebuilds the answers container from the
 * question text and a JSON array of answers. Each answer row gets an AnswerClickListener that
 * posts the chosen answer on the event bus, while item clicks forward to empty hooks.
 */
package com.calrenia.xiabanyue.ui.activity.im.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrenia.xiabanyue.R;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.util.LogUtils;

import io.rong.imkit.RongContext;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

import java.util.List;

@ProviderTag(
        centerInHorizontal = false,
        messageContent = ExtendTruthMessageContent.class,
        showPortrait = true,
        showProgress = false,
        showSummaryWithName = true)
public class TruthMessageProvider extends IContainerItemProvider.MessageProvider<ExtendTruthMessageContent> {

    /**
     * alignLayout sets the left or right side, title carries the bubble background, and
     * answersLayout holds the question and answer views rebuilt on every bind.
     */
    class ViewHolder {
        LinearLayout alignLayout;
        LinearLayout answersLayout;
        TextView title;
    }

    /**
     * The summary quotes the question; a question of Tea or coffee? gives [真心话:Tea or coffee?].
     */
    public Spannable buildSummary(ExtendTruthMessageContent content) {
        return new SpannableString("[真心话:" + content.getQuestion() + "]");
    }
    public void updateView(View view, int position, ExtendTruthMessageContent data, UIMessage uiMessage){
        // The whole item gets a plain white background; only the title takes the bubble.
        view.setBackgroundResource(R.color.plain_white);
        ViewHolder holder = (ViewHolder) view.getTag();
        if (data != null) {
            if (uiMessage.getMessageDirection()== Message.MessageDirection.SEND) {
                holder.alignLayout.setGravity(Gravity.RIGHT);
                holder.title.setBackgroundResource(R.drawable.im_bubble_send);
            } else if (uiMessage.getMessageDirection() == Message.MessageDirection.RECEIVE) {
                holder.alignLayout.setGravity(Gravity.LEFT);
                holder.title.setBackgroundResource(R.drawable.im_bubble_receive);
            }

            // The views built below use the kit's shared context, not the item view's context.
            Context context = RongContext.getInstance();
            String question = data.getQuestion();
            String answers = data.getAnswers();
            // Recycled item views still hold the previous message's rows, so without this clear
            // they would pile up.
            holder.answersLayout.removeAllViews();

            // The question itself is the first child of the answers container, above every answer
            // row.
            TextView textView = new TextView(context);
            textView.setTextColor(context.getResources().getColor(R.color.truth_question_text));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
            textView.setText(question);
            holder.answersLayout.addView(textView);
            LogUtils.d("answers ================" + answers);
            // 加载答案
            Gson gsonObj = new Gson();
            // answers is a JSON array string: ["Yes","No"] gives two rows with listener indexes 1
            // and 2.
            List<String> strings = null;
            // Malformed JSON is only logged and leaves strings null, so the question shows with no
            // answer rows. Gson also returns null for null input, with the same result.
            try{
                strings = gsonObj.fromJson(answers, List.class);
            }catch (JsonSyntaxException e){
                LogUtils.e("ExtendTruthMessageItemProvider " + e.getMessage());
            }
            if (strings != null) {
                // The loop index is 0-based, while the listener gets index+1 to match the 1-based
                // order AnswerClickListener keeps.
                for (int index = 0; index < strings.size(); index++) {
                    String answer = strings.get(index);
                    TextView ansText = new TextView(context);
                    ansText.setTextColor(context.getResources().getColor(R.color.truth_answer_text));
                    ansText.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
                    ansText.setBackgroundResource(R.drawable.truth_answer_bg);
                    ansText.setText(answer);
                    // 回调
                    ansText.setOnClickListener(new AnswerClickListener(this,data,index+1,answer));
                    // Each row spans the container's width, with a small top margin separating it
                    // from the one above.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.topMargin = context.getResources().getDimensionPixelOffset(R.dimen.spacing_small);
                    holder.answersLayout.addView(ansText, params);
                }
            }
        }
    }
    /**
     * Empty hooks reached from onItemClick and onItemLongClick; answer taps go through
     * AnswerClickListener instead.
     */
    public void onTruthClick(View view, int position, ExtendTruthMessageContent content, UIMessage uiMessage) {
    }

    public void onTruthLongClick(View view, int position, ExtendTruthMessageContent content, UIMessage uiMessage) {
    }

    @Override
    public Spannable getContentSummary(ExtendTruthMessageContent content) {
        return buildSummary(content);
    }

    @Override
    public void onItemClick(View view, int position, ExtendTruthMessageContent content, UIMessage message) {
        onTruthClick(view, position, content, message);
    }

    @Override
    public void onItemLongClick(View view, int position, ExtendTruthMessageContent content, UIMessage message) {
        onTruthLongClick(view, position, content, message);
    }

    @Override
    public void bindView(View view, int position, ExtendTruthMessageContent content, UIMessage message) {
        updateView(view, position, (ExtendTruthMessageContent) content, message);
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        View view  = LayoutInflater.from(context).inflate(R.layout.item_im_truth_message, null);
        ViewHolder holder = new ViewHolder();
        holder.title = (TextView)view.findViewById(R.id.qiz_title);
        holder.alignLayout = (LinearLayout)view.findViewById(R.id.align_layout);
        holder.answersLayout = (LinearLayout)view.findViewById(R.id.qiz_answers_layout);
        view.setTag(holder);
        return view;
    }

}
