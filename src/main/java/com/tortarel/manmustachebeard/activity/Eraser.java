/*
 * Lets a finger erase parts of a saved picture in place. onCreate decodes the file named by the
 * intent into a mutable bitmap and wraps it in a canvas. onTouch turns each drag into a path and
 * draws it onto that canvas with a clearing paint, so the pixels under the finger become
 * transparent. Done compresses the same bitmap back over the same file.
 */
package com.tortarel.manmustachebeard.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.tortarel.manmustachebeard.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows the picture the editor saved (extra "imageToShare-uri"); a finger dragged over it erases
 * along its path, and Done writes the result back to that file and returns RESULT_OK.
 */
public class Eraser extends AppCompatActivity implements View.OnTouchListener {

    private File mImageFile;
    private Bitmap mBitmap;
    private Canvas mCanvas;
    private ImageView mImageView;
    /**
     * Holds only the current drag; it is reset on each finger-down, so separate strokes never
     * join.
     */
    private final Path mPath = new Path();
    private final Paint mErasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eraser);

        // The extra is a file Uri string, and only its path is kept; Done writes back to that same
        // file.
        mImageFile = new File(Uri.parse(getIntent().getStringExtra("imageToShare-uri")).getPath());
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A Canvas can only draw into a mutable bitmap, so the decode must return one.
        options.inMutable = true;
        mBitmap = BitmapFactory.decodeFile(mImageFile.getPath(), options);
        // Makes the cleared pixels count as transparent rather than opaque, and lets the PNG keep
        // that alpha.
        mBitmap.setHasAlpha(true);
        mCanvas = new Canvas(mBitmap);

        mErasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        mErasePaint.setStyle(Paint.Style.STROKE);
        // The width is in bitmap pixels, because the path is drawn on the bitmap's own canvas
        // after the touch point has been mapped.
        mErasePaint.setStrokeWidth(40);
        mErasePaint.setStrokeCap(Paint.Cap.ROUND);
        mErasePaint.setStrokeJoin(Paint.Join.ROUND);

        mImageView = findViewById(R.id.eraseImage);
        mImageView.setImageBitmap(mBitmap);
        mImageView.setOnTouchListener(this);

        findViewById(R.id.btnDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    FileOutputStream out = new FileOutputStream(mImageFile);
                    mBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The touch point is mapped from the view into the bitmap through the image's matrix.
        Matrix viewToBitmap = new Matrix();
        mImageView.getImageMatrix().invert(viewToBitmap);
        float[] point = {event.getX(), event.getY()};
        viewToBitmap.mapPoints(point);

        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mPath.reset();
            mPath.moveTo(point[0], point[1]);
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            mPath.lineTo(point[0], point[1]);
            // The whole path so far is drawn again on each move; clearing pixels a second time
            // changes nothing, so only the new segment has an effect.
            mCanvas.drawPath(mPath, mErasePaint);
            mImageView.invalidate();
        }
        // Returning true for the down event is what keeps the following move events coming to this
        // listener.
        return true;
    }
}
