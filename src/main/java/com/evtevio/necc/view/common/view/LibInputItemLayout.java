/*
 * Form row with a left label, a required marker, an edit field, a selectable text and a countdown
 * button, configured from XML attributes. The libIsInput flag decides which value view counts:
 * when it is true the select text is hidden and getRightText reads the edit field, otherwise it
 * reads the select text. Clicks on the select text and the countdown button, and edits of the
 * field, go to one IOnClickListener. startCountDownTimer and stopCountDownTimer share the timer
 * field, which is non-null only while a countdown runs and the button is disabled.
 */
package com.evtevio.necc.view.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.naviguy.necc.R;

public class LibInputItemLayout extends LinearLayout {
    TextView idLeftTextFromLibViewInput, idRequireFromLibViewInput, idSelectFromLibViewInput, idYZMFromLibViewInput;
    EditText idInputFromLibViewInput;

    public LibInputItemLayout(Context context) {
        this(context, null);
    }

    public LibInputItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LibInputItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context);
        // Attributes are read after initLayout so the label, marker and value views already exist.
        TypedArray typed = context.obtainStyledAttributes(attrs, R.styleable.LibInputItemLayoutStyle);
        initTyped(typed);
        typed.recycle();

    }

    private void initTyped(TypedArray typed) {
        String libLeftText = typed.getString(R.styleable.LibInputItemLayoutStyle_libLeftText);//libLeftText
        boolean libIsRequire = typed.getBoolean(R.styleable.LibInputItemLayoutStyle_libIsRequire, false);//libIsRequire
        String libHintText = typed.getString(R.styleable.LibInputItemLayoutStyle_libHintText);//libHintText 提示（底层上）
        // Kept as a field because getRightText needs it after construction.
        libIsInput = typed.getBoolean(R.styleable.LibInputItemLayoutStyle_libIsInput, false);
        boolean libIsYzm = typed.getBoolean(R.styleable.LibInputItemLayoutStyle_libIsYZM, false);
        idLeftTextFromLibViewInput.setText(libLeftText);
        // The required marker is shown as an asterisk or an empty string rather than by changing
        // visibility.
        idRequireFromLibViewInput.setText(libIsRequire ? "*" : "");
        idInputFromLibViewInput.setHint(libHintText);
        idSelectFromLibViewInput.setVisibility(libIsInput ? GONE : VISIBLE);
        idYZMFromLibViewInput.setVisibility(libIsYzm ? VISIBLE : GONE);
        // Both click handlers read iOnClickListener at click time, so setiOnClickListener works
        // whenever it is called.
        idYZMFromLibViewInput.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iOnClickListener != null) {
                    iOnClickListener.iOnClickYZM();
                }

            }
        });
        idSelectFromLibViewInput.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iOnClickListener != null) {
                    iOnClickListener.iOnClick();
                }

            }
        });
    }

    IOnClickListener iOnClickListener;
    boolean libIsInput;

    private void initLayout(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.lib_input_item_layout_layout, this, true);
        idRequireFromLibViewInput = view.findViewById(R.id.idRequireFromLibViewInput);
        idLeftTextFromLibViewInput = view.findViewById(R.id.idLeftTextFromLibViewInput);
        idInputFromLibViewInput = view.findViewById(R.id.idInputFromLibViewInput);
        idSelectFromLibViewInput = view.findViewById(R.id.idSelectFromLibViewInput);
        idYZMFromLibViewInput = view.findViewById(R.id.idYZMFromLibViewInput);
        // Only afterTextChanged is forwarded, with the live Editable.
        idInputFromLibViewInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (iOnClickListener != null) {
                    iOnClickListener.iAfterTextChanged(s);
                }
            }
        });
    }

    /**
     * Edit-field text is trimmed, but select text is returned as is; e.g. " 12 " typed with
     * libIsInput true yields "12".
     */
    public String getRightText() {
        if (libIsInput) {
            return idInputFromLibViewInput.getText().toString().trim();
        } else {
            return idSelectFromLibViewInput.getText().toString();
        }
    }

    /**
     * Exposes the countdown button so callers can change it directly.
     */
    public TextView getYZM() {
        return idYZMFromLibViewInput;
    }

    public interface IOnClickListener {
        void iOnClick();

        void iAfterTextChanged(Editable editable);

        void iOnClickYZM();
    }

    public void setLeftText(String s) {
        idLeftTextFromLibViewInput.setText(s);
    }

    public void setiOnClickListener(IOnClickListener iOnClickListener) {
        this.iOnClickListener = iOnClickListener;
    }

    public IOnClickListener getiOnClickListener() {
        return iOnClickListener;
    }

    public void setRightText(String s) {
        idSelectFromLibViewInput.setText(s);
    }

    /**
     * Null while idle; a non-null value marks a running countdown and blocks a second start.
     */
    CountDownTimer timer;

    public void startCountDownTimer() {
        exeCountDownTimer();
    }

    private void exeCountDownTimer() {
        // Calling start during a countdown does nothing, so the 60 second period is not restarted.
        if (timer != null) {
            return;
        }
        idYZMFromLibViewInput.setClickable(false);
        // Counts 60000 ms in 1000 ms ticks, and each tick shows the whole seconds left; e.g. 45300
        // ms remaining displays "45 S".
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                idYZMFromLibViewInput.setText(String.format("%s S", millisUntilFinished / 1000));

            }

            @Override
            public void onFinish() {
                // Clearing the field lets the next start create a new timer; the button becomes
                // clickable again and gets back its label resource.
                timer.cancel();
                timer = null;
                LibInputItemLayout.this.idYZMFromLibViewInput.setClickable(true);
                LibInputItemLayout.this.idYZMFromLibViewInput.setText(R.string.strGetYanZhengMa);

            }
        };
        timer.start();
    }

    /**
     * Cancels early and restores the same state as onFinish; with no running timer it leaves the
     * button untouched.
     */
    public void stopCountDownTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
            idYZMFromLibViewInput.setClickable(true);
            idYZMFromLibViewInput.setText(R.string.strGetYanZhengMa);
        }
    }


}
