/*
 * Lays a full-screen FrameLayout over the host activity and uses it to show a bottom button bar
 * and popups placed beside other views. Each popup is registered with addContentView, which hides
 * it in a wrapper frame and records its size, margins, background and paddings in viewMap.
 * casualShowView turns an anchor view and side into a point, getPlaceToAngle turns that point into
 * margins and a rotation angle, and infoFrame applies them, shows the wrapper and draws the
 * background rotated toward the anchor. A touch-down on the overlay hides the popup wrappers but
 * keeps the bar, which getResultButtonGroup builds and wires to share, market, shop and send
 * intents.
 */
package jason.base.plug.view;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import jason.base.plug.BaseActivity;
import jason.base.plug.R;
import jason.base.plug.ThemeControlActivity;
import jason.base.plug.util.SEnc;

import java.util.HashMap;

public class ShowView {
	/** 显示框 */
	View layoutView;
	/** 大布局，充满全屏 */
	private FrameLayout mainFrame;
	/**
	 * mWidth and mHeight are only stored and read back through setShowSize and the accessors;
	 * placement uses the popup's laid-out size instead.
	 */
	private int mWidth = 100;
	private int mHeight = 100;
	private int mPlace = PLACE_UP;
	/**
	 * Running x/y offset summed by moveXY and added to every margin computed afterwards; it starts
	 * at (0, 0) and is never reset.
	 */
	private int[] putLocation;
	private Activity mActivity;
	/**
	 * Keyed by the view given to addContentView: slots 0 and 1 hold width and height, 2 and 3 the
	 * top and left margin, 4 the original background, 5 to 8 the left, top, right and bottom
	 * padding at registration.
	 */
	private HashMap<View, Object[]> viewMap;
	/**
	 * Id 1 is how casualShowView finds the more popup; the bar's id is at least 8000, so
	 * cancelView leaves it visible.
	 */
	public static final int RESULT_FRAME_VIEW_ID = 1;
	public static final int RESULT_BOTTOM_VIEW_ID = 12000;
	// left
	public static int PLACE_LEFT = 1;
	// up
	public static int PLACE_UP = 10;
	// right
	public static int PLACE_RIGHT = 100;
	// down
	public static int PLACE_DOWN = 1000;

	/**
	 * Adds the overlay to the activity at full size on top of the existing content, where it stays
	 * until release removes it.
	 */
	public ShowView(Activity activity){
		mActivity = activity;
		mainFrame = new FrameLayout(mActivity);
		mainFrame.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,FrameLayout.LayoutParams.FILL_PARENT));
		mActivity.addContentView(mainFrame, mainFrame.getLayoutParams());
		putLocation = new int[2];
		viewMap = new HashMap<View, Object[]>();
	}
	/**
	 * The overlay must still be attached, since a second call finds no parent to remove it from.
	 */
	public void release(){
		((ViewGroup) mainFrame.getParent()).removeView(mainFrame);
	}
	public void setShowSize(int width,int height){
		mWidth = width;
		mHeight = height;
	}
	/**
	 * Nothing happens if no view under the overlay has the id. Example with an anchor at window
	 * (200, 800) sized 120x60: PLACE_UP gives the point (260, 770), PLACE_DOWN (260, 830),
	 * PLACE_RIGHT (320, 800), and PLACE_LEFT keeps the top-left corner (200, 800).
	 */
	public void casualShowView(View view, int id, int place){
		ViewGroup viewGroup = (ViewGroup)mainFrame.findViewById(id);
		if (viewGroup != null) {
			int[] location = new int[2];
			view.getLocationInWindow(location);
			if (place == PLACE_LEFT) {
				location[0] = location[0];
				location[1] = location[1];
			} else if (place == PLACE_UP) {
				location[0] += view.getWidth()/2;
				location[1] -= view.getHeight()/2;
			} else if (place == PLACE_RIGHT) {
				location[0] += view.getWidth();
				location[1] = location[1];
			} else if (place == PLACE_DOWN) {
				location[0] += view.getWidth()/2;
				location[1] += view.getHeight()/2;
			}
			casualShowView(viewGroup, location[0], location[1], place);
		}
	}
	/**
	 * Background and paddings must be set before this call, because they are read only here.
	 */
	public void addContentView(View view,int width,int height){
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
		params.topMargin = 0;
		params.leftMargin = 0;
		params.gravity = Gravity.TOP | Gravity.LEFT;
		Object[] ob = new Object[10];
		viewMap.put(view, ob);
		ob[0] = width;
		ob[1] = height;
		ob[2] = 0;
		ob[3] = 0;
		ob[4] = view.getBackground();
		ob[5] = view.getPaddingLeft();
		ob[6] = view.getPaddingTop();
		ob[7] = view.getPaddingRight();
		ob[8] = view.getPaddingBottom();
		// The wrapper carries no id, so getId returns View.NO_ID (-1), which is below 8000 and
		// lets cancelView hide it; INVISIBLE keeps it laid out but unseen until infoFrame shows
		// it.
		FrameLayout mf = new FrameLayout(mActivity);
		mainFrame.addView(mf, params);
		mf.addView(view, params);
		mf.setVisibility(View.INVISIBLE);
	}
	/**
	 * Puts the popup's edge on the point from the given side and returns the background rotation:
	 * 90 for left, 180 for up, -90 for right, 0 for down or any other value. The view must be
	 * registered. Example: a 300x200 popup shown PLACE_UP at (260, 770) gets its corner at (110,
	 * 570); with the overlay at window (0, 50) and no moveXY offset, the stored top and left
	 * margins are 520 and 110.
	 */
	public int getPlaceToAngle(ViewGroup view, int x,int y, int place){
		int[] corner = new int[2];
		int angle = 0;
		int width = view.getWidth();
		int height = view.getHeight();
		if (place == PLACE_LEFT) {
			corner[0] = x - width;
			corner[1] = y - height/2;
			angle = 90;
		} else if (place == PLACE_UP) {
			corner[0] = x - width/2;
			corner[1] = y - height;
			angle = 180;
		} else if (place == PLACE_RIGHT) {
			corner[0] = x ;
			corner[1] = y - height/2;
			angle = -90;
		} else if (place == PLACE_DOWN) {
			corner[0] = x - width/2;
			corner[1] = y ;
		}
		int[] location = new int[2];
		// Margins are stored relative to the overlay's window position, because its margins are
		// measured from that origin, and shifted by what moveXY has added up.
		mainFrame.getLocationInWindow(location);
		viewMap.get(view)[0] =  width;
		viewMap.get(view)[1] = height;
		viewMap.get(view)[2] =  corner[1] - location[1] + putLocation[1];
		viewMap.get(view)[3] =  corner[0] - location[0] + putLocation[0];
		return angle;
	}
	/**
	 * The placement runs in a Runnable posted to the overlay, so the popup's width and height are
	 * read on a later turn of the UI thread rather than inside this call.
	 */
	public void casualShowView(final ViewGroup view, final int x,final int y, final int place) {
		mPlace = place;
		mainFrame.post(new Runnable() {
			@Override
			public void run() {
				infoFrame(view, getPlaceToAngle(view, x, y, place));
			}
		});
	}
	/**
	 * Every child is cast to ViewGroup, which holds for the wrappers and the inflated bar.
	 */
	public void cancelView(){
		for (int i = 0; i < mainFrame.getChildCount(); i++) {
			ViewGroup view = (ViewGroup)mainFrame.getChildAt(i);
			if (view.getId()<8000) {
				view.setVisibility(View.GONE);
			}
		}
	}
	/**
	 * Each shown popup installs the listener again, which replaces the one before. Returning false
	 * leaves the touch unconsumed, so it still reaches the content under the overlay.
	 */
	private void clickCancelView(){
		mainFrame.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					cancelView();
				}
				return false;
			}
		});
	}
	/**
	 * Offsets add up across calls and only affect popups placed afterwards.
	 */
	public void moveXY(int x, int y){
		putLocation[0] =  putLocation[0] + x;
		putLocation[1] =  putLocation[1] + y;
	}
	/**
	 * The popup's original top padding is moved to the side facing the anchor point (top for angle
	 * 0, bottom for 180, right for 90, left for -90), and the other sides are set to zero. For
	 * example, the more popup, registered with top padding 15 and shown PLACE_UP, gets bottom
	 * padding 15.
	 */
	private void infoFrame(final View view,final int angle) {
		if (angle == 0) {
			view.setPadding(0, Integer.valueOf(viewMap.get(view)[6].toString()), 0, 0);
		} else if (angle == 90) {
			view.setPadding(0, 0, Integer.valueOf(viewMap.get(view)[6].toString()), 0);
		} else if (angle == -90) {
			view.setPadding(Integer.valueOf(viewMap.get(view)[6].toString()), 0, 0, 0);
		} else if (angle == 180) {
			view.setPadding(0, 0, 0, Integer.valueOf(viewMap.get(view)[6].toString()));
		}
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(Integer.valueOf(viewMap.get(view)[0].toString()), Integer.valueOf(viewMap.get(view)[1].toString()));
		params.topMargin = Integer.valueOf(viewMap.get(view)[2].toString());
		params.leftMargin = Integer.valueOf(viewMap.get(view)[3].toString());
		params.gravity = Gravity.TOP | Gravity.LEFT;
		((ViewGroup) view.getParent()).setVisibility(View.VISIBLE);
		// The params go on the wrapper, because the wrapper, not the popup, is the overlay's
		// direct child.
		mainFrame.updateViewLayout((ViewGroup) view.getParent(), params);
		// The registered background is drawn turned by angle around its own center. setBounds
		// passes to both the wrapper and the inner drawable, so that center follows the view. The
		// background must not be null, since each method calls into it.
		Drawable backgroundDrawable = new Drawable() {
			Drawable background;
			{
				background = (Drawable) viewMap.get(view)[4];
			}
			@Override
			public void draw(Canvas canvas) {
				canvas.rotate(angle, background.getBounds().centerX(), background.getBounds().centerY());
				background.draw(canvas);
				// Turning the canvas back keeps the view's content upright, because it is drawn on
				// the same canvas after the background.
				canvas.rotate(-angle, background.getBounds().centerX(), background.getBounds().centerY());
			}

			@Override
			public void setAlpha(int alpha) {
				background.setAlpha(alpha);
			}

			@Override
			public void setColorFilter(ColorFilter cf) {
				background.setColorFilter(cf);
			}

			@Override
			public int getOpacity() {
				return background.getOpacity();
			}

			@Override
			public Drawable getCurrent() {
				return background.getCurrent();
			}

			@Override
			public int getIntrinsicHeight() {
				return background.getIntrinsicHeight();
			}

			@Override
			public int getIntrinsicWidth() {
				return background.getIntrinsicWidth();
			}

			@Override
			public boolean setState(int[] stateSet) {
				return background.setState(stateSet);
			}

			@Override
			public void setBounds(int left, int top, int right, int bottom) {
				background.setBounds(left, top, right, bottom);
				super.setBounds(left, top, right, bottom);
			}
		};
		view.setBackgroundDrawable(backgroundDrawable);
		clickCancelView();
	}
	/**
	 * reBundle supplies the package name, link and share strings the buttons send; run, if not
	 * null, is called once the more popup is registered. The activity must be a
	 * ThemeControlActivity, whose showAdview receives the banner margin.
	 */
	public ViewGroup getResultButtonGroup(final Bundle reBundle,final Runnable run){
		final ViewGroup view = (ViewGroup) mActivity.getLayoutInflater().inflate(R.layout.base_function_view, null);
		view.setId(RESULT_BOTTOM_VIEW_ID);
		Button rateBt = (Button)view.findViewById(R.id.base_bt_function1);
		rateBt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Version 1 sends a share-service intent with key bytes from SEnc.encryption and
				// the package name; if those bytes throw, the intent still goes out without the
				// key. Other versions open a market details page for this app's package.
				if (BaseActivity.version == 1) {					
					Intent shareIntent = new Intent();
					Bundle bundle = new Bundle();
					try {
						String key = "grade for this plug";
						bundle.putByteArray("key", SEnc.encryption(key, mActivity));
					} catch (Exception e) {
						e.printStackTrace();
					}
					bundle.putString("packageName", reBundle.getString("packageName"));
					shareIntent.putExtras(bundle);
					shareIntent.setAction("oms.mmc.service.ShareService");
					startShareService(shareIntent);				
				}else{
					try {
						Intent installIntent = new Intent(Intent.ACTION_VIEW);
						installIntent.setData(Uri.parse("market://details?id="+mActivity.getPackageName()));
						mActivity.startActivity(installIntent);
					} catch (Exception e) {
					}
				}
			}
		});
		final Button moreBt =(Button)view.findViewById(R.id.base_bt_function4);
		moreBt.setOnClickListener(new View.OnClickListener() {

			{
				// This instance initializer runs while the bar is built, not on a click, so the
				// more popup is created and shown once right away. The 1 ms delay lets the bar be
				// added to the overlay first, so its parent can be read.
				mainFrame.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (view.getParent() != null) {
							((ViewGroup) view.getParent()).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
								@Override
								public void onChildViewRemoved(View parent, View child) {
									// Once the bar leaves its parent, the banner returns to bottom
									// margin 0, the overlay is removed, and the listener clears
									// itself so it acts only once.
									if (child == view) {
										Bundle bundle = new Bundle();
										bundle.putInt("bottomMargin", 0);
										((ThemeControlActivity)mActivity).showAdview(bundle);
										release();
										((ViewGroup) parent).setOnHierarchyChangeListener(null);
									}
								}

								@Override
								public void onChildViewAdded(View parent, View child) {
								}
							});
						}
						
						// The popup reuses the bar's layout turned vertical, with two sections
						// hidden and id 1.
						ViewGroup vgp = (ViewGroup) mActivity.getLayoutInflater().inflate(R.layout.base_function_view, null);
						vgp.setBackgroundResource(R.drawable.base_more_window_bg);
						LinearLayout llg = (LinearLayout)vgp.getChildAt(0);
						llg.setOrientation(LinearLayout.VERTICAL);
						vgp.setId(RESULT_FRAME_VIEW_ID);
						vgp.setPadding(0, 15, 0, 0);
						vgp.findViewById(R.id.base_ll_function2).setVisibility(View.GONE);
						vgp.findViewById(R.id.base_ll_function4).setVisibility(View.GONE);
						// The popup is as wide as moreBt's parent, and its height wraps its content.
						addContentView(vgp, ((ViewGroup)moreBt.getParent()).getWidth(), FrameLayout.LayoutParams.WRAP_CONTENT);
						if (run != null) {
							run.run();
						}
						Button btf1 =(Button)vgp.findViewById(R.id.base_bt_function1) ;
						btf1.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Version 1 forwards the link fields of reBundle to the share
								// service, and a key that fails to build ends the click; other
								// versions open a web page.
								if (BaseActivity.version == 1) {
									Intent shareIntent = new Intent();
									Bundle bundle = new Bundle();
									try {
										String key = "Show LingJiMiaoXun for me";
										bundle.putByteArray("key",
												SEnc.encryption(key, mActivity));
									} catch (Exception e) {
										e.printStackTrace();
										return;
									}
									bundle.putString("gotoweb", reBundle.getString("gotoweb"));
									bundle.putString("goinfo", reBundle.getString("goinfo"));
									bundle.putString("sort", reBundle.getString("sort"));
									shareIntent.putExtras(bundle);
									shareIntent.setAction("oms.mmc.service.ShareService");
									startShareService(shareIntent);
								}else{
									Uri uri = Uri.parse("http://m.vendor.example/");
									Intent intent = new Intent(Intent.ACTION_VIEW, uri);
									mActivity.startActivity(intent);
								}
							}
						});
						btf1.setText(R.string.base_more_info);
						btf1.setCompoundDrawablesWithIntrinsicBounds(null, mActivity.getResources().getDrawable(R.drawable.base_zixun_bt), null, null);
						// Later clicks on moreBt show the popup again after a touch has hidden it.
						casualShowView(moreBt, RESULT_FRAME_VIEW_ID, PLACE_UP);
					}
				}, 1L);
			}

			@Override
			public void onClick(View v) {
				casualShowView(moreBt, RESULT_FRAME_VIEW_ID, PLACE_UP);
			}
		});
		Button shopBt = (Button)view.findViewById(R.id.base_bt_function2);
		shopBt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Uri uri = Uri.parse("http://m.vendor.example/Shop/index");
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				mActivity.startActivity(intent);
			}
		});
		Button shareBt = (Button)view.findViewById(R.id.base_bt_function3);
		shareBt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Version 1 passes the share title and text to the share service; otherwise they
				// become the subject and body of a plain-text send shown in a chooser, with empty
				// recipient and copy lists.
				if (BaseActivity.version == 1) {
					Intent shareIntent = new Intent();
					Bundle bundle = new Bundle();
					try {
						String key = "Share My fortune to WeiBo";
						bundle.putByteArray("key", SEnc.encryption(key, mActivity));
					} catch (Exception e) {
						e.printStackTrace();
						return;
					}				
					bundle.putString("shareTitle", reBundle.getString("shareTitle"));
					bundle.putString("weiboText", reBundle.getString("weiboText"));
					shareIntent.putExtras(bundle);
					shareIntent.setAction("oms.mmc.service.ShareService");
					startShareService(shareIntent);				
				}else{
					Intent mEmailIntent = new Intent(Intent.ACTION_SEND);
					String[] strEmailReceiver = new String[] {""};
					String[] strEmailCc = new String[] {""};
					mEmailIntent.setType("text/plain");
					mEmailIntent.putExtra(Intent.EXTRA_EMAIL, strEmailReceiver);
					mEmailIntent.putExtra(Intent.EXTRA_CC, strEmailCc);
					mEmailIntent.putExtra(Intent.EXTRA_SUBJECT, reBundle.getString("shareTitle"));
					mEmailIntent.putExtra(Intent.EXTRA_TEXT, reBundle.getString("weiboText"));
					mActivity.startActivity(Intent.createChooser(mEmailIntent,mActivity.getString(R.string.base_share_to)));
				}
			}
		});
		Bundle bundle = new Bundle();
		// The banner is lifted by 50 while the bar is shown; the hierarchy listener sets it back
		// to 0.
		bundle.putInt("bottomMargin", 50);
		((ThemeControlActivity)mActivity).showAdview(bundle);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		params.bottomMargin = 0;
		params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		getMainFrame().addView(view, params);
		return view;
	}
	/**
	 * Starts the host's share service. Android takes only explicit service intents, so the action
	 * is resolved to the host's service first; without the host nothing starts.
	 */
	private void startShareService(Intent intent) {
		ResolveInfo host = mActivity.getPackageManager().resolveService(intent, 0);
		if (host != null) {
			intent.setClassName(host.serviceInfo.packageName, host.serviceInfo.name);
			mActivity.startService(intent);
		}
	}
	public int getPlace() {
		return mPlace;
	}
	public void setPlace(int place) {
		this.mPlace = place;
	}

	public int getWidth() {
		return mWidth;
	}

	public void setWidth(int mWidth) {
		this.mWidth = mWidth;
	}

	public int getHeight() {
		return mHeight;
	}

	public void setHeight(int mHeight) {
		this.mHeight = mHeight;
	}
	public FrameLayout getMainFrame() {
		return mainFrame;
	}
}
