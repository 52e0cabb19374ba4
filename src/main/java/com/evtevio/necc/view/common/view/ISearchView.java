/*
 * Search bar that inflates a layout holding a left icon, an edit field and a right icon. It
 * forwards icon clicks, text changes and focus changes to one OnSearchViewListener. The
 * constructor inflates first and then applies the icon attributes, because initTyped sets images
 * on the views initLayout found. Each callback checks the listener when the event fires, so a
 * listener may be set or replaced at any time, and events that arrive with no listener are
 * dropped.
 */
package com.evtevio.necc.view.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.naviguy.necc.R;

public class ISearchView extends LinearLayout {
    ImageView leftImg, rightImg;
    EditText searchView;

    //搜索回调
    OnSearchViewListener listener;

    public ISearchView(Context context) {
        this(context, null);
    }

    public ISearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ISearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initLayout(context);
        TypedArray typed = context.obtainStyledAttributes(attrs, R.styleable.ISearchViewStyle);
        initTyped(typed);
        typed.recycle();

    }

    private void initLayout(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.lib_i_search_view_layout, this, true);
        leftImg = v.findViewById(R.id.idLeftImgFromLibISearch);
        leftImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClickLeftImg();
                }
            }
        });
        rightImg = v.findViewById(R.id.idRightImgFromLibISearch);
        rightImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClickRightImg();
                }
            }
        });
        searchView = v.findViewById(R.id.idSearchEdTextFromLibISearch);
        // Only afterTextChanged is forwarded, and it passes the live Editable, so a listener that
        // edits it triggers this watcher again.
        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listener != null) {
                    listener.afterTextChanged(s);
                }
            }
        });
        // Reports both gaining and losing focus, as hasFocus true or false.
        searchView.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (listener != null) {
                    listener.onFocusChange(hasFocus);
                }
            }
        });


    }


    Context context;

    private void initTyped(TypedArray typed) {
        // A missing attribute falls back to the library's default left and right icons, so both
        // images are set after construction.
        int leftRes = typed.getResourceId(R.styleable.ISearchViewStyle_iLeftImg, R.mipmap.ic_lib_search_left_img);
        int rightRes = typed.getResourceId(R.styleable.ISearchViewStyle_iRightImg, R.mipmap.ic_lib_search_right_img);
        leftImg.setImageResource(leftRes);
        rightImg.setImageResource(rightRes);

    }

    public OnSearchViewListener getListener() {
        return listener;
    }

    public void setListener(OnSearchViewListener listener) {
        this.listener = listener;
    }

    /**
     * Gives direct access to the edit field, for reading the query or changing input settings the
     * listener does not cover.
     */
    public EditText getSearchView() {
        return searchView;
    }

    /**
     * 设置左边图标
     *
     * @param res res
     */
    public void setLeftImg(int res) {
        // leftImg is set during construction, so this check only matters for a call made before
        // initLayout runs.
        if (leftImg != null) {
            leftImg.setImageResource(res);
        }
    }

    /**
     * Implementers must provide all four callbacks; each is called from the matching view event on
     * the UI thread.
     */
    public interface OnSearchViewListener {
        void onClickLeftImg();

        void onClickRightImg();

        void onFocusChange(boolean hasFocus);

        void afterTextChanged(Editable s);
    }

}
