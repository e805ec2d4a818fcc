/*
 * Computes and shows the five-grid analysis of the name passed in "xing" and "ming". onCreate
 * first shows the bare name, then a worker thread looks up each character with getBiHua and stops
 * if any stroke count is 0. Otherwise it posts a header aligning characters, wuxing and pinyin,
 * derives the grid numbers, and builds a styled text of grid meanings and the matching sancai
 * reading. It then posts that text with a ShowView share button group. All view changes are posted
 * through views so they run on the main thread.
 */
package oms.mmc.fortunetelling.measuringtools.nametest;

import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import jason.base.plug.ThemeControlActivity;
import jason.base.plug.view.ShowView;

import java.util.ArrayList;

import oms.mmc.util.DbOPenHelper;

public class NameResult extends ThemeControlActivity {

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.result); 
		final String word1 = getIntent().getStringExtra("xing");
		final String word2 = getIntent().getStringExtra("ming");
		final TextView tvName=(TextView) findViewById(R.id.text_name);
		// The first header carries only the name; the wuxing and pinyin slots get empty strings
		// until the lookups finish.
		tvName.setText(Html.fromHtml(getTitle(word1+word2,"","")));
		
		new Thread() {
			public void run() {
				final String word3=word1+word2;
			 final ArrayList<Integer> ge = new ArrayList<Integer>();
				final ArrayList<String> wx = new ArrayList<String>();
				final ArrayList<String> py = new ArrayList<String>();
				int i = 0;
				for (; i < word3.length(); i++) {
					String w = word3.substring(i,i+1);
					Bundle bd = getBiHua(w);
					ge.add(bd.getInt("bihua"));
					wx.add(bd.getString("wuxing"));
					py.add(bd.getString("pinyin"));
					// A character missing from the table, or whose lookup failed, has stroke count
					// 0, so the thread stops here: the progress bar goes and the input toast shows.
					if (ge.get(i) == 0) {
						tvName.post(new Runnable() {
							public void run() {
								((ProgressBar)findViewById(R.id.pb_result)).setVisibility(View.GONE);
								Toast.makeText(NameResult.this, R.string.qingshuru, Toast.LENGTH_SHORT).show();
							}
						});
						return;
					}
				}
				tvName.post(new Runnable() {	
					public void run() {
						String xms="",wxs="";
						String pys="";
						for(int j=0;j<word3.length();j++){
							// kg[0] pads the left of column j and kg[1] the right; the first
							// column gets no left pad and the last no right pad. The pinyin row
							// uses only these single spaces, because pys is built before the extra
							// padding.
							String[] kg=new String[]{"&nbsp;","&nbsp;"};
							if(j==0){
								kg[0]="";
							}if(j==word3.length()-1){
								kg[1]="";
							}
							pys+=kg[0]+py.get(j)+kg[1];
							String kk="";
							 // Pads each name character with about one &nbsp; per pinyin letter
							 // beyond two, alternating sides, so the character lines up over its
							 // pinyin.
							 int kgs=py.get(j).length()-2;
							// For "zhāng" (5 letters, kgs=3), the steps add 2, 2 and 2 &nbsp; to
							// right, left and right. The first step drops one when the pinyin
							// starts with j or l, and the last step drops one when it has an i in
							// any tone.
							for(int i=0;i<kgs;i++){
								kk="";
								if(i==0){
									String s1=py.get(j).substring(0,1);
									if(s1.contains("j")||s1.contains("l")){
									}else{
										kk=kk+"&nbsp;";
									}
								}else{
									kk=kk+"&nbsp;";
								}
								if(i==kgs-1){
									if(py.get(j).contains("i")||py.get(j).contains("ī")||py.get(j).contains("í")||py.get(j).contains("ǐ")||py.get(j).contains("ì")){
									}else{
										kk=kk+"&nbsp;";
									}
								}else{
									kk=kk+"&nbsp;";
								}
								kg[(i+1)%2]+=kk;
							}
							xms+=kg[0]+word3.substring(j, j+1)+kg[1];
							wxs+=kg[0]+wx.get(j)+kg[1];
						}
						tvName.setText(Html.fromHtml(getTitle(xms,wxs,pys)));
					}

				});
				// 单姓或单名时补一画
				if (word1.length() == 1) {
					ge.add(0, 1);
				}
				if (word2.length() == 1) {
					ge.add(1);
				}
				// Slots 0–4 follow the strjx labels tiange, renge, dige, waige and zongge, and the
				// last one sums only real strokes. For [1,3,4,5] this gives 4, 7, 9, 6 and
				// 3+4+5=12. Slots 5–7 take the last digit of slots 0–2, with 0 read as 10, giving
				// 4, 7, 9.
				int[] wugefen = { ge.get(0) + ge.get(1), ge.get(1) + ge.get(2),
						ge.get(2) + ge.get(3), ge.get(0) + ge.get(3),
						ge.get(1) + ge.get(2)
								+ (word1.length() == 1 ? 0 : ge.get(0))
								+ (word2.length() == 1 ? 0 : ge.get(3)), 0, 0,
						0 };
				wugefen[5] = wugefen[0] % 10;
				if (wugefen[5] == 0) {
					wugefen[5] = 10;
				}
				wugefen[6] = wugefen[1] % 10;
				if (wugefen[6] == 0) {
					wugefen[6] = 10;
				}
				wugefen[7] = wugefen[2] % 10;
				if (wugefen[7] == 0) {
					wugefen[7] = 10;
				}
				String wuge = getString(R.string.wuge);
				String[] wuges = wuge.split("、");

				String[] wgs = getResources().getStringArray(R.array.wuges);

				SpannableStringBuilder ssb = new SpannableStringBuilder();
				// Set on the still-empty builder; an inclusive-inclusive span at its end grows as
				// text is appended.
				ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.textcolor)),0,ssb.length(),Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				String ssc = "";
				 String strjx[]={getResources().getString(R.string.tiangetext),getResources().getString(R.string.rengetext),getResources().getString(R.string.digetext),getResources().getString(R.string.waigetext),getResources().getString(R.string.zonggetext),"","",""};
				for (i = 0; i < wuges.length; i++) {
					String stitl = "";
					if (i == 5) {
						stitl = getString(R.string.sancaishuli) + "\n";
					}
					stitl = stitl + wuges[i] + "："+ wugefen[i] + "（"
							+ getResources().getStringArray(R.array.sancaiwuxing)[(wugefen[i] % 10 == 0 ? 10: wugefen[i] % 10) - 1] + "）";
					if(!strjx[i].equals("")){
						stitl+="【"+strjx[i]+"】";
					}
					stitl = stitl + "\n";
					SpannableString sp = new SpannableString(stitl);
					sp.setSpan(new ForegroundColorSpan(Color.BLUE), 0,
							sp.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					sp.setSpan(new AbsoluteSizeSpan(20), 0,
							sp.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					ssb.append(sp);
					if (i < 5) {
						// wgs is indexed by grid value minus 1; a grid value beyond its length gets
						// no meaning.
						SpannableString sp1 = new SpannableString((wugefen[i] <= wgs.length ? wgs[wugefen[i] - 1] : "") + "\n\n");
						sp1.setSpan(new AbsoluteSizeSpan(17), 0,
								sp1.length(),
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						ssb.append(sp1);
					}else{
						// Slots from 5 on add the second character of their sancaiwuxing entry to
						// ssc, which forms the key for the sancai search below.
						ssc+=getResources().getStringArray(R.array.sancaiwuxing)[(wugefen[i] % 10 == 0 ? 10: wugefen[i] % 10) - 1].substring(1, 2);
					}
				}
				
		
				// Scans the 125 array ids starting at R.array.sancai1. The first array whose
				// element 0 equals ssc adds its elements 3, 4, 6, 8 and 10 under headings, and no
				// match adds nothing.
				for(i=R.array.sancai1;i<R.array.sancai1+125;i++){
					String[] strs=getResources().getStringArray(i);
					if(strs[0].equals(ssc)){
						ssb.append(strs[3]);
						ssb.append("\n" + getString(R.string.jichuy) + "\n"+strs[4]);
						ssb.append("\n" + getString(R.string.chenggongy) + "\n"+ strs[6]);
						ssb.append("\n" + getString(R.string.guanxiy) + "\n"+strs[8]);
						ssb.append("\n" + getString(R.string.xinggey) + "\n"+strs[10]);
						break;
					}
				}
		
				final TextView textResult=(TextView)findViewById(R.id.text_Result);
				textResult.post(new Runnable(){
					public void run() {
						textResult.setText(ssb);
						((ProgressBar)findViewById(R.id.pb_result)).setVisibility(View.GONE);
					    ShowView sw = new ShowView(NameResult.this);
					    Bundle bundle = new Bundle();
						String strEmailSubject = NameResult.this.getTitle().toString();
						bundle.putString("packageName", getPackageName());
						bundle.putString("weiboText", tvName.getText().toString() + "\n\n" + textResult.getText().toString());
						bundle.putString("shareTitle",strEmailSubject);
						bundle.putString("goinfo", "5");
						bundle.putString("gotoweb", "1");
					    // The callback retitles base_bt_function3 and then hides its parent
					    // container.
					    sw.getResultButtonGroup(bundle,new Runnable(){
							public void run() {
	                            final Button bt3=(Button)sw.getMainFrame().findViewById(ShowView.RESULT_FRAME_VIEW_ID).findViewById(R.id.base_bt_function3);
	                            bt3.setText(R.string.base_again);
	                        	((View) bt3.getParent()).setVisibility(View.GONE);
							}	                	
	                    });	
					}});
			}
		}.start();
	}

	private String getTitle(String s,String str3,String str4){
		// Inserts each value before its tag, looking each tag up after the earlier inserts; a
		// missing tag puts the value at the start.
		StringBuffer ssb = new StringBuffer(String.format(getString(R.string.nameinfo)));
		int in=0;
		in=ssb.indexOf("<xingming/>");
		if(in==-1){
			in=0;
		}
		ssb.insert(in, s);
		in=ssb.indexOf("<wuxing/>");
		if(in==-1){
		  in=0;	
		}
		ssb.insert(in, str3);
		in=ssb.indexOf("<pinyin/>");
		if(in==-1){
			in=0;
		  }
		ssb.insert(in, str4);
		return ssb.toString();
	}

	/*
	 * 取得名字中一个字的笔画、五行和拼音
	 */
	private Bundle getBiHua(String s) {
		// Stays empty when no row matches or the lookup throws, so the caller's getInt("bihua")
		// returns 0 and rejects the name.
		Bundle bd = new Bundle();
		try {
			DbOPenHelper dbOPenHelper=new DbOPenHelper(this);
			// Takes the first row whose jianfan starts with the character. The stroke count is the
			// field after the first '#' in the bihua column.
			Cursor  cursor=dbOPenHelper.getQueryData(new String[]{"bihua","wuxing","pinyin","id"}, "jianfan like ?", new String[]{s+"%"});
			if(cursor.moveToNext()){
				int bh=Integer.parseInt(cursor.getString(0).split("#")[1]);
				bd.putInt("bihua", bh);
				bd.putString("wuxing",cursor.getString(1));
				bd.putString("pinyin",cursor.getString(2));
			}
			cursor.close();
			dbOPenHelper.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return bd;
	}

	
}
