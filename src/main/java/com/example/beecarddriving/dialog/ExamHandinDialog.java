/*
 * Hand-in confirmation dialog that shows either a fixed prompt or a number passed by the caller.
 * The first button just closes it, and the second button is left for the caller to reach through
 * getTv_giveup. The views are looked up in onCreate, which Dialog runs on the first show(), so the
 * getter returns null before then.
 */
package com.example.beecarddriving.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.beecarddriving.R;

public class ExamHandinDialog extends Dialog {




    private TextView tv_giveup;
    private TextView tv_goexam;
    private TextView tv_content;
    private int dialogheight;
    private Context context;
    private int number;
    public ExamHandinDialog(Context context, int theme,int dialogheight,int number) {
        super(context, theme);
        this.dialogheight=dialogheight;
        this.context=context;
        this.number = number;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.examhandingialog,
                null);
        setContentView(view, new ViewGroup.LayoutParams(dialogheight,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        tv_goexam = (TextView) view.findViewById(R.id.tv_goexam);
        tv_giveup = (TextView) view.findViewById(R.id.tv_giveup);
        tv_content = (TextView)view.findViewById(R.id.tv_content);
        // Zero selects the fixed confirmation prompt; any other value is shown as its decimal
        // text, so 3 appears as "3".
        if(number==0){
            tv_content.setText("见证神奇的时刻,确认交卷吗?");
        }else{
            tv_content.setText( ""+number+"");
        }
        tv_goexam.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public TextView getTv_giveup() {
        return tv_giveup;
    }

    /**
     * This replaces only the field; the view inside the inflated layout stays the one found in
     * onCreate.
     */
    public void setTv_giveup(TextView tv_giveup) {
        this.tv_giveup = tv_giveup;
    }


}
