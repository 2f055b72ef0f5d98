/*
 * Application class that, once per process start, loads two asset fonts into static Typeface
 * fields, opens the private preferences file and copies the saved member id and picture into
 * static strings for the whole app. It also holds the server base address, the relative endpoint
 * paths and the preference key names used elsewhere. The static memberId and pic are read from
 * preferences only in onCreate; later preference writes do not reach them unless code assigns the
 * fields directly.
 */
package com.example.beecarddriving.common;

import android.app.Application;
import android.content.SharedPreferences;
import android.graphics.Typeface;

public class IApplication extends Application {
	/**
	 * Static and set in onCreate, so it is null until the Application has been created.
	 */
	public static Typeface typeFace;
	public static Typeface fz_typeFace;
	public SharedPreferences setting;
	/**
	 * Starts as "" and stays "" after onCreate when no member id was saved, because that is the
	 * default passed to getString.
	 */
	public static String memberId="";
	public static String pic="";

	public static final String IP = "http://203.0.113.1:8080/";
	
	/** 更新网络数据 **/
	public static final String BANNER = "api/bannerFindList.do?";// 顶部轮播图
	public static final String LOGIN = "api/memberLogin.do?";
	public static final String REGSIN = "api/memberRegister.do?";
	public static final String CHOSECOURSE= "api/lessonsFindList.do?";
	public static final String DIVERSCHOOL = "api/schoolFindList.do?";
	public static final String PeopleCenter="api/memberFindDetail.do?";
	public static final String GETYZM = "api/noteGet.do?";
	public static final String FINDPWD="api/memberFoundPswd.do?";
	public static final String UPDATEPWD="api/memberEditPswd.do?";
	public static final String GETDATE="api/appointFindDateList.do?";
	public static final String FINDTEACHER="/api/appointFindCaptainList.do?"; 
	
	public static final String AREA="api/addressFindList.do?";
	public static final String ORDERTIME = "/api/memberAssessAddOrder.do?";// 预约
	public static final String UPDATEPIC="api/memberEditPic.do?";
	public static final String ISORDER="/api/memberAssessAddOrderCheck.do?";// 是否可以预约
	public static final String LOOKTIMECOUNT ="/api/memberAssessList.do?";//查询剩余次数
	public static final String NEARORDER = "/api/memberAssessFindLatelyList.do?";//查询最近订单
	public static final String CANCELORDER = "/api/memberAssessDelOrder.do?";//取消订单
	public static final String HISTORYCLASS = "/api/memberAssessHistoryClassList.do?";//查询历史课程
	public static final String ASSESSCAPTAIN = "/api/memberAssessCaptain.do?";//学员对教练评价
	public static final String QUESTIONSEXCISE="api/questions.do?";
	public static final String CHECKUPDATE="/api/clientAndroid.do?";
	/**
	 * SETTING_INFOS is the name of the preferences file, while MEMBERID and PIC are key names used
	 * inside that file.
	 */
	public static final String SETTING_INFOS = "setting_infos";
	public static final String ID = "id";
	public static final String UPDATE = "update";
	public static final String ISFIRST = "isfirst";
	public static final String MEMBERID = "memberId";
	public static final String PWD = "pwd";
	public static final String PIC = "pic";

	@Override
	public void onCreate() {
		super.onCreate();
		
		// createFromAsset fails with an exception if the font file is not present in assets.
		typeFace = Typeface.createFromAsset(getAssets(),
				"fonts/huaweixihei.ttf");
		fz_typeFace = Typeface.createFromAsset(getAssets(), "fonts/fangzheng.ttf");
		// MODE_PRIVATE limits the preferences file to this app; the same SETTING_INFOS name has to
		// be used wherever these keys are read or written.
		setting=getSharedPreferences(SETTING_INFOS, MODE_PRIVATE);
		memberId=setting.getString(MEMBERID, "");
		pic=setting.getString(PIC, "");
	}
}
