/*
 * Modal loading dialog that shows a message above a frame animation. Callers get one only through
 * the static showdialog factories, and neither the back key nor a touch outside closes it, so the
 * caller must dismiss it.
 */
package com.example.beecarddriving.custom;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.beecarddriving.R;

public class SFProgrssDialog extends Dialog{

	/**
	 * The constructor is private, so creation has to go through showdialog, which applies the
	 * custom style.
	 */
	private SFProgrssDialog(Context context, int theme,String message)
	{
		super(context, theme);
		// Field initializers run before the rest of the constructor body, so this assignment wins
		// over the "" default.
		this.message=message;
	}

	public static SFProgrssDialog showdialog(Context context,String message)
	{
		SFProgrssDialog dialog=new SFProgrssDialog(context, R.style.SF_pressDialogCustom, message);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
		return dialog;
	}
	
	/**
	 * When b is false the dialog is built but not shown, and the caller has to call show().
	 * onCreate and the animation only start on that first show.
	 */
	public static SFProgrssDialog showdialog(Context context,String message,boolean b)
	{
		SFProgrssDialog dialog=new SFProgrssDialog(context, R.style.SF_pressDialogCustom, message);
		
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		if (b) {
			dialog.show();
		}
		
		return dialog;
	}
	
	/**
	 * Holds the text shown in onCreate; setting it after the dialog has been shown does not change
	 * the label.
	 */
	private String message="";

	@Override
	protected void onCreate(Bundle savedInstanceState)	
	{
		super.onCreate(savedInstanceState);

	
		View loadingDialogView = LayoutInflater.from(getContext()).inflate(
				R.layout.sf_view_custom_progress_dialog, null);
		setContentView(loadingDialogView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		TextView tv_message=(TextView) loadingDialogView.findViewById(R.id.sf_tv_progress_dialog_loading);
		tv_message.setText(message);
		ImageView loadingImageView = (ImageView) loadingDialogView.findViewById(R.id.sf_iv_progress_dialog_loading);
		// The drawable resource has to be an animation list, or the cast to AnimationDrawable
		// below throws ClassCastException.
		loadingImageView.setImageResource(R.anim.loaddialog);
		AnimationDrawable loadingAnimationDrawable = (AnimationDrawable) loadingImageView
				.getDrawable();
		// Starting the animation in onCreate is enough here because onCreate runs as part of show.
		loadingAnimationDrawable.start();

	}
}
