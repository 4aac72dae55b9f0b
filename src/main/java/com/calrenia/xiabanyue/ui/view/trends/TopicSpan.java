/*
 * Clickable topic text: a click opens TopicDetailActivity with the topic key under the extra name
 * topic_key, and the text is drawn in the color given to ColorClickableSpan.
 */
package com.calrenia.xiabanyue.ui.view.trends;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.calrenia.xiabanyue.ui.activity.trends.TopicDetailActivity;

public class TopicSpan extends ColorClickableSpan {

    private String topicKey;

    public TopicSpan(Context context, int textColor, String topicKey) {
        super(context, textColor);

        this.topicKey = topicKey;
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent(context, TopicDetailActivity.class);
        intent.putExtra("topic_key", topicKey);
        context.startActivity(intent);
    }

}
