/*
 * TextView that applies the shared IApplication.typeFace when built from attributes, reading that
 * static field only at construction time.
 */
package com.example.beecarddriving.mytextview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.example.beecarddriving.common.IApplication;

public class MyTextView extends TextView{
public MyTextView(Context context,AttributeSet attrs){
	super(context,attrs);
	setTypeface(IApplication.typeFace);
}
}
