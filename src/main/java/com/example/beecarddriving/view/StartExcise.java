/*
 * Runs a timed mock driving-theory exam. A background thread fetches the question list for the
 * subject passed in the launching intent, and the main-thread handler then builds one
 * TextExciseItem page per question, shows them in a ViewPager and starts a countdown. A Timer
 * posts a tick each second that updates both the countdown and the elapsed time. When the
 * countdown runs out, or the hand-in dialog's button is used, the score is computed from the pages
 * recorded as right. list_all, list_right and list_correct hold pager positions: the public
 * answer-recording methods write them, and the answer-sheet popup and the scoring read them.
 */
package com.example.beecarddriving.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.example.beecarddriving.R;
import com.example.beecarddriving.custom.SFProgrssDialog;
import com.example.beecarddriving.custom.TextExciseItem;
import com.example.beecarddriving.dialog.ExamDialog;
import com.example.beecarddriving.dialog.ExamHandinDialog;
import com.example.beecarddriving.dialog.ExamResultDialog;
import com.example.beecarddriving.mode.StartExciseMode;
import com.example.beecarddriving.ope.json.ServiceJson;
import com.example.beecarddriving.ope.net.IF_Net;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class StartExcise extends Activity {
	private TextView tv_title,tv_number,tv_time,tv_correct;///标题，当前显示第几题
	private ViewPager pager;
	private MyAdapter ma;
	private List<StartExciseMode> list;  //要显示的题目集合
	private List<TextExciseItem> views = new ArrayList<TextExciseItem>();
	private Timer timer = new Timer();
	/**
	 * Countdown starts at 45:00, and minute and second drop together on each tick, so minute goes
	 * negative one tick after 00:00, which is the end condition.
	 */
	private int minute = 45;  //定时器显示
	private int second = 0;  //定时器显示
	/**
	 * Elapsed time counts up apart from the countdown and is shown in the result dialog; e.g. 75
	 * ticks give takeminute 1 and takesecond 15.
	 */
	private int takeminute = 0;  //统计的时间
	private int takesecond = 0;  //统计的时间
	private int correctnumber = 0;//错误总数目
	private PopupWindow window = null;  //列表下方弹出选择框
	private List<Integer> list_right = new ArrayList<Integer>();  //对的答案的题号
	private List<Integer> list_correct = new ArrayList<Integer>();  //错的答案的题号
	/**
	 * Gets one 0 entry per question when the pages are built, so index i is pager page i.
	 */
	private List<Integer> list_all = new ArrayList<Integer>();  //所有的状态 0 是 未做，1代表做对了，2代表做错了
	private SFProgrssDialog sfpd;
	private ExamHandinDialog ehd_dialog = null;  //交卷的对话框
	private ExamDialog ed_dialog = null;//返回退出的小对话框
	private ExamResultDialog erd_dialog = null;  //考试结果对话框
	/**
	 * Derived from screen width in createview; e.g. a 1080 px wide screen gives 830.
	 */
	private int dialogheights = 0;
	/**
	 * Set true only once questions are loaded; decides whether back asks for confirmation or just
	 * closes.
	 */
	private boolean isshow = false;//是否显示数据
	private String str_title;  //用来区分不同的科目
	/**
	 * Runs on the main thread: 0 means the fetch finished, 1 is a one-second tick, 3 moves to the
	 * next page.
	 */
	Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:  //进入界面 获取所有 数据 
				sfpd.dismiss();
				// Only the first element's status decides success; on failure its message is shown
				// and no pages or timer are created.
				if(list.get(0).getStatus().equals("true")){
					for(StartExciseMode m : list){
						list_all.add(0);
						TextExciseItem tei = new TextExciseItem(StartExcise.this,m.getQuestionType(),m.getTitle(), m.getPic(), m.getAnswer1(), m.getAnswer2(), m.getAnswer3(), m.getAnswer4(),m.getResult(),m.getDepict());
						views.add(tei);
					}
					isshow = true;
					createview();
				}else{
					isshow = false;
					Toast.makeText(StartExcise.this, list.get(0).getMessage(), Toast.LENGTH_SHORT).show();
				}
				break;
            case 1: 
            	takesecond++;
            	if(takesecond == 60){
            		takeminute++;
            		takesecond = 0;
            	}
            	
            	// Borrows a minute when seconds reach zero: from 45:00 the first tick gives 44:59.
            	if(second<1){
            		minute = minute -1;
            		second = 59;
            	}else{
            		second = second - 1;
            	}
            	String str_minute = "";
            	if(minute < 10){
            		str_minute = "0" + minute;
            	}else{
            		str_minute = minute + "";
            	}
            	
            	String str_second = "";
            	if(second < 10){
            		str_second = "0" + second;
            	}else{
            		str_second = second + "";
            	}

            	tv_time.setText(str_minute + ":" + str_second);
                // After 00:00 the next tick sets minute to -1, which stops the timer, replaces the
                // text with the end label, closes an open hand-in or exit dialog and shows the
                // result.
                if(minute < 0){
                	timer.cancel();
                	tv_time.setText("结束");
                	if(ehd_dialog != null && ehd_dialog.isShowing()){
        				ehd_dialog.dismiss();
        			}else if(ed_dialog != null && ed_dialog.isShowing()){
        				ed_dialog.dismiss();
        			}
                	examresultdialog();
                }
  				break;
  			case 3:
  				// Moves one page forward; removing runnable drops any other pending advance.
  				int number = pager.getCurrentItem();
				pager.setCurrentItem(number + 1);
				handler.removeCallbacks(runnable);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.startexcise);
		// Without a connection the activity closes at once, so createview never runs.
		if (IF_Net.checkNet(StartExcise.this)) {
			getdate();
		} else {
			Toast.makeText(StartExcise.this, "未检测到网络", Toast.LENGTH_SHORT).show();
			finish();
		}
	}
	/*
	 * 从上一个界面获取数据类型，并在生成后 请求数据
	 * */
	private void getdate(){
		Bundle bd = this.getIntent().getBundleExtra("bd");
		str_title = bd.getString("content");
		sfpd = SFProgrssDialog.showdialog(this, "获取数据中....");
		// The fetch runs off the main thread; message 0 is sent only after list is assigned, so
		// the handler can read it.
		new Thread(new Runnable(){
			public void run() {
				list = new ServiceJson(StartExcise.this).getQuestionInterface(str_title);
				handler.sendEmptyMessage(0);
			}
		}).start();
	}
	private void createview(){
		DisplayMetrics dm = new DisplayMetrics(); 
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		dialogheights = (int) (dm.widthPixels / 1.3);
		tv_title = (TextView) this.findViewById(R.id.tv_title);
		tv_number = (TextView) this.findViewById(R.id.tv_number);
		tv_time = (TextView) this.findViewById(R.id.tv_time);
		tv_correct = (TextView) this.findViewById(R.id.tv_correct);
		tv_correct.setText("错题" + correctnumber + "道");
		// Subject codes other than "1" and "4" keep the layout's default title.
		if(str_title.equals("1")){
			tv_title.setText("科目一 模拟考试");
		}else if(str_title.equals("4")){
			tv_title.setText("科目四 模拟考试");
		}
		
		pager = (ViewPager) this.findViewById(R.id.pager);
		pager.setAdapter(new GuidPageAdapter());
		pager.setOnPageChangeListener(new GuidePageChangeListener());
		tv_number.setText("1/" + list.size()); 
		String str_minute = "0" + minute;
		tv_time.setText( str_minute + ":" + second);
		// The first tick fires after 100 ms and replaces this initial time text; later ticks
		// follow every 1000 ms.
		timer.scheduleAtFixedRate(task, 100, 1000);
		
		// Shared by every answer-sheet popup built in showOutMenu.
		ma = new MyAdapter();
	}
	public void goback(View v){
		if(isshow){
			friendscaredialog();
		}else{
			this.finish();
		}
	}
	
	/**
	 * On any page but the last, schedules runnable to fire after one second, which sends message 3
	 * to move forward; onPageSelected cancels it if the page changes first.
	 */
	public void nextquestion(){
		if(pager.getCurrentItem() != list.size() - 1){
			handler.postDelayed(runnable, 1000);
		}
	}
	/**
	 * 统计错误数目
	 */
	public void correctnumber(){
		correctnumber++;
		tv_correct.setText("已错" + correctnumber + "题");
	}
	/*
	 * 统计做对的题目
	 */
	public void getrightnumber(){
		// Marks the current page as right (1) in list_all, then appends its index to list_right on
		// every call; list_right's size is the score basis in examresultdialog.
		for(int i = 0 ;i < list_all.size(); i++){
			if(i == pager.getCurrentItem()){
				list_all.set(i, 1);
				break;
			}
		}
		list_right.add(pager.getCurrentItem());
	}
	/*
	 * 统计做错的题目
	 */
	public void getcorrectnumber(){
		// Marks the current page as wrong (2) and appends its index to list_correct, whose size is
		// shown in the popup and used for the unanswered count.
		for(int i = 0 ;i < list_all.size(); i++){
			if(i == pager.getCurrentItem()){
				list_all.set(i, 2);
				break;
			}
		}
		list_correct.add(pager.getCurrentItem());
	}
	/**
	 * 显示更多 的 下拉列表
	 */
	private void showOutMenu() {
		// Reset so the null check below always builds a new popup with fresh counts.
		window = null;
		LayoutInflater mLayoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = mLayoutInflater.inflate(R.layout.popmenu, null);
		TextView tv_right = (TextView) view.findViewById(R.id.tv_right);
		TextView tv_correct = (TextView) view.findViewById(R.id.tv_correct);
		TextView tv_dissmiss = (TextView) view.findViewById(R.id.tv_dissmiss);
		GridView gv = (GridView) view.findViewById(R.id.gv);
		tv_right.setText(list_right.size() + "");
		tv_correct.setText(list_correct.size() + "");
		gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gv.setAdapter(ma);
        gv.setOnItemClickListener(new GridView.OnItemClickListener() {  
            @Override  
            public void onItemClick(AdapterView<?> parent, View item, int position, long id) {  
            	// Closes the sheet and jumps the pager to the tapped question.
            	window.dismiss();
            	pager.setCurrentItem(position);
            }
        });
        //点击消失按钮
        tv_dissmiss.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				window.dismiss();
				
			}
        });
		if (window == null) {
			
			window = new PopupWindow(view, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT,true);
			window.setAnimationStyle(R.style.popuStyle);
			window.setBackgroundDrawable(new BitmapDrawable());
		}
		window.showAtLocation((View) findViewById(R.id.ly), Gravity.BOTTOM, 0, 0);
		
	}
	/**
	 * 点击显示列表
	 */
	public void openmenu(View v){
		showOutMenu();
	}
	/**
	 *  返回退出的  小dialog
	 */
	private void friendscaredialog() {
		// Built once and reused on later back presses.
		if (ed_dialog == null) {
			ed_dialog = new ExamDialog(this, R.style.dialog,dialogheights);
			ed_dialog.setCanceledOnTouchOutside(false);
			ed_dialog.setCancelable(false);
		}
		ed_dialog.show();
	}
	/** 点击手机上的返回键 显示退出提示对话框 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed: it asks for confirmation once questions are shown, else it
		// finishes.
		if (keyCode == KeyEvent.KEYCODE_BACK  && event.getAction() == KeyEvent.ACTION_DOWN) {
			if(isshow){
				friendscaredialog();
			}else{
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 交卷对话框按钮
	 */
	public void handinexam(View v){
		// Hand-in is refused until at least one answer is recorded.
		if(list_right.size() + list_correct.size() == 0 ){
			Toast.makeText(StartExcise.this, "您还没有做题哟~", Toast.LENGTH_SHORT).show();
		}else{
			handindialog();
		}
		
	}
	/**
	 *  交卷对话框
	 */
	private void handindialog() {
		// Unanswered count for the dialog; e.g. 100 questions with 30 right and 5 wrong gives 65.
		ehd_dialog = new ExamHandinDialog(this, R.style.dialog,dialogheights,list.size() - list_right.size() - list_correct.size());
		ehd_dialog.setCanceledOnTouchOutside(false);
		ehd_dialog.setCancelable(false);
		ehd_dialog.show();
		//放弃
		ehd_dialog.getTv_giveup().setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				ehd_dialog.dismiss();
				calceltimer();
				examresultdialog();
			}
		});
	}
	//计算算分数 显示结果对话框
	private void examresultdialog(){
		// Subject "1" scores 1 point per right answer and any other subject 2; a score above 89
		// passes ("1"), else "2". E.g. 45 right in subject four gives 90 and passes, 89 right in
		// subject one fails.
		int score = 0;
		if(str_title.equals("1")){
			score =  list_right.size() * 1;   //科目一 每答对一道加一分
		}else{
			score =  list_right.size() * 2;   //科目四 每答对一道加2分
		}
		String str_kind = ""; //传连个值  1 代表通过， 2代表没通过
		if(score > 89){
			str_kind = "1";
		}else{
			str_kind = "2";
		}
		// Built only on the first call, so later calls show the dialog with the score and time
		// from that first call.
		if(erd_dialog == null){
			erd_dialog = new ExamResultDialog(this, R.style.dialog,dialogheights,str_kind,str_title,score + "",takeminute + "分" + takesecond + "秒");
			erd_dialog.setCanceledOnTouchOutside(false);
			erd_dialog.setCancelable(false);
		}
		erd_dialog.show();
	}
	/**
	 * 定时器 用来计时 每秒更新一次
	 */
	TimerTask task = new TimerTask() {
		@Override
		public void run() {
			Message message = new Message();
			message.what = 1;
			handler.sendMessage(message);
		}
	};
	//点击跳选择後，一秒後再定位的 runnable
	private Runnable runnable=new Runnable() {  	     
         @Override  
	     public void run() {  
			 handler.sendEmptyMessage(3);     
	     }	     
	 }; 
	/**
	 * 点击交卷，计算结果------关闭定时器
	 */
	public void calceltimer(){
		// Cancelling a Timer again has no effect, so calling this from both the give-up button and
		// onDestroy is harmless.
		if(timer != null){
			timer.cancel();
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		calceltimer();
	}
	/**
	 * Pages are the prebuilt TextExciseItem views; each view is its own key object, hence the
	 * identity check in isViewFromObject.
	 */
	class GuidPageAdapter extends PagerAdapter{
		@Override
		public int getCount() {
			return views.size();
		}
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		@Override
		public void startUpdate(View container) {
			
		}
		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(views.get(position));
		}
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewGroup) container).addView(views.get(position));
			return views.get(position);
		}
		@Override
		public void finishUpdate(View container) {
		}
		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
			super.restoreState(state, loader);
		}
		@Override
		public Parcelable saveState() {
			// No pager state is saved.
			return null;
		}
	}
	/**
	 * 页面切换事件
	 */
	class GuidePageChangeListener implements OnPageChangeListener {
		public void onPageScrollStateChanged(int state) {
		}
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}
		/**
		 * Cancels a pending auto-advance, updates the "n/total" counter and warns on the last
		 * page.
		 */
		public void onPageSelected(int position) {
			if(runnable != null){
				handler.removeCallbacks(runnable);
			}
			int nowpage = position + 1;
			tv_number.setText(nowpage + "/" + list.size());
			if(position == list.size() - 1){
				Toast.makeText(StartExcise.this, "这是最后一道题!", Toast.LENGTH_SHORT).show();
			}
		}
	}
	/**
	 * Answer-sheet grid with one numbered circle per question, coloured by list_all, so it shows
	 * the answers recorded before the popup opened.
	 */
	class MyAdapter extends BaseAdapter { 
		private LayoutInflater mInflater;
		public MyAdapter() {
			mInflater = LayoutInflater.from(StartExcise.this);
		}
		public int getCount() {
			return list.size();
		}
		public Object getItem(int item) {
			return item;
		}
		public long getItemId(int id) {
			return id;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Reuses convertView through the ViewHolder tag; only new cells are inflated.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.adapter_excise_item, null);
				holder.tv_excise = (TextView) convertView.findViewById(R.id.tv_excise);
				holder.tv_excise.setId(position);
				convertView.setTag(holder);
				
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv_excise.setText((position+1)+"");
			// 1 gives the right background, 2 the wrong one, both with white text; 0 keeps the
			// plain background with black text.
			if(list_all.get(position) == 1){//1是对的
				holder.tv_excise.setBackgroundResource(R.drawable.circle_item_back_true);
				holder.tv_excise.setTextColor(Color.parseColor("#FFFFFF"));
			}else if(list_all.get(position) == 2){//2是错的
				holder.tv_excise.setBackgroundResource(R.drawable.circle_item_back_false);
				holder.tv_excise.setTextColor(Color.parseColor("#FFFFFF"));
			}else{
				holder.tv_excise.setBackgroundResource(R.drawable.circle_item_back);
				holder.tv_excise.setTextColor(Color.parseColor("#000000"));
			}
			return convertView;
		}
	}
	public final class ViewHolder {
		private TextView tv_excise;
	}
}
