package edu.garvenex.fjsignes.comptalec.ui.picture;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import edu.garvenex.fjsignes.comptalec.R;
import edu.garvenex.fjsignes.comptalec.core_lib.util.Constants;

/**
 * Shows the picture file named by the "photopath" extra, full screen.
 */
public class PictureViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_view);
        getSupportActionBar().hide();

        ImageView picture = findViewById(R.id.imageViewPicture);
        picture.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra(Constants.ARG_PHOTO_PATH)));
    }
}
