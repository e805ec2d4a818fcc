/*
 * Lists contact names from the legacy Contacts.Phones provider and hands the tapped name back to
 * the calling activity. onCreate sets the layout, and findViews looks up the views and calls
 * process. process hides the list, pauses a worker thread for two seconds, then posts back to the
 * main thread to run getData, bind a SimpleAdapter and install the click listener. A click puts
 * the chosen name in a Bundle under "contact_name" and finishes with result code C_2_R, which
 * NameInput checks.
 */
package oms.mmc.fortunetelling.measuringtools.nametest;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Contacts;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import jason.base.plug.ThemeControlActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactsListView extends ThemeControlActivity {
	/**
	 * Ends up as the same object as list, because getData fills and returns that field.
	 */
	private List<Map<String, Object>> contactData; // 列表汇集的数据信息
	private ListView listView; // 列表对象
	private ListAdapter listAdapter; // 列表适配器
	private LinearLayout progressBar; // 进度条布局
	/**
	 * Created while the activity is constructed on the main thread, so runnables posted to it run
	 * there, including getData's query.
	 */
	private Handler handler = new Handler();
	/**
	 * Each row is a one-entry map keyed "contact_name"; the click handler indexes it by adapter
	 * position, which lines up because the adapter is built on this same list.
	 */
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	final static int C_2_R = 0x01; // 返回结果码

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listview);
		findViews();
	}

	void findViews() {
		progressBar = (LinearLayout) findViewById(R.id.ll_progressbar);
		listView = (ListView) findViewById(R.id.contact_list);
		process();
	}

	private List<Map<String, Object>> getData() {
		ContentResolver cr = getContentResolver();
		// A null projection, selection and sort order return every row of the phones table, and
		// each row adds one name.
		Cursor cursor = cr.query(Contacts.Phones.CONTENT_URI,
				null, null, null, null);

		while (cursor.moveToNext()) {
			int nameFieldColumnIndex = cursor.getColumnIndex("display_name");
			String strName = cursor.getString(nameFieldColumnIndex);
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("contact_name", strName);
			list.add(map);
		}
		cursor.close();
		return list;
	}

	private void process() {
		// The list stays hidden until the adapter is set and contactData is non-null, so only the
		// progress layout shows meanwhile.
		listView.setVisibility(View.GONE);
		new Thread(new Runnable() {
			// 在新线程中等待后回到主线程装载数据
			public void run() {
				doSomeWork();
				handler.post(new Runnable() {
					public void run() {
						// 获取数据
						contactData = getData();
						// 构造列表适配器，五个参数分别为：上下文、数据、列表项显示布局、数据域、列表项内控件
						listAdapter = new SimpleAdapter(
								ContactsListView.this, contactData,
								R.layout.contacts_list,
								new String[] { "contact_name" }, new int[] {
										R.id.contact_name });
						// 设置列表适配器
						listView.setAdapter(listAdapter);
						// 设置列表项选择事件监听器
						listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							// 当有项目被选中时被调用
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								// 根据position参数可以获得跟踪的项目
								Intent i = new Intent();
								Bundle b = new Bundle();
								b.putString("contact_name", (String) list.get(position)
										.get("contact_name"));
								i.putExtras(b);
								setResult(C_2_R, i);
							
								finish();
							}

						});
						// 数据加载完成后隐藏进度条并显示列表
						if (contactData != null) {
							progressBar.setVisibility(View.GONE);
							listView.setVisibility(View.VISIBLE);
						}
					}
				});
			}

			// 延时等待
			private boolean doSomeWork() {
				boolean result = false;
				try {
					// Fixed 2000 ms pause before loading starts; the boolean result is not read by
					// the caller.
					Thread.sleep(2000);
				} catch (Exception e) {
					e.printStackTrace();
					result = false;
				}
				return result;
			}
		}).start();
	}

}
