/*
 * Builds and shows a modal dialog for one app, with its icon, title and description, an optional
 * scrolling strip of remote preview images, and download, collect and close buttons. onCreate
 * turns fixed dp sizes into pixel fields, loads the bundled PNG drawables from the classpath and
 * reads the window attributes. Only then does it pick one of three layout builders: initWindow
 * when imageList is empty, otherwise initLWindow or initPWindow depending on isHorizontal. Every
 * button action dismisses the dialog and calls AlveLinLayout.countExClick with its own flag
 * pattern (close 1,0,0; download 0,1,0; collect 0,0,1). Download then starts UpdateService, and
 * collect inserts a browser bookmark. onStop drops the button drawables and calls
 * AlveLinLayout.closeDialog.
 */
package com.alvelin;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.os.Bundle;
import android.provider.Browser;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * The view tree built by an init method is added to the window with addContentView after
 * super.onCreate has run, using the dialog window rather than an Activity.
 */
public class ExchangeDialog extends ProgressDialog {
	private Context context;
	/**
	 * type and id are passed unchanged to every countExClick call, so each report carries the same
	 * item identity no matter which button produced it.
	 */
	private int type;
	private String id;
	private String title;
	private String downloadLink;
	private Drawable appIcon;
	/**
	 * These three drawables are decoded once in onCreate and shared by every button and touch
	 * listener in whichever layout is built; onStop sets them to null.
	 */
	private Drawable mogoBtnBg;
	private Drawable mogoBtnPrsBg;
	private Drawable mogoCloseBtn;
	/**
	 * These gradients are built in onCreate and reused by all three layouts: bannerDraw fills the
	 * title bar, bannerShadowDraw the thin strip under it, and scrollDraw the preview strip or
	 * footer.
	 */
	private GradientDrawable bannerDraw;
	private GradientDrawable bannerShadowDraw;
	private GradientDrawable scrollDraw;
	/**
	 * Density-scaled sizes named after their dp value, filled in by onCreate and only valid after
	 * it. Each is truncated, so at density 1.5, px17 is (int) 25.5 = 25.
	 */
	private int px2;
	private int px3;
	private int px5;
	private int px8;
	private int px10;
	private int px17;
	private int px25;
	private int px34;
	private int px36;
	private int px50;
	private int px51;
	private int px52;
	private int px53;
	private int px60;
	private int px66;
	private int px90;
	private int px104;
	private int px132;
	private int px135;
	private int px150;
	private int px156;
	private int px160;
	private int px186;
	private int px300;
	private int px320;
	private int px420;
	private int px460;
	private int px480;
	/**
	 * Must be non-null, because onCreate calls size() on it. An empty list selects the text-only
	 * layout, and each entry is a URL handed to loadImage.
	 */
	private List<String> imageList;
	private String description;
	private AlveLinLayout alveLinLayout;
	/**
	 * Taken from getWindow().getAttributes() in onCreate; each init method edits width, height and
	 * dimAmount on it and writes it back with setAttributes.
	 */
	private WindowManager.LayoutParams lp;
	/**
	 * Only consulted when imageList is non-empty; true selects the wide layout with previews and
	 * buttons side by side.
	 */
	private boolean isHorizontal;

	/**
	 * Only stores the arguments. No views or drawables exist until onCreate runs when the dialog
	 * is first shown.
	 */
	public ExchangeDialog(int type, String id, AlveLinLayout alveLinLayout, Context context,
			Drawable appIcon, String title, String description, List<String> imageList,
			String downloadLink, boolean isHorizontal) {
		super(context);
		this.type = type;
		this.id = id;
		this.alveLinLayout = alveLinLayout;
		this.context = context;
		this.appIcon = appIcon;
		this.title = title;
		this.description = description;
		this.imageList = imageList;
		this.downloadLink = downloadLink;
		this.isHorizontal = isHorizontal;
	}
	
	/**
	 * One loader per dialog; every preview image requested by loadImage goes through this
	 * instance.
	 */
	private AsyncImageLoader asyncImageLoader = new AsyncImageLoader();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Each dp constant is multiplied by the display density and cast to int. For example, at
		// density 2.0 px320 becomes 640 and px3 becomes 6; at density 0.75 px3 becomes (int) 2.25
		// = 2.
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		float density = dm.density;
		px2 = (int) (2 * density);
		px3 = (int) (3 * density);
		px5 = (int) (5 * density);
		px8 = (int) (8 * density);
		px10 = (int) (10 * density);
		px17 = (int) (17 * density);
		px25 = (int) (25 * density);
		px34 = (int) (34 * density);
		px36 = (int) (36 * density);
		px50 = (int) (50 * density);
		px51 = (int) (51 * density);
		px52 = (int) (52 * density);
		px53 = (int) (53 * density);
		px60 = (int) (60 * density);
		px66 = (int) (66 * density);
		px90 = (int) (90 * density);
		px104 = (int) (104 * density);
		px132 = (int) (132 * density);
		px135 = (int) (135 * density);
		px150 = (int) (150 * density);
		px156 = (int) (156 * density);
		px160 = (int) (160 * density);
		px186 = (int) (186 * density);
		px300 = (int) (300 * density);
		px320 = (int) (320 * density);
		px420 = (int) (420 * density);
		px460 = (int) (460 * density);
		px480 = (int) (480 * density);
		// Assets are read from the classpath rather than Android resources. The
		// BitmapDrawable(InputStream) constructor decodes the stream right away, which is why the
		// streams can be closed further down.
		InputStream dialogBgStream = this.getClass().getResourceAsStream(
				"/com/alvelin/assets/adsmogo_dialog_bg.png");
		Drawable dialogBg = new BitmapDrawable(dialogBgStream);
		this.getWindow().setBackgroundDrawable(dialogBg);
		InputStream btnBgStream = this.getClass().getResourceAsStream(
				"/com/alvelin/assets/adsmogo_btn_bg.png");
		mogoBtnBg = new BitmapDrawable(btnBgStream);
		InputStream btnBgPrsStream = this.getClass().getResourceAsStream(
				"/com/alvelin/assets/adsmogo_btn_bg_prs.png");
		mogoBtnPrsBg = new BitmapDrawable(btnBgPrsStream);
		InputStream closeStream = null;
		// A pngSize of 3 selects the alternate close-button image; any other value uses the
		// standard one.
		if (AlveLinManager.pngSize == 3) {
			closeStream = this.getClass().getResourceAsStream(
					"/com/alvelin/assets/adsmogo_close_h.png");
		} else {
			closeStream = this.getClass().getResourceAsStream(
					"/com/alvelin/assets/adsmogo_close.png");
		}
		mogoCloseBtn = new BitmapDrawable(closeStream);
		// Two-stop top-to-bottom gradients: light grey to a darker grey for the title bar, and a
		// darker-to-lighter pair for the strip under it.
		bannerDraw = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {
				Color.rgb(254, 254, 254), Color.rgb(214, 214, 214) });
		bannerShadowDraw = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {
				Color.rgb(201, 201, 201), Color.rgb(228, 228, 228) });
		// Sixteen stops, with the darker colour only in the first and last, so the gradient shows
		// a darker band at the top and bottom edges and a flat middle.
		scrollDraw = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {
				Color.rgb(126, 128, 128), Color.rgb(143, 145, 146),
				Color.rgb(143, 145, 146), Color.rgb(143, 145, 146),
				Color.rgb(143, 145, 146), Color.rgb(143, 145, 146),
				Color.rgb(143, 145, 146), Color.rgb(143, 145, 146),
				Color.rgb(143, 145, 146), Color.rgb(143, 145, 146),
				Color.rgb(143, 145, 146), Color.rgb(143, 145, 146),
				Color.rgb(143, 145, 146), Color.rgb(143, 145, 146),
				Color.rgb(143, 145, 146), Color.rgb(126, 128, 128) });

		// Read here so the init methods below can change the size and dimming of this same
		// attribute object before writing it back.
		lp = this.getWindow().getAttributes();
		
		// Failures are only logged; the drawables were already decoded from these streams.
		try {
			dialogBgStream.close();
			btnBgStream.close();
			btnBgPrsStream.close();
			closeStream.close();
		} catch (IOException e) {
			Log.w("image stream exception",e);
		}

		// For example, three image URLs with isHorizontal true build the landscape layout, while
		// an empty list always builds the text-only layout, whatever isHorizontal is.
		if (imageList.size() > 0) {
			if (isHorizontal) {
				initLWindow();
			} else {
				initPWindow();
			}
		} else {
			initWindow();
		}
	}

	/**
	 * Text-only layout in a RelativeLayout: a 52 dp title bar at the top, a 3 dp shadow strip with
	 * its top at 51 dp so it overlaps the bar's last dp, a 160 dp description block centred, a 60
	 * dp button row 10 dp above the bottom, and a 50 dp close button at the frame's top right.
	 */
	private void initWindow() {
		// The window is 320 × 300 dp, and a dimAmount of 0.7 darkens whatever lies behind the
		// dialog.
		lp.width = px320;
		lp.height = px300;
		lp.dimAmount = 0.7f;

		this.getWindow().setAttributes(lp);

		RelativeLayout.LayoutParams p1 = new RelativeLayout.LayoutParams(px320,
				px320);
		p1.addRule(RelativeLayout.CENTER_IN_PARENT);

		RelativeLayout.LayoutParams p2 = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		p1.addRule(RelativeLayout.CENTER_IN_PARENT);
		// p2 also serves as the layout params of winFrame in addContentView. The 8 dp inset keeps
		// the window inside the frame, while the close button aligns to the frame's own right edge
		// and sits over the window's corner.
		p2.setMargins(px8, px8, px8, px8);

		RelativeLayout.LayoutParams p3 = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, px52);
		p3.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		RelativeLayout.LayoutParams p4 = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, px3);
		p4.topMargin = px51;
		LinearLayout.LayoutParams p5 = new LinearLayout.LayoutParams(px36,
				px36);
		p5.leftMargin = px10;
		p5.rightMargin = px10;

		RelativeLayout.LayoutParams p8 = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, px160);
		p8.addRule(RelativeLayout.CENTER_IN_PARENT);
		RelativeLayout.LayoutParams p9 = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, px60);
		p9.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		p9.bottomMargin = px10;
		RelativeLayout.LayoutParams p10 = new RelativeLayout.LayoutParams(px53,
				px17);
		p10.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		p10.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		p10.setMargins(0, 0, px10, 0);

		RelativeLayout winFrame = new RelativeLayout(context);
		RelativeLayout window = new RelativeLayout(context);
		// The background bitmap matches the 320 × 300 dp window, and its corner radius is 5 raw
		// pixels, not scaled by density.
		Bitmap bitmap = toRoundCorner(px320, px300, 5);
		BitmapDrawable drawable = new BitmapDrawable(bitmap);
		window.setBackgroundDrawable(drawable);
		window.setLayoutParams(p2);
		window.setPadding(px3, px3, px3, px3);

		LinearLayout titleView = new LinearLayout(context);
		titleView.setBackgroundDrawable(bannerDraw);
		titleView.setOrientation(LinearLayout.HORIZONTAL);
		titleView.setGravity(Gravity.CENTER_VERTICAL);
		titleView.setLayoutParams(p3);
		LinearLayout titleShadowView = new LinearLayout(context);
		titleShadowView.setLayoutParams(p4);
		titleShadowView.setBackgroundDrawable(bannerShadowDraw);

		ImageView icon = new ImageView(context);
		icon.setBackgroundDrawable(appIcon);
		icon.setLayoutParams(p5);

		TextView titleTxt = new TextView(context);
		titleTxt.setText(title);
		titleTxt.setTextColor(Color.rgb(51, 51, 51));
		titleTxt.setTextSize(18);

		titleView.addView(icon);
		titleView.addView(titleTxt);

		window.addView(titleView);
		window.addView(titleShadowView);

		LinearLayout centerView = new LinearLayout(context);
		TextView contentTxt = new TextView(context);
		contentTxt.setText(description);
		contentTxt.setTextColor(Color.GRAY);
		contentTxt.setTextSize(16);
		contentTxt.setLineSpacing(1, 1.5f);
		contentTxt.setPadding(px10, 0, px10, 0);
		centerView.addView(contentTxt);
		centerView.setOrientation(LinearLayout.VERTICAL);
		centerView.setLayoutParams(p8);

		window.addView(centerView);

		LinearLayout footView = new LinearLayout(context);
		footView.setOrientation(LinearLayout.HORIZONTAL);
		footView.setGravity(Gravity.CENTER);

		LinearLayout.LayoutParams b1 = new LinearLayout.LayoutParams(px132,
				px34);
		b1.setMargins(px5, 0, px5, 0);
		Button downloadBtn = new Button(context);
		downloadBtn.setBackgroundDrawable(mogoBtnBg);
		downloadBtn.setText("下载");
		downloadBtn.setTextSize(18f);
		downloadBtn.setPadding(0, 0, 0, 0);
		downloadBtn.setGravity(Gravity.CENTER);
		downloadBtn.setTextColor(Color.WHITE);
		downloadBtn.setLayoutParams(b1);
		// The pressed image is shown on ACTION_DOWN and restored on ACTION_UP. Returning false
		// leaves the event unconsumed, so the Button's own touch handling still runs.
		downloadBtn.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					view.setBackgroundDrawable(mogoBtnPrsBg);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					view.setBackgroundDrawable(mogoBtnBg);
					// The hit test uses view-local coordinates, and Rect.contains excludes the
					// right and bottom edges. With a 198 × 51 button, an ACTION_UP at (210, 20) is
					// outside and starts no download, while one at (100, 20) calls downloadAPK.
					if (new Rect(0, 0, view.getWidth(), view.getHeight()).contains((int) event.getX(), (int) event.getY())) {
						downloadAPK();
					}
				}
				// The action fires only on an ACTION_UP inside the button, so sliding off it
				// cancels the press. ACTION_CANCEL does not restore the background.
				return false;
			}
		});

		// The collect button reuses the same b1 params object as the download button, so both get
		// 132 × 34 dp with 5 dp side margins.
		Button collectBtn = new Button(context);
		collectBtn.setBackgroundDrawable(mogoBtnBg);
		collectBtn.setText("收藏");
		collectBtn.setTextSize(18f);
		collectBtn.setTextColor(Color.WHITE);
		collectBtn.setPadding(0, 0, 0, 0);
		collectBtn.setGravity(Gravity.CENTER);
		collectBtn.setLayoutParams(b1);
		collectBtn.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					view.setBackgroundDrawable(mogoBtnPrsBg);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					view.setBackgroundDrawable(mogoBtnBg);
					if (new Rect(0, 0, view.getWidth(), view.getHeight()).contains((int) event.getX(), (int) event.getY())) {
						addMark();
					}
				}
				return false;
			}
		});
		footView.addView(downloadBtn);
		footView.addView(collectBtn);
		footView.setLayoutParams(p9);

		window.addView(footView);

		// The close button reacts through a plain click listener and keeps its single background,
		// without the pressed-image swap.
		Button closeBtn = new Button(context);
		closeBtn.setBackgroundDrawable(mogoCloseBtn);
		RelativeLayout.LayoutParams cb = new RelativeLayout.LayoutParams(px50,
				px50);
		cb.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeBtn.setLayoutParams(cb);
		closeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				closeDialog();
			}
		});
		winFrame.addView(window);
		winFrame.addView(closeBtn);
		// The frame holds the window and the close button, so the close button is drawn after the
		// window and on top of it.
		addContentView(winFrame, p2);
	}

	/**
	 * Portrait layout with previews: the window is 320 dp wide and 420 or 460 dp tall depending on
	 * AlveLinManager.pngSize. A centred 320 dp block stacks the description and a 186 dp scrolling
	 * strip of previews, each 104 × 156 dp.
	 */
	private void initPWindow() {
		if (AlveLinManager.pngSize == 1) {
			lp.height = px420;
		} else {
			lp.height = px460;
		}
		lp.width = px320;
		lp.dimAmount = 0.7f;

		this.getWindow().setAttributes(lp);

		RelativeLayout.LayoutParams p1 = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		p1.addRule(RelativeLayout.CENTER_IN_PARENT);

		RelativeLayout.LayoutParams p2 = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		p1.addRule(RelativeLayout.CENTER_IN_PARENT);
		p2.setMargins(px8, px8, px8, px8);

		RelativeLayout.LayoutParams p3 = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, px52);
		p3.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		RelativeLayout.LayoutParams p4 = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, px3);
		p4.topMargin = px51;
		LinearLayout.LayoutParams p5 = new LinearLayout.LayoutParams(px36,
				px36);
		p5.leftMargin = px10;
		p5.rightMargin = px10;

		RelativeLayout.LayoutParams p8 = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, px320);
		p8.addRule(RelativeLayout.CENTER_IN_PARENT);
		RelativeLayout.LayoutParams p9 = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, px60);
		p9.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// The button row sits only 2 dp above the bottom here, so it fits below the 320 dp centre
		// block.
		p9.bottomMargin = px2;
		RelativeLayout.LayoutParams p10 = new RelativeLayout.LayoutParams(px53,
				px17);
		p10.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		p10.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		p10.setMargins(0, 0, px10, 0);

		RelativeLayout winFrame = new RelativeLayout(context);
		RelativeLayout window = new RelativeLayout(context);
		// The background bitmap is always built at 460 dp tall, even when the window height is set
		// to 420 dp.
		Bitmap bitmap = toRoundCorner(px320, px460, 5);
		BitmapDrawable drawable = new BitmapDrawable(bitmap);
		window.setBackgroundDrawable(drawable);
		window.setLayoutParams(p2);
		window.setPadding(px3, px3, px3, px3);

		LinearLayout titleView = new LinearLayout(context);
		titleView.setBackgroundDrawable(bannerDraw);
		titleView.setOrientation(LinearLayout.HORIZONTAL);
		titleView.setGravity(Gravity.CENTER_VERTICAL);
		titleView.setLayoutParams(p3);
		LinearLayout titleShadowView = new LinearLayout(context);
		titleShadowView.setLayoutParams(p4);
		titleShadowView.setBackgroundDrawable(bannerShadowDraw);

		ImageView icon = new ImageView(context);
		icon.setBackgroundDrawable(appIcon);
		icon.setLayoutParams(p5);

		TextView titleTxt = new TextView(context);
		titleTxt.setText(title);
		titleTxt.setTextColor(Color.rgb(51, 51, 51));
		titleTxt.setTextSize(18);

		titleView.addView(icon);
		titleView.addView(titleTxt);

		window.addView(titleView);
		window.addView(titleShadowView);

		LinearLayout centerView = new LinearLayout(context);
		TextView contentTxt = new TextView(context);
		contentTxt.setText(description);
		contentTxt.setTextColor(Color.GRAY);
		contentTxt.setTextSize(15);
		// At most five lines of description are shown, so the text cannot push the preview strip
		// out of the 320 dp block.
		contentTxt.setMaxLines(5);
		if (AlveLinManager.pngSize == 1) {
			contentTxt.setLineSpacing(1, 1.0f);
		}
		contentTxt.setLineSpacing(1, 1.1f);
		contentTxt.setPadding(px10, 0, px10, 0);
		centerView.addView(contentTxt);
		centerView.setOrientation(LinearLayout.VERTICAL);
		centerView.setGravity(Gravity.CENTER);
		centerView.setLayoutParams(p8);

		// p11 is the strip: full width, 186 dp tall, 10 dp below the text. p12 lets the image row
		// grow as wide as its children. p13 gives each preview 104 × 156 dp with 10 dp on each
		// side.
		LinearLayout.LayoutParams p11 = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, px186);
		p11.topMargin = px10;
		LinearLayout.LayoutParams p12 = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
		LinearLayout.LayoutParams p13 = new LinearLayout.LayoutParams(px104,
				px156);
		p13.setMargins(px10, 0, px10, 0);

		HorizontalScrollView scrollView = new HorizontalScrollView(context);
		scrollView.setBackgroundDrawable(scrollDraw);
		scrollView.setLayoutParams(p11);
		// The scroll bar is hidden, but the strip still scrolls sideways when the previews are
		// wider than the window.
		scrollView.setHorizontalScrollBarEnabled(false);

		LinearLayout showImage = new LinearLayout(context);
		showImage.setOrientation(LinearLayout.HORIZONTAL);
		showImage.setGravity(Gravity.CENTER_VERTICAL);
		showImage.setLayoutParams(p12);

		// Each preview gets the id 1000 + index, so three URLs give ids 1000, 1001 and 1002. The
		// grey background stays visible until loadImage sets a drawable.
		for (int i = 0; i < imageList.size(); i++) {
			ImageView image = new ImageView(context);
			image.setLayoutParams(p13);
			image.setId(i + 1000);
			image.setBackgroundColor(Color.GRAY);
			loadImage(imageList.get(i), image);
			showImage.addView(image);
		}

		// HorizontalScrollView accepts a single child, so all previews go into the one horizontal
		// LinearLayout.
		scrollView.addView(showImage);

		centerView.addView(scrollView);

		window.addView(centerView);

		LinearLayout footView = new LinearLayout(context);
		footView.setOrientation(LinearLayout.HORIZONTAL);
		footView.setGravity(Gravity.CENTER);

		LinearLayout.LayoutParams b1 = new LinearLayout.LayoutParams(px132,
				px34);
		b1.setMargins(px5, 0, px5, 0);
		Button downloadBtn = new Button(context);
		downloadBtn.setBackgroundDrawable(mogoBtnBg);
		downloadBtn.setText("下载");
		downloadBtn.setTextSize(18f);
		downloadBtn.setPadding(0, 0, 0, 0);
		downloadBtn.setGravity(Gravity.CENTER);
		downloadBtn.setTextColor(Color.WHITE);
		downloadBtn.setLayoutParams(b1);
		downloadBtn.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					view.setBackgroundDrawable(mogoBtnPrsBg);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					view.setBackgroundDrawable(mogoBtnBg);
					if (new Rect(0, 0, view.getWidth(), view.getHeight()).contains((int) event.getX(), (int) event.getY())) {
						downloadAPK();
					}
				}
				return false;
			}
		});

		Button collectBtn = new Button(context);
		collectBtn.setBackgroundDrawable(mogoBtnBg);
		collectBtn.setText("收藏");
		collectBtn.setTextSize(18f);
		collectBtn.setPadding(0, 0, 0, 0);
		collectBtn.setGravity(Gravity.CENTER);
		collectBtn.setTextColor(Color.WHITE);
		collectBtn.setLayoutParams(b1);
		collectBtn.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					view.setBackgroundDrawable(mogoBtnPrsBg);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					view.setBackgroundDrawable(mogoBtnBg);
					if (new Rect(0, 0, view.getWidth(), view.getHeight()).contains((int) event.getX(), (int) event.getY())) {
						addMark();
					}
				}
				return false;
			}
		});
		footView.addView(downloadBtn);
		footView.addView(collectBtn);
		footView.setLayoutParams(p9);

		window.addView(footView);

		Button closeBtn = new Button(context);
		closeBtn.setBackgroundDrawable(mogoCloseBtn);
		RelativeLayout.LayoutParams cb = new RelativeLayout.LayoutParams(px50,
				px50);
		cb.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeBtn.setLayoutParams(cb);
		closeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				closeDialog();
			}
		});
		winFrame.addView(window);
		winFrame.addView(closeBtn);
		addContentView(winFrame, p2);
	}

	/**
	 * Landscape layout: the window is 300 dp tall and 420 or 480 dp wide depending on pngSize. A
	 * vertical LinearLayout stacks the title bar, the shadow strip, a 66 dp description area and a
	 * 160 dp footer. The footer puts a 300 dp scrolling preview strip beside a 150 dp column
	 * holding the two buttons.
	 */
	private void initLWindow() {
		lp.height = px300;
		if (AlveLinManager.pngSize == 1) {
			lp.width = px420;
		} else {
			lp.width = px480;
		}
		lp.dimAmount = 0.7f;

		this.getWindow().setAttributes(lp);

		RelativeLayout.LayoutParams p1 = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		p1.addRule(RelativeLayout.CENTER_IN_PARENT);

		RelativeLayout.LayoutParams p2 = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		p1.addRule(RelativeLayout.CENTER_IN_PARENT);
		p2.setMargins(px8, px8, px8, px8);

		RelativeLayout.LayoutParams p3 = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, px52);
		p3.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		RelativeLayout.LayoutParams p4 = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, px3);
		p4.topMargin = px51;
		LinearLayout.LayoutParams p5 = new LinearLayout.LayoutParams(px36,
				px36);
		p5.leftMargin = px10;
		p5.rightMargin = px10;

		LinearLayout.LayoutParams p8 = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, px66);
		LinearLayout.LayoutParams p9 = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, px160);

		RelativeLayout winFrame = new RelativeLayout(context);
		LinearLayout window = new LinearLayout(context);
		window.setOrientation(LinearLayout.VERTICAL);
		// The background bitmap is always 480 dp wide, even when the window width is set to 420
		// dp.
		Bitmap bitmap = toRoundCorner(px480, px300, 5);
		BitmapDrawable drawable = new BitmapDrawable(bitmap);
		window.setBackgroundDrawable(drawable);
		window.setLayoutParams(p2);
		window.setPadding(px3, px3, px3, px3);

		LinearLayout titleView = new LinearLayout(context);
		titleView.setBackgroundDrawable(bannerDraw);
		titleView.setOrientation(LinearLayout.HORIZONTAL);
		titleView.setGravity(Gravity.CENTER_VERTICAL);
		titleView.setLayoutParams(p3);
		LinearLayout titleShadowView = new LinearLayout(context);
		titleShadowView.setLayoutParams(p4);
		titleShadowView.setBackgroundDrawable(bannerShadowDraw);

		ImageView icon = new ImageView(context);
		icon.setBackgroundDrawable(appIcon);
		icon.setLayoutParams(p5);

		TextView titleTxt = new TextView(context);
		titleTxt.setText(title);
		titleTxt.setTextColor(Color.rgb(51, 51, 51));
		titleTxt.setTextSize(18);

		titleView.addView(icon);
		titleView.addView(titleTxt);

		window.addView(titleView);
		window.addView(titleShadowView);

		LinearLayout centerView = new LinearLayout(context);
		TextView contentTxt = new TextView(context);
		contentTxt.setText(description);
		contentTxt.setTextColor(Color.GRAY);
		contentTxt.setTextSize(15);
		// Only three lines fit here, because the description area is 66 dp tall.
		contentTxt.setMaxLines(3);
		if (AlveLinManager.pngSize == 1) {
			contentTxt.setLineSpacing(1, 1.0f);
		}
		contentTxt.setLineSpacing(1, 1.1f);
		contentTxt.setPadding(px10, 0, px10, 0);
		centerView.addView(contentTxt);
		centerView.setOrientation(LinearLayout.VERTICAL);
		centerView.setLayoutParams(p8);

		window.addView(centerView);

		LinearLayout footView = new LinearLayout(context);
		footView.setOrientation(LinearLayout.HORIZONTAL);
		footView.setLayoutParams(p9);
		footView.setGravity(Gravity.CENTER);
		// In this layout the gradient sits behind the whole footer, previews and buttons together,
		// rather than behind the strip alone.
		footView.setBackgroundDrawable(scrollDraw);

		LinearLayout.LayoutParams p11 = new LinearLayout.LayoutParams(px300,
				LayoutParams.FILL_PARENT);
		LinearLayout.LayoutParams p12 = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
		// Previews are smaller here, 90 × 135 dp, to fit the 160 dp footer height.
		LinearLayout.LayoutParams p13 = new LinearLayout.LayoutParams(px90,
				px135);
		p13.setMargins(px10, 0, px10, 0);

		HorizontalScrollView scrollView = new HorizontalScrollView(context);
		scrollView.setLayoutParams(p11);
		scrollView.setHorizontalScrollBarEnabled(false);

		LinearLayout showImage = new LinearLayout(context);
		showImage.setOrientation(LinearLayout.HORIZONTAL);
		showImage.setGravity(Gravity.CENTER_VERTICAL);
		showImage.setLayoutParams(p12);

		for (int i = 0; i < imageList.size(); i++) {
			ImageView image = new ImageView(context);
			image.setLayoutParams(p13);
			image.setId(i + 1000);
			image.setBackgroundColor(Color.GRAY);
			loadImage(imageList.get(i), image);
			showImage.addView(image);
		}

		scrollView.addView(showImage);

		LinearLayout.LayoutParams p10 = new LinearLayout.LayoutParams(px150,
				LayoutParams.FILL_PARENT);
		LinearLayout buttonView = new LinearLayout(context);
		buttonView.setOrientation(LinearLayout.VERTICAL);
		buttonView.setLayoutParams(p10);
		buttonView.setGravity(Gravity.CENTER);

		// Only the download button gets the 25 dp bottom margin, which separates it from the
		// collect button below in the vertical column; the collect button uses b1 with no margin.
		LinearLayout.LayoutParams downParams = new LinearLayout.LayoutParams(px132,
				px34);
		
		LinearLayout.LayoutParams b1 = new LinearLayout.LayoutParams(px132,
				px34);
		downParams.setMargins(0, 0, 0, px25);
		Button downloadBtn = new Button(context);
		downloadBtn.setBackgroundDrawable(mogoBtnBg);
		downloadBtn.setText("下载");
		downloadBtn.setTextSize(18f);
		downloadBtn.setPadding(0, 0, 0, 0);
		downloadBtn.setGravity(Gravity.CENTER);
		downloadBtn.setTextColor(Color.WHITE);
		downloadBtn.setLayoutParams(downParams);
		downloadBtn.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					view.setBackgroundDrawable(mogoBtnPrsBg);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					view.setBackgroundDrawable(mogoBtnBg);
					if (new Rect(0, 0, view.getWidth(), view.getHeight()).contains((int) event.getX(), (int) event.getY())) {
						downloadAPK();
					}
				}
				return false;
			}
		});

		Button collectBtn = new Button(context);
		collectBtn.setBackgroundDrawable(mogoBtnBg);
		collectBtn.setText("收藏");
		collectBtn.setTextSize(18f);
		collectBtn.setPadding(0, 0, 0, 0);
		collectBtn.setGravity(Gravity.CENTER);
		collectBtn.setTextColor(Color.WHITE);
		collectBtn.setLayoutParams(b1);
		collectBtn.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					view.setBackgroundDrawable(mogoBtnPrsBg);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					view.setBackgroundDrawable(mogoBtnBg);
					if (new Rect(0, 0, view.getWidth(), view.getHeight()).contains((int) event.getX(), (int) event.getY())) {
						addMark();
					}
				}
				return false;
			}
		});
		buttonView.addView(downloadBtn);
		buttonView.addView(collectBtn);

		footView.setLayoutParams(p9);
		// The scroll strip is added before the button column, so the previews sit on the left and
		// the buttons on the right.
		footView.addView(scrollView);
		footView.addView(buttonView);
		window.addView(footView);

		Button closeBtn = new Button(context);
		closeBtn.setBackgroundDrawable(mogoCloseBtn);
		RelativeLayout.LayoutParams cb = new RelativeLayout.LayoutParams(px50,
				px50);
		cb.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeBtn.setLayoutParams(cb);
		closeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				closeDialog();
			}
		});
		winFrame.addView(window);
		winFrame.addView(closeBtn);
		addContentView(winFrame, p2);
	}

	/**
	 * The dialog is dismissed before anything else, and the click is counted before the bookmark
	 * insert. The bookmark stores a title made from the app title and downloadLink as its url, and
	 * the toast confirms the addition.
	 */
	private void addMark() {
		dismiss();
		alveLinLayout.countExClick(type, id, 0, 0, 1);
		ContentValues inputValue = new ContentValues();
		inputValue.put("bookmark", 1);
		inputValue.put("title", "下载\"" + title + "\"");
		inputValue.put("url", downloadLink);
		ContentResolver cr = context.getContentResolver();
		// This writes through the system browser's bookmarks content provider.
		cr.insert(Browser.BOOKMARKS_URI, inputValue);
		Toast.makeText(context, "\"" + title + "\"添加至浏览器书签", Toast.LENGTH_SHORT)
				.show();
	}

	/**
	 * Used by both the close button and the back key, so each counts as the same close click.
	 */
	private void closeDialog() {
		dismiss();
		alveLinLayout.countExClick(type, id, 1, 0, 0);
	}
	
	/**
	 * The click is counted even when the link is null or empty; in that case only a warning toast
	 * is shown. Otherwise UpdateService is started with the title and link as extras.
	 */
	private void downloadAPK() {
		dismiss();
		alveLinLayout.countExClick(type, id, 0, 1, 0);
		if (downloadLink == null || downloadLink.equals("")) {
			Toast.makeText(context, "\"" + title + "\"下载地址存在异常", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(context, "\"" + title + "\"开始下载", Toast.LENGTH_SHORT)
					.show();
			final Intent updateIntent = new Intent(context,UpdateService.class);
			updateIntent.putExtra("mogo_title", title);
			updateIntent.putExtra("mogo_link", downloadLink);
			context.startService(updateIntent);
		}
	}

	// Builds the rounded dialog background: an outer frame and an inner area
	// filled with the bundled background images.
	private Bitmap toRoundCorner(int width, int height, int pixels) {
		// An ARGB_8888 bitmap has an alpha channel, which the SRC_IN masking below needs in order
		// to leave the corners transparent.
		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(output);
		final Paint paint = new Paint();
		final Rect rectb = new Rect(0, 0, width, height);
		// The inner rectangle is inset by px3 on every side. With width 480, height 300 and px3 =
		// 3, rectw runs from (3, 3) to (477, 297).
		final Rect rectw = new Rect(px3, px3, width - px3, height - px3);
		final RectF rectFb = new RectF(rectb);
		final RectF rectFw = new RectF(rectw);
		float roundPx = pixels;
		paint.setAntiAlias(true);
		// Clearing to fully transparent first means that only the round-rect shapes drawn next
		// receive any alpha.
		canvas.drawARGB(0, 0, 0, 0);
		
		// Both rounded rectangles are painted opaque black as a mask; their colour is replaced
		// when the images are drawn over them.
		paint.setColor(0xff000000);
		canvas.drawRoundRect(rectFb, roundPx, roundPx, paint); 
		canvas.drawRoundRect(rectFw, roundPx, roundPx, paint); 
		
		InputStream fillwStream = context.getClass().getResourceAsStream(
				"/com/alvelin/assets/adsmogo_fill_bgw.png");
		InputStream fillbStream = context.getClass()
				.getResourceAsStream("/com/alvelin/assets/adsmogo_fill_bgb.png");
		Bitmap bitb = BitmapFactory.decodeStream(fillbStream);
		Bitmap bitw = BitmapFactory.decodeStream(fillwStream);
		try {
			fillbStream.close();
			fillwStream.close();
		} catch (IOException e) {
			Log.w("image stream exception",e);
		}
		// With SRC_IN, each bitmap drawn afterwards appears only where the canvas already has
		// alpha, so the images take the rounded outline and the corners outside it stay clear.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// bitmapb fills the whole area. bitmapw is scaled to width − px3 by height − px3, for
		// example 477 × 297, and only its rectw part (3, 3)–(477, 297) is copied to the same
		// place, leaving a px3-wide ring of bitmapb around it.
		Bitmap bitmapb = Bitmap.createScaledBitmap(bitb, width, height, true);
		Bitmap bitmapw = Bitmap.createScaledBitmap(bitw, width - px3, height - px3, true);
		
		canvas.drawBitmap(bitmapb, rectb, rectb, paint);
		canvas.drawBitmap(bitmapw, rectw, rectw, paint);
		return output;
	}

	@Override
	protected void onStop() {
		// Android calls onStop when the dialog is dismissed, so each button path above ends here
		// after its own dismiss(), and AlveLinLayout.closeDialog runs on each of them.
		mogoBtnBg = null;
		mogoBtnPrsBg = null;
		mogoCloseBtn = null;
		cancel();
		alveLinLayout.closeDialog();
	}
	
	/**
	 * Shows one remote image in the given preview ImageView, which is not yet attached to the
	 * dialog. A cached drawable is set straight away. Otherwise the callback sets it once loading
	 * finishes.
	 */
	private void loadImage(final String url, final ImageView imageView) {  
		// loadDrawable returns a drawable straight away when it has one; otherwise it returns null
		// and the callback later sets the image on this same view.
		Drawable cacheImage = asyncImageLoader.loadDrawable(url, new AsyncImageLoader.ImageCallback() {  
            public void imageLoaded(Drawable imageDrawable) {  
                imageView.setImageDrawable(imageDrawable);  
            }  
        });  
        if(cacheImage != null) {  
            imageView.setImageDrawable(cacheImage);  
        } 
	} 
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event counts; auto-repeat events from a held key have a repeat count
		// above zero and are ignored. The method returns false for every key, including back.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			this.closeDialog();
		}
		return false;
	}
}
