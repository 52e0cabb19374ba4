/*
 * Row holder that finds child views by id once and caches them. Its setters look up a view and
 * apply text, color, visibility, background, image or checked state. The colored-marker setText
 * goes through TextSpanUtil with a fixed color.
 */
package com.evtevio.necc.view.common.recy;

import android.graphics.Color;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class ViewHolder extends RecyclerView.ViewHolder {

    private static final String TAG = ViewHolder.class.getSimpleName();

    /**
     * Maps view id to the found view and lives as long as the holder, so a reused row skips
     * repeated findViewById calls.
     */
    private SparseArray<View> mHolder = null;
    public ViewHolder(View itemView) {
        super(itemView);
        mHolder = new SparseArray<>();
    }

    private static SpannableStringBuilder getFromStringBuild(String content, String flagStr) {
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(flagStr)) {
            // Empty content or an empty marker skips coloring, and null content becomes an empty
            // string.
            return new SpannableStringBuilder(content == null ? "" : content);
        }
        return TextSpanUtil.getInstant().setColor(content, flagStr, Color.parseColor("#FF3B26ED"));
    }


    public <T extends  View> T getView(int id) {
        View view = mHolder.get(id);
        if (view != null) {
            // The cast is unchecked, so the caller's target type decides it, and a wrong type
            // shows up as a ClassCastException where the result is assigned.
            return (T) view;
        }
        view = itemView.findViewById(id);
        if (view == null) {
            Log.e(TAG, "no view that id is " + id);
            // Misses are not cached, so each later call for that id searches the item view again.
            return null;
        }
        mHolder.put(id, view);
        return (T) view;
    }


    public void setImageView(int id,int resId){
        ImageView imageView = getView(id);
        imageView.setImageResource(resId);
    }

    public void setText(int id, CharSequence text) {
        TextView textView = getView(id);
        if (text == null) {
            // Null is shown as empty text, which clears whatever a recycled row held.
            text = "";
        }
        textView.setText(text);
    }

    public void setTextCenter(int id, CharSequence text) {
        TextView textView = getView(id);
        if (text == null) {
            text = "";
        }
        textView.setText(text);
        // Centering is applied here but not reset by the other setters, so a recycled view keeps
        // it.
        textView.setGravity(Gravity.CENTER);
    }

    public void setHtmlText(int id, String text) {
        TextView textView = getView(id);
        textView.setText(Html.fromHtml(text));
    }

    /**
     * 将内容中所有 condition 标记处着色
     *
     * @param id        控件id
     * @param text      内容
     * @param condition 标记字符串
     */
    public void setText(int id, String text, String condition) {
        TextView textView = getView(id);
        textView.setText(getFromStringBuild(text, condition));
    }

    public void setText(int id, CharSequence text, int color) {
        setText(id, text);
        setTextColor(id, color);
    }

    public void setTextColor(int id, int color) {
        TextView textView = getView(id);
        textView.setTextColor(color);
    }

    public void setTextPartColor(int id, SpannableStringBuilder builder) {
        TextView textView = getView(id);
        textView.setText(builder);
    }

    public void setVisibly(int id, boolean visibly) {
        // Hidden views use GONE, so they take no layout space.
        getView(id).setVisibility(visibly ? View.VISIBLE : View.GONE);
    }

    public void setBg(int id, int color) {
        getView(id).setBackgroundColor(color);
    }

    public void setCheckbox(int id, boolean isChecked) {
        ((CheckBox) getView(id)).setChecked(isChecked);
    }

}
