/*
 * Builds one form row by inflating a fixed layout into itself and configuring it from XML
 * attributes in one of two modes. In simple mode it shows a two-button radio group and reports
 * changes through IOnClickListener.iOnCheckChange. Otherwise it shows either an editable input
 * with a unit or a read-only right text with a hint. The constructor inflates before reading
 * attributes because initTyped writes into the views initLayout found.
 */
package com.evtevio.necc.view.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.naviguy.necc.R;

public class ICommItemLayout extends LinearLayout {
    TextView leftText, required, rightText, iHintText, requiredArr, iRightUnit;
    LinearLayout customLayout;//可自定义布局,
    EditText itemInput;
    RadioGroup group;
    IOnClickListener listener;
    RadioButton buttonA, buttonB;
    ImageView rightImage;
    //是否是简单属性
    boolean isSimple;

    public ICommItemLayout(Context context) {
        this(context, null);
    }

    public ICommItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ICommItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ICommItemLayoutStyle);
        initTyped(array);
        array.recycle();
    }

    private void initLayout(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.i_comm_item_layout, this, true);
        leftText = v.findViewById(R.id.iCommItemLeftText);
        required = v.findViewById(R.id.iCommItemRequired);
        customLayout = v.findViewById(R.id.idCommItemCustomLayout);
        rightText = v.findViewById(R.id.iCommItemRight);
        iHintText = v.findViewById(R.id.iHintText);
        requiredArr = v.findViewById(R.id.iCommItemRightArr);
        itemInput = v.findViewById(R.id.idCommItemInput);
        iRightUnit = v.findViewById(R.id.iRightUnit);
        group = v.findViewById(R.id.idCommItemSimple);
        buttonA = v.findViewById(R.id.idCommItemSimpleA);
        buttonB = v.findViewById(R.id.idCommItemSimpleB);
        rightImage = v.findViewById(R.id.iCommItemRightImg);

    }

    public String getInputText() {
        return itemInput.getText().toString().trim();
    }


    /**
     * Showing the image is a side effect of fetching it, so callers get a visible view without a
     * separate call.
     */
    public ImageView getRightImg() {
        rightImage.setVisibility(VISIBLE);
        return rightImage;
    }

    /**
     * Maps the first button to 0 and anything else to 1, including when no button is checked and
     * the checked id is -1.
     */
    public int getSimpleCheck() {
        if (R.id.idCommItemSimpleA == group.getCheckedRadioButtonId()) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Returns the trimmed right text, or an empty string when that text is null or empty, so the
     * result is never null.
     */
    public String getText() {
        CharSequence s = rightText.getText();
        if (!TextUtils.isEmpty(s)) {
            return s.toString().trim();
        }
        return "";
    }

    /**
     * Null or empty input is ignored and only logged, so this method cannot clear the field; the
     * previous text stays.
     */
    public void setInputText(String s) {
        if (!TextUtils.isEmpty(s)) {
            itemInput.setText(s);
        } else
            Log.e("设置失败", "请仔细检查: ");
    }


    private void initTyped(TypedArray array) {

        String leftText1 = array.getString(R.styleable.ICommItemLayoutStyle_iLeftText);
        String s = array.getString(R.styleable.ICommItemLayoutStyle_iRightText);
        String hintText = array.getString(R.styleable.ICommItemLayoutStyle_iHintText);
        // Read before the mode check but applied only in the non-simple branch, so in simple mode
        // the required marker stays as laid out.
        boolean iIsRequired = array.getBoolean(R.styleable.ICommItemLayoutStyle_iRequired, false);
        leftText.setText(leftText1);
        isSimple = array.getBoolean(R.styleable.ICommItemLayoutStyle_iIsSimple, false);
        group.setVisibility(isSimple ? VISIBLE : GONE);
        if (isSimple) {
            customLayout.setVisibility(GONE);
            String a = array.getString(R.styleable.ICommItemLayoutStyle_iIsSimpleAText);
            String b = array.getString(R.styleable.ICommItemLayoutStyle_iIsSimpleBText);
            buttonA.setText(a);
            buttonB.setText(b);
            // Reports "1" when the first button becomes checked and "0" for any other id; the
            // listener is read at each change, so it can be set after construction.
            group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (listener != null) {
                        listener.iOnCheckChange(checkedId == R.id.idCommItemSimpleA ? "1" : "0");
                    }
                }
            });
        } else {
            group.setVisibility(GONE);
            boolean iIsRequiredArr = array.getBoolean(R.styleable.ICommItemLayoutStyle_iRequiredArr, false);
            required.setVisibility(iIsRequired ? VISIBLE : GONE);
            requiredArr.setVisibility(iIsRequiredArr ? VISIBLE : GONE);
            boolean iIsInput = array.getBoolean(R.styleable.ICommItemLayoutStyle_iIsInput, false);//是否需要输入
            String iInputText = array.getString(R.styleable.ICommItemLayoutStyle_iInputText);
            String iInputHint = array.getString(R.styleable.ICommItemLayoutStyle_iInputHint);
            if (iIsInput) {
                // This local shadows the iRightUnit field inside this block, hence this.iRightUnit
                // below for the view.
                String iRightUnit = array.getString(R.styleable.ICommItemLayoutStyle_iRightUnit);
                int iInputType = array.getInt(R.styleable.ICommItemLayoutStyle_iInputType, InputType.TYPE_CLASS_TEXT);
                itemInput.setText(iInputText);
                itemInput.setHint(iInputHint);
                rightText.setVisibility(GONE);
                this.iRightUnit.setText(iRightUnit);
                itemInput.setInputType(iInputType);
            } else {
                itemInput.setVisibility(GONE);
                // Outside the input block, so this name refers to the unit view field again.
                iRightUnit.setVisibility(GONE);
                rightText.setText(s);
                // The hint shows only when there is no right text; e.g. an iRightText of "A"
                // leaves the hint text empty.
                if (TextUtils.isEmpty(s)) {
                    iHintText.setText(hintText);
                } else {
                    iHintText.setText("");

                }
            }

        }


    }

    public void setListener(IOnClickListener listener) {
        this.listener = listener;
    }

    /**
     * "1" checks the first button and any other value checks the second, matching the strings sent
     * to iOnCheckChange; a null argument throws NullPointerException.
     */
    public void setSimple(String simple) {
        if (simple.equals("1")) {
            buttonA.setChecked(true);

        } else {
            buttonB.setChecked(true);
        }
    }

    /**
     * As with setInputText, empty values are only logged; a non-empty value also hides the hint
     * view, and no method here shows it again.
     */
    public void setRightText(String rightText1) {
        if (!TextUtils.isEmpty(rightText1)) {
            rightText.setText(rightText1);
            iHintText.setVisibility(GONE);
        } else
            Log.e("设置失败", "请仔细检查: ");

    }


    public interface IOnClickListener {
        void iOnClick();

        void iOnCheckChange(String simples);
    }


}
