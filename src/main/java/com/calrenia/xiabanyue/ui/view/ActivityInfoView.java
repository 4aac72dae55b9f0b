/*
 * Shows one activity's details in a layout inflated from activity_data_layout, whose child views
 * xUtils injects into the annotated fields in the constructor. bindActivity fills the text fields
 * from an ActivityModel, turns the closing, fee and price rows on or off by status, and keeps the
 * model in a field. Taps on the address button or address text read that stored model to open a
 * location view. They use an external map app through a URI intent when its package directory
 * exists, and otherwise HuoDongLocationActivity with the model as an extra. bindActivity must run
 * before address taps do anything.
 */
package com.calrenia.xiabanyue.ui.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrenia.xiabanyue.R;
import com.calrenia.xiabanyue.util.DateUtils;
import com.calrenia.xiabanyue.model.huodong.ActivityModel;
import com.calrenia.xiabanyue.ui.activity.huodong.HuoDongLocationActivity;
import com.calrenia.xiabanyue.ui.view.trends.TrendsMediaHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;

public class ActivityInfoView extends LinearLayout {

    @ViewInject(R.id.activity_image)
    private SimpleDraweeView coverImage;

    @ViewInject(R.id.enroll_text)
    private TextView enrollText;

    @ViewInject(R.id.date_range_text)
    private TextView dateRangeText;

    @ViewInject(R.id.closing_text)
    private TextView closingText;

    @ViewInject(R.id.addr_text)
    private TextView addressText;

    @ViewInject(R.id.fee_type_text)
    private TextView feeTypeText;

    @ViewInject(R.id.price_text)
    private TextView priceText;

    @ViewInject(R.id.release_man_text)
    private TextView releaseNameText;

    @ViewInject(R.id.host_party_text)
    private TextView hostPartyText;

    @ViewInject(R.id.tag_container)
    LinearLayout tagContainer;

    /**
     * Set by bindActivity and null until then, which makes address taps do nothing.
     */
    private ActivityModel activity;

    public ActivityInfoView(Context context) {
        this(context, null);
    }

    public ActivityInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public ActivityInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation attaches the layout to this view, and inject runs on the returned root so the
        // @ViewInject fields and the @OnClick handler get wired; every field stays null until this
        // line.
        ViewUtils.inject(LayoutInflater.from(getContext()).inflate(R.layout.activity_data_layout, this, true));
    }


    /**
     * Maps the numeric fee type to its label: 1, 2 and 3 have fixed labels, and any other value,
     * such as 0 or 4, falls through to the AA制 label.
     */
    private String getFeeTypeName(int feeType) {
        if (feeType == 1) {
            return "男A女免";
        } else if (feeType == 2) {
            return "男A女B";
        } else if (feeType == 3) {
            return "免费";
        } else {
            return "AA制";
        }
    }

    /**
     * Counts a package as installed when a directory named after it exists under /data/data; the
     * package manager is not asked.
     */
    private boolean isAppInstalled(String urlorPagename) {
        File file = new File("/data/data/" + urlorPagename);
        return file.exists();
    }

    /**
     * Both the address button and the address text reach this method through the xUtils click
     * binding.
     */
    @OnClick({R.id.addr_btn, R.id.addr_text})
    private void onButtonMapClick(View v) {
        if (activity != null) {
            // Any exception from building the URI or starting an activity is caught and printed,
            // so a failed launch leaves the screen as it was.
            try {
                if (isAppInstalled("com.autonavi.minimap")) {
                    // The URI carries the model's latitude and longitude as query parameters, and
                    // the intent is pinned to the map app's package so no chooser appears.
                    Uri uri = Uri.parse("androidamap://viewReGeo?sourceApplication=下班约"
                            + "&lat=" + activity.getLatitude() + "&lon=" + activity.getLongitude() + "&dev=0");
                    Intent intent = new Intent("android.intent.action.VIEW", uri);
                    intent.setPackage("com.autonavi.minimap");//表示高德地图应用包名
                    getContext().startActivity(intent);
                } else {
                    Intent intent = new Intent(getContext(), HuoDongLocationActivity.class);
                    // The whole model goes in as an extra, so ActivityModel has to be Serializable
                    // or Parcelable for this putExtra call to compile.
                    intent.putExtra("activity_model", activity);
                    getContext().startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Expects a non-null model, since its getters are called without a check. Each call rewrites
     * every text field and rebuilds the tag container, so the view can be bound again to another
     * activity.
     */
    public void bindActivity(ActivityModel activity) {
        this.activity = activity;
        if (!TextUtils.isEmpty(activity.getTitleImg())) {
            coverImage.setImageURI(Uri.parse(activity.getTitleImg()));
        } else {
            // Without an image URL the cover is hidden rather than left blank.
            coverImage.setVisibility(View.GONE);
        }

        String enrollRawStr = String.format(getContext().getString(R.string.enroll_text), activity.getEnrollMax());
        SpannableStringBuilder enrollSpan = new SpannableStringBuilder(enrollRawStr);
        // Colors the text from index 5 to the end, so the formatted enroll text needs at least 5
        // characters or setSpan throws; for example, a 9-character result colors characters 5
        // through 8. EXCLUSIVE_INCLUSIVE also colors any text appended at the end later.
        enrollSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#fc708f")), 5, enrollRawStr.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        enrollText.setText(enrollSpan);

        // Start and end times are parsed from the model's strings, reformatted with the yyyy.MM.dd
        // pattern, and joined with -- inside the date range title.
        String startTime = DateUtils.formatDate(DateUtils.parseDate(activity.getStartTime()), "yyyy.MM.dd");
        String endTime = DateUtils.formatDate(DateUtils.parseDate(activity.getEndTime()), "yyyy.MM.dd");
        String dateRange = String.format(getContext().getString(R.string.date_range_title), startTime + "--" + endTime);
        dateRangeText.setText(dateRange);
        // Status 3 hides the closing date, fee type and price rows, and any other status shows
        // them. The fee and price texts below are set in both cases, so they are already filled if
        // a later bind shows them.
        if (activity.getStatus() != 3) {
            String closingTitle = getContext().getString(R.string.closing_title);
            String closingRest;
            // An empty closing date still formats the title, with an empty string in its
            // placeholder, instead of trying to parse nothing.
            if (!TextUtils.isEmpty(activity.getClosingDate())) {
                String closingStr = DateUtils.formatDate(DateUtils.parseDate(activity.getClosingDate()), "yyyy.MM.dd");
                closingRest = String.format(closingTitle, closingStr);
            } else {
                closingRest = String.format(closingTitle, "");
            }
            closingText.setText(closingRest);
            closingText.setVisibility(View.VISIBLE);
            feeTypeText.setVisibility(View.VISIBLE);
            priceText.setVisibility(View.VISIBLE);
        } else {
            closingText.setVisibility(View.GONE);
            feeTypeText.setVisibility(View.GONE);
            priceText.setVisibility(View.GONE);
        }
        String addrRawText = getContext().getString(R.string.activity_address_title);
        String addrText = String.format(addrRawText, activity.getAddress());
        addressText.setText(addrText);

        feeTypeText.setText(getFeeTypeName(activity.getFeeType()));

        String priceRawText = getContext().getString(R.string.price_title);
        String priceStr = String.format(priceRawText, activity.getPrice1());

        priceText.setText(priceStr);

        String releaseNameRawText = getContext().getString(R.string.release_man_title);
        // A null release name or host party becomes an empty string, so the formatted title does
        // not contain the word null.
        String releaseNameStr = String.format(releaseNameRawText, activity.getReleaseName() == null ? "" : activity.getReleaseName());

        releaseNameText.setText(releaseNameStr);

        String hostPartyRawStr = getContext().getString(R.string.host_party_title);
        String hostPartyStr = String.format(hostPartyRawStr, activity.getHostParty() == null ? "" : activity.getHostParty());
        hostPartyText.setText(hostPartyStr);

        tagContainer.setVisibility(View.VISIBLE);
        // Existing children are removed first, so binding again does not stack the previous
        // activity's pictures above the new ones.
        tagContainer.removeAllViews();
        TrendsMediaHelper.addActivityPictures(getContext(), tagContainer, activity);
    }
}
