/*
 * Reads the title, orderTag and an id from the launching Intent, builds the matching fragment and
 * places it in vr_fl_gametable. The back icon finishes the screen.
 */
package cn.brirovo.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brirovo.ui.fragment.GameTableFragment;

import com.qitu.vr.R;

/**
 * A game list: hosts one GameTableFragment. orderTag -10 lists the area groupId, any other value the
 * category categoryId in that order. A missing extra counts as 0.
 */
public class VrGameTableDetailActivity extends FragmentActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vr_activity_gametable);
        Intent intent = getIntent();
        ImageView backImage = (ImageView) findViewById(R.id.top_default_ico);
        backImage.setOnClickListener(this);
        TextView titleText = (TextView) findViewById(R.id.vr_tv_gametable_title);
        titleText.setText(intent.getStringExtra("title"));

        int orderTag = intent.getIntExtra("orderTag", 0);
        GameTableFragment fragment;
        if (orderTag == -10) {
            // Area mode uses the three-argument constructor with category 0, the groupId, and -10
            // passed on as the order.
            fragment = new GameTableFragment(0, intent.getIntExtra("groupId", 0), -10);
        } else {
            // Any other orderTag, including the default 0, uses the two-argument constructor with
            // categoryId and that order.
            fragment = new GameTableFragment(intent.getIntExtra("categoryId", 0), orderTag);
        }
        // Using replace rather than add means a fragment restored after recreation is swapped out
        // instead of getting a second one stacked on top.
        getSupportFragmentManager().beginTransaction().replace(R.id.vr_fl_gametable, fragment).commit();
    }

    @Override
    public void onClick(View v) {
        // Only the back icon has this listener, but the id is still checked before finishing.
        if (v.getId() == R.id.top_default_ico) {
            finish();
        }
    }
}
