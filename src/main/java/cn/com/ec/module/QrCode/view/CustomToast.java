package cn.com.ec.module.QrCode.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.telvalix.ciie.R;

public class CustomToast {
    /**
     * Static; cleared at the end of each call so it does not keep the TextView, or the context behind it.
     */
    private static TextView mTextView;
    
    /**
     * 动态设置自定义布局的文字内容
     * @param context
     * @param text
     */
    public static void showToast(Context context,String text){
        LayoutInflater inflater = LayoutInflater.from(context);  
        View view = inflater.inflate(R.layout.toast, null);//获得自定义布局  
        mTextView = (TextView) view.findViewById(com.tc.tar.R.id.message);//获得布局文件中的TextView
        mTextView.setText(text);//设置文本  
        Toast toast = new Toast(context);//获得Toast对象
        WindowManager wm = (WindowManager) context  
                  .getSystemService(Context.WINDOW_SERVICE);  
        int height = wm.getDefaultDisplay().getHeight();//屏幕的高度  
        // An offset of half the screen height from the top puts the toast near the middle. On a
        // 1920-pixel screen that is 960.
        toast.setGravity(Gravity.TOP, 0,height/2);//顶部显示   
        toast.setDuration(Toast.LENGTH_LONG);//设置显示的时间
        toast.setView(view); //把自定义布局设置给Toast对象  
        toast.show();
        mTextView = null;
    }
}
