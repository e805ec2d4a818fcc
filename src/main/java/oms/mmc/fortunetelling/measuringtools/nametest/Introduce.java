/*
 * Shows the HTML introduction and, on first launch, builds the database before offering the start
 * button. progress reads the int "first" from the "data" preferences, where 0 means not yet built.
 * In that case it shows the progress layout, hides the start button and runs
 * DbOPenHelper.createTable on a worker thread with the progress bar. Once the bar is full, it
 * stores first=1 and calls progress again. That call takes the other branch, which shows the start
 * button that opens NameInput.
 */
package oms.mmc.fortunetelling.measuringtools.nametest;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jason.base.plug.ThemeControlActivity;

import oms.mmc.util.DbOPenHelper;

public class Introduce extends ThemeControlActivity {
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.introduce);
		progress();
		TextView textintroduce= (TextView) findViewById(R.id.text_introduce);
		// String.format with no arguments still processes format escapes in the resource text.
		String st=String.format(getString(R.string.introduce));
		textintroduce.setText(Html.fromHtml(st));
	}

	private void progress() {
		int fr = getSharedPreferences("data",MODE_PRIVATE).getInt("first", 0);
		final RelativeLayout pll= (RelativeLayout) findViewById(R.id.rl_progreess);
		// 为0的时候表示是第一次加载。第一次加载就进行创建数据库并创建表步骤
		if(fr==0){
			// UI changes go through the view's post so they run on the main thread even when
			// progress is re-entered from the worker.
			pll.post(new Runnable(){
				@Override
				public void run() {
					pll.setVisibility(View.VISIBLE);
					((Button)findViewById(R.id.start)).setVisibility(View.GONE);
				}
			});
			
			
			new Thread(){
				public void run(){
					try {
						final ProgressBar  ppg= (ProgressBar) findViewById(R.id.progressbar);
						DbOPenHelper dbOPenHelper=new DbOPenHelper(Introduce.this);
						dbOPenHelper.createTable(ppg);
						dbOPenHelper.close();
						// Completion is judged by the bar being full and past 5. Otherwise "first"
						// stays 0 and the build runs again on the next launch.
						if(ppg.getProgress()>5&&ppg.getMax()==ppg.getProgress()){
						 	 SharedPreferences.Editor	editor=Introduce.this.getSharedPreferences("data",MODE_PRIVATE).edit();
							 editor.putInt("first", 1);
								editor.commit();
								// Runs after commit, so this call reads first=1 and takes the
								// start-button branch.
								progress();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				
				}
			}.start();
		}else{
			
			pll.post(new Runnable(){
				@Override
				public void run() {
					pll.setVisibility(View.GONE);
					Button startbt=(Button) findViewById(R.id.start);
					startbt.setVisibility(View.VISIBLE);
					startbt.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent lvIntent = new Intent(Introduce.this,NameInput.class);
							startActivity(lvIntent);		
						}
					});
				}
			});
		}

	}

}
