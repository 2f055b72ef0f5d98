/*
 * Works like MyTextView but applies IApplication.fz_typeFace. Views that already exist keep the
 * typeface they read when they were built.
 */
package com.example.beecarddriving.mytextview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.example.beecarddriving.common.IApplication;

public class My_fz_Textview extends TextView{
	public My_fz_Textview(Context context,AttributeSet attrs){
		super(context,attrs);
		setTypeface(IApplication.fz_typeFace);
	}
}
