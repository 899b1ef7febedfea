/*
 * Collects a new user's profile (name, signature, phone, Facebook id, age, gender and avatar) and
 * opens Pn_Main_Activity once the form passes its checks. Submit runs validate, which first checks
 * that every text field is non-blank and then that a gender is chosen. Only after both pass does
 * it copy the fields into user through fillUser. Tapping the avatar starts Tools.select_pic, and
 * onActivityResult handles the picker and crop results by request code to show the image.
 */
package peoplenearby;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import com.belvavex.newibar0.R;

import java.io.File;
import java.util.ArrayList;

public class Pn_write_dataActivity extends Activity implements View.OnClickListener {
	ArrayList<EditText> etlist=new ArrayList<EditText>();
	CirleImageView avatar;
	EditText etage;
	EditText etname;
	EditText etsig;
	EditText etphone;
	EditText etfacebook;
	boolean isAvatarUploaded = false;
	Bitmap bitmap;
	PeopleBean user;

	RadioButton man;
	RadioButton woman;
	Button button;
	/**
	 * fieldNames[i] is the label for etlist.get(i), so its order must match the order of the adds
	 * in initview.
	 */
	String[] fieldNames=new String[]{"Usname","Signature","Phone number","Facebook Id","Age"};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pn_writedata_activity);
		initview();
	}

	private void initview() {
		user = new PeopleBean();
		avatar = (CirleImageView) findViewById(R.id.touxiang);
		avatar.setOnClickListener(this);
		etname = (EditText) findViewById(R.id.name);
		// etlist order is name, signature, phone, facebook, age, the same as fieldNames.
		etlist.add(etname);
		etsig = (EditText) findViewById(R.id.sig);
		etlist.add(etsig);
		etphone = (EditText) findViewById(R.id.phone);
		etlist.add(etphone);
		etfacebook = (EditText) findViewById(R.id.facebook);
		etlist.add(etfacebook);
		etage = (EditText) findViewById(R.id.age);
		etlist.add(etage);
		man = (RadioButton) findViewById(R.id.rbman);
		woman = (RadioButton) findViewById(R.id.rbwuman);
		button = (Button) findViewById(R.id.Submit);
		button.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.touxiang:
			// The previous bitmap is passed to Tools.destoryBimap before a new image is picked.
			Tools.destoryBimap(bitmap);
			Tools.select_pic(this);
			break;
		case R.id.Submit:
			if (validate()) {
				Intent it = new Intent(this, Pn_Main_Activity.class);
				startActivity(it);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Checks stop at the first failure, and each check shows its own toast, so the user sees one
	 * message at a time.
	 */
	private boolean validate() {
		if (allFilled()) {//確認是否填寫完整
			if (genderChosen()) {
				fillUser();
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	private void fillUser() {
		user.setName(etname.getText().toString());
		user.setSignature(etsig.getText().toString());
		user.setPhone_nb(etphone.getText().toString());
		user.setFacrbook_number(etfacebook.getText().toString());
		// Integer.parseInt throws NumberFormatException for text that is not a whole number, and
		// allFilled checks only that the field is not blank.
		user.setAge(Integer.parseInt(etage.getText().toString()));
		if (man.isChecked()) {
			user.setPeoplesex(PeopleBean.sex.man);
		} else {
			user.setPeoplesex(PeopleBean.sex.wuman);
		}
	}

	
	private boolean allFilled() {
		boolean isok=true;
		for(int i=0;i<etlist.size();i++){
			// Spaces and newlines are removed before the length test, so a field holding only "
			// \n" counts as empty; other whitespace such as tabs is not removed.
			if(etlist.get(i).getText().toString().replace(" ","").replace("\n","").length() == 0){
				// The message names the first empty field; an empty phone field gives "Please fill
				// out Phone number".
				ToastShow("Please fill out "+fieldNames[i]);
				isok=false;
				break;
			}
		}
		return isok;
	}

	private boolean genderChosen() {
		boolean chosen;
		if (man.isChecked() || woman.isChecked()) {
			chosen = true;
		} else {
			ToastShow("Choose gender");
			chosen = false;
		}
		return chosen;
	}

	public void ToastShow(String s) {
		Toast.makeText(this, s, Toast.LENGTH_LONG).show();
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 4 carries a picked image uri and 5 uses the "/ss" file in external storage;
		// both go to Tools.startPhotoZoom. Code 2 reads a bitmap from the "data" extra, and code 3
		// decodes pickedPath. A cancelled pick or crop brings no result and changes nothing.
		if (resultCode == RESULT_OK)
		switch (requestCode) {
		case 2:
			Bundle extras = data.getExtras();
			if (extras != null) {

				// The bitmap comes from the "data" extra of the crop result and is shown as the
				// avatar.
				Bitmap photo = extras.getParcelable("data");
				Drawable drawable = new BitmapDrawable(photo);
				avatar.setImageDrawable(drawable);
				isAvatarUploaded = true;
			}
			break;
		case 3:
			// This decodes the path stored by an earlier request-4 result; if pickedPath was never
			// set, nothing was picked in this activity instance.
			bitmap = BitmapFactory.decodeFile(pickedPath);
			avatar.setImageBitmap(bitmap);
			break;
		case 4:

			Uri url = data.getData();

			if (url != null) {
				// pickedPath keeps the picked path for the later request-3 decode.
				pickedPath = url.getPath();
				try {
					Tools.startPhotoZoom(this, url);
				} catch (Exception e) {
				}
			}
			break;
		case 5:
			// The file is the "ss" file at the root of external storage, and its Uri is handed to
			// the crop step.
			File temp = new File(android.os.Environment
					.getExternalStorageDirectory() + "/ss");
			try {
				Tools.startPhotoZoom(this, Uri.fromFile(temp));
			} catch (Exception e) {
			}
			break;
		}
		// super is called for every result, whether or not a case matched.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Set in case 4 and read in case 3; it lasts only as long as this activity instance.
	 */
	String pickedPath;
}
