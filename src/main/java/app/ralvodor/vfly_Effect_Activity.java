/*
 * Hosts an editor screen that lays a user-entered caption over a square effect image, lets the
 * user restyle it, and saves the composed picture as a JPEG before opening a share screen.
 * onCreate reads the caption from the launching intent's "Name" extra and picks the starting
 * effect from vfly_SomkeFrameActivity.postion_eff. It sizes every panel against a 1080x1920
 * reference layout, fills the font and background pickers from the "fonts" and "circle_thumb"
 * asset folders, and wires the toolbar buttons. setFontStyle and setBG take an index into the same
 * arrays that fed those pickers. saveImage renders flEditor through getFrameBitmap, so whatever is
 * on screen at that moment is what gets written.
 */
package app.ralvodor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.sydalix.adapter.vfly_FontStyle_Adapter;
import app.sydalix.adapter.vfly_SmokeBg_Adapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.onegravity.colorpicker.ColorPickerDialog;
import com.onegravity.colorpicker.ColorPickerListener;
import com.onegravity.colorpicker.SetColorPickerListenerEvent;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Random;

public class vfly_Effect_Activity extends AppCompatActivity {
	

    /**
     * Holds the app name once onCreate has run; it is static, so every instance shares the value.
     */
    private static  String FOLDER_NAME = "";
	private String photoPath;
	String applicationName;
	RelativeLayout rel_text;
	PopupWindow pwindo;
	PopupWindow windo;
	String[] fontFiles,fontNames;
	

	private Typeface typeFace;

	vfly_Effect_Activity CameraActivity = null;

	/**
	 * Thumbnail bitmaps decoded from the "circle_thumb" assets, in listing order; they feed the
	 * background picker.
	 */
	public ArrayList<Bitmap> Sticker_listPath = new ArrayList<Bitmap>();

	private File mFileTemp;
	File mFileTemp2;
	String path;
	String Tag = vfly_Effect_Activity.class.getSimpleName();

	private Context mContext;
	Uri imageUri = null;
	private StartAppAd startAppAd = new StartAppAd(this);
	Uri selectedImageUri;
	
	String[] names;
	FlowerCrownAdapter adapter;

	
	boolean isImageEffectable = false;

	ArrayList<vfly_FrameCrown> list1 = new ArrayList<vfly_FrameCrown>();
	

	private File mGalleryFolder;

	ImageView txtsize, gallery ;
	LinearLayout tur_lay;
	EditText edit;
	ImageView txtcolor,iv_back,btnfont,btn_txt,img_done;

	public ArrayList<Bitmap> listPath = new ArrayList<Bitmap>();

	/**
	 * Starting color of the color picker; each pick replaces it, so the next dialog opens on the
	 * last chosen color.
	 */
	public int mBackgroundColor = 0x88000088;
	/**
	 * Id of the open color picker dialog, or -1 while none is open.
	 */
	public int mDialogId = -1;
	private int mPickedColor = Color.WHITE;
	DisplayMetrics metrics;
	DisplayMetrics om;
	ProgressDialog pd;
	LinearLayout rl;
	String manufacturer = Build.MANUFACTURER;
	int pos = 0;
	int selected = 0;
	FrameLayout flEditor;
	ImageView cancel, done, camera, Gallery, wallimg;
	Bitmap photo, bmp, croppedImage, croppImage;
	HorizontalScrollView horicrown;
	vfly_HorizontalListView horiList, ho_sticker_list;
	String[] folders, assts_array, font_list;
	RecyclerView rcv_font,rcv_bg;
	String dj;
	public static final int RESULT_FROM_INSTA_CAMERA = 3;
	public static final int RESULT_FROM_INSTA_GALLERY = 4;
	public static final int RESULT_FROM_INSTA_WALL = 5;
	Bitmap bit1;
	int BitWidth, screenheight, screenwidth, INDEXn, Size, BitHeight, imageInt;

	ListView list;
	Bitmap bit;
	vfly_CustomTextView txt;

	private final String TAG = vfly_Effect_Activity.class.getSimpleName();
	private Boolean testMode = false;
	ProgressDialog loading = null;
	/**
	 * Unity Ads placement polled with isReady before an interstitial is shown on save.
	 */
	private String placementId = "intrestial";

	private String unityGameID = "YOUR_UNITY_GAME_ID";

	int isact = 0;
	Random r;
	String tv1,tv2;
	
	/**
	 * Every callback is empty; the done button checks readiness with UnityAds.isReady and does not
	 * wait for these events.
	 */
	private class UnityAdsListener implements IUnityAdsListener {
		
		@Override
		public void onUnityAdsReady(final String s) {
		}
		
		@Override
		public void onUnityAdsStart(final String s) {
		}
		
		@Override
		public void onUnityAdsError(final UnityAds.UnityAdsError e, String s) {

		}
		
		@Override
		public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
			
		}
	}

	/**
	 * Builds the whole screen in one pass, and the order matters: screen metrics come first
	 * because every size below is scaled from them, and the effect bitmap needs list1 to be filled
	 * before it can be picked by index.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		setContentView(R.layout.vfly_effect_display);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		metrics = getResources().getDisplayMetrics();
		screenheight = metrics.heightPixels ;
		screenwidth = metrics.widthPixels ;
		
		rcv_font = (RecyclerView)findViewById(R.id.rcv_font);
		rcv_bg = (RecyclerView)findViewById(R.id.rcv_bg);

		try {
			// If listing fails, font_list stays null and the font adapter gets null.
			font_list = getAssets().list("fonts");
		} catch (IOException e1) {
			
		}


		UnityAdsListener listener = new UnityAdsListener();
		UnityAds.initialize(this, unityGameID, listener, testMode);


		rcv_font.setAdapter(new vfly_FontStyle_Adapter(this,font_list));
		rcv_font.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));

		pd = new ProgressDialog(vfly_Effect_Activity.this);
		pd.setMessage("Loading...");
		pd.setCanceledOnTouchOutside(false);
		pd.setCancelable(false);
		// Blocks input while assets are decoded; the dialog is dismissed near the end of this same
		// method, once the effect image is in place.
		pd.show();

		// Temp. image
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			mFileTemp = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
		} else {
			mFileTemp = new File(getFilesDir(), "temp.jpg");
		}

		applicationName = getResources().getString(R.string.app_name);

		// Prefixing an empty string makes the result a String even if the resource value changes
		// type.
		FOLDER_NAME = "" + applicationName;

		mGalleryFolder = new File(Environment.getExternalStorageDirectory(), applicationName + "/"
				+ applicationName);

		mContext = getApplicationContext();


		AssetManager assetManager = getAssets();
		try {
			// The folder is listed twice so that stripping extensions from fontNames leaves the
			// real file names in fontFiles.
			fontFiles = assetManager.list("fonts");
			fontNames = assetManager.list("fonts");
		} catch (IOException e2) {
			e2.printStackTrace();
		}
		for (int i = 0; i < fontFiles.length; i++) {
			fontNames[i] = fontNames[i].replaceAll(".ttf", "");
		}
		// Only the launch from the main screen decodes a user photo into croppedImage; other
		// launches leave it null until the effect bitmap replaces the image.
		boolean isFromMain = getIntent().getBooleanExtra("isFromMain", false);
		if (isFromMain) {
			if (Environment.MEDIA_MOUNTED.equals(Environment
					.getExternalStorageState())) {
				mFileTemp2 = new File(Environment.getExternalStorageDirectory(),
						"temp2.jpg");

			} else {
				mFileTemp2 = new File(getFilesDir(), "temp2.jpg");

			}
			if (Environment.MEDIA_MOUNTED.equals(Environment
					.getExternalStorageState())) {
				mFileTemp = new File(Environment.getExternalStorageDirectory(),
						"temp.jpg");

			} else {
				mFileTemp = new File(getFilesDir(), "temp.jpg");

			}
			// A URI picked earlier and kept in vfly_Utils wins; otherwise the photo is read back
			// from the temp file.
			if (vfly_Utils.selectedImageUri != null) {
				selectedImageUri = vfly_Utils.selectedImageUri;
				try {
					// Decodes with screenheight as the size limit and applies the stored
					// orientation, so the bitmap arrives upright.
					croppedImage = vfly_BitmapCompression.getCorrectlyOrientedImage(getApplicationContext(),
							selectedImageUri, screenheight);
					BitWidth = croppedImage.getWidth();
					BitHeight = croppedImage.getHeight();
					Log.d(Tag, "bit width" + BitWidth);
					Log.d(Tag, "bit height" + BitHeight);

					// Scaling to the bitmap's own size yields a bitmap of the same dimensions; the
					// copy after it makes that bitmap mutable ARGB_8888.
					croppedImage = Bitmap.createScaledBitmap(croppedImage, BitWidth,
							BitHeight, false);

					croppedImage = croppedImage.copy(Bitmap.Config.ARGB_8888, true);




				} catch (IOException e) {
					e.printStackTrace();
				}

			} else {
				// Decodes the temp file bounded by screen height and width, then rotates it to
				// match the file's orientation data.
				croppedImage = vfly_BitmapCompression.decodeFile(mFileTemp, screenheight,
						screenwidth);

				croppedImage = vfly_BitmapCompression.adjustImageOrientation(mFileTemp, croppedImage);
				BitWidth = croppedImage.getWidth();
				BitHeight = croppedImage.getHeight();

				croppedImage = Bitmap.createScaledBitmap(croppedImage, BitWidth,
						BitHeight, false);

				croppedImage = croppedImage.copy(Bitmap.Config.ARGB_8888, true);

			}

		}


		tur_lay = (LinearLayout) findViewById(R.id.rel_cutlist);
		rel_text = (RelativeLayout)findViewById(R.id.rel_text);
		
		final LinearLayout seek_lay = (LinearLayout) findViewById(R.id.seek_lay);

		SeekBar seekBar = (SeekBar) findViewById(R.id.seek1);
		RelativeLayout.LayoutParams rlparams = (RelativeLayout.LayoutParams)seek_lay.getLayoutParams();
		// Sizes are scaled from a 1080x1920 design, e.g. on a 720x1280 screen the height is
		// 180*1280/1920 = 120 px and the width stays the full 720.
		rlparams.width = (screenwidth*1080)/1080;
		rlparams.height = (screenheight*180)/1920;
		rlparams.addRule(RelativeLayout.CENTER_IN_PARENT);
		seek_lay.setLayoutParams(rlparams);

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)tur_lay.getLayoutParams();
		params.width = (screenwidth*1080)/1080;
		params.height = (screenheight*180)/1920;
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		tur_lay.setLayoutParams(params);

		RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams)rel_text.getLayoutParams();
		rlp.width = (screenwidth*1080)/1080;
		rlp.height = (screenheight*180)/1920;
		rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
		rel_text.setLayoutParams(rlp);

		txt = (vfly_CustomTextView) findViewById(R.id.textView1);

		// vfly_Utils.position is zero-based and these checks use the one-based number. Entries 1,
		// 9, 18 and 21 get black text, entry 12 gets #9afb7b, and every other entry gets white.
		if(vfly_Utils.position+1 == 1){
			txt.setTextColor(Color.BLACK);
		} else if(vfly_Utils.position+1 == 9){
			txt.setTextColor(Color.BLACK);
		} else if(vfly_Utils.position+1 == 12){
			txt.setTextColor(Color.parseColor("#9afb7b"));
		} else if(vfly_Utils.position+1 == 18){
			txt.setTextColor(Color.BLACK);
		} else if(vfly_Utils.position+1 == 21){
			txt.setTextColor(Color.BLACK);
		}else{
			txt.setTextColor(Color.WHITE);
		}
		txt.setAlpha(0.6f);

		gallery = (ImageView) findViewById(R.id.btnImport);
		txtsize = (ImageView) findViewById(R.id.btnsize);
		txtcolor = (ImageView) findViewById(R.id.btncolor);
		btnfont = (ImageView) findViewById(R.id.btn_font);
		btn_txt = (ImageView) findViewById(R.id.btn_txt);
		img_done = (ImageView) findViewById(R.id.img_done);

		// img is declared further down the class; it shows the user photo first and is replaced by
		// the effect bitmap later in this method.
		img = (ImageView) findViewById(R.id.ivPhotoImage);

		img.setImageBitmap(croppedImage);
		flEditor = (FrameLayout) findViewById(R.id.flEditor);
		iv_back = (ImageView)findViewById(R.id.img_back);
		LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams)gallery.getLayoutParams();
		// Integer division truncates, e.g. 200*720/1080 = 133 px on a 720-wide screen; one params
		// object is shared by all five toolbar buttons.
		params1.width = (screenwidth*200)/1080;
		params1.height = (screenheight*180)/1920;
		params1.gravity = Gravity.CENTER;
		gallery.setLayoutParams(params1);
		txtcolor.setLayoutParams(params1);txtsize.setLayoutParams(params1);btn_txt.setLayoutParams(params1);btnfont.setLayoutParams(params1);

		LinearLayout.LayoutParams lparams = (LinearLayout.LayoutParams)iv_back.getLayoutParams();
		lparams.width = (screenwidth*88)/1080;
		lparams.height = (screenheight*88)/1920;
		lparams.gravity = Gravity.CENTER;
		iv_back.setLayoutParams(lparams);
		img_done.setLayoutParams(lparams);
		// Progress runs 0..60 and maps to text size progress+20, so the caption spans 20..80 and
		// starts at 40.
		seekBar.setMax(60);
		seekBar.setProgress(20);


		// Sticker List

		Sticker_listPath.clear();
		AssetManager assetManager1 = getAssets ();
		try {
			// On IOException assts_array stays null and the loop below throws; the same listing is
			// later indexed by setBG.
			assts_array = assetManager1.list("circle_thumb");
		} catch (IOException e) {
			e.printStackTrace();
		}

		for (String Path : assts_array) {
			try {
				Sticker_listPath.add (getBitmapFromAsset("circle_thumb", Path));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		try {
			if (listPath != null) {
				vfly_SmokeBg_Adapter adapter = new vfly_SmokeBg_Adapter(this,Sticker_listPath);
				rcv_bg.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));
				rcv_bg.setAdapter(adapter);

			}
		} catch (final Exception e) {
			e.printStackTrace();
		}

		try {
			folders = getAssets().list("circle_thumb");
		} catch (IOException e) {
		}

		list1.clear();

		names = getNames("circle_thumb");

		for (int j = 0; j < names.length; j++) {
			list1.add(new vfly_FrameCrown("assets://" + names[j], true));
		}


			String Path1 = String.valueOf(getFilesDir());
			File file1 = new File(Path1 + "circle_thumb");
			if (!file1.exists()) {
				file1.mkdirs();
			}



		adapter = new FlowerCrownAdapter(this);


		try {
			// Only the file name of the chosen thumbnail is kept, and the image with that same
			// name is loaded from the "effect" folder, so thumbnails and effects pair by file
			// name; any failure leaves bit1 null.
			bit1 = getBitmapFromAsset("effect", new File(list1.get(vfly_SomkeFrameActivity.postion_eff).FramePath).getName());
		}catch (Exception e){

		}


		// The effect is stretched to a screenwidth-by-screenwidth square, and flEditor and img are
		// set to the same square so the saved capture comes out square.
		Bitmap bitmap = Bitmap.createScaledBitmap(bit1, screenwidth,
				screenwidth, false);
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(screenwidth,screenwidth);
		params2.addRule(RelativeLayout.CENTER_IN_PARENT);
		flEditor.setLayoutParams(params2);
		img.setLayoutParams(new FrameLayout.LayoutParams(screenwidth,screenwidth));
		img.setImageBitmap(bitmap);
		img.setScaleType(ImageView.ScaleType.FIT_XY);
		pd.dismiss();

		txtcolor.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				showColorPickerDialogDemo();
			}
		});



		gallery.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				tur_lay.setVisibility(View.VISIBLE);
				rel_text.setVisibility(View.INVISIBLE);
			}
		});

		btn_txt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				pop(view);
			}
		});



		txtsize.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				seek_lay.setVisibility(View.VISIBLE);
				tur_lay.setVisibility(View.GONE);
				rel_text.setVisibility(View.GONE);
			}
		});

		// Hides all panels before saving so that none of them covers flEditor while it is
		// captured.
		img_done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				seek_lay.setVisibility(View.GONE);

				// The interstitial shows when it is ready; the image is saved either way
				if (UnityAds.isReady(placementId)) {
					UnityAds.show(vfly_Effect_Activity.this, placementId);
				}
				isact = 0;
				tur_lay.setVisibility(View.GONE);
				rel_text.setVisibility(View.GONE);
				saveImage();
			}
		});

		btnfont.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				rel_text.setVisibility(View.VISIBLE);
			}
		});

		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});



		/////////////////////////////////////// seekbar

		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onProgressChanged(SeekBar seekBar, int progress,
												  boolean fromUser) {

						// Adds 20 to the 0..60 progress, giving sizes 20..80.
						txt.setTextSize(progress+20);


					}
				});
		

		r = new Random();

		// Reads the caption passed by the launching screen under the key "Name".
		Bundle data = getIntent().getExtras();

		tv1 = data.getString("Name");

		txt.setText(tv1);


	}
	
	// ****************************Font_color***********************************
	
	public void showColorPickerDialogDemo() {
		// The dialog opens with mBackgroundColor, and the returned id is the key the listener is
		// registered under.
		mDialogId = new ColorPickerDialog (this, mBackgroundColor, true).show ();
		SetColorPickerListenerEvent.setListener (mDialogId, new ColorPickerListener () {
			@Override
			public void onDialogClosing () {
				mDialogId = -1;
			}
			
			@Override
			public void onColorChanged (int a_nColor) {
				// Each change is applied live to the caption and stored so the next dialog starts
				// on it.
				mBackgroundColor = a_nColor;
				txt.setTextColor(a_nColor);
			}
		});
	}


	/**
	 * Returns the folder's asset names prefixed with "folder/"; an empty folder gives an empty
	 * array.
	 */
	private String[] getNames(String folder) {
		String[] list = null;
		try {
			list = getAssets().list(folder);
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		for (int i = 0; i < list.length; i++) {
			list[i] = folder + "/" + list[i];
		}
		return list;
	}

	/**
	 * pos indexes font_list, the same array handed to vfly_FontStyle_Adapter, so a picker position
	 * maps to the matching font file under "fonts/".
	 */
	public void setFontStyle(int pos){

		String font = font_list[pos];

		typeFace = Typeface.createFromAsset(getAssets(), "fonts/" + font);
		txt.setTypeface(typeFace);

	}

	/**
	 * pos indexes assts_array, the "circle_thumb" listing, and the same-named file is loaded from
	 * "effect"; FIT_XY stretches the new bitmap into the square view.
	 */
	public void setBG(int pos){
		try {
			img.setImageBitmap(getBitmapFromAsset("effect",assts_array[pos]));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	//Animation Pop_up Open Close
	public void pop(View v) {

		// Inflates a full-screen popup to edit the caption; a new PopupWindow is built on every
		// call and pwindo points to the latest one.
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		final View popupView = layoutInflater.inflate(R.layout.vfly_gallery_popup, null);
		Animation pushupAnimation = AnimationUtils.loadAnimation(this,R.anim.down_cornar);
		popupView.setAnimation(pushupAnimation);

		// Passing true makes the popup focusable, so the EditText can receive the keyboard.
		pwindo = new PopupWindow(popupView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT, true);

		pwindo.setContentView(popupView);
		pwindo.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		pwindo.setOutsideTouchable(true);
		pwindo.showAtLocation(v,Gravity.CENTER,0, 0);

		LinearLayout layout = (LinearLayout)popupView.findViewById(R.id.main);
		edit = (EditText)popupView.findViewById(R.id.edittxt);
		done = (ImageView)popupView.findViewById(R.id.img_ok);
		cancel = (ImageView)popupView.findViewById(R.id.img_cancel);

		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)layout.getLayoutParams();
		// The dialog body is 800x450 on the reference screen, e.g. 533x300 px on 720x1280, and
		// both buttons share one 270x110 params object.
		layoutParams.width = (screenwidth*800)/1080;
		layoutParams.height = (screenheight*450)/1920;
		layoutParams.gravity = Gravity.CENTER;
		layout.setLayoutParams(layoutParams);
		LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams)cancel.getLayoutParams();
		ll.width = (screenwidth*270)/1080;
		ll.height = (screenheight*110)/1920;
		ll.gravity = Gravity.CENTER;
		cancel.setLayoutParams(ll);
		done.setLayoutParams(ll);

		done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only OK copies the typed text to the caption; cancel dismisses the popup and
				// leaves the caption as it was.
				txt.setText(edit.getText().toString());
				pwindo.dismiss();
			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pwindo.dismiss();
			}
		});
	}




	/**
	 * Lists the list1 entries as square tiles, each one sixth of the screen width wide.
	 */
	private class FlowerCrownAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list1.size();
		}

		@Override
		public Object getItem(int position) {
			return list1.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public Activity activity;
		private LayoutInflater inflater = null;
		int height,width;

		public FlowerCrownAdapter(Activity a) {
			activity = a;
			inflater = activity.getLayoutInflater();
			DisplayMetrics displayMetrics = a.getResources()
					.getDisplayMetrics();
			// e.g. on a 1080-wide screen every tile is 180x180 px.
			width = displayMetrics.widthPixels / 6;
			height = displayMetrics.widthPixels / 6;

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflates and tags a new tile only when there is no recycled view; a reused view
			// brings its ViewHolder back through the tag.
			if (convertView == null) {
				holder = new ViewHolder();

				final View vi = inflater.inflate(R.layout.vfly_sub_lay, null);


				vi.setLayoutParams(new ViewGroup.LayoutParams(width, height));

				holder.iv = (ImageView) vi.findViewById(R.id.ivpip_tiny);
				holder.iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

				vi.setTag(holder);
				convertView = vi;
			} else {
				holder = (ViewHolder) convertView.getTag();

			}
			final vfly_FrameCrown mm = list1.get(position);

			Glide.with(vfly_Effect_Activity.this).load(mm.FramePath)
					.diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.iv);

			return convertView;
		}

		public class ViewHolder {
			ImageView iv;
			LinearLayout ll_border;

		}

	}

	/**
	 * Opens "<str>/<strName>" from assets and decodes it; BitmapFactory returns null when the
	 * stream cannot be decoded, and a missing asset throws IOException.
	 */
	private Bitmap getBitmapFromAsset(String str,String strName) throws IOException {
		AssetManager assetManager = getAssets();
		InputStream istr = assetManager.open(str + "/" + strName);
		Bitmap bitmap = BitmapFactory.decodeStream(istr);
		istr.close();
		return bitmap;
	}

	/**
	 * Writes the composed image to <external storage>/<app name>/<app name>/IMG_<millis>.jpg,
	 * creating both folders when they are missing.
	 */
	public boolean saveImage() {

		File dir = new File(Environment.getExternalStorageDirectory().toString(), getResources().getString(R.string.app_name));

		if(!dir.exists()){
			dir.mkdirs();
		}

		File fileMainPath = new File(dir, getResources().getString(R.string.app_name));

		if(!fileMainPath.exists()){
			fileMainPath.mkdirs();
		}

		// A millisecond timestamp makes each save a new file name, so the delete below runs only
		// if a file of that exact name already exists.
		long timeStamp = System.currentTimeMillis();
		File file = new File(fileMainPath, "IMG_" + timeStamp	+ ".jpg");

		if (file.exists()) {
			file.delete();
		}

		FileOutputStream out = null;

		try {
			Bitmap bmOverlay = getFrameBitmap();
			out = new FileOutputStream(file);
			// The first write is at quality 100; a media scan broadcast is sent whether or not it
			// succeeded.
			boolean result  = bmOverlay.compress(Bitmap.CompressFormat.JPEG, 100, out);

			// Update Gallery
			sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,Uri.fromFile(file)));

			// On success the share screen receives the absolute path, and this activity finishes.
			if(result){

				Intent i  = new Intent(this,vfly_Share_Activity.class);
				i.putExtra("ImagePath",file.getAbsolutePath());
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				finish();
				Toast.makeText(this, getResources().getString(R.string.save_into)+ getResources().getString(R.string.app_name), 100).show();
			}

			try {
				out.flush();
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}


		// Captures flEditor again, stores the file path in the static mImageUri and writes the
		// same file at quality 70; true is returned only when this write finishes without an
		// exception.
		try {
			Bitmap bmOverlay = getFrameBitmap();
			mImageUri = Uri.parse(file.getPath());
			isImageEffectable = false;
			out = new FileOutputStream(file);
			bmOverlay.compress(Bitmap.CompressFormat.JPEG, 70, out);


			out.flush();
			out.close();


			return true;
		}  catch(Exception e){
			e.printStackTrace();
		}

		return false;


	}

	/**
	 * Static, so the last saved path stays readable through the class after this activity
	 * finishes.
	 */
	public static Uri mImageUri;

	/**
	 * Renders flEditor through its drawing cache, so the result holds the view's current on-screen
	 * content at its laid-out size.
	 */
	public Bitmap getFrameBitmap() {
		flEditor.postInvalidate();
		flEditor.setDrawingCacheEnabled(true);
		flEditor.buildDrawingCache();
		// createBitmap copies the cache, so the returned bitmap stays valid after
		// destroyDrawingCache frees the cache.
		Bitmap bmOverlay = Bitmap.createBitmap(flEditor.getDrawingCache());
		flEditor.destroyDrawingCache();

		return bmOverlay;
	}

	ImageView img;

	@Override
	public void onBackPressed() {
		// Back always returns to vfly_Add_Name with CLEAR_TOP and finishes this screen.
		Intent i = new Intent(this,vfly_Add_Name.class);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);

		finish();

	}
}
