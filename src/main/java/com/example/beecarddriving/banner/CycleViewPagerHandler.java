/*
 * Handler subclass that only keeps the Context it is given and adds no message handling.
 */
package com.example.beecarddriving.banner;

import android.content.Context;
import android.os.Handler;

public class CycleViewPagerHandler extends Handler 
{
	Context context;
	public CycleViewPagerHandler(Context ctx) {
		context = ctx;
	}
}
