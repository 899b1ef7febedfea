package peoplenearby;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/** The avatar's picture: picked from the gallery or taken by the camera, then cropped. */
public class Tools {

	/** Asks for the gallery (request 4) or the camera writing <external>/ss (request 5). */
	public static void select_pic(final Activity activity) {
		new AlertDialog.Builder(activity).setTitle("Avatar")
				.setItems(new String[] { "Gallery", "Camera" },
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (which == 0) {
									Intent it = new Intent(Intent.ACTION_PICK,
											MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
									it.setType("image/*");
									activity.startActivityForResult(it, 4);
								} else {
									Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
									it.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
											Environment.getExternalStorageDirectory() + "/ss")));
									activity.startActivityForResult(it, 5);
								}
							}
						}).show();
	}

	/** Crops the picture to a square; the result comes back as a bitmap under "data" (request 2). */
	public static void startPhotoZoom(Activity activity, Uri uri) {
		Intent it = new Intent("com.android.camera.action.CROP");
		it.setDataAndType(uri, "image/*");
		it.putExtra("crop", "true");
		it.putExtra("aspectX", 1);
		it.putExtra("aspectY", 1);
		it.putExtra("outputX", 150);
		it.putExtra("outputY", 150);
		it.putExtra("return-data", true);
		activity.startActivityForResult(it, 2);
	}

	public static void destoryBimap(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}
}
