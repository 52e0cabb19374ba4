/*
 * Builds a SpannableStringBuilder over a text where occurrences of a marker string get a
 * foreground color span. The markers stay in the text, and the spans cover the marker characters
 * themselves.
 */
package com.evtevio.necc.view.common.recy;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class TextSpanUtil {

    /**
     * Volatile so the double-checked lazy creation in getInstant hands other threads a fully built
     * instance.
     */
    private static volatile TextSpanUtil mTextSpanUtil;

    public static TextSpanUtil getInstant() {
        if (mTextSpanUtil == null) {
            synchronized (TextSpanUtil.class) {
                if (mTextSpanUtil == null) {
                    mTextSpanUtil = new TextSpanUtil();
                }
            }
        }
        return mTextSpanUtil;
    }


    /**
     * 使用方法:
     * <p>
     * SpannableStringBuilder build = TextSpanUtil.getInstant().setColor("sadf#的方法#sdfkjas", "#", Color.RED);
     * TextView t = (TextView) findViewById(R.id.testtxt);
     * t.setText(build);
     */
    public SpannableStringBuilder setColor(String content, String flagStr, int color) {
        String[] strs = content.split(Pattern.quote(flagStr));
        List<Entity> indexs = new ArrayList<>(strs.length);

        // Split drops a trailing empty piece, so the marker count is pieces minus one, plus one
        // when the text ends with the marker: "a#b#c" gives 3 pieces and 2 markers, and "a#b#"
        // gives 2 pieces and 2 markers.
        int lengThInedx = !content.endsWith(flagStr) ? strs.length - 1 : strs.length;// 防止最后一个是标记结尾的

        for (int i = 0; i < lengThInedx; i++) {
            Entity e = new Entity();
            // Each search resumes at the end of the previous marker, so the spans found do not
            // overlap.
            e.start = i == 0 ? content.indexOf(flagStr) : content.indexOf(flagStr, indexs.get(i - 1).end);
            e.end = e.start + flagStr.length();
            indexs.add(e);
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        for (int p = 0; p < indexs.size(); p++) {
            builder.setSpan(new ForegroundColorSpan(color), indexs.get(p).start, indexs.get(p).end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    public class Entity {
        public int start;

        public int end;

        @Override
        public String toString() {
            return "Entity{" +
                    "start=" + start +
                    ", end=" + end +
                    '}';
        }
    }
}
