/*
 * Shows one thumbnail per image file path and, on a tap, opens a full-screen viewer with share,
 * set-as-wallpaper and delete actions. getView binds each cell to a path and stores the row index
 * in the thumbnail's tag. The click handler reads that tag and builds the viewer dialog around
 * that index. Deleting removes the file and its list entry, asks the media scanner to rescan the
 * path, and redraws. Setting a wallpaper decodes the file into a bitmap and hands it to
 * WallpaperManager.
 */
package com.tortarel.manmustachebeard.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tortarel.manmustachebeard.R;
import com.tortarel.manmustachebeard.utils.Glob;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class CreationAdapter extends BaseAdapter {
    private Activity mActivity;
    private LayoutInflater inflater = null;
    /**
     * Replaced in the constructor by the caller's list itself, which is not copied, so deletions
     * made in the viewer dialog also show in the caller's list.
     */
    ArrayList<String> imagegallary = new ArrayList<>();
    SparseBooleanArray mSparseBooleanArray;

    public CreationAdapter(Activity a,ArrayList<String> imgalary) {
        mActivity = a;
        imagegallary=imgalary;

        inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mSparseBooleanArray = new SparseBooleanArray(imagegallary.size());
    }

    @Override
    public int getCount() {
        return imagegallary.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed row index rather than the path, so callers needing the path must index
        // the list themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        ViewHolder holder;
        int deviceWidth= mActivity.getResources().getDisplayMetrics().widthPixels;

        // A cell is inflated and given its click listener only once; recycled cells keep both and
        // only their tag and image change on each bind.
        if (vi == null) {
            vi = LayoutInflater.from(mActivity).inflate(R.layout.list_gallary, parent, false);
            holder = new ViewHolder();
            holder.frm = vi.findViewById(R.id.frm);
            holder.imgIcon = vi.findViewById(R.id.imgIcon);

            holder.imgIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cell may have been recycled for another row, so the row is read from the
                    // tag that each bind below sets.
                    final int position = (Integer) v.getTag();
                    final Dialog dialog = new Dialog(mActivity);

                    DisplayMetrics metrics = new DisplayMetrics();
                    mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                    // Multiplying by 1.0 keeps the full display size, so on a 1080x1920 screen the
                    // dialog is laid out at 1080x1920.
                    int screenHeight = (int) (metrics.heightPixels * 1.0);
                    int screenWidth = (int) (metrics.widthPixels * 1.0);

                    // Android requires window features to be requested before setContentView, so
                    // this call must stay ahead of it.
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);

                    dialog.setContentView(R.layout.layout_fullscreen_image);
                    dialog.getWindow().setLayout(screenWidth, screenHeight);
                    dialog.setCanceledOnTouchOutside(true);

                    ImageView imgIcon_fullscreen = dialog.findViewById(R.id.imgDisplay);
                    ImageView imgDelete_fullscreen = dialog.findViewById(R.id.imgDelete);
                    ImageView imgShare_fullscreen = dialog.findViewById(R.id.imgShare);
                    ImageView imgSetAs_fullscreen = dialog.findViewById(R.id.imgSetAs);


                    // The preview loads the path in Glob.IMAGEALLARY at this row's index.
                    imgIcon_fullscreen.setImageURI(Uri.parse(Glob.IMAGEALLARY.get(position)));
                    imgShare_fullscreen.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent share = new Intent(Intent.ACTION_SEND);
                            share.setType("image/*");
                            share.putExtra(Intent.EXTRA_TEXT, mActivity.getString(R.string.app_name));
                            // The image goes out as a file URI built from the stored path, with
                            // the app name as accompanying text.
                            share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagegallary.get(position))));
                            mActivity.startActivity(Intent.createChooser(share, "Share Image using"));
                            dialog.dismiss();
                        }
                    });
                    imgSetAs_fullscreen.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The viewer is dismissed whether or not the wallpaper was applied;
                            // setWallpaper reports the outcome with its own toast.
                            setWallpaper("Diversity",imagegallary.get(position));
                            dialog.dismiss();
                        }
                    });
                    imgDelete_fullscreen.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A second dialog asks for confirmation on top of the viewer. Its
                            // transparent window background lets the layout's own shape show.
                            final Dialog d=new Dialog(mActivity);
                            d.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            d.setContentView(R.layout.delete_confirmation);
                            d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            d.setCanceledOnTouchOutside(true);
                            TextView dialog_yes = d.findViewById(R.id.delete_yes);
                            TextView dialog_no = d.findViewById(R.id.delete_no);
                            dialog_yes.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    // The File object is kept after deletion so its URI can still
                                    // be broadcast to the media scanner, which then drops the
                                    // removed image from the media index.
                                    File file = new File(imagegallary.get(position));
                                    if (file.exists()) {
                                        file.delete();
                                    }

                                    // remove(int) shifts every later entry down by one;
                                    // notifyDataSetChanged rebinds the visible cells so their tags
                                    // take the new indexes.
                                    imagegallary.remove(position);

                                    mActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                                    notifyDataSetChanged();

                                    if (imagegallary.size() == 0) {
                                        Toast.makeText(mActivity, "No Image Found..", Toast.LENGTH_LONG).show();
                                    }

                                    // Both the viewer and the confirmation are closed, returning
                                    // straight to the list.
                                    dialog.dismiss();
                                    d.dismiss();
                                }
                            });
                            dialog_no.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    d.dismiss();

                                }
                            });
                            d.show();
                        }
                    });

                    dialog.show();

                }
            });

            // Storing the holder on the cell lets recycled views skip the findViewById lookups.
            vi.setTag(holder);
        } else
            holder = (ViewHolder) vi.getTag();

        Uri uri = Uri.parse("file://" + imagegallary.get(position));
        Log.e("Images", uri.toString());
        holder.imgIcon.setImageURI(uri);
        // Updated on every bind, so the shared click listener always reads the row the cell
        // currently shows.
        holder.imgIcon.setTag(position);
        System.gc();
        return vi;
    }


    /**
     * Caches the cell's child views so they are looked up once per inflated cell.
     */
    private class ViewHolder {
        FrameLayout frm;
        SimpleDraweeView imgIcon;
    }

    /**
     * Decodes the file at imagePath at full size and sets it as the device wallpaper, showing a
     * toast for success or failure.
     */
    private void setWallpaper(String title, String imagePath) {
        WallpaperManager myWallpaperManager = WallpaperManager.getInstance(mActivity);


        DisplayMetrics metrics = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int height = metrics.heightPixels;
        int width = metrics.widthPixels;

        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes into 32-bit ARGB so no colour depth is lost before the bitmap becomes the
            // wallpaper.
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            // decodeFile returns null when the file is missing or cannot be decoded, which counts
            // as a failure below.
            Bitmap b = BitmapFactory.decodeFile(imagePath, options);
            if (b == null) throw new IOException("Cannot decode " + imagePath);

            myWallpaperManager.setBitmap(b);
            // Only a size hint: a 1080x1920 display gives 540x960.
            myWallpaperManager.suggestDesiredDimensions(width / 2, height / 2);
            Toast.makeText(mActivity, "Wallpaper Set", Toast.LENGTH_LONG).show();

        } catch (IOException e1) {

            // Decode and wallpaper failures both end here and are reported to the user, not
            // rethrown.
            e1.printStackTrace();
            Toast.makeText(mActivity, "Wallpaper not Set", Toast.LENGTH_LONG).show();
        }

    }
}
