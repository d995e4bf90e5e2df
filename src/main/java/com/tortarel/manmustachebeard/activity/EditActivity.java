/*
 * Lets the user put one of thirty overlay pictures on top of a photo, then move, scale, rotate,
 * fade, mirror and tint that overlay before saving or sharing the result. The photo URI arrives as
 * the "image_Uri" intent extra and is shown in the bottom view; the chosen overlay is shown in the
 * top view. Touches on the top view feed four gesture detectors whose listeners update shared
 * fields, and onTouch rebuilds the overlay matrix from them. Saving draws a layout into a bitmap,
 * writes it as a PNG to external storage and registers it with the media store; the capture then
 * replaces the bottom image and the overlay is cleared. isEdited sends toolbar buttons through a
 * confirm dialog, where index picks the action, and FLAG_SAVE_IMAGE records whether the current
 * composition has already been saved.
 */
package com.tortarel.manmustachebeard.activity;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.PorterDuff.Mode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tortarel.manmustachebeard.R;
import com.tortarel.manmustachebeard.multitouch.MoveGestureDetector;
import com.tortarel.manmustachebeard.multitouch.RotateGestureDetector;
import com.tortarel.manmustachebeard.multitouch.ShoveGestureDetector;
import com.tortarel.manmustachebeard.presenter.EditActivityPresenter;
import com.tortarel.manmustachebeard.utils.Glob;
import com.tortarel.manmustachebeard.utils.TypefaceHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

public class EditActivity extends AppCompatActivity implements OnTouchListener,OnClickListener {
	/**
	 * Bottom view holding the photo; saving replaces its bitmap with the flattened capture.
	 */
	ImageView selectedImageView;
	/**
	 * Top view holding the overlay; its image matrix and alpha are driven by onTouch.
	 */
	ImageView HairMustache;
	ImageButton Hair, color,mustaheButton, share, back, Tic;
	/**
	 * index is the action code read by the dialog's OK button: 1 or 2 save in place, 3 opens the
	 * eraser, 4 saves and shares.
	 */
	int index, fCount;
	ImageButton erase;
	/**
	 * Set to the screen width in pixels in onCreate; scaleImage downsamples any photo whose
	 * rotated width or height exceeds it.
	 */
	int MAX_IMAGE_DIMENSION;
	/**
	 * Created first in onCreate, because the interstitial load and the image loading both go
	 * through it; it also holds savedImageUri, which saveBitmap writes.
	 */
	EditActivityPresenter mEditActivityPresenter;
	

	/**
	 * Returns a mirrored copy and leaves src as it is. type 1 flips top to bottom, type 2 flips
	 * left to right, any other value returns null, and a null src also gives null.
	 */
	public Bitmap flip(final Bitmap src, final int type) {
		// create new matrix for transformation
		Bitmap dst = null;
		Matrix matrix = new Matrix();


		if (type == 1) {
			// flip vertical
			matrix.preScale(1.0f, -1.0f);
		} else if (type == 2) {
			// flip horizontal
			matrix.preScale(-1.0f, 1.0f);
		} else {
			return dst;
		}
		if (src != null) {
			dst = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
		}

		return dst;
	}

	/**
	 * The three option panels. The button handlers hide the other two before toggling one, so at
	 * most one is visible at a time.
	 */
	HorizontalScrollView HairScroll;
	HorizontalScrollView MustacheScroll;
	HorizontalScrollView Color_Scroll;
	final Context context = this;

	private RelativeLayout mrootRelative;

	boolean isAdShown;
	private TextView txt_tab1;
	public boolean flagSave;
	/**
	 * Boxed Booleans with no default value, so onCreate sets both before any listener can read
	 * them.
	 */
	Boolean isEdited,isUnflipped;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.editactivity);
mEditActivityPresenter=new EditActivityPresenter(EditActivity.this);
		// Fullscreen is set after setContentView and the presenter are created.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		//------------------------------------------------------------//
		isUnflipped=true;
		isEdited = false;
		mMatrix = new Matrix();
		mScaleFactor = .40f; // initial scale of .4
		mRotationDegrees = 0.f;
		mFocusX = 0.f;
		mFocusY = 0.f;
		mAlpha = 255; // initial opacity of 1 (no
																		// transparency)
				isAdShown = false;

				selectedImage = null;
				flagSave = true;

		// The interstitial is only requested when the network is connected, so fb_interstitial may
		// stay null; the Tic and onDestroy code checks for that.
		if (Glob.isNetworkConnected(this)) {
			mEditActivityPresenter.loadFbInterstitial();
		}


		//------------------------------------------------------------//
		erase = findViewById(R.id.button);
		

		flipview1 = findViewById(R.id.flipview);
		flipview1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (HairMustache.getDrawable() != null) {
					// isUnflipped is true while the unflipped overlay is shown. Each tap either shows a
					// horizontal mirror of myLogo or restores myLogo itself, and the button icon
					// shows which state is active. Nothing happens until an overlay is set.
					if (isUnflipped) {
						isUnflipped = false;
						FLAG_SAVE_IMAGE=false;
						HairMustache.setImageBitmap(flip(myLogo, 2));
						flipview1.setImageResource(R.drawable.flip_1);
					} else {
						isUnflipped = true;
						FLAG_SAVE_IMAGE=false;
						HairMustache.setImageBitmap(myLogo);
						flipview1.setImageResource(R.drawable.flip_2);
					}
				}

			}
		});

		// Looked up but not read again here; the capture methods find their layouts by id again.
		mrootRelative = findViewById(R.id.rootRelative);
		txt_tab1 = findViewById(R.id.titleName);
		txt_tab1.setTypeface(TypefaceHelper.getTypeface(EditActivity.this,
				"RockoUltraFLF"));
		// ---------------editing images ----------------- //
		selectedImageView = findViewById(R.id.bottom);
		

		HairMustache = findViewById(R.id.top);
		// ------------- DEC. INITIALIZATIONS ---------------------//
		Hair = findViewById(R.id.selectsuitbutton);
		mustaheButton = findViewById(R.id.selectmustachebutton);
		share = findViewById(R.id.shareimagebutton);
		Tic = findViewById(R.id.SaveHair);
		color = findViewById(R.id.Colors);
		

		back = findViewById(R.id.back);

		HairScroll = findViewById(R.id.HairStyleImages);
		MustacheScroll = findViewById(R.id.MustacheImages);
		Color_Scroll = findViewById(R.id.Color_Scroll);
		// Must run after selectedImageView is looked up, because it reads that view's drawable to
		// size and centre the overlay matrix; it also attaches this activity as the top view's
		// touch listener.
		RotatePanZoomHair();
		// ------------------------------------------------------------//
		matrix = new Matrix();

		// Create our ScaleGestureDetector
		scaleGestureDetector = new ScaleGestureDetector(this, new ScaleLitener());
		// Screen width and height

		DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
		int width = displaymetrics.widthPixels;
		int height = displaymetrics.heightPixels;
		// For example, a 1080-pixel-wide screen makes 1080 the largest allowed photo side in
		// scaleImage.
		MAX_IMAGE_DIMENSION = width;

		// ---------------------------------------------------------------------------------//
		String imageUri = this.getIntent().getStringExtra("image_Uri");
		selectedImage = Uri.parse(imageUri);

		// Puts the photo into the bottom view; the selected URI is kept in selectedImage.
		checkImageRotation(selectedImage);

		// ---------------------------------------------------------------//
		HairScroll.setVisibility(View.INVISIBLE);
		MustacheScroll.setVisibility(View.INVISIBLE);
		Color_Scroll.setVisibility(View.INVISIBLE);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		// When an overlay has been chosen since the last dialog, the hair button first asks for
		// confirmation and then saves in place (index 1); otherwise it clears the tint and toggles
		// the hair panel.
		Hair.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isEdited) {
					index = 1;
					DialogBoxClass();

				} else {

					HairMustache.clearColorFilter();
					MustacheScroll.setVisibility(View.INVISIBLE);
					Color_Scroll.setVisibility(View.INVISIBLE);
					HairMustache.setVisibility(View.VISIBLE);
					if (HairScroll.getVisibility() == View.VISIBLE) {
						HairScroll.setVisibility(View.INVISIBLE);
					} else {
						HairScroll.setVisibility(View.VISIBLE);
					}
				}

			}
		});
		mustaheButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isEdited) {
					// While edited, a tap does nothing if the mustache panel is already open;
					// otherwise it asks to save (index 2).
					if (MustacheScroll.getVisibility() != (View.VISIBLE)) {
						index = 2;
						DialogBoxClass();

					}

				} else {
					// Clearing the filter drops any colour tint from the overlay before a new
					// style is picked.
					HairMustache.clearColorFilter();
					HairScroll.setVisibility(View.INVISIBLE);
					Color_Scroll.setVisibility(View.INVISIBLE);
					HairMustache.setVisibility(View.VISIBLE);
					if (MustacheScroll.getVisibility() == View.VISIBLE) {
						MustacheScroll.setVisibility(View.INVISIBLE);
					} else {
						MustacheScroll.setVisibility(View.VISIBLE);
					}
				}

			}
		});

		// =============color button visibility============//

		color.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Unlike the other panel buttons, this one does not check isEdited, since tinting
				// does not replace the overlay.
				MustacheScroll.setVisibility(View.INVISIBLE);
				HairScroll.setVisibility(View.INVISIBLE);
				if (Color_Scroll.getVisibility() == View.INVISIBLE) {
					Color_Scroll.setVisibility(View.VISIBLE);
				} else {
					Color_Scroll.setVisibility(View.INVISIBLE);
				}

			}
		});

		// ============== Eraser =============//
		erase.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Edited work is confirmed first (index 3); otherwise the current screen goes
				// straight to the eraser.
				if (isEdited) {
					index = 3;
					DialogBoxClass();

				} else {
					saveImageEraser(null);

				}

			}
		});

		// ========share image============//
		share.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Edited work is confirmed first (index 4); otherwise saveImage captures, saves
				// and starts the share flow.
				if (isEdited) {
					index = 4;
					DialogBoxClass();

				} else {
					saveImage();

				}

			}
		});
		// ========== SaveHair ============//
		Tic.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The interstitial is shown only if the presenter has created one. The save dialog
				// opens whether or not anything was edited.
				if (mEditActivityPresenter.fb_interstitial != null) {
					mEditActivityPresenter.fb_interstitial.show();
				}
				index = 1;
				DialogBoxClass();

			}
		});

		// Also clears FLAG_SAVE_IMAGE, so the first save in this activity always writes a file.
		SetTintforButton();

	}
	/**
	 * Loads the photo at most MAX_IMAGE_DIMENSION on its longer side and upright. The first decode
	 * reads only the bounds. The stream is then reopened for the real decode, because the first
	 * pass has consumed it.
	 */
	private Bitmap scaleImage(EditActivity context, Uri photoUri) throws IOException {
		InputStream is = context.getContentResolver().openInputStream(photoUri);
		BitmapFactory.Options dbo = new BitmapFactory.Options();
		dbo.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(is, null, dbo);
		is.close();

		int rotatedWidth, rotatedHeight;
		int orientation = getOrientation(context, photoUri);

		// A 90 or 270 degree photo is stored sideways, so its width and height swap before they
		// are compared with the limit.
		if (orientation == 90 || orientation == 270) {
			rotatedWidth = dbo.outHeight;
			rotatedHeight = dbo.outWidth;
		} else {
			rotatedWidth = dbo.outWidth;
			rotatedHeight = dbo.outHeight;
		}

		Bitmap srcBitmap;
		is = context.getContentResolver().openInputStream(photoUri);
		if (rotatedWidth > MAX_IMAGE_DIMENSION || rotatedHeight > MAX_IMAGE_DIMENSION) {
			// Example with a 1080 limit and a 3000x4000 rotated size: ratios 2.78 and 3.70, so
			// maxRatio is 3.70 and inSampleSize becomes 3, which the decoder rounds down to a
			// power of two, 2.
			float widthRatio = ((float) rotatedWidth) / ((float) MAX_IMAGE_DIMENSION);
			float heightRatio = ((float) rotatedHeight) / ((float) MAX_IMAGE_DIMENSION);
			float maxRatio = Math.max(widthRatio, heightRatio);


			// Create the bitmap from the stream, downsampled
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = (int) maxRatio;
			srcBitmap = BitmapFactory.decodeStream(is, null, options);
		} else {
			srcBitmap = BitmapFactory.decodeStream(is);
		}
		is.close();

		/*
		 * if the orientation is not 0 (or -1, which means we don't know), we
		 * have to do a rotation.
		 */
		if (orientation > 0) {
			Matrix matrix = new Matrix();
			matrix.postRotate(orientation);

			srcBitmap = Bitmap.createBitmap(srcBitmap, 0, 0, srcBitmap.getWidth(), srcBitmap.getHeight(), matrix, true);
		}
		// The bitmap is re-encoded in its MIME format and decoded again. For a type other than PNG
		// or JPEG nothing is written, and decoding the empty array returns null.
		String type = context.getContentResolver().getType(photoUri);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (type.equals("image/png")) {
			srcBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} else if (type.equals("image/jpg") || type.equals("image/jpeg")) {
			srcBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		}
		byte[] bMapArray = out.toByteArray();
		out.close();
		return BitmapFactory.decodeByteArray(bMapArray, 0, bMapArray.length);
	}



	/**
	 * Reads the media store ORIENTATION column for the URI. Any result other than exactly one row
	 * gives -1, which scaleImage treats as no rotation.
	 */
	private int getOrientation(EditActivity context, Uri photoUri) {
		Cursor cursor = context.getContentResolver().query(photoUri,
				new String[] { MediaStore.Images.ImageColumns.ORIENTATION }, null, null, null);

		if (cursor.getCount() != 1) {
			return -1;
		}

		cursor.moveToFirst();
		return cursor.getInt(0);

	}

	/**
	 * Tints the overlay with the colour for the tapped swatch id, in multiply mode, so white parts
	 * of the overlay take the colour and dark parts stay dark. The colours must stay in step with
	 * SetTintforButton so each swatch shows the tint it applies. Any other id leaves the filter
	 * unchanged, but the saved flag is still cleared.
	 */
	public void ApplyColors(View view) {

		FLAG_SAVE_IMAGE = false;

		switch (view.getId()) {

			case R.id.color1:
				HairMustache.setColorFilter(Color.parseColor("#FF8000"), Mode.MULTIPLY);
				break;

			case R.id.color2:
				HairMustache.setColorFilter(Color.parseColor("#F0E68C"), Mode.MULTIPLY);
				break;

			case R.id.color3:
				HairMustache.setColorFilter(Color.parseColor("#00EEEE"), Mode.MULTIPLY);
				break;
			case R.id.color4:
				HairMustache.setColorFilter(Color.parseColor("#FF83FA"), Mode.MULTIPLY);
				break;
			case R.id.color5:
				HairMustache.setColorFilter(Color.parseColor("#E6CEA8"), Mode.MULTIPLY);
				break;
			case R.id.color6:
				HairMustache.setColorFilter(Color.parseColor("#A56B46"), Mode.MULTIPLY);
				break;
			case R.id.color7:
				HairMustache.setColorFilter(Color.parseColor("#B55239"), Mode.MULTIPLY);
				break;

			case R.id.color8:
				HairMustache.setColorFilter(Color.parseColor("#FFAEB9"), Mode.MULTIPLY);
				break;
			case R.id.color9:
				HairMustache.setColorFilter(Color.parseColor("#8D4A43"), Mode.MULTIPLY);
				break;
			case R.id.color10:
				HairMustache.setColorFilter(Color.parseColor("#EEE9E9"), Mode.MULTIPLY);
				break;
			case R.id.color11:
				HairMustache.setColorFilter(Color.parseColor("#91553D"), Mode.MULTIPLY);
				break;
			case R.id.color12:
				HairMustache.setColorFilter(Color.parseColor("#EEE0E5"), Mode.MULTIPLY);
				break;
			case R.id.color13:
				HairMustache.setColorFilter(Color.parseColor("#FF4040"), Mode.MULTIPLY);
				break;
			case R.id.color14:
				HairMustache.setColorFilter(Color.parseColor("#D02090"), Mode.MULTIPLY);
				break;
			case R.id.color15:
				HairMustache.setColorFilter(Color.parseColor("#8E8E38"), Mode.MULTIPLY);
				break;
			case R.id.color16:
				HairMustache.setColorFilter(Color.parseColor("#71635A"), Mode.MULTIPLY);
				break;
			case R.id.color17:
				HairMustache.setColorFilter(Color.parseColor("#D8BFD8"), Mode.MULTIPLY);
				break;

			case R.id.color18:
				HairMustache.setColorFilter(Color.parseColor("#71C671"), Mode.MULTIPLY);
				break;
			case R.id.color19:
				HairMustache.setColorFilter(Color.parseColor("#977961"), Mode.MULTIPLY);
				break;
			case R.id.color20:
				HairMustache.setColorFilter(Color.parseColor("#7D9EC0"), Mode.MULTIPLY);
				break;
			case R.id.color21:
				HairMustache.setColorFilter(Color.parseColor("#AB82FF"), Mode.MULTIPLY);
				break;
			case R.id.color22:
				HairMustache.setColorFilter(Color.parseColor("#FFB90F"), Mode.MULTIPLY);
				break;
			case R.id.color23:
				HairMustache.setColorFilter(Color.parseColor("#FFF5E1"), Mode.MULTIPLY);
				break;
			case R.id.color24:
				HairMustache.setColorFilter(Color.parseColor("#4876FF"), Mode.MULTIPLY);
				break;
			case R.id.color25:
				HairMustache.setColorFilter(Color.parseColor("#FFA07A"), Mode.MULTIPLY);
				break;
			case R.id.color26:
				HairMustache.setColorFilter(Color.parseColor("#BCD2EE"), Mode.MULTIPLY);
				break;
			case R.id.color27:
				HairMustache.setColorFilter(Color.parseColor("#7171C6"), Mode.MULTIPLY);
				break;
			case R.id.color28:
				HairMustache.setColorFilter(Color.parseColor("#C1FFC1"), Mode.MULTIPLY);
				break;
			case R.id.color29:
				HairMustache.setColorFilter(Color.parseColor("#B7A69E"), Mode.MULTIPLY);
				break;
			case R.id.color30:
				HairMustache.setColorFilter(Color.parseColor("#BCEE68"), Mode.MULTIPLY);
				break;
		}

	}

	protected void onPause() {

		super.onPause();
	}

	protected void onPostResume() {

		super.onPostResume();
	}

	protected void onRestart() {

		super.onRestart();
	}

	protected void onResume() {

		super.onResume();

	}

	protected void onStop() {

		super.onStop();
	}

	/**
	 * Confirm dialog for the pending action in index. Both buttons clear isEdited, so after either
	 * choice the next toolbar tap runs its plain action without asking again.
	 */
	public void DialogBoxClass() {

		final Dialog dialog = new Dialog(context, R.style.Theme_IAPTheme);
		dialog.setContentView(R.layout.dialogbox1);

		Button dialogButtonCancel = dialog.findViewById(R.id.dialogButtonCancel);
		Button dialogButtonOK = dialog.findViewById(R.id.dialogButtonOK);

		// if button is clicked, close the custom dialog
		dialogButtonCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
				isEdited = false;
			}
		});

		dialogButtonOK.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				isEdited = false;
				dialog.cancel();

				// index 1 and 2 both save in place; values outside 1 to 4 only close the dialog.
				switch (index) {

					case 1:
						saveImageSaveHair();
						break;
					case 2:
						saveImageSaveHair();
						break;
					case 3:
						saveImageEraser(null);
						break;
					case 4:
						saveImage();
						break;

				}

			}
		});
		dialog.show();

	}

	// ---------------------sets up pan, zoom and rotation of the overlay image---------------------//

	public void RotatePanZoomHair() {

		// The overlay starts centred on the display. Example: on a 1080x1920 display the focus is
		// (540, 960).
		Display display = getWindowManager().getDefaultDisplay();
		mFocusX = display.getWidth() / 2f;
		mFocusY = display.getHeight() / 2f;

		ImageView view = findViewById(R.id.top);
		view.setOnTouchListener(this);

		Drawable d = selectedImageView.getDrawable();

		// Sizes come from the bottom view's current drawable, and onTouch reuses them to find the
		// scaled centre, so that drawable must be present here.
		mImageHeight = d.getIntrinsicHeight();
		mImageWidth = d.getIntrinsicWidth();

		// the scaled width and height maintain fixed aspect ratio and fit for
		// the screen
		float scaledImageCenterX = (mImageWidth * mScaleFactor) / 2;
		float scaledImageCenterY = (mImageHeight * mScaleFactor) / 2;

		mMatrix.postScale(mScaleFactor, mScaleFactor);
		mMatrix.postTranslate(mFocusX - scaledImageCenterX, mFocusY - scaledImageCenterY);

		view.setImageMatrix(mMatrix);

		// Each listener writes one shared field (scale, rotation, focus, alpha) that onTouch reads
		// after feeding the event to all four detectors.
		mScaleDetector = new ScaleGestureDetector(getApplicationContext(), new ScaleListener());
		mRotateDetector = new RotateGestureDetector(getApplicationContext(), new RotateListener());
		mMoveDetector = new MoveGestureDetector(getApplicationContext(), new MoveListener());
		mShoveDetector = new ShoveGestureDetector(getApplicationContext(), new ShoveListener());

	}

	// Tints each color button with its color
	public void SetTintforButton() {

		// Each swatch is tinted with the same colour that ApplyColors uses for that id.
		FLAG_SAVE_IMAGE = false;

		ImageButton btn1 = findViewById(R.id.color1);
		btn1.setColorFilter(Color.parseColor("#FF8000"), Mode.MULTIPLY);

		ImageButton btn2 = findViewById(R.id.color2);
		btn2.setColorFilter(Color.parseColor("#F0E68C"), Mode.MULTIPLY);

		ImageButton btn3 = findViewById(R.id.color3);
		btn3.setColorFilter(Color.parseColor("#00EEEE"), Mode.MULTIPLY);

		ImageButton btn4 = findViewById(R.id.color4);
		btn4.setColorFilter(Color.parseColor("#FF83FA"), Mode.MULTIPLY);

		ImageButton btn5 = findViewById(R.id.color5);
		btn5.setColorFilter(Color.parseColor("#E6CEA8"), Mode.MULTIPLY);

		ImageButton btn6 = findViewById(R.id.color6);
		btn6.setColorFilter(Color.parseColor("#A56B46"), Mode.MULTIPLY);

		ImageButton btn7 = findViewById(R.id.color7);
		btn7.setColorFilter(Color.parseColor("#B55239"), Mode.MULTIPLY);

		ImageButton btn8 = findViewById(R.id.color8);
		btn8.setColorFilter(Color.parseColor("#FFAEB9"), Mode.MULTIPLY);

		ImageButton btn9 = findViewById(R.id.color9);
		btn9.setColorFilter(Color.parseColor("#8D4A43"), Mode.MULTIPLY);

		ImageButton btn10 = findViewById(R.id.color10);
		btn10.setColorFilter(Color.parseColor("#EEE9E9"), Mode.MULTIPLY);

		ImageButton btn11 = findViewById(R.id.color11);
		btn11.setColorFilter(Color.parseColor("#91553D"), Mode.MULTIPLY);

		ImageButton btn12 = findViewById(R.id.color12);
		btn12.setColorFilter(Color.parseColor("#EEE0E5"), Mode.MULTIPLY);

		ImageButton btn13 = findViewById(R.id.color13);
		btn13.setColorFilter(Color.parseColor("#FF4040"), Mode.MULTIPLY);

		ImageButton btn14 = findViewById(R.id.color14);
		btn14.setColorFilter(Color.parseColor("#D02090"), Mode.MULTIPLY);

		ImageButton btn15 = findViewById(R.id.color15);
		btn15.setColorFilter(Color.parseColor("#8E8E38"), Mode.MULTIPLY);

		ImageButton btn16 = findViewById(R.id.color16);
		btn16.setColorFilter(Color.parseColor("#71635A"), Mode.MULTIPLY);

		ImageButton btn17 = findViewById(R.id.color17);
		btn17.setColorFilter(Color.parseColor("#D8BFD8"), Mode.MULTIPLY);

		ImageButton btn18 = findViewById(R.id.color18);
		btn18.setColorFilter(Color.parseColor("#71C671"), Mode.MULTIPLY);

		ImageButton btn19 = findViewById(R.id.color19);
		btn19.setColorFilter(Color.parseColor("#977961"), Mode.MULTIPLY);

		ImageButton btn20 = findViewById(R.id.color20);
		btn20.setColorFilter(Color.parseColor("#7D9EC0"), Mode.MULTIPLY);

		ImageButton btn21 = findViewById(R.id.color21);
		btn21.setColorFilter(Color.parseColor("#AB82FF"), Mode.MULTIPLY);

		ImageButton btn22 = findViewById(R.id.color22);
		btn22.setColorFilter(Color.parseColor("#FFB90F"), Mode.MULTIPLY);

		ImageButton btn23 = findViewById(R.id.color23);
		btn23.setColorFilter(Color.parseColor("#FFF5E1"), Mode.MULTIPLY);

		ImageButton btn24 = findViewById(R.id.color24);
		btn24.setColorFilter(Color.parseColor("#4876FF"), Mode.MULTIPLY);

		ImageButton btn25 = findViewById(R.id.color25);
		btn25.setColorFilter(Color.parseColor("#FFA07A"), Mode.MULTIPLY);

		ImageButton btn26 = findViewById(R.id.color26);
		btn26.setColorFilter(Color.parseColor("#BCD2EE"), Mode.MULTIPLY);

		ImageButton btn27 = findViewById(R.id.color27);
		btn27.setColorFilter(Color.parseColor("#7171C6"), Mode.MULTIPLY);

		ImageButton btn28 = findViewById(R.id.color28);
		btn28.setColorFilter(Color.parseColor("#C1FFC1"), Mode.MULTIPLY);

		ImageButton btn29 = findViewById(R.id.color29);
		btn29.setColorFilter(Color.parseColor("#B7A69E"), Mode.MULTIPLY);

		ImageButton btn30 = findViewById(R.id.color30);
		btn30.setColorFilter(Color.parseColor("#BCEE68"), Mode.MULTIPLY);

	}

	// ----------------loads the selected image, scaled, into the bottom view-------------------------//
	public void checkImageRotation(Uri src) {

		// On Android N and later the presenter's scaled bitmap is used directly, with no fallback
		// if it throws.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

			Bitmap bitmap = mEditActivityPresenter.scaleImageBitmap(src);
			selectedImageView.setImageBitmap(bitmap);

		} else {
			// Below N the EXIF orientation is read. If the file cannot be read, ei stays null and
			// the orientation counts as undefined, which takes the default branch.
			ExifInterface ei = null;
			try {
				ei = new ExifInterface(src.toString());
			} catch (IOException e) {
				e.printStackTrace();
			}
			int orientation = ei != null
					? ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)
					: ExifInterface.ORIENTATION_UNDEFINED;

			// Every branch does the same thing: load the presenter's scaled bitmap, or fall back
			// to handing the raw URI to the view if that throws.
			switch (orientation) {

				default:
					try {
						Bitmap bitmap = mEditActivityPresenter.scaleImageBitmap(src);
						selectedImageView.setImageBitmap(bitmap);
					} catch (Exception e) {
						selectedImageView.setImageURI(src);
					}

					break;
				case ExifInterface.ORIENTATION_ROTATE_90:
					try {
						Bitmap bitmap = mEditActivityPresenter.scaleImageBitmap(src);
						selectedImageView.setImageBitmap(bitmap);
					} catch (Exception e) {
						selectedImageView.setImageURI(src);
					}
					break;

				case ExifInterface.ORIENTATION_ROTATE_180:
					try {
						Bitmap bitmap = mEditActivityPresenter.scaleImageBitmap(src);
						selectedImageView.setImageBitmap(bitmap);
					} catch (Exception e) {
						selectedImageView.setImageURI(src);
					}
					break;

				case ExifInterface.ORIENTATION_ROTATE_270:
					try {
						Bitmap bitmap = mEditActivityPresenter.scaleImageBitmap(src);
						selectedImageView.setImageBitmap(bitmap);
					} catch (Exception e) {
						selectedImageView.setImageURI(src);
					}
					break;

			}
		}
	}

	// -----------------------------------screen capture--------------------------------------------//

	public Bitmap getScreenShot() {



		// Creates a Bitmap with the same dimensions. If you want to capture
		// only the
		// desired area, crop it

		Bitmap bitmap = null;
		try {

			RelativeLayout relativeLayout = findViewById(R.id.rootRelative);
			// A white background makes transparent areas white in the capture. This changes the
			// live layout's background, not just the bitmap.
			relativeLayout.setBackgroundColor(Color.WHITE);
			// The capture uses the measured size. An unmeasured layout has size 0, so createBitmap
			// throws, which is logged, and null is returned.
			bitmap = Bitmap.createBitmap(relativeLayout.getMeasuredWidth(), relativeLayout.getMeasuredHeight(),
					Bitmap.Config.ARGB_8888);

			Canvas canvas = new Canvas(bitmap);
			relativeLayout.draw(canvas);


		} catch (Exception ex) {
			Log.d("ScreenShotActivity", "Failed to capture screenshot because:" + ex.getMessage());

		}
		return bitmap;

	}

	// ------------------------------------- final screen capture--------------------------------------//
	public Bitmap getFinalScreenShot() {

		// Creates a Bitmap with the same dimensions. If you want to capture
		// only the
		// desired area, crop it
		Bitmap bitmap = null;
		try {

			// Captures only bottom_container, at its measured size, with the same white background
			// and the same null on failure as getScreenShot.
			RelativeLayout relativeLayout = findViewById(R.id.bottom_container);
			relativeLayout.setBackgroundColor(Color.WHITE);
			bitmap = Bitmap.createBitmap(relativeLayout.getMeasuredWidth(), relativeLayout.getMeasuredHeight(),
					Bitmap.Config.ARGB_8888);

			Canvas canvas = new Canvas(bitmap);
			relativeLayout.draw(canvas);

		} catch (Exception ex) {
			Log.d("ScreenShotActivity", "Failed to capture screenshot because:" + ex.getMessage());

		}
		return bitmap;

	}

	/**
	 * True once saveImageSaveHair has written the current composition. Choosing, flipping or
	 * tinting an overlay clears it so that the next save writes again.
	 */
	private boolean FLAG_SAVE_IMAGE = false;
	/**
	 * bim is the last capture; myLogo is the unflipped bitmap of the chosen overlay and the source
	 * that the flip button mirrors.
	 */
	Bitmap bim, myLogo;
	/**
	 * Scale matrix used only by ScaleLitener for the bottom view.
	 */
	Matrix matrix;

	// ---------------------------------OnClickListener for hair----------------------------------------//
	@Override
	public void onClick(View v) {

		// Picking an overlay marks the work as edited, so the toolbar buttons ask before saving.
		isEdited = true;
		// A new overlay is shown unflipped.
		isUnflipped = true;
		flipview1.setImageResource(R.drawable.flip_2);

		// Each thumbnail id loads its own drawable. These must be bitmap drawables, or the cast to
		// BitmapDrawable throws. Ids outside imgButton1 to imgButton30 change nothing but still
		// reset the flip state.
		switch (v.getId()) {
			case R.id.imgButton1:
				FLAG_SAVE_IMAGE = false;
				myLogo = ((BitmapDrawable)(ContextCompat.getDrawable(this,R.drawable.img01_1))).getBitmap();
				HairMustache.setImageBitmap(myLogo);
				break;
			case R.id.imgButton2:
				FLAG_SAVE_IMAGE = false;

				myLogo = ((BitmapDrawable)(ContextCompat.getDrawable(this,R.drawable.img02_2))).getBitmap();
				HairMustache.setImageBitmap(myLogo);

				break;
			case R.id.imgButton3:
				FLAG_SAVE_IMAGE = false;

				myLogo = ((BitmapDrawable)(ContextCompat.getDrawable(this,R.drawable.img03_3))).getBitmap();
				HairMustache.setImageBitmap(myLogo);

				break;
			case R.id.imgButton4:
				FLAG_SAVE_IMAGE = false;

				myLogo = ((BitmapDrawable)(ContextCompat.getDrawable(this,R.drawable.img04_4))).getBitmap();
				HairMustache.setImageBitmap(myLogo);

				break;
			case R.id.imgButton5:
				FLAG_SAVE_IMAGE = false;

				myLogo = ((BitmapDrawable)(ContextCompat.getDrawable(this,R.drawable.img05_5))).getBitmap();
				HairMustache.setImageBitmap(myLogo);

				break;

			case R.id.imgButton6:
				FLAG_SAVE_IMAGE = false;

				myLogo = ((BitmapDrawable)(ContextCompat.getDrawable(this,R.drawable.img06_6))).getBitmap();
				HairMustache.setImageBitmap(myLogo);

				break;
			case R.id.imgButton7:
				FLAG_SAVE_IMAGE = false;

				myLogo = ((BitmapDrawable)(ContextCompat.getDrawable(this,R.drawable.img07_7))).getBitmap();
				HairMustache.setImageBitmap(myLogo);

				break;
			case R.id.imgButton8:
				FLAG_SAVE_IMAGE = false;

				myLogo = ((BitmapDrawable)(ContextCompat.getDrawable(this,R.drawable.img08_8))).getBitmap();
				HairMustache.setImageBitmap(myLogo);

				break;
			case R.id.imgButton9:
				FLAG_SAVE_IMAGE = false;

				myLogo = ((BitmapDrawable)(ContextCompat.getDrawable(this,R.drawable.img09_9))).getBitmap();
				HairMustache.setImageBitmap(myLogo);

				break;
			case R.id.imgButton10:
				FLAG_SAVE_IMAGE = false;

				myLogo = ((BitmapDrawable)(ContextCompat.getDrawable(this,R.drawable.img10_10))).getBitmap();
				HairMustache.setImageBitmap(myLogo);

				break;
			case R.id.imgButton11:
				FLAG_SAVE_IMAGE = false;

				myLogo = ((BitmapDrawable)(ContextCompat.getDrawable(this,R.drawable.img11_11))).getBitmap();
				HairMustache.setImageBitmap(myLogo);

				break;
			case R.id.imgButton12:
				FLAG_SAVE_IMAGE = false;

				myLogo = ((BitmapDrawable)(ContextCompat.getDrawable(this,R.drawable.img12_12))).getBitmap();
				HairMustache.setImageBitmap(myLogo);

				break;
			case R.id.imgButton13:
				FLAG_SAVE_IMAGE = false;

				myLogo = ((BitmapDrawable)(ContextCompat.getDrawable(this,R.drawable.img13_13))).getBitmap();
				HairMustache.setImageBitmap(myLogo);

				break;
			case R.id.imgButton14:
				FLAG_SAVE_IMAGE = false;

				myLogo = ((BitmapDrawable)(ContextCompat.getDrawable(this,R.drawable.img14_14))).getBitmap();
				HairMustache.setImageBitmap(myLogo);

				break;
			case R.id.imgButton15:
				FLAG_SAVE_IMAGE = false;

				myLogo = ((BitmapDrawable)(ContextCompat.getDrawable(this,R.drawable.img15_15))).getBitmap();
				HairMustache.setImageBitmap(myLogo);

				break;
			case R.id.imgButton16:
				FLAG_SAVE_IMAGE = false;

				myLogo = ((BitmapDrawable)(ContextCompat.getDrawable(this,R.drawable.img16_16))).getBitmap();
				HairMustache.setImageBitmap(myLogo);

				break;
			case R.id.imgButton17:
				FLAG_SAVE_IMAGE = false;

				myLogo = ((BitmapDrawable)(ContextCompat.getDrawable(this,R.drawable.img17_17))).getBitmap();
				HairMustache.setImageBitmap(myLogo);

				break;
			case R.id.imgButton18:
				FLAG_SAVE_IMAGE = false;

				myLogo = ((BitmapDrawable)(ContextCompat.getDrawable(this,R.drawable.img18_18))).getBitmap();
				HairMustache.setImageBitmap(myLogo);

				break;
			case R.id.imgButton19:
				FLAG_SAVE_IMAGE = false;

				myLogo = ((BitmapDrawable)(ContextCompat.getDrawable(this,R.drawable.img19_19))).getBitmap();
				HairMustache.setImageBitmap(myLogo);

				break;
			case R.id.imgButton20:
				FLAG_SAVE_IMAGE = false;

				myLogo = ((BitmapDrawable)(ContextCompat.getDrawable(this,R.drawable.img20_20))).getBitmap();
				HairMustache.setImageBitmap(myLogo);

				break;
			case R.id.imgButton21:
				FLAG_SAVE_IMAGE = false;

				myLogo = ((BitmapDrawable)(ContextCompat.getDrawable(this,R.drawable.img21_21))).getBitmap();
				HairMustache.setImageBitmap(myLogo);

				break;
			case R.id.imgButton22:
				FLAG_SAVE_IMAGE = false;

				myLogo = ((BitmapDrawable)(ContextCompat.getDrawable(this,R.drawable.img22_22))).getBitmap();
				HairMustache.setImageBitmap(myLogo);

				break;
			case R.id.imgButton23:
				FLAG_SAVE_IMAGE = false;

				myLogo = ((BitmapDrawable)(ContextCompat.getDrawable(this,R.drawable.img23_23))).getBitmap();
				HairMustache.setImageBitmap(myLogo);

				break;
			case R.id.imgButton24:
				FLAG_SAVE_IMAGE = false;

				myLogo = ((BitmapDrawable)(ContextCompat.getDrawable(this,R.drawable.img24_24))).getBitmap();
				HairMustache.setImageBitmap(myLogo);

				break;
			case R.id.imgButton25:
				FLAG_SAVE_IMAGE = false;

				myLogo = ((BitmapDrawable)(ContextCompat.getDrawable(this,R.drawable.img25_25))).getBitmap();
				HairMustache.setImageBitmap(myLogo);

				break;
			case R.id.imgButton26:
				FLAG_SAVE_IMAGE = false;

				myLogo = ((BitmapDrawable)(ContextCompat.getDrawable(this,R.drawable.img26_26))).getBitmap();
				HairMustache.setImageBitmap(myLogo);

				break;
			case R.id.imgButton27:
				FLAG_SAVE_IMAGE = false;

				myLogo = ((BitmapDrawable)(ContextCompat.getDrawable(this,R.drawable.img27_27))).getBitmap();
				HairMustache.setImageBitmap(myLogo);

				break;
			case R.id.imgButton28:
				FLAG_SAVE_IMAGE = false;

				myLogo = ((BitmapDrawable)(ContextCompat.getDrawable(this,R.drawable.img28_28))).getBitmap();
				HairMustache.setImageBitmap(myLogo);

				break;
			case R.id.imgButton29:
				FLAG_SAVE_IMAGE = false;

				myLogo = ((BitmapDrawable)(ContextCompat.getDrawable(this,R.drawable.img29_29))).getBitmap();
				HairMustache.setImageBitmap(myLogo);

				break;
			case R.id.imgButton30:
				FLAG_SAVE_IMAGE = false;

				myLogo = ((BitmapDrawable)(ContextCompat.getDrawable(this,R.drawable.img30_30))).getBitmap();
				HairMustache.setImageBitmap(myLogo);

				break;
		}

	}

	public boolean saveBitmap(Bitmap bitmap) {


		// A null capture (failed screenshot) or a recycled bitmap is ignored, and savedImageUri is
		// left unchanged. false tells the caller that nothing was written.
		if (bitmap == null || bitmap.isRecycled()) {
			return false;
		}
		File pictureFile = null;
		FileOutputStream fos = null;

		// The folder is named by the SavefolderName string resource, under the external storage
		// root, and is created when missing.
		File mediaStorageDir = new File(Environment.getExternalStorageDirectory() + "/"
				+ getResources().getString(R.string.SavefolderName));

		if (!mediaStorageDir.exists()) {
			mediaStorageDir.mkdirs();

		}
		// The name ends in a random number, drawn again while a file of that name exists, so an
		// earlier picture is never overwritten.
		do {
			// The number is drawn from 0 to Integer.MAX_VALUE - 1, giving names such as app name
			// followed by "_12345.png".
			int random = new Random().nextInt(Integer.MAX_VALUE);
			pictureFile = new File(mediaStorageDir,
					String.format("%s_%d.png", getResources().getString(R.string.app_name), random));
		} while (pictureFile.exists());

		try {
			fos = new FileOutputStream(pictureFile);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), "Image is not Saved", Toast.LENGTH_SHORT).show();
			return false;
		}

		// PNG is lossless, so the quality value of 100 has no effect on the output.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
		try {
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), "Image is not Saved", Toast.LENGTH_SHORT).show();
			return false;
		}

		ContentValues values;
		ContentResolver contentResolver = this.getContentResolver();
		// The DATA column points the media store at the written file so that it shows up in
		// galleries. savedImageUri is the plain file URI, which the eraser and share paths read.
		values = new ContentValues(3);
		values.put(MediaStore.Images.Media.TITLE, getResources().getString(R.string.app_name));
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
		values.put(MediaStore.Images.Media.DATA, pictureFile.getAbsolutePath());

		mEditActivityPresenter.savedImageUri=Uri.fromFile(pictureFile.getAbsoluteFile());
		contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		return true;
	}

	public void saveImage() {
		// Only bottom_container is captured here, not the full root. The capture replaces the
		// bottom image, and the overlay is cleared because it is now baked into it. This path
		// saves only when FLAG_SAVE_IMAGE is clear and does not set it; if that save fails, the
		// share page is not opened.
		bim = getFinalScreenShot();
		selectedImageView.setImageBitmap(bim);
		HairMustache.setImageBitmap(null);
		if (!FLAG_SAVE_IMAGE) {

			if (!saveBitmap(bim)) return;

		}

		//-----------------------open share page code-------------------//
		String imageUri = this.getIntent().getStringExtra("image_Uri");
		selectedImage = Uri.parse(imageUri);
		// The share flag is set on the presenter before its interstitial call, so that code can
		// see that sharing was asked for.
		mEditActivityPresenter.FLAG_OPEN_SHARE_PAGE=true;
		mEditActivityPresenter.showFbInterstitial();

	}

	public void saveImageEraser(View v) {
		// The whole root layout is captured, including the overlay. The order matters: saveBitmap
		// must run first because it sets savedImageUri, which the Eraser intent carries. If the
		// capture is null or cannot be written, saveBitmap returns false and the eraser is not
		// opened. The overlay is cleared because it is now baked into the bottom image.
		bim = getScreenShot();
		if (!saveBitmap(bim)) return;
		selectedImageView.setImageBitmap(bim);
		HairMustache.setImageBitmap(null);
		Intent intent = new Intent(this, Eraser.class);
		intent.putExtra("imageToShare-uri", mEditActivityPresenter.savedImageUri.toString());
		startActivityForResult(intent, 2);
		
		

	}

	/**
	 * The flag is set before capturing so that a second request reports "Already Saved". It is
	 * cleared again if writing fails, but the bottom image has already been replaced by the
	 * capture by then.
	 */
	public void saveImageSaveHair() {
		if (!FLAG_SAVE_IMAGE) {
			FLAG_SAVE_IMAGE = true;
			bim = getFinalScreenShot();
			selectedImageView.setImageBitmap(bim);
			// The overlay is now baked into the bottom image.
			HairMustache.setImageBitmap(null);

			if (!saveBitmap(bim)) {
				FLAG_SAVE_IMAGE = false;
				return;
			}

			Toast.makeText(getApplicationContext(), "Image is Saved Successfully", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(getApplicationContext(), "Image is Already Saved", Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void onBackPressed() {

		super.onBackPressed();
	}

	// -------------------------------------------------------------//
	Uri selectedImage;
	/**
	 * Bounds for ScaleLitener only; the overlay uses its own 0.1 to 10 range in ScaleListener.
	 */
	private static final float SCALE_MAX = 0.5f;
	private static final float SCALE_MIN = 0.1f;
	ScaleGestureDetector scaleGestureDetector;

	/**
	 * Scales the bottom view from the current event's factor alone: setScale replaces the matrix,
	 * so nothing builds up over events. Example: a factor of 1.05 is clamped to 0.5, and 0.08
	 * becomes 0.1.
	 */
	public class ScaleLitener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

		@Override
		public boolean onScale(ScaleGestureDetector detector) {

			// Clamp the scale factor
			float scale = Math.max(SCALE_MIN, Math.min(detector.getScaleFactor(), SCALE_MAX));

			// Scale the image
			matrix.setScale(scale, scale);
			selectedImageView.setImageMatrix(matrix);

			return true;
		}
	}

	/**
	 * Touches not consumed by a child view, such as the top view, reach this activity-level
	 * handler, which always reports them handled.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent motionEvent) {
		// Let the ScaleGestureDetector inspect all events.
		scaleGestureDetector.onTouchEvent(motionEvent);

		return true;
	}

	/**
	 * Overlay transform state shared by the gesture listeners and onTouch: focus is the screen
	 * point where the overlay's centre sits.
	 */
	private float mFocusX = 0.f;
	private float mFocusY = 0.f;
	private ScaleGestureDetector mScaleDetector;
	private RotateGestureDetector mRotateDetector;
	private MoveGestureDetector mMoveDetector;
	private ShoveGestureDetector mShoveDetector;

	private float mRotationDegrees = 0.f;
	/**
	 * Overlay opacity, kept between 0 and 255 by ShoveListener.
	 */
	private int mAlpha = 255;


	private Matrix mMatrix;
	/**
	 * Running overlay scale; ScaleListener multiplies it by each gesture factor.
	 */
	private float mScaleFactor = 0.4f;

	private int mImageWidth;

	private int mImageHeight;

	ImageButton flipview1;

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		System.out.println("****" + view);

		// Let the gesture detectors inspect all events.
		mScaleDetector.onTouchEvent(event);
		mRotateDetector.onTouchEvent(event);
		mMoveDetector.onTouchEvent(event);
		mShoveDetector.onTouchEvent(event);
		float scaledImageCenterX = (mImageWidth * mScaleFactor) / 2;
		float scaledImageCenterY = (mImageHeight * mScaleFactor) / 2;

		mMatrix.reset();
		mMatrix.postScale(mScaleFactor, mScaleFactor);
		mMatrix.postRotate(mRotationDegrees, scaledImageCenterX, scaledImageCenterY);
		mMatrix.postTranslate(mFocusX - scaledImageCenterX, mFocusY - scaledImageCenterY);

		ImageView view1 = (ImageView) view;
		view1.setImageMatrix(mMatrix);
		// Applies mAlpha as the overlay's image alpha on the 0 to 255 scale.
		view1.setAlpha(mAlpha);
		return true;
	}

	private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			// The factor multiplies the running scale. Example: 0.4 times 1.1 gives 0.44, and the
			// result is then clamped to 0.1 to 10.
			mScaleFactor *= detector.getScaleFactor();

			// Don't let the object get too small or too large.
			mScaleFactor = Math.max(0.1f, Math.min(mScaleFactor, 10.0f));

			return true;
		}
	}

	private class RotateListener extends RotateGestureDetector.SimpleOnRotateGestureListener {
		@Override
		public boolean onRotate(RotateGestureDetector detector) {
			// The detector's delta is subtracted, so the stored angle runs opposite to the sign
			// the detector reports.
			mRotationDegrees -= detector.getRotationDegreesDelta();
			return true;
		}
	}

	private class MoveListener extends MoveGestureDetector.SimpleOnMoveGestureListener {
		@Override
		public boolean onMove(MoveGestureDetector detector) {
			// Adds the focus movement of the gesture to the focus, which pans the overlay.
			PointF d = detector.getFocusDelta();
			mFocusX += d.x;
			mFocusY += d.y;

			return true;
		}
	}

	private class ShoveListener extends ShoveGestureDetector.SimpleOnShoveGestureListener {
		@Override
		public boolean onShove(ShoveGestureDetector detector) {
			// Adds the gesture's pixel delta to the opacity and clamps it. Example: 250 plus 12
			// becomes 255, and 5 minus 9 becomes 0.
			mAlpha += detector.getShovePixelsDelta();
			if (mAlpha > 255)
				mAlpha = 255;
			else if (mAlpha < 0)
				mAlpha = 0;

			return true;
		}
	}

	@Override
	protected void onDestroy() {
		// The interstitial exists only if it was loaded in onCreate, so it is destroyed only when
		// present, before the activity's own teardown.
		if (mEditActivityPresenter.fb_interstitial != null) {
			mEditActivityPresenter.fb_interstitial.destroy();
		}
		super.onDestroy();
	}

}
