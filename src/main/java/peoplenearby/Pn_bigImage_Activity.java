package peoplenearby;

import android.app.Activity;
import android.os.Bundle;

import com.belvavex.newibar0.R;
import com.squareup.picasso.Picasso;

/**
 * Shows one image full screen by loading the "url" extra into a MatrixImageView with Picasso.
 */
public class Pn_bigImage_Activity extends Activity {
	MatrixImageView iv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pn_big_touxiangactivity);
		iv = (MatrixImageView) findViewById(R.id.bigtouxiang);
		Picasso.with(this).load(getIntent().getStringExtra("url"))
				.into(iv);
	}

}
